// Stand-in for the app's backend (the /sxhzs/... HTTP API), which can't be had here: a small server on this
// machine (JDK com.sun.net.httpserver), state in memory, answering in the {ret, msg, result} shape the app parses.
// Tests and the start command run it in-process; the app finds it through the system property backend.url.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

    /** What a route answers: the result object, or a Fail for ret != "0". */
    public interface Route {
        Object answer(Request request) throws Fail;
    }

    /** An answer with ret 1 and the given message. */
    public static class Fail extends Exception {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** One request: its path and its query and form parameters together. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        /** The file parts of a multipart request, by part name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            return params.get(name);
        }

        /** The device the request comes from: the uuid the app appends to every request. */
        public String device() {
            return params.get("uuid");
        }
    }

    /** An account, as the backend keeps it. */
    public static class User {
        public final int userId;
        public String phone;
        public int bindStatus;
        public int payStatus;
        /** The account's login and profile (AccountRoutes); platform and openId for a QQ/WeChat account. */
        public String password, nickname, gender, portrait, platform, openId;
        public long birthday;
        /** The end of the account's VIP time (epoch ms); VIP while it lies ahead. */
        public long vipExpireTime;
        /** Rewards (RewardRoutes): the coin balance, the inviter's code, the invitations and what they earned (元). */
        public int coin;
        public String parentInviteCode;
        public int inviteUserCount, inviteCoin;
        /** The functions the account has bought, by function id (RewardRoutes.Right). */
        public final Map<Integer, RewardRoutes.Right> functions = new ConcurrentHashMap<>();

        User(int userId) {
            this.userId = userId;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** The user logged in on each device. */
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** The parameters of the last request to each path. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    /** The home screen's banners (operator data, empty by default). */
    public final List<HomeRoutes.Banner> banners = new CopyOnWriteArrayList<>();
    /** The apps recommended for download on the home screen (operator data, empty by default). */
    public final List<HomeRoutes.RecommendedApp> recommendDownloadApps = new CopyOnWriteArrayList<>();
    /** The apps the picker lists first, under "推荐应用" (operator data, empty by default). */
    public final List<AppRoutes.RecommendApp> recommendApps = new CopyOnWriteArrayList<>();
    /** The details of the apps offered for download (operator data, empty by default). */
    public final List<AppRoutes.AppInfo> appInfos = new CopyOnWriteArrayList<>();
    /** The APK files served at apk/download, by file name (operator data, empty by default). */
    public final Map<String, byte[]> apkFiles = new ConcurrentHashMap<>();
    /** The package names of the apps the app keeps off its lists (operator data, empty by default). */
    public final List<String> blacklistApps = new CopyOnWriteArrayList<>();

    /** The choices of the "missing app" feedback (operator data, empty by default); the last one is "other". */
    public final List<HelpRoutes.Choice> feedbackChoices = new CopyOnWriteArrayList<>();
    /** The feedback users sent (feedback/submit and feedback/submitChoice), oldest first. */
    public final List<HelpRoutes.Feedback> feedback = new CopyOnWriteArrayList<>();
    /** The global settings (operator data: the service QQ kefuqq, ...; "" by default). */
    public final HelpRoutes.Settings settings = new HelpRoutes.Settings();

    /** Accounts and login: SMS codes (smsCodes), tokens, portraits. */
    public final AccountRoutes accounts = new AccountRoutes(this);
    /** Function pages, activities, praise screenshots and invitations (operator lists, review). */
    public final RewardRoutes rewards = new RewardRoutes(this);
    /** VIP prices, orders (unpaid until a test calls markPaid), coupons, trade records and the free trial. */
    public final PayRoutes pay = new PayRoutes(this);

    private Backend(HttpServer server) {
        this.server = server;
        routes.put("/sxhzs/login", accounts::login);
        routes.put("/sxhzs/logout", accounts::logout);
        routes.put("/sxhzs/sms/send", accounts::sendSms);
        routes.put("/sxhzs/sms/check", accounts::checkSms);
        routes.put("/sxhzs/register/doRegister", accounts::register);
        routes.put("/sxhzs/password/reset", accounts::resetPassword);
        routes.put("/sxhzs/password/update", accounts::updatePassword);
        routes.put("/sxhzs/password/checkPassword", accounts::checkPasswordOf);
        routes.put("/sxhzs/bindLogin", accounts::bindLogin);
        routes.put("/sxhzs/bindLoginWithThirdPartyUser", accounts::bindThirdParty);
        routes.put("/sxhzs/user/checkBindMobile", accounts::checkBindMobile);
        routes.put("/sxhzs/user/detail", accounts::userDetail);
        routes.put("/sxhzs/user/updateNickname", accounts::updateNickname);
        routes.put("/sxhzs/user/updateGender", accounts::updateGender);
        routes.put("/sxhzs/user/updateBirthday", accounts::updateBirthday);
        routes.put("/sxhzs/user/updatePortrait", accounts::updatePortrait);
        routes.put("/sxhzs/portrait", accounts::portrait);
        routes.put("/sxhzs/user/thirdPartyLogin", accounts::thirdPartyLogin);
        routes.put("/sxhzs/user/checkLogin", accounts::checkLogin);
        routes.put("/sxhzs/feedback/listChoice", request -> HelpRoutes.choices(this));
        routes.put("/sxhzs/feedback/submitChoice", request -> HelpRoutes.submitChoice(this, request));
        routes.put("/sxhzs/feedback/submit", request -> HelpRoutes.submit(this, request));
        routes.put("/sxhzs/settings", request -> HelpRoutes.settings(this));
        routes.put("/sxhzs/user/checkStatus", this::checkStatus);
        routes.put("/sxhzs/vip/priceList", pay::vipPriceList);
        routes.put("/sxhzs/vip/checkPay", pay::buyVipWithCoins);
        routes.put("/sxhzs/pay/rechargeOrder", pay::pagePriceList);
        routes.put("/sxhzs/pay/purchaseOrder", pay::wechatOrder);
        routes.put("/sxhzs/pay/recharge", pay::alipayOrder);
        routes.put("/sxhzs/pay/vipOrder", pay::qqOrder);
        routes.put("/sxhzs/pay/submitPrepayId", pay::wechatStatus);
        routes.put("/sxhzs/pay/status", pay::alipayStatus);
        routes.put("/sxhzs/pay/submitPrepay", pay::qqStatus);
        routes.put("/sxhzs/pay/params", pay::payParams);
        routes.put("/sxhzs/lottery/getPrizeInfo", pay::prizeInfo);
        routes.put("/sxhzs/user/listTradeRecord", pay::tradeRecords);
        routes.put("/sxhzs/user/getTrial", pay::getTrial);
        routes.put("/sxhzs/user/submitTrial", pay::submitTrial);
        routes.put("/sxhzs/user/freeTrial", pay::freeTrial);
        routes.put("/sxhzs/voice/list", rewards::functionList);
        routes.put("/sxhzs/voice/config", rewards::featureList);
        routes.put("/sxhzs/voice/samples", rewards::buyFunction);
        routes.put("/sxhzs/voice/detail", rewards::setAutoFee);
        routes.put("/sxhzs/user/activityList", rewards::activityList);
        routes.put("/sxhzs/activity/page/", rewards::page);
        routes.put("/sxhzs/user/uploadEvaluatePicture", rewards::uploadPicture);
        routes.put("/sxhzs/user/getEvaluatePictureStatus", rewards::pictureStatus);
        routes.put("/sxhzs/evaluatePicture", rewards::picture);
        routes.put("/sxhzs/user/setInviteCode", rewards::setInviteCode);
        routes.put("/sxhzs/banner/get", request -> HomeRoutes.banners(this));
        routes.put("/sxhzs/recommendDownloadApp/list", request -> HomeRoutes.recommendDownloadApps(this));
        routes.put("/sxhzs/blacklistApp/list", request -> StartRoutes.blacklist(this));
        routes.put("/sxhzs/recommendApp/list", request -> AppRoutes.recommendApps(this));
        routes.put("/sxhzs/appInfo/get", request -> AppRoutes.appInfo(this, request));
        routes.put("/sxhzs/apk/download", request -> AppRoutes.apk(this, request));
    }

    /** Starts a backend on a free port of this machine and points the app at it (backend.url). */
    public static Backend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Backend backend = new Backend(server);
        server.createContext("/", backend::handle);
        server.start();
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A test's own record that the order was paid (no payment channel answers here); see PayRoutes.markPaid. */
    public void markPaid(String outTradeNo) {
        pay.markPaid(outTradeNo);
    }

    public void stop() {
        server.stop(0);
    }

    /** The user logged in on the device, or null. */
    User sessionUser(Request request) {
        Integer userId = request.device() == null ? null : sessions.get(request.device());
        return userId == null ? null : users.get(userId);
    }

    private Object checkStatus(Request request) {
        User user = sessionUser(request);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("bindStatus", user == null ? 0 : user.bindStatus);
        status.put("loginStatus", user == null ? 0 : 1);
        status.put("payStatus", user == null ? 0 : user.payStatus);
        return status;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            AccountRoutes.parseMultipart(type, raw, params, files);
        } else {
            parse(new String(raw, StandardCharsets.UTF_8), params);
        }
        lastParams.put(path, params);
        // The activity rule pages are one route for every number N of activity/page/N.
        Route route = routes.get(path.startsWith("/sxhzs/activity/page/") ? "/sxhzs/activity/page/" : path);
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        if (route == null) {
            status = 404;
            body.put("ret", 404);
            body.put("msg", "no such path");
        } else {
            try {
                Request request = new Request(path, params);
                request.files.putAll(files);
                Object result = route.answer(request);
                if (result instanceof byte[]) {
                    // A file (a picture), sent as it is.
                    exchange.getResponseHeaders().set("Content-Type", path.startsWith("/sxhzs/activity/page/") ? "text/html; charset=utf-8" : "application/octet-stream");
                    exchange.sendResponseHeaders(200, ((byte[]) result).length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write((byte[]) result);
                    }
                    return;
                }
                // A number, as the app's server sends it: the app reads ret with getAsInt, getAsString and toString.
                body.put("ret", 0);
                body.put("msg", "ok");
                body.put("result", result);
            } catch (Fail fail) {
                body.put("ret", 1);
                body.put("msg", fail.getMessage());
            }
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
