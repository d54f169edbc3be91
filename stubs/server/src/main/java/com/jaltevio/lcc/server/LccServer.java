/*
 * Dispatches each request by its path: /home/ paths go to the home area, other paths outside /api/
 * go to the upload area, and /api/ paths get their body parsed as JSON (an empty body becomes an
 * empty object) before a handler is looked up. Open paths run with or without a token. Any other
 * path first needs a token whose issue time in tokenTimes is less than tokenLifeMillis old, or it
 * gets code 401 or 1003. The area classes register their paths through route while this class's
 * fields are being initialized, so the open and authed maps must stay declared above them. Each
 * JSON answer, errors included, is sent with HTTP status 200, and it is sent only after the
 * handler returns, so handlers can still set response headers.
 */
package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: the ApiService paths the app uses, on the JDK's HttpServer, with the data kept
 * in memory. Answers use the flat envelope {"code":0,"message":…, fields…}; the token handed out in the
 * Authentication header of /api/user/login is read back from that header on every later request.
 * Start alone with: java -cp … com.jaltevio.lcc.server.LccServer [port]
 */
public class LccServer {

    interface Handler {
        JSONObject handle(JSONObject body, Map<String, Object> user, HttpExchange exchange);
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> authed = new HashMap<>();

    /** userId → user fields, as /api/user/get returns them. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** token → userId. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** token → when it was issued; a token older than tokenLifeMillis has expired (code 1003). */
    public final Map<String, Long> tokenTimes = new ConcurrentHashMap<>();
    public volatile long tokenLifeMillis = 30L * 24 * 3600 * 1000;
    /** "phone#event" → the code sent by SMS. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** userId → push device token. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** userIds whose first start was reported. */
    public final Map<String, Boolean> firstStarts = new ConcurrentHashMap<>();

    // the paths of each area, with the data they keep, in the classes beside this one
    public final CircleApi circles = new CircleApi(this);
    public final HomeApi home = new HomeApi(this);
    public final UploadApi uploads = new UploadApi(this);
    public final FeedApi feed = new FeedApi(this);
    public final PersonApi persons = new PersonApi(this);
    public final ShopApi shop = new ShopApi(this);
    public final MessageApi messages = new MessageApi(this);

    public LccServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        open.put("/api/user/captcha/get", this::sendCaptcha);
        open.put("/api/user/captcha/validate", this::validateCaptcha);
        open.put("/api/user/login", this::login);
        authed.put("/api/user/get", (body, user, ex) -> ok().fluentPut("user", user));
        authed.put("/api/user/bind", this::bind);
        authed.put("/api/point/first-start", (body, user, ex) -> {
            if (firstStarts.put(String.valueOf(user.get("userId")), true) == null) {
                messages.notice(String.valueOf(user.get("userId")), "欢迎加入，看看怎样和家人一起记录成长", "1", null,
                        "https://h5.app.example/apph5/guide");
            }
            return ok();
        });
        authed.put("/api/device/push", (body, user, ex) -> {
            pushTokens.put(String.valueOf(user.get("userId")), body.getString("deviceToken"));
            return ok();
        });
    }

    /** Serves a path that needs a logged-in user. */
    void route(String path, Handler handler) {
        authed.put(path, handler);
    }

    public LccServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last code sent to this phone for this event ("1" login, "2" bind…), as the SMS would carry it. */
    public String captcha(String phone, String event) {
        return captchas.get(phone + "#" + event);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/home/")) {
            home.serveFile(exchange);
            return;
        }
        if (!exchange.getRequestURI().getPath().startsWith("/api/")) {
            uploads.serveRaw(exchange);
            return;
        }
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject body = raw.trim().isEmpty() ? new JSONObject() : JSON.parseObject(raw);
            String token = exchange.getRequestHeaders().getFirst("Authentication");
            Long issued = token == null ? null : tokenTimes.get(token);
            if (open.containsKey(path)) {
                answer = open.get(path).handle(body, currentUser(exchange), exchange);
            } else if (issued == null) {
                answer = fail(401, "请先登录");
            } else if (System.currentTimeMillis() - issued >= tokenLifeMillis) {
                answer = fail(1003, "登录已过期，请重新登录");
            } else if (authed.containsKey(path)) {
                answer = authed.get(path).handle(body, currentUser(exchange), exchange);
            } else {
                answer = fail(404, "没有这个接口: " + path);
            }
        } catch (RuntimeException e) {
            answer = fail(1001, "请求错误: " + e.getMessage());
        }
        // an object stored once and shown twice (a user, a subject) is written out twice, not as a "$ref"
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> currentUser(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authentication");
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    private JSONObject sendCaptcha(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String phone = body.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1001, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(phone + "#" + body.getString("event"), code);
        // The code is printed to standard output instead of being sent by SMS; the captcha method
        // hands the same code back.
        System.out.println("SMS to " + phone + " (event " + body.getString("event") + "): " + code);
        return ok();
    }

    /** Checks and uses up the code; null when it is right, else the error answer. */
    private JSONObject checkCaptcha(String phone, String event, String captcha) {
        String sent = captchas.get(phone + "#" + event);
        if (sent == null || !sent.equals(captcha)) {
            return fail(1001, "验证码错误");
        }
        captchas.remove(phone + "#" + event);
        return null;
    }

    private JSONObject validateCaptcha(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String phone = body.getString("phone");
        JSONObject wrong = checkCaptcha(phone, body.getString("event"), body.getString("captcha"));
        if (wrong != null) {
            return wrong;
        }
        // event 6: the new number of a phone change becomes the user's
        if ("6".equals(body.getString("event")) && user != null) {
            user.put("phone", phone);
        }
        return ok();
    }

    private JSONObject login(JSONObject body, Map<String, Object> current, HttpExchange ex) {
        Map<String, Object> user;
        if (body.getIntValue("mode") == 2) {
            // the WeChat code stands for the WeChat account that sent it
            String wx = body.getString("code");
            if (wx == null || wx.isEmpty()) {
                return fail(1004, "获取微信Token失败");
            }
            user = findUser("wxCode", wx);
            if (user == null) {
                user = newUser("", wx);
            }
        } else {
            String phone = body.getString("phone");
            JSONObject wrong = checkCaptcha(phone, "1", body.getString("captcha"));
            if (wrong != null) {
                return wrong;
            }
            user = findUser("phone", phone);
            if (user == null) {
                user = newUser(phone, null);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, String.valueOf(user.get("userId")));
        tokenTimes.put(token, System.currentTimeMillis());
        ex.getResponseHeaders().set("Authentication", token);
        return ok();
    }

    private JSONObject bind(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String phone = body.getString("phone");
        JSONObject wrong = checkCaptcha(phone, "2", body.getString("captcha"));
        if (wrong != null) {
            return wrong;
        }
        user.put("phone", phone);
        return ok();
    }

    private Map<String, Object> findUser(String key, String value) {
        for (Map<String, Object> u : users.values()) {
            if (value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> newUser(String phone, String wxCode) {
        Map<String, Object> user = new JSONObject(true);
        String id = UUID.randomUUID().toString().replace("-", "");
        user.put("userId", id);
        user.put("phone", phone);
        user.put("nickName", phone.isEmpty() ? "微信用户" : "用户" + phone.substring(phone.length() - 4));
        user.put("avatar", "");
        if (wxCode != null) {
            user.put("wxCode", wxCode);
        }
        users.put(id, user);
        return user;
    }

    static JSONObject ok() {
        return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "成功");
    }

    static JSONObject fail(int code, String message) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("message", message);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        LccServer server = new LccServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("LCC stand-in server at " + server.url());
    }
}
