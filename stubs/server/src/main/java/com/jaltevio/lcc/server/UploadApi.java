/*
 * Imitates OSS and the app's upload and publish endpoints: a PUT stores bytes by path, its
 * x-oss-callback body is filled and passed to callback(), which records a resource that publish
 * and modify later attach to a batch.
 */
package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Uploads: the OSS stand-in (auth, PutObject with its callback), stored files served back by URL, publishing.
 * The OSS part takes the PutObject the app's OSS SDK sends to the endpoint of /api/resource/auth (this server),
 * stores the bytes, fills the ${…} variables of the x-oss-callback body as OSS does and hands that body to the
 * callback path, whose {"resourceId":…} answer is the PutObject's answer.
 */
public class UploadApi {

    static final String BUCKET = "lcc-resource";
    static final String CALLBACK_PATH = "/oss/callback";

    private final LccServer server;

    /** object path ("/bucket/key" or "/key", as the SDK puts it) → the stored bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** resourceId → resource, as /api/resource/get and the feed return it. */
    public final Map<String, JSONObject> resources = new ConcurrentHashMap<>();
    /** batchId → published batch: batchId, dynamicId, circleId, userId, user, description, subjectId, visibleRange,
     *  personId, resources, resourceCount, resourceType, deviceId, albumId, createTime, modifyTime. */
    public final Map<String, JSONObject> batches = new ConcurrentHashMap<>();
    /** While above 0, each PutObject is refused and the count goes down. */
    public final AtomicInteger refusePuts = new AtomicInteger();

    UploadApi(LccServer server) {
        this.server = server;
        // The ak and sk handed out here are never checked: serveRaw stores any PUT without
        // verifying its Authorization signature, unlike OSS, which refuses a PutObject whose
        // signature does not match.
        server.route("/api/resource/auth", (body, user, ex) -> ok()
                .fluentPut("ak", "lcc-ak-" + user.get("userId"))
                .fluentPut("sk", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("endpoint", server.url())
                .fluentPut("bucket", BUCKET)
                .fluentPut("callbackUrl", server.url() + CALLBACK_PATH.substring(1))
                .fluentPut("callbackHost", "127.0.0.1")
                .fluentPut("callbackBodyType", "application/json"));
        server.route("/api/resource/get", (body, user, ex) -> {
            JSONObject resource = resources.get(String.valueOf(body.getString("resourceId")));
            return resource == null ? LccServer.fail(1001, "资源不存在") : ok().fluentPut("resource", resource);
        });
        server.route("/api/resource/identifiers", (body, user, ex) -> {
            JSONArray list = new JSONArray();
            for (JSONObject batch : batches.values()) {
                if (String.valueOf(body.getString("deviceId")).equals(batch.getString("deviceId"))) {
                    for (Object r : batch.getJSONArray("resources")) {
                        JSONObject res = (JSONObject) r;
                        if (res.getString("localIdentifier") != null) {
                            list.add(new JSONObject(true).fluentPut("localIdentifier", res.getString("localIdentifier"))
                                    .fluentPut("resourceId", res.getString("resourceId")));
                        }
                    }
                }
            }
            return ok().fluentPut("resources", list);
        });
        server.route("/api/dynamic/publish", this::publish);
        server.route("/api/dynamic/modify", (body, user, ex) -> modify(body, user, "dynamicId"));
        server.route("/api/dynamic/modifyBatch", (body, user, ex) -> modify(body, user, "batchId"));
    }

    private JSONObject publish(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject dynamic = body.getJSONObject("dynamic");
        if (dynamic == null || isEmpty(dynamic.getString("circleId"))) {
            return LccServer.fail(1001, "请选择圈子");
        }
        JSONObject batch = new JSONObject(true);
        batch.put("batchId", newId());
        batch.put("dynamicId", newId());
        batch.put("circleId", dynamic.getString("circleId"));
        batch.put("userId", user.get("userId"));
        batch.put("user", user);
        batch.put("deviceId", body.getString("deviceId"));
        batch.put("createTime", now());
        JSONObject wrong = fill(batch, dynamic);
        if (wrong != null) {
            return wrong;
        }
        JSONObject album = body.getJSONObject("album");
        String tips = "";
        if (album != null) {
            batch.put("albumId", album.getString("albumId"));
            batch.put("album", album);
            // the circle's photos join the album, the phone's are published with it
            tips = "已上传" + (album.getJSONArray("resources").size() + batch.getIntValue("resourceCount")) + "个文件到订单相册";
        }
        batches.put(batch.getString("batchId"), batch);
        server.messages.published(batch);
        return ok().fluentPut("batchId", batch.getString("batchId")).fluentPut("dynamicId", batch.getString("dynamicId"))
                .fluentPut("tips", tips);
    }

    /** Edit: the batch found by the dynamic's dynamicId (modify) or batchId (modifyBatch) takes the new content. */
    private JSONObject modify(JSONObject body, Map<String, Object> user, String key) {
        JSONObject dynamic = body.getJSONObject("dynamic");
        String id = dynamic == null ? null : dynamic.getString(key);
        for (JSONObject batch : batches.values()) {
            if (batch.getString(key).equals(id)) {
                if (!batch.getString("userId").equals(user.get("userId"))) {
                    return LccServer.fail(1001, "只能编辑自己的动态");
                }
                JSONObject wrong = fill(batch, dynamic);
                return wrong != null ? wrong : ok().fluentPut("batchId", batch.getString("batchId"))
                        .fluentPut("dynamicId", batch.getString("dynamicId")).fluentPut("tips", "");
            }
        }
        return LccServer.fail(1001, "动态不存在");
    }

    /** Puts the sent description, subject, range, person and resources (each an uploaded one) on the batch. */
    private JSONObject fill(JSONObject batch, JSONObject dynamic) {
        JSONArray sent = dynamic.getJSONArray("resources");
        JSONArray list = new JSONArray();
        int type = 0;
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject resource = resources.get(String.valueOf(sent.getJSONObject(i).getString("resourceId")));
            if (resource == null) {
                return LccServer.fail(1001, "资源不存在");
            }
            resource.put("localIdentifier", sent.getJSONObject(i).getString("localIdentifier"));
            resource.put("circleId", batch.getString("circleId"));
            resource.put("batchId", batch.getString("batchId"));
            resource.put("dynamicId", batch.getString("dynamicId"));
            resource.put("description", dynamic.getString("description"));
            type |= resource.getIntValue("type") + 1;
            list.add(resource);
        }
        if (list.isEmpty()) {
            return LccServer.fail(1001, "请选择照片或视频");
        }
        batch.put("description", dynamic.getString("description"));
        batch.put("subjectId", dynamic.getString("subjectId"));
        batch.put("visibleRange", dynamic.getIntValue("visibleRange"));
        batch.put("personId", dynamic.getString("personId"));
        batch.put("resources", list);
        batch.put("resourceCount", list.size());
        // 0 photos, 1 videos, 2 both
        batch.put("resourceType", type - 1);
        batch.put("modifyTime", now());
        return null;
    }

    /** The requests that are not /api/ ones: the OSS PutObject, its callback, and GETs of stored files. */
    void serveRaw(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] in = LccServer.readAll(exchange.getRequestBody());
        if ("PUT".equals(exchange.getRequestMethod())) {
            if (refusePuts.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                // refused as a lost network refuses: the connection closes with no answer
                exchange.close();
                return;
            }
            files.put(path, in);
            // This ETag is lowercase hex MD5, while OSS gives it in uppercase, as the filled
            // ${etag} variable here does.
            exchange.getResponseHeaders().set("ETag", "\"" + md5(in) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", newId());
            String callback = exchange.getRequestHeaders().getFirst("x-oss-callback");
            if (callback == null) {
                send(exchange, 200, "application/json", new byte[0]);
                return;
            }
            JSONObject settings = JSON.parseObject(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8));
            String filled = fillVariables(settings.getString("callbackBody"), path, in,
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            // A callbackUrl with any other path gets a failure body with status 200, and the
            // object stays stored. OSS instead posts to the URL itself and, when the callback
            // fails, answers 203 with a CallbackFailed error.
            JSONObject answer = CALLBACK_PATH.equals(URI.create(settings.getString("callbackUrl")).getPath())
                    ? callback(JSON.parseObject(filled)) : LccServer.fail(1001, "callbackUrl 不可达");
            send(exchange, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (CALLBACK_PATH.equals(path)) {
            send(exchange, 200, "application/json",
                    callback(JSON.parseObject(new String(in, StandardCharsets.UTF_8))).toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (files.containsKey(path)) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(exchange, 200, type == null ? "application/octet-stream" : type,
                    "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : files.get(path));
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The callback that OSS posts after the PutObject: the resource record; answers its resourceId. */
    private JSONObject callback(JSONObject body) {
        JSONObject resource = body.getJSONObject("resource");
        String id = newId();
        String path = "/" + resource.getString("bucket") + "/" + resource.getString("uri");
        path = files.containsKey(path) ? path : "/" + resource.getString("uri");
        if (!files.containsKey(path)) {
            return new JSONObject(true).fluentPut("resourceId", "");
        }
        String url = server.url() + path.substring(1);
        resource.put("resourceId", id);
        resource.put("url", url);
        resource.put("thumbnailUrl100", url);
        resource.put("thumbnailUrl300", url);
        resource.put("thumbnailUrl1290", url);
        resource.put("thumbnailHDUrl", url);
        resource.put("autoOrientUrl", url);
        resource.put("widthInPixel", resource.getIntValue("width"));
        resource.put("heightInPixel", resource.getIntValue("height"));
        resource.put("createTime", now());
        resource.put("user", server.users.get(resource.getString("userId")));
        resources.put(id, resource);
        return new JSONObject(true).fluentPut("resourceId", id);
    }

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([\\w.]+)\\}");

    /** OSS's callback system variables, as values of a JSON body: strings quoted, numbers bare, unknown ones empty. */
    private String fillVariables(String template, String path, byte[] bytes, String mimeType) {
        String object = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : path.substring(1);
        int width = 0;
        int height = 0;
        String format = "";
        try (ImageInputStream image = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(image);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(image);
                width = reader.getWidth(0);
                height = reader.getHeight(0);
                format = reader.getFormatName().toLowerCase().replace("jpeg", "jpg");
            }
        } catch (IOException e) {
            format = "";
        }
        Matcher m = VARIABLE.matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value;
            switch (m.group(1)) {
                case "object": value = JSON.toJSONString(object); break;
                case "bucket": value = JSON.toJSONString(BUCKET); break;
                case "size": value = String.valueOf(bytes.length); break;
                case "mimeType": value = JSON.toJSONString(mimeType == null ? "" : mimeType); break;
                case "etag": value = JSON.toJSONString(md5(bytes).toUpperCase()); break;
                case "imageInfo.width": value = width == 0 ? "" : String.valueOf(width); break;
                case "imageInfo.height": value = height == 0 ? "" : String.valueOf(height); break;
                case "imageInfo.format": value = JSON.toJSONString(format); break;
                default: value = "\"\"";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok() {
        return LccServer.ok();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
