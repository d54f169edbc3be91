package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
    public static final String CIRCLE = "0", INTERACTION = "1", SYSTEM = "2", COMMENT = "3", LIKE = "4";
    private static final String[][] GROUPS = {{CIRCLE, "圈子动态"}, {INTERACTION, "互动消息"}, {SYSTEM, "系统通知"},
            {COMMENT, "评论"}, {LIKE, "点赞"}};

    private final LccServer server;
    private final AtomicInteger ids = new AtomicInteger();

    /** userId → the user's messages, newest first; each holds its "groupId", "messageId" and "read". */
    public final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();

    MessageApi(LccServer server) {
        this.server = server;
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
    }

    /**
     * Leaves a message for a user, sent by another user (from: shows as title and avatar) or by the server
     * (from null); fields are the message's own (content, dynamicId, batchId, commentId, resources, guide…).
     */
    public void add(String userId, String groupId, Map<String, Object> from, JSONObject fields) {
        JSONObject m = new JSONObject(true);
        m.put("messageId", String.valueOf(ids.incrementAndGet()));
        m.put("groupId", groupId);
        m.put("read", false);
        m.put("title", from == null ? "系统通知" : from.get("nickName"));
        m.put("avatar", from == null ? "" : from.get("avatar"));
        m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.putAll(fields);
        messages.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, m);
    }

    private List<JSONObject> list(Map<String, Object> user) {
        return messages.getOrDefault(String.valueOf(user.get("userId")), new ArrayList<>());
    }
}
