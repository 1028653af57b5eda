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
    /** The package names of the apps the app keeps off its lists (operator data, empty by default). */
    public final List<String> blacklistApps = new CopyOnWriteArrayList<>();

    private Backend(HttpServer server) {
        this.server = server;
        routes.put("/sxhzs/user/checkStatus", this::checkStatus);
        routes.put("/sxhzs/banner/get", request -> HomeRoutes.banners(this));
        routes.put("/sxhzs/recommendDownloadApp/list", request -> HomeRoutes.recommendDownloadApps(this));
        routes.put("/sxhzs/blacklistApp/list", request -> StartRoutes.blacklist(this));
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
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        lastParams.put(path, params);
        Route route = routes.get(path);
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        if (route == null) {
            status = 404;
            body.put("ret", 404);
            body.put("msg", "no such path");
        } else {
            try {
                Object result = route.answer(new Request(path, params));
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
