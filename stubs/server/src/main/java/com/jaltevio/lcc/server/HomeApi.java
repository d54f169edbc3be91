package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home screen's own data: version check, recommend positions, share cards and H5 links, user type.
 * The backend's records come from the data file home.json beside this class; the files it ships (APK,
 * splash and ad images) sit in files/ and are served under /home/.
 */
public class HomeApi {

    private final LccServer server;

    /** The newest app version: versionId, minVersionId (older apps must update), title, description, downloadUrl, popTip. */
    public final Map<String, Object> version = new ConcurrentHashMap<>();
    /** location ("app_start", "home_page", "circleDetail") → what /api/recommend/positions/get/new answers. */
    public final Map<String, Object> positions = new ConcurrentHashMap<>();
    /** The running publish campaign (label, content, activity, publishHint, circleId, subjectId); none while circleId is empty. */
    public final Map<String, Object> promote = new ConcurrentHashMap<>();
    /** h5 card type → {title, descriptionInfo, link}; {circleId}, {roleId}, {userId} in the link are filled in. */
    public final Map<String, Object> h5 = new ConcurrentHashMap<>();
    /** userId → user type: "0" teacher, "1" family, "2" not chosen yet. */
    public final Map<String, String> userTypes = new ConcurrentHashMap<>();

    HomeApi(LccServer server) {
        this.server = server;
        JSONObject data = JSON.parseObject(new String(file("home.json"), StandardCharsets.UTF_8));
        version.putAll(data.getJSONObject("version"));
        positions.putAll(data.getJSONObject("positions"));
        promote.putAll(data.getJSONObject("promote"));
        h5.putAll(data.getJSONObject("h5"));

        server.route("/api/version/check", this::checkVersion);
        server.route("/api/recommend/positions/get/new", (body, user, ex) -> {
            Object position = positions.get(body.getString("location"));
            JSONObject answer = LccServer.ok();
            if (position != null) {
                answer.putAll(JSON.parseObject(JSON.toJSONString(position).replace("\"home/", "\"" + server.url() + "home/")));
            }
            return answer;
        });
        server.route("/api/dynamicBatch/bubble-prompt", (body, user, ex) ->
                LccServer.ok().fluentPut("data", "".equals(promote.getOrDefault("circleId", "")) ? null : new JSONObject(promote)));
        server.route("/api/h5/get", this::h5Card);
        server.route("/api/user/type", (body, user, ex) ->
                LccServer.ok().fluentPut("type", userTypes.getOrDefault(String.valueOf(user.get("userId")), "2")));
        server.route("/api/user/type/update", (body, user, ex) -> {
            String type = body.getString("type");
            if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
                return LccServer.fail(1001, "身份不正确");
            }
            userTypes.put(String.valueOf(user.get("userId")), type);
            return LccServer.ok().fluentPut("type", type);
        });
    }

    /** The newest version; compatible false tells an app older than minVersionId that it must update. */
    private JSONObject checkVersion(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject newest = new JSONObject(true);
        newest.put("versionId", version.get("versionId"));
        newest.put("title", version.get("title"));
        newest.put("description", version.get("description"));
        newest.put("downloadUrl", server.url() + version.get("downloadUrl"));
        newest.put("popTip", version.get("popTip"));
        String running = body.getString("versionId");
        boolean compatible = running != null && compare(running, String.valueOf(version.get("minVersionId"))) >= 0;
        newest.put("compatible", compatible);
        return LccServer.ok().fluentPut("newestVersion", newest);
    }

    /** Compares versions such as "1.10.2" part by part as numbers: below 0 when a is older. */
    static int compare(String a, String b) {
        String[] pa = a.split("[._]");
        String[] pb = b.split("[._]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long d = (i < pa.length ? Long.parseLong(pa[i]) : 0) - (i < pb.length ? Long.parseLong(pb[i]) : 0);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private JSONObject h5Card(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        if ("6".equals(body.getString("type"))) {
            return server.feed.shareCard(body.getString("dynamicId"), user);
        }
        Object card = h5.get(body.getString("type"));
        if (card == null) {
            return LccServer.fail(1001, "不支持的卡片类型");
        }
        JSONObject answer = JSON.parseObject(JSON.toJSONString(card));
        answer.put("link", answer.getString("link")
                .replace("{circleId}", String.valueOf(body.getOrDefault("circleId", "")))
                .replace("{roleId}", String.valueOf(body.getOrDefault("roleId", "0")))
                .replace("{userId}", String.valueOf(user.get("userId"))));
        answer.put("imgUrl", answer.containsKey("imgUrl") ? server.url() + answer.getString("imgUrl") : "");
        return LccServer.ok().fluentPut("card", answer);
    }

    /** Serves a file the server ships, GET /home/<name>. */
    void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/home/".length());
        byte[] out = name.contains("/") ? null : file("files/" + name);
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "image/png");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A data file beside this class; null when there is none. */
    private static byte[] file(String name) {
        try (InputStream in = HomeApi.class.getResourceAsStream(name)) {
            return in == null ? null : LccServer.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }
}
