// Part of the backend stand-in (see Backend): the function pages and the function library (voice/list,
// voice/config), a function bought with coins and its auto-renew (voice/samples, voice/detail), the activity
// centre with its rule pages, the praise screenshot and its review, and invitation codes. The lists an
// operator configures are public and empty by default; a screenshot stays under review until a test's own
// call (review) decides it.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RewardRoutes {

    /** A function of the function pages (voice/list), in the app's FunctionDetail shape. */
    public static class Function {
        public int id;
        public int functionId;
        public String name;
        public String cover;
        public String brief;
        /** The price in coins of one period (FUNCTION_DAYS). */
        public int coin;
        public String coinDesc;
        public Detail detail = new Detail();
    }

    /** The texts of a function page: introduction lines, tutorial pages, the app it opens. */
    public static class Detail {
        public String tutorial;
        public String tutorial2;
        public String openPackageName;
        public List<String> introduce = new ArrayList<>();
    }

    /** A feature of the function library's basic list (voice/config), in the app's BasicFeaturesInfo shape. */
    public static class Feature {
        public int id;
        /** 1: the entry opens the app's own page of function id; otherwise a page of this entry's texts. */
        public int extraFun;
        public int type;
        public String title;
        public String brief;
        public String icon;
        public String cover;
        public String tutorial;
        public String tutorial2;
        public String openPackageName;
        public List<String> introduce = new ArrayList<>();
    }

    /** An entry of the activity centre (user/activityList): type "1" the praise task, "2" invitations. */
    public static class Activity {
        public String type;
        public String title;
        public String desc;
        public String reward;
        public String icon;
    }

    /** A user's right to one function (UserDetail.functions). */
    public static class Right {
        public int functionId;
        public boolean isOpen;
        public long expireTime;
        public int autoFee;
        public boolean isForever;
    }

    /** The screenshot a user sent for the praise task: status "0" under review, "1" passed, "2" failed. */
    public static class Praise {
        public byte[] picture;
        public String status;
    }

    /** How long one purchase of a function lasts. */
    public static final long FUNCTION_DAYS = 30;
    /** The coins a passed praise screenshot earns. */
    public static final int PRAISE_COINS = 20;
    /** What the inviter earns (元, deducted from a later payment) when a friend enters the code. */
    public static final int INVITE_YUAN = 5;
    public static final String INVITE_CODE_DESC = "好友注册后填写您的邀请码，每邀请一位好友您可获得" + INVITE_YUAN + "元奖励，可在开通会员时抵扣费用";

    private final Backend backend;
    /** The function pages (operator data, empty by default). */
    public final List<Function> functions = new CopyOnWriteArrayList<>();
    /** The function library's basic features (operator data, empty by default). */
    public final List<Feature> features = new CopyOnWriteArrayList<>();
    /** The activity centre's entries (operator data, empty by default). */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();
    /** The rule pages activity/page/N, HTML by N (operator data, empty by default). */
    public final Map<Integer, String> pages = new ConcurrentHashMap<>();
    /** The praise screenshots, by user id. */
    public final Map<Integer, Praise> praises = new ConcurrentHashMap<>();

    RewardRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The invite code of an account: fixed, and different for every user id. */
    public static String inviteCode(Backend.User user) {
        return Integer.toString(user.userId * 7919 + 104729, 36).toUpperCase();
    }

    /** Adds the coins, invitation and function rights of the user to the user/detail answer. */
    public static void putDetail(Backend.User user, Map<String, Object> detail) {
        detail.put("coin", user.coin);
        detail.put("inviteCode", inviteCode(user));
        detail.put("inviteCodeDesc", INVITE_CODE_DESC);
        detail.put("inviteUserCount", user.inviteUserCount);
        detail.put("inviteCoin", String.valueOf(user.inviteCoin));
        detail.put("hasInviteUser", user.inviteUserCount > 0);
        detail.put("parentInviteCode", user.parentInviteCode);
        detail.put("functions", new ArrayList<>(user.functions.values()));
    }

    /** The test's decision on the user's screenshot; a passed one earns PRAISE_COINS. */
    public void review(int userId, boolean passed) {
        Praise praise = praises.get(userId);
        Backend.User user = backend.users.get(userId);
        if (praise == null || user == null || !"0".equals(praise.status)) {
            throw new IllegalStateException("no screenshot under review for user " + userId);
        }
        praise.status = passed ? "1" : "2";
        if (passed) {
            user.coin += PRAISE_COINS;
        }
    }

    // ---- routes ----------------------------------------------------------------------------------

    /** voice/list: {dataList: functions}. */
    Object functionList(Backend.Request request) {
        return dataList(functions);
    }

    /** voice/config: {dataList: features}. */
    Object featureList(Backend.Request request) {
        return dataList(features);
    }

    /**
     * voice/samples (token, functionId, autoFee): buys one period of the function with coins; an open
     * function runs on from its current end.
     */
    Object buyFunction(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        Function function = function(request.get("functionId"));
        synchronized (user) {
            if (user.coin < function.coin) {
                throw new Backend.Fail("金币不足");
            }
            user.coin -= function.coin;
            Right right = user.functions.get(function.functionId);
            if (right == null) {
                right = new Right();
                right.functionId = function.functionId;
                user.functions.put(function.functionId, right);
            }
            long now = System.currentTimeMillis();
            long from = right.isOpen && right.expireTime > now ? right.expireTime : now;
            right.isOpen = true;
            right.expireTime = from + FUNCTION_DAYS * 24 * 60 * 60 * 1000;
            right.autoFee = "1".equals(request.get("autoFee")) ? 1 : 0;
        }
        return new LinkedHashMap<String, Object>();
    }

    /** voice/detail (token, functionId, autoFee): turns auto-renew of an open function on (1) or off. */
    Object setAutoFee(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        Function function = function(request.get("functionId"));
        Right right = user.functions.get(function.functionId);
        if (right == null || !right.isOpen) {
            throw new Backend.Fail("该功能尚未开通");
        }
        right.autoFee = "1".equals(request.get("autoFee")) ? 1 : 0;
        return new LinkedHashMap<String, Object>();
    }

    /**
     * user/activityList (token): {dataList: activities}, each with the user's userStatus: for the praise
     * task the screenshot's status, else (and before any screenshot, or logged out) "-1".
     */
    Object activityList(Backend.Request request) {
        Backend.User user = backend.accounts.userByToken(request.get("token"));
        Praise praise = user == null ? null : praises.get(user.userId);
        List<Object> list = new ArrayList<>();
        for (Activity activity : activities) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", activity.type);
            item.put("title", activity.title);
            item.put("desc", activity.desc);
            item.put("reward", activity.reward);
            item.put("icon", activity.icon);
            item.put("userStatus", "1".equals(activity.type) && praise != null ? praise.status : "-1");
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("dataList", list);
        return result;
    }

    /** activity/page/N: the rule page N as HTML. */
    Object page(Backend.Request request) throws Backend.Fail {
        String n = request.path.substring(request.path.lastIndexOf('/') + 1);
        String html;
        try {
            html = pages.get(Integer.parseInt(n));
        } catch (NumberFormatException e) {
            html = null;
        }
        if (html == null) {
            throw new Backend.Fail("页面不存在");
        }
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * user/uploadEvaluatePicture (multipart: token, file): keeps the screenshot under review, replacing
     * an earlier one that was not passed. {pictureUrl}.
     */
    Object uploadPicture(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        byte[] picture = request.files.get("file");
        if (picture == null || picture.length == 0) {
            throw new Backend.Fail("请选择图片");
        }
        Praise old = praises.get(user.userId);
        if (old != null && "1".equals(old.status)) {
            throw new Backend.Fail("您的好评已审核通过");
        }
        Praise praise = new Praise();
        praise.picture = picture;
        praise.status = "0";
        praises.put(user.userId, praise);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pictureUrl", pictureUrl(user));
        return result;
    }

    /** user/getEvaluatePictureStatus (token): {status, pictureUrl, kfqq}. */
    Object pictureStatus(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        Praise praise = praises.get(user.userId);
        if (praise == null) {
            throw new Backend.Fail("您还没有上传好评截图");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", praise.status);
        result.put("pictureUrl", pictureUrl(user));
        result.put("kfqq", backend.settings.kefuqq);
        return result;
    }

    /** evaluatePicture (userId): the screenshot itself. */
    Object picture(Backend.Request request) throws Backend.Fail {
        Praise praise = null;
        try {
            praise = praises.get(Integer.parseInt(request.get("userId")));
        } catch (NumberFormatException e) {
            // no such user
        }
        if (praise == null) {
            throw new Backend.Fail("图片不存在");
        }
        return praise.picture;
    }

    /**
     * user/setInviteCode (token, inviteCode): records who invited the user, once; the inviter counts one
     * more invitation and earns INVITE_YUAN. {isGetBenefit}.
     */
    Object setInviteCode(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        String code = request.get("inviteCode");
        if (code == null || code.trim().isEmpty()) {
            throw new Backend.Fail("请输入邀请码");
        }
        code = code.trim().toUpperCase();
        Backend.User inviter = null;
        for (Backend.User other : backend.users.values()) {
            if (inviteCode(other).equals(code)) {
                inviter = other;
            }
        }
        if (inviter == null) {
            throw new Backend.Fail("邀请码不存在");
        }
        if (inviter == user) {
            throw new Backend.Fail("不能填写自己的邀请码");
        }
        synchronized (user) {
            if (user.parentInviteCode != null) {
                throw new Backend.Fail("您已经填写过邀请码");
            }
            user.parentInviteCode = code;
        }
        synchronized (inviter) {
            inviter.inviteUserCount++;
            inviter.inviteCoin += INVITE_YUAN;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isGetBenefit", true);
        return result;
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private Function function(String functionId) throws Backend.Fail {
        for (Function function : functions) {
            if (String.valueOf(function.functionId).equals(functionId)) {
                return function;
            }
        }
        throw new Backend.Fail("该功能不存在");
    }

    private String pictureUrl(Backend.User user) {
        return backend.url() + "/sxhzs/evaluatePicture?userId=" + user.userId;
    }

    private static Map<String, Object> dataList(List<?> list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("dataList", new ArrayList<>(list));
        return result;
    }
}
