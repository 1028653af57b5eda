// Part of the backend stand-in (see Backend): accounts and login. Phone accounts with passwords, SMS codes
// (logged, and kept in smsCodes where a test reads them), QQ/WeChat accounts by open id, tokens, the profile
// (nickname, gender, birthday, portrait), and the one-device rule of VIP accounts over Backend.sessions.
package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class AccountRoutes {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    /** The last SMS code sent to each phone; a code is used up by register, reset and the bind logins. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The user of each token handed out by a login. */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** The uploaded portrait of each user (JPEG bytes), served at /sxhzs/portrait?userId=. */
    public final Map<Integer, byte[]> portraits = new ConcurrentHashMap<>();

    AccountRoutes(Backend backend) {
        this.backend = backend;
    }

    // ---- accounts --------------------------------------------------------------------------------

    /** A new account with the phone and password, as register does (no SMS code asked). */
    public synchronized Backend.User createPhoneUser(String phone, String password) {
        Backend.User user = newUser();
        user.phone = phone;
        user.password = password;
        user.bindStatus = 1;
        return user;
    }

    public Backend.User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Backend.User user : backend.users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public Backend.User userByToken(String token) {
        Integer userId = token == null ? null : tokens.get(token);
        return userId == null ? null : backend.users.get(userId);
    }

    Backend.User userByOpenId(String platform, String openId) {
        for (Backend.User user : backend.users.values()) {
            if (openId.equals(user.openId) && platform.equals(user.platform)) {
                return user;
            }
        }
        return null;
    }

    /** A VIP account: its VIP time has not run out. */
    public static boolean isVip(Backend.User user) {
        return user.vipExpireTime > System.currentTimeMillis();
    }

    /**
     * Logs the user in on the device: a new token, and the device's session. A VIP account is
     * logged in on one device at a time, so the sessions of its other devices end.
     */
    public String logIn(Backend.User user, String device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        if (device != null) {
            if (isVip(user)) {
                backend.sessions.values().removeIf(userId -> userId == user.userId);
            }
            backend.sessions.put(device, user.userId);
        }
        return token;
    }

    /** The user detail the app reads into UserDetail. */
    public static Map<String, Object> detail(Backend.User user) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("userId", String.valueOf(user.userId));
        detail.put("nickname", user.nickname);
        detail.put("gender", user.gender);
        detail.put("birthday", user.birthday);
        detail.put("portrait", user.portrait);
        detail.put("bindMobile", user.phone);
        detail.put("isPayUser", user.payStatus == 1);
        detail.put("isVip", isVip(user));
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("expireTime", user.vipExpireTime);
        vip.put("functions", PayRoutes.vipFeatures());
        detail.put("vip", vip);
        RewardRoutes.putDetail(user, detail);
        return detail;
    }

    // ---- routes ----------------------------------------------------------------------------------

    /** login (phone, password): {token, detail}. */
    Object login(Backend.Request request) throws Backend.Fail {
        Backend.User user = userByPhone(request.get("phone"));
        if (user == null) {
            throw new Backend.Fail("该手机号未注册");
        }
        if (user.password == null || !user.password.equals(request.get("password"))) {
            throw new Backend.Fail("密码错误");
        }
        return loginResult(user, request);
    }

    /** logout (token): the token and the device's session end. */
    Object logout(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        tokens.remove(request.get("token"));
        if (request.device() != null) {
            backend.sessions.remove(request.device(), user.userId);
        }
        return new LinkedHashMap<String, Object>();
    }

    /** sms/send (phone): a new 6-digit code for the phone, written to the log. */
    Object sendSms(Backend.Request request) throws Backend.Fail {
        String phone = request.get("phone");
        if (phone == null || !MOBILE.matcher(phone).matches()) {
            throw new Backend.Fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return new LinkedHashMap<String, Object>();
    }

    /** sms/check (phone, code): whether the code is the one last sent; it stays usable. */
    Object checkSms(Backend.Request request) throws Backend.Fail {
        checkCode(request.get("phone"), request.get("code"));
        return new LinkedHashMap<String, Object>();
    }

    /** register/doRegister (phone, password, code): a new phone account. */
    Object register(Backend.Request request) throws Backend.Fail {
        String phone = request.get("phone");
        if (userByPhone(phone) != null) {
            throw new Backend.Fail("该手机号已注册");
        }
        checkPassword(request.get("password"));
        useCode(phone, request.get("code"));
        Backend.User user = createPhoneUser(phone, request.get("password"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", String.valueOf(user.userId));
        return result;
    }

    /** password/reset (phone, password, code): a new password through an SMS code. */
    Object resetPassword(Backend.Request request) throws Backend.Fail {
        String phone = request.get("phone");
        Backend.User user = userByPhone(phone);
        if (user == null) {
            throw new Backend.Fail("该手机号未注册");
        }
        checkPassword(request.get("password"));
        useCode(phone, request.get("code"));
        user.password = request.get("password");
        return new LinkedHashMap<String, Object>();
    }

    /** password/checkPassword (token, phone, password): {status: 1} when it is the account's password. */
    Object checkPasswordOf(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        if (user.password == null || !user.password.equals(request.get("password"))) {
            throw new Backend.Fail("密码错误");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        return result;
    }

    /** password/update (token, password, newPassword). */
    Object updatePassword(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        if (user.password == null || !user.password.equals(request.get("password"))) {
            throw new Backend.Fail("原密码错误");
        }
        checkPassword(request.get("newPassword"));
        user.password = request.get("newPassword");
        return new LinkedHashMap<String, Object>();
    }

    /** user/checkBindMobile (mobile): {status: 1} when an account has the phone, else 0. */
    Object checkBindMobile(Backend.Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", userByPhone(request.get("mobile")) == null ? 0 : 1);
        return result;
    }

    /**
     * bindLogin (mobile, password, code): logs in with the phone through an SMS code. The account of
     * the phone needs its password; a phone without an account is bound to the device's account when
     * that has no phone yet, or gets a new account.
     */
    Object bindLogin(Backend.Request request) throws Backend.Fail {
        String phone = request.get("mobile");
        String password = request.get("password");
        checkCode(phone, request.get("code"));
        Backend.User user = userByPhone(phone);
        if (user != null) {
            if (user.password == null || !user.password.equals(password)) {
                throw new Backend.Fail("密码错误");
            }
        } else {
            checkPassword(password);
            Backend.User deviceUser = backend.sessionUser(request);
            user = deviceUser != null && deviceUser.phone == null ? deviceUser : createPhoneUser(phone, password);
            user.phone = phone;
            user.password = password;
            user.bindStatus = 1;
        }
        smsCodes.remove(phone);
        return loginResult(user, request);
    }

    /** bindLoginWithThirdPartyUser (token, phone, password, code): binds a phone to a QQ/WeChat account. */
    Object bindThirdParty(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        String phone = request.get("phone");
        Backend.User owner = userByPhone(phone);
        if (owner != null && owner != user) {
            throw new Backend.Fail("该手机号已绑定其他账号");
        }
        checkPassword(request.get("password"));
        useCode(phone, request.get("code"));
        user.phone = phone;
        user.password = request.get("password");
        user.bindStatus = 1;
        return loginResult(user, request);
    }

    /** user/detail (token): {detail}. */
    Object userDetail(Backend.Request request) throws Backend.Fail {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("detail", detail(requireUser(request)));
        return result;
    }

    /** user/updateNickname (token, nickname): at most 10 characters. */
    Object updateNickname(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        String nickname = request.get("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new Backend.Fail("昵称不能为空");
        }
        if (nickname.length() > 10) {
            throw new Backend.Fail("昵称不能超过10位");
        }
        user.nickname = nickname;
        return new LinkedHashMap<String, Object>();
    }

    /** user/updateGender (token, gender): 男 or 女. */
    Object updateGender(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        String gender = request.get("gender");
        if (!"男".equals(gender) && !"女".equals(gender)) {
            throw new Backend.Fail("性别不正确");
        }
        user.gender = gender;
        return new LinkedHashMap<String, Object>();
    }

    /** user/updateBirthday (token, birthday): epoch milliseconds, not in the future. */
    Object updateBirthday(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        long birthday;
        try {
            birthday = Long.parseLong(request.get("birthday"));
        } catch (NumberFormatException e) {
            throw new Backend.Fail("生日不正确");
        }
        if (birthday >= System.currentTimeMillis()) {
            throw new Backend.Fail("生日不能晚于今天");
        }
        user.birthday = birthday;
        return new LinkedHashMap<String, Object>();
    }

    /** user/updatePortrait (multipart: token, file): {portrait: the URL the picture is served at}. */
    Object updatePortrait(Backend.Request request) throws Backend.Fail {
        Backend.User user = requireUser(request);
        byte[] picture = request.files.get("file");
        if (picture == null || picture.length == 0) {
            throw new Backend.Fail("请选择头像");
        }
        portraits.put(user.userId, picture);
        user.portrait = backend.url() + "/sxhzs/portrait?userId=" + user.userId + "&v=" + System.currentTimeMillis();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("portrait", user.portrait);
        return result;
    }

    /** portrait (userId): the picture itself. */
    Object portrait(Backend.Request request) throws Backend.Fail {
        byte[] picture = null;
        try {
            picture = portraits.get(Integer.parseInt(request.get("userId")));
        } catch (NumberFormatException e) {
            // no such user
        }
        if (picture == null) {
            throw new Backend.Fail("no such picture");
        }
        return picture;
    }

    /**
     * user/thirdPartyLogin (appId, openId, scope = QQ or WEIXIN, tokens, nickname, avatar, gender,
     * ..., deviceId): the account of that QQ/WeChat user, made at its first login: {token, detail}.
     */
    Object thirdPartyLogin(Backend.Request request) throws Backend.Fail {
        String openId = request.get("openId");
        String platform = request.get("scope");
        if (openId == null || openId.isEmpty() || platform == null || platform.isEmpty()) {
            throw new Backend.Fail("授权信息不完整");
        }
        Backend.User user;
        synchronized (this) {
            user = userByOpenId(platform, openId);
            if (user == null) {
                user = newUser();
                user.platform = platform;
                user.openId = openId;
                user.nickname = request.get("nickname");
                user.portrait = emptyToNull(request.get("avatar"));
                user.gender = emptyToNull(request.get("gender"));
            }
        }
        return loginResult(user, request);
    }

    /**
     * user/checkLogin (the same fields): {otherDeviceLogin} is true when the QQ/WeChat account is now
     * logged in on another device and no longer on this one.
     */
    Object checkLogin(Backend.Request request) throws Backend.Fail {
        String openId = request.get("openId");
        String platform = request.get("scope");
        Backend.User user = openId == null || platform == null ? null : userByOpenId(platform, openId);
        if (user == null) {
            throw new Backend.Fail("账号不存在");
        }
        String device = request.device() != null ? request.device() : request.get("deviceId");
        Integer here = device == null ? null : backend.sessions.get(device);
        boolean elsewhere = backend.sessions.containsValue(user.userId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("otherDeviceLogin", (here == null || here != user.userId) && elsewhere);
        return result;
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private Map<String, Object> loginResult(Backend.User user, Backend.Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", logIn(user, request.device()));
        result.put("detail", detail(user));
        return result;
    }

    /** The user whose token the request carries; a missing or stale token fails as a lapsed login. */
    Backend.User requireUser(Backend.Request request) throws Backend.Fail {
        Backend.User user = userByToken(request.get("token"));
        if (user == null) {
            throw new Backend.Fail("登录已失效，请重新登录");
        }
        return user;
    }

    private void checkCode(String phone, String code) throws Backend.Fail {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (code == null || code.isEmpty() || !code.equals(sent)) {
            throw new Backend.Fail("验证码错误");
        }
    }

    private void useCode(String phone, String code) throws Backend.Fail {
        checkCode(phone, code);
        smsCodes.remove(phone);
    }

    private static void checkPassword(String password) throws Backend.Fail {
        if (password == null || password.length() < 6) {
            throw new Backend.Fail("密码最少为6位");
        }
    }

    private synchronized Backend.User newUser() {
        int userId = 1;
        for (int id : backend.users.keySet()) {
            userId = Math.max(userId, id + 1);
        }
        Backend.User user = new Backend.User(userId);
        backend.users.put(userId, user);
        return user;
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * Reads a multipart/form-data body: text parts into params, file parts (those with a filename)
     * into files.
     */
    static void parseMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).replace("\"", "");
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) {
            boundary = boundary.substring(0, semicolon);
        }
        byte[] delimiter = ("--" + boundary).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                return; // the closing delimiter
            }
            headersStart += 2; // CRLF
            byte[] blank = {'\r', '\n', '\r', '\n'};
            int headersEnd = indexOf(body, blank, headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, java.nio.charset.StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // the CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            String name = headerParam(headers, "name");
            if (name != null) {
                if (headerParam(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher matcher = Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
