package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Messages, the Mine page, profile and points. */
public class MessageApi {

    /** The message groups in the order the app shows them: the first three open the grouped list, whose row
     * layout follows the position (0 circle dynamics, 1 interactions, 2 system); "3" and "4" the comment and
     * like list. */
    private static final String CIRCLE = "0", INTERACTION = "1", SYSTEM = "2", COMMENT = "3", LIKE = "4";
    private static final String[][] GROUPS = {{CIRCLE, "圈子动态"}, {INTERACTION, "互动消息"}, {SYSTEM, "系统通知"},
            {COMMENT, "评论"}, {LIKE, "点赞"}};

    private final LccServer server;
    private final AtomicInteger ids = new AtomicInteger();

    /** userId → the user's messages, newest first; each holds its "groupId", "messageId" and "read". */
    public final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    /** userId → the user's point records, newest first: content, createTime, number, pointType (1 sign-in…). */
    public final Map<String, List<JSONObject>> points = new ConcurrentHashMap<>();
    private static final int SIGN_IN_POINT = 5, PUBLISH_POINT = 10;

    /** The Mine page's ad and app items: the backend's own data (mine.json beside this class). */
    private final JSONObject mine;

    MessageApi(LccServer server) {
        this.server = server;
        try (InputStream in = MessageApi.class.getResourceAsStream("mine.json")) {
            mine = JSON.parseObject(new String(LccServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("/api/message/group", (body, user, ex) -> {
            JSONArray groups = new JSONArray();
            for (String[] g : GROUPS) {
                int unread = 0;
                String last = "";
                for (JSONObject m : list(user)) {
                    if (g[0].equals(m.getString("groupId"))) {
                        last = last.isEmpty() ? m.getString("content") : last;
                        unread += m.getBooleanValue("read") ? 0 : 1;
                    }
                }
                groups.add(new JSONObject(true).fluentPut("groupId", g[0]).fluentPut("name", g[1])
                        .fluentPut("icon", "").fluentPut("lastMessage", last).fluentPut("unReadCount", unread));
            }
            return LccServer.ok().fluentPut("messageGroups", groups);
        });
        // comments and likes: groupId "comment" | "like"
        server.route("/api/message/list/v2", (body, user, ex) ->
                page(user, "like".equals(body.getString("groupId")) ? LIKE : COMMENT, body));
        server.route("/api/message/list", (body, user, ex) -> page(user, body.getString("groupId"), body));
        server.route("/api/user/modify/profile", (body, user, ex) -> {
            for (String key : new String[]{"nickName", "avatar"}) {
                if (body.containsKey(key)) {
                    user.put(key, body.getString(key));
                }
            }
            return LccServer.ok();
        });
        server.route("/api/user/mine/tab", (body, user, ex) -> {
            JSONObject me = new JSONObject(true);
            me.putAll(user);
            me.put("name", user.get("nickName"));
            List<Object> circles = circlesOf(user);
            me.put("circleNum", circles.size());
            int dynamics = 0;
            for (JSONObject batch : server.uploads.batches.values()) {
                dynamics += batch.getString("userId").equals(user.get("userId")) ? 1 : 0;
            }
            me.put("dynamicNum", dynamics);
            int likes = 0;
            for (JSONObject like : server.feed.likes.values()) {
                JSONObject batch = server.uploads.batches.get(like.getString("batchId"));
                likes += like.getIntValue("likeType") == 0 && batch != null && batch.getString("userId").equals(user.get("userId")) ? 1 : 0;
            }
            me.put("likeNum", likes);
            JSONObject data = new JSONObject(true).fluentPut("user", me).fluentPut("circles", circles)
                    .fluentPut("point", pointItem(user));
            data.putAll(mine);
            return LccServer.ok().fluentPut("data", data);
        });
        server.route("/api/point/sign-in", (body, user, ex) -> {
            if (!doneToday(user.get("userId"), 1)) {
                record(String.valueOf(user.get("userId")), "每日签到", SIGN_IN_POINT, 1);
            }
            return LccServer.ok().fluentPut("data", pointItem(user));
        });
        server.route("/api/point/center", (body, user, ex) -> {
            JSONArray tasks = new JSONArray();
            boolean signed = doneToday(user.get("userId"), 1), published = doneToday(user.get("userId"), 2);
            tasks.add(task("每日签到", SIGN_IN_POINT, 1, signed ? "今日已签到" : "每天签到领积分", signed));
            tasks.add(task("发布动态", PUBLISH_POINT, 2, published ? "今日已发布" : "每天首次发布领积分", published));
            tasks.add(task("邀请好友", 20, 3, "好友通过邀请加入", false));
            return LccServer.ok().fluentPut("data", new JSONObject(true).fluentPut("point", total(user))
                    .fluentPut("tasks", tasks));
        });
        server.route("/api/point/record", (body, user, ex) -> {
            JSONObject pageInfo = body.getJSONObject("pageInfo");
            int num = Math.max(1, pageInfo.getIntValue("pageNum")), size = pageInfo.getIntValue("pageSize");
            List<JSONObject> all = points.getOrDefault(String.valueOf(user.get("userId")), new ArrayList<>());
            int from = Math.min(all.size(), (num - 1) * size), to = Math.min(all.size(), num * size);
            // the app counts its page up before asking for more and keeps nextPage as the page it holds
            return LccServer.ok().fluentPut("data", new JSONObject(true).fluentPut("list", all.subList(from, to))
                    .fluentPut("nextPage", num).fluentPut("hasNextPage", to < all.size()));
        });
    }

    /** One page of a group's messages after the lastId cursor; what it hands out is read from then on. */
    private JSONObject page(Map<String, Object> user, String groupId, JSONObject body) {
        String lastId = body.getString("lastId");
        int size = body.getIntValue("size");
        JSONArray out = new JSONArray();
        boolean after = lastId == null || lastId.isEmpty();
        for (JSONObject m : list(user)) {
            if (after && groupId.equals(m.getString("groupId")) && out.size() < size) {
                m.put("read", true);
                if (m.containsKey("commentId")) {
                    // whether the reader likes the comment, and with which like (to take it back)
                    JSONObject mine = null;
                    for (JSONObject l : server.feed.likes.values()) {
                        mine = l.getIntValue("likeType") == 1 && l.getIntValue("targetId") == m.getIntValue("commentId")
                                && l.getString("userId").equals(user.get("userId")) ? l : mine;
                    }
                    m.put("isLike", mine != null);
                    m.put("likeId", mine == null ? 0 : mine.getIntValue("likeId"));
                }
                out.add(m);
            }
            after = after || m.getString("messageId").equals(lastId);
        }
        String next = out.isEmpty() ? lastId : ((JSONObject) out.get(out.size() - 1)).getString("messageId");
        return LccServer.ok().fluentPut("messageList", out).fluentPut("lastId", next);
    }

    /** The circles the user is in, as the circles area keeps them, in the order they were made. */
    private List<Object> circlesOf(Map<String, Object> user) {
        String userId = String.valueOf(user.get("userId"));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : server.circles.circles.values()) {
            if (server.circles.members.getOrDefault(c.getString("circleId"), new HashMap<>()).containsKey(userId)) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingLong(c -> c.getLongValue("circleNumber")));
        List<Object> out = new ArrayList<>();
        for (JSONObject c : mine) {
            out.add(server.circles.view(c, userId));
        }
        return out;
    }

    /** A system notice that leads to an app page (nextStep "0", jumpPage) or to a link (nextStep "1"). */
    public void notice(String userId, String content, String nextStep, String jumpPage, String link) {
        add(userId, SYSTEM, null, new JSONObject(true).fluentPut("content", content).fluentPut("guide",
                new JSONObject(true).fluentPut("nextStep", nextStep).fluentPut("jumpPage", jumpPage).fluentPut("link", link)));
    }

    /** A comment tells the dynamic's owner, a reply the writer of the comment it answers (unless they wrote it). */
    public void commented(JSONObject comment, Map<String, Object> from) {
        JSONObject batch = server.uploads.batches.get(comment.getString("batchId"));
        JSONObject target = comment.getInteger("targetCommentId") == null ? null
                : server.feed.comments.get(comment.getIntValue("targetCommentId"));
        String to = target == null ? batch.getString("userId") : target.getString("userId");
        if (!to.equals(from.get("userId"))) {
            add(to, COMMENT, from, about(batch).fluentPut("commentId", comment.getIntValue("commentId"))
                    .fluentPut("firstLayer", comment.getIntValue("firstLayer")).fluentPut("subType", target == null ? 0 : 2)
                    .fluentPut("content", comment.getString("commentContent"))
                    .fluentPut("introduce", target == null ? batch.getString("description") : target.getString("commentContent")));
        }
    }

    /** A like of a dynamic tells its owner, a like of a comment the comment's writer (unless they liked it). */
    public void liked(JSONObject like, Map<String, Object> from) {
        JSONObject batch = server.uploads.batches.get(like.getString("batchId"));
        JSONObject comment = like.getIntValue("likeType") == 1 ? server.feed.comments.get(like.getIntValue("targetId")) : null;
        String to = comment == null ? batch.getString("userId") : comment.getString("userId");
        if (!to.equals(from.get("userId"))) {
            add(to, LIKE, from, about(batch).fluentPut("likeId", like.getIntValue("likeId"))
                    .fluentPut("subType", comment == null ? 0 : 2)
                    .fluentPut("content", comment == null ? "赞了你的动态" : "赞了你的评论")
                    .fluentPut("introduce", comment == null ? batch.getString("description") : comment.getString("commentContent")));
        }
    }

    /** A dynamic published in a circle tells its other members, with its first picture; the first of a day earns
     * points. */
    public void published(JSONObject batch) {
        if (!doneToday(batch.getString("userId"), 2)) {
            record(batch.getString("userId"), "发布动态", PUBLISH_POINT, 2);
        }
        JSONObject first = batch.getJSONArray("resources").getJSONObject(0);
        for (String member : server.circles.members.getOrDefault(batch.getString("circleId"), new HashMap<>()).keySet()) {
            if (!member.equals(batch.getString("userId"))) {
                String text = batch.getString("description");
                add(member, CIRCLE, server.users.get(batch.getString("userId")), new JSONObject(true)
                        .fluentPut("content", text == null || text.isEmpty() ? "发布了新动态" : text)
                        .fluentPut("dynamicId", batch.getString("dynamicId")).fluentPut("batchDynamic", true)
                        .fluentPut("resource", thumbnail(first)));
            }
        }
    }

    /** The dynamic a comment or like message is about: its batch and its pictures. */
    private static JSONObject about(JSONObject batch) {
        JSONArray resources = new JSONArray();
        for (Object r : batch.getJSONArray("resources")) {
            resources.add(thumbnail((JSONObject) r));
        }
        return new JSONObject(true).fluentPut("batchId", batch.getString("batchId")).fluentPut("resources", resources);
    }

    private static JSONObject thumbnail(JSONObject resource) {
        return new JSONObject(true).fluentPut("resourceId", resource.getString("resourceId"))
                .fluentPut("type", resource.getIntValue("type")).fluentPut("duration", resource.getIntValue("duration"))
                .fluentPut("thumbnailUrl100", resource.getString("thumbnailUrl100"));
    }

    /** Tells the circle's managers that a member joined it, with the circle's picture. */
    public void joined(JSONObject circle, Map<String, Object> member) {
        for (JSONObject m : server.circles.members.get(circle.getString("circleId")).values()) {
            if (m.getIntValue("roleId") == 1) {
                add(m.getString("userId"), CIRCLE, member, new JSONObject(true)
                        .fluentPut("content", "加入了圈子「" + circle.getString("name") + "」")
                        .fluentPut("resource", new JSONObject(true).fluentPut("type", 0)
                                .fluentPut("thumbnailUrl100", circle.getString("avatar"))));
            }
        }
    }

    /** Credits points with a record of what for. */
    private void record(String userId, String content, int number, int pointType) {
        points.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, new JSONObject(true)
                .fluentPut("content", content).fluentPut("createTime", now("yyyy-MM-dd HH:mm:ss"))
                .fluentPut("number", number).fluentPut("pointType", pointType));
    }

    private int total(Map<String, Object> user) {
        int sum = 0;
        for (JSONObject r : points.getOrDefault(String.valueOf(user.get("userId")), new ArrayList<>())) {
            sum += r.getIntValue("number");
        }
        return sum;
    }

    /** Whether the user earned points of this type today (1 sign-in, 2 publishing). */
    private boolean doneToday(Object userId, int pointType) {
        for (JSONObject r : points.getOrDefault(String.valueOf(userId), new ArrayList<>())) {
            if (r.getIntValue("pointType") == pointType && r.getString("createTime").startsWith(now("yyyy-MM-dd"))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject pointItem(Map<String, Object> user) {
        return new JSONObject(true).fluentPut("point", total(user)).fluentPut("signInPoint", SIGN_IN_POINT)
                .fluentPut("isSignedIn", doneToday(user.get("userId"), 1));
    }

    private static JSONObject task(String name, int number, int pointType, String desc, boolean done) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("number", number).fluentPut("pointType", pointType)
                .fluentPut("completionDesc", desc).fluentPut("status", done ? 1 : 0);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Leaves a message for a user, sent by another user (from: shows as title and avatar) or by the server
     * (from null); fields are the message's own (content, dynamicId, batchId, commentId, resources, guide…).
     */
    private void add(String userId, String groupId, Map<String, Object> from, JSONObject fields) {
        JSONObject m = new JSONObject(true);
        m.put("messageId", String.valueOf(ids.incrementAndGet()));
        m.put("groupId", groupId);
        m.put("read", false);
        m.put("title", from == null ? "系统通知" : from.get("nickName"));
        m.put("avatar", from == null ? "" : from.get("avatar"));
        m.put("createTime", now("yyyy-MM-dd HH:mm"));
        m.putAll(fields);
        messages.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, m);
    }

    private List<JSONObject> list(Map<String, Object> user) {
        return messages.getOrDefault(String.valueOf(user.get("userId")), new ArrayList<>());
    }
}
