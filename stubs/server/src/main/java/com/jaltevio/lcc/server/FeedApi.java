/*
 * Serves the feed routes from in-memory maps: the constructor registers every route with the
 * server, and each handler reads the request body and the calling user and returns a JSON answer
 * built with LccServer.ok or LccServer.fail. The dynamics and their photos live in the server's
 * upload maps; this class keeps the subjects, likes, comments, share counts and event counts in
 * concurrent maps, and likes and comments draw their numeric ids from one shared counter. Every
 * read rebuilds its view by scanning these maps, so counts, like flags and nested comment lists
 * always reflect the current state. Lookups by id go through batch, which tries a batch id first
 * and then a dynamic id. The interaction routes map onto the like and comment handlers, using ids
 * prefixed with "l" or "c".
 */
package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The feed: dynamics, likes, comments, subjects. */
public class FeedApi {

    private final LccServer server;
    private final AtomicInteger ids = new AtomicInteger();

    /** subjectId → {subjectId,name,circleId,descriptionInfo}. */
    public final Map<String, JSONObject> subjects = new ConcurrentHashMap<>();
    /** likeId → {likeId,batchId,userId,likeType,targetId}; likeType 0 likes a dynamic, 1 a comment. */
    public final Map<Integer, JSONObject> likes = new ConcurrentHashMap<>();
    /** commentId → {commentId,batchId,commentContent,creatTime,commentType,firstLayer,userId,targetCommentId}. */
    public final Map<Integer, JSONObject> comments = new ConcurrentHashMap<>();
    /** batchId → times shared. */
    public final Map<String, Integer> shares = new ConcurrentHashMap<>();
    /** "userId#eventType" → times reported. */
    public final Map<String, Integer> events = new ConcurrentHashMap<>();

    FeedApi(LccServer server) {
        this.server = server;
        server.route("/api/dynamicBatch/list", (body, user, ex) -> page(body, visible(uid(user), body), user));
        server.route("/api/dynamicBatch/get", (body, user, ex) -> batchAnswer(body.getString("batchId"), user));
        server.route("/api/dynamicBatch/getDetail", (body, user, ex) -> batchAnswer(body.getString("batchId"), user));
        server.route("/api/dynamicBatch/share/push", this::sharePush);
        server.route("/api/dynamic/getBatch", (body, user, ex) -> dynamicAnswer(body.getString("dynamicId"), user));
        server.route("/api/dynamic/getBatchDetail", (body, user, ex) -> dynamicAnswer(body.getString("dynamicId"), user));
        server.route("/api/dynamic/getDynamicInfo", (body, user, ex) -> dynamicAnswer(body.getString("dynamicId"), user));
        server.route("/api/dynamic/list", this::mediaList);
        server.route("/api/dynamic/listBatch", this::mediaList);
        server.route("/api/dynamic/delete", this::deleteDynamic);
        server.route("/api/dynamic/modifyCircle", (body, user, ex) -> moveOrCopy(body, user, false));
        server.route("/api/dynamic/backup", (body, user, ex) -> moveOrCopy(body, user, true));
        server.route("/api/like/add", this::like);
        server.route("/api/like/cancel", this::unlike);
        server.route("/api/comment/add", this::comment);
        server.route("/api/comment/delete", this::deleteComment);
        server.route("/api/comment/query", (body, user, ex) -> commentsAnswer(body.getString("batchId"), user));
        server.route("/api/interaction/publish", this::interact);
        server.route("/api/interaction/delete", this::deleteInteraction);
        server.route("/api/activity/event/add", (body, user, ex) -> {
            events.merge(uid(user) + "#" + body.getString("eventType"), 1, Integer::sum);
            return LccServer.ok();
        });
        server.route("/api/user/mine/dynamic", this::mine);
        server.route("/api/subject/getSubjects", (body, user, ex) -> LccServer.ok()
                .fluentPut("subjects", subjectsOf(body.getString("circleId"))));
        server.route("/api/subject/create", this::createSubject);
        server.route("/api/subject/modify", this::modifySubject);
        server.route("/api/subject/delete", (body, user, ex) -> deleteSubject(body, user, false));
        server.route("/api/subject/delete/confirm", (body, user, ex) -> deleteSubject(body, user, true));
        server.route("/api/subject/statistics/get", this::statistics);
        server.route("/api/subject/dynamicBatch/list", this::subjectDynamics);
        server.route("/api/subject/modifyResourcesSubject", this::modifyResourcesSubject);
        server.route("/api/subject/getPersonSubjects", this::personSubjects);
        server.route("/api/person/listPersonSubject", this::listPersonSubject);
    }

    // ---- the published dynamics, as the upload area keeps them ----

    private Map<String, JSONObject> batches() {
        return server.uploads.batches;
    }

    private Map<String, JSONObject> resources() {
        return server.uploads.resources;
    }

    private JSONObject circle(String circleId) {
        return circleId == null ? null : server.circles.circles.get(circleId);
    }

    private JSONObject membership(String userId, String circleId) {
        Map<String, JSONObject> m = circleId == null ? null : server.circles.members.get(circleId);
        return m == null ? null : m.get(userId);
    }

    private List<JSONObject> personsOf(String circleId) {
        return server.persons.persons.values().stream().filter(p -> circleId == null || circleId.equals(p.getString("circleId")))
                .collect(Collectors.toList());
    }

    /** Whether the person is found on the photo (the face stand-in binds faces to persons). */
    private boolean isBound(String personId, String resourceId) {
        return server.persons.faces.values().stream().anyMatch(f -> resourceId.equals(f.getString("resourceId"))
                && personId != null && personId.equals(f.getString("personId")));
    }

    /** The batch stored under this batch id, or the batch holding this dynamic id. */
    JSONObject batch(String id) {
        if (id == null) {
            return null;
        }
        JSONObject b = batches().get(id);
        if (b != null) {
            return b;
        }
        for (JSONObject d : batches().values()) {
            if (id.equals(d.getString("dynamicId"))) {
                return d;
            }
        }
        return null;
    }

    private static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("userId"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private int nextId() {
        return ids.incrementAndGet();
    }

    private boolean isMember(String userId, String circleId) {
        return membership(userId, circleId) != null;
    }

    private boolean isManager(String userId, String circleId) {
        JSONObject m = membership(userId, circleId);
        return m != null && m.getIntValue("roleId") == 1;
    }

    /** Newest first. */
    private List<JSONObject> sorted(Stream<JSONObject> s) {
        return s.sorted(Comparator.comparing((JSONObject d) -> d.getString("createTime"))
                .thenComparing(d -> d.getString("batchId")).reversed()).collect(Collectors.toList());
    }

    private List<JSONObject> visible(String userId, JSONObject body) {
        String circleId = body.getIntValue("queryType") == 1 ? body.getString("circleId") : null;
        return sorted(batches().values().stream()
                .filter(d -> circleId == null || circleId.equals(d.getString("circleId")))
                .filter(d -> userId.equals(d.getString("userId")) || isMember(userId, d.getString("circleId"))));
    }

    /** Page paging: asks for pageInfo.pageNum (from 1), answers the same number, lastPage at the end. */
    private JSONObject page(JSONObject body, List<JSONObject> all, Map<String, Object> user) {
        JSONObject info = body.getJSONObject("pageInfo");
        int num = Math.max(1, info == null ? 1 : info.getIntValue("pageNum"));
        int size = info == null || info.getIntValue("pageSize") <= 0 ? 10 : info.getIntValue("pageSize");
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            list.add(header(all.get(i), user));
        }
        return LccServer.ok().fluentPut("dynamics", list).fluentPut("pageInfo", new JSONObject(true)
                .fluentPut("pageNum", num).fluentPut("lastPage", num * size >= all.size()));
    }

    private JSONObject userOf(String userId) {
        Map<String, Object> u = server.users.get(userId);
        JSONObject out = new JSONObject(true).fluentPut("userId", userId);
        if (u != null) {
            out.fluentPut("nickName", u.get("nickName")).fluentPut("avatar", u.get("avatar"));
        }
        return out;
    }

    private String nameOf(String userId) {
        Map<String, Object> u = server.users.get(userId);
        return u == null ? "" : String.valueOf(u.get("nickName"));
    }

    /** The dynamic as the app reads it: the stored fields, its author, subject, counts and the viewer's like. */
    private JSONObject dynamicView(JSONObject d, Map<String, Object> viewer) {
        JSONObject out = new JSONObject(true);
        out.putAll(d);
        String batchId = d.getString("batchId");
        JSONObject circle = circle(d.getString("circleId"));
        out.put("circleName", circle == null ? "" : circle.getString("name"));
        out.put("user", userOf(d.getString("userId")));
        out.put("curCircleUserName", nameOf(uid(viewer)));
        out.put("modifyTimeDate", d.getString("modifyTime") != null ? d.getString("modifyTime") : d.getString("createTime"));
        JSONArray resources = d.getJSONArray("resources");
        out.put("resourceCount", resources == null ? 0 : resources.size());
        // the layout of the media: one large, two side by side, or three with the count of the rest
        int n = resources == null ? 0 : resources.size();
        out.put("arrangeType", n == 0 ? "" : n == 1 ? "TemplateA" : n == 2 ? "TemplateC" : "TemplateF");
        JSONObject subject = d.getString("subjectId") == null ? null : subjects.get(d.getString("subjectId"));
        out.put("subjects", subject == null ? new JSONArray() : new JSONArray().fluentAdd(subject));
        out.put("subjectName", subject == null ? null : subject.getString("name"));
        JSONObject like = likeOf(batchId, uid(viewer));
        out.put("isPraise", like != null);
        out.put("praiseCount", dynamicLikes(batchId).size());
        out.put("commentCount", commentsOf(batchId).size());
        out.put("isBatch", true);
        out.put("threePointButtonShow", uid(viewer).equals(d.getString("userId")));
        out.put("interactions", interactions(batchId));
        return out;
    }

    private JSONObject header(JSONObject d, Map<String, Object> viewer) {
        String batchId = d.getString("batchId");
        JSONObject circle = circle(d.getString("circleId"));
        JSONObject c = new JSONObject(true).fluentPut("circleId", d.getString("circleId"));
        if (circle != null) {
            c.fluentPut("circleName", circle.getString("name")).fluentPut("name", circle.getString("name"))
                    .fluentPut("circleLatestPhotoUrl", circle.getString("avatar"));
        }
        JSONArray list = comments(batchId, viewer);
        return new JSONObject(true).fluentPut("batchDetail", dynamicView(d, viewer)).fluentPut("circleLatestInfo", c)
                .fluentPut("batchInteractionStatistics", status(batchId, viewer)).fluentPut("userComments", list)
                .fluentPut("threePointButtonShow", uid(viewer).equals(d.getString("userId")))
                .fluentPut("commentSize", list.size());
    }

    private List<JSONObject> dynamicLikes(String batchId) {
        return likes.values().stream().filter(l -> batchId.equals(l.getString("batchId")) && l.getIntValue("likeType") == 0)
                .sorted(Comparator.comparing(l -> l.getIntValue("likeId"))).collect(Collectors.toList());
    }

    private JSONObject likeOf(String batchId, String userId) {
        for (JSONObject l : dynamicLikes(batchId)) {
            if (userId.equals(l.getString("userId"))) {
                return l;
            }
        }
        return null;
    }

    JSONObject status(String batchId, Map<String, Object> viewer) {
        List<JSONObject> all = dynamicLikes(batchId);
        JSONObject mine = likeOf(batchId, uid(viewer));
        String others = all.stream().filter(l -> !l.getString("userId").equals(uid(viewer)))
                .map(l -> nameOf(l.getString("userId"))).collect(Collectors.joining("、"));
        return new JSONObject(true).fluentPut("dynamicBatchId", batchId)
                .fluentPut("totalComment", commentsOf(batchId).size()).fluentPut("totalLike", all.size())
                .fluentPut("totalShare", shares.getOrDefault(batchId, 0)).fluentPut("likeList", others)
                .fluentPut("myLikeId", mine == null ? 0 : mine.getIntValue("likeId")).fluentPut("myLike", mine != null);
    }

    private List<JSONObject> commentsOf(String batchId) {
        return comments.values().stream().filter(c -> batchId.equals(c.getString("batchId")))
                .sorted(Comparator.comparing(c -> c.getIntValue("commentId"))).collect(Collectors.toList());
    }

    /** Each first-layer comment followed by its replies, as the app nests them. */
    private JSONArray comments(String batchId, Map<String, Object> viewer) {
        List<JSONObject> all = commentsOf(batchId);
        JSONArray out = new JSONArray();
        for (JSONObject top : all) {
            if (top.getIntValue("commentType") != 0) {
                continue;
            }
            List<JSONObject> replies = all.stream().filter(c -> c.getIntValue("commentType") == 1
                    && c.getIntValue("firstLayer") == top.getIntValue("commentId")).collect(Collectors.toList());
            out.add(commentView(top, viewer, replies.size(), 0));
            for (int i = 0; i < replies.size(); i++) {
                out.add(commentView(replies.get(i), viewer, 0, i + 1));
            }
        }
        return out;
    }

    /** A stored comment as the app reads it: the writer, the writer replied to, the likes. */
    private JSONObject commentView(JSONObject c, Map<String, Object> viewer, int replyCount, int index) {
        JSONObject out = new JSONObject(true);
        out.putAll(c);
        String creator = c.getString("userId");
        out.put("nickName", nameOf(creator));
        out.put("avatar", userOf(creator).getString("avatar"));
        out.put("replyCount", replyCount);
        out.put("sonIndex", index);
        JSONObject target = c.getString("targetCommentId") == null ? null : comments.get(c.getIntValue("targetCommentId"));
        if (target != null) {
            out.put("parentUserId", target.getString("userId"));
            out.put("parentNickName", nameOf(target.getString("userId")));
            out.put("parentUserName", nameOf(target.getString("userId")));
            out.put("parentAvatar", userOf(target.getString("userId")).getString("avatar"));
        }
        List<JSONObject> commentLikes = likes.values().stream().filter(l -> l.getIntValue("likeType") == 1
                && c.getIntValue("commentId") == l.getIntValue("targetId")).collect(Collectors.toList());
        JSONObject mine = commentLikes.stream().filter(l -> uid(viewer).equals(l.getString("userId"))).findFirst().orElse(null);
        out.put("userLikeNum", commentLikes.size());
        out.put("myLike", mine != null);
        out.put("myLikeId", mine == null ? 0 : mine.getIntValue("likeId"));
        return out;
    }

    private JSONObject commentsAnswer(String batchId, Map<String, Object> user) {
        if (batch(batchId) == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        return LccServer.ok().fluentPut("userComments", comments(batchId, user)).fluentPut("batchInteractionStatistics", status(batchId, user));
    }

    private JSONObject batchAnswer(String batchId, Map<String, Object> user) {
        JSONObject d = batch(batchId);
        if (d == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        JSONObject answer = LccServer.ok();
        answer.putAll(header(d, user));
        return answer;
    }

    private JSONObject dynamicAnswer(String id, Map<String, Object> user) {
        JSONObject d = batch(id);
        return d == null ? LccServer.fail(1001, "动态不存在") : LccServer.ok().fluentPut("dynamic", dynamicView(d, user));
    }

    private JSONObject sharePush(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String batchId = body.getString("batchId");
        if (batch(batchId) == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        shares.merge(batchId, 1, Integer::sum);
        return LccServer.ok().fluentPut("batchInteractionStatistics", status(batchId, user));
    }

    /** h5/get type 6: the share card of a dynamic, its first photo as the card's image. */
    JSONObject shareCard(String batchId, Map<String, Object> user) {
        JSONObject d = batch(batchId);
        if (d == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        JSONArray resources = d.getJSONArray("resources");
        String description = d.getString("description");
        JSONObject circle = circle(d.getString("circleId"));
        return LccServer.ok().fluentPut("card", new JSONObject(true)
                .fluentPut("title", description == null || description.isEmpty() ? nameOf(d.getString("userId")) + "分享了一条动态" : description)
                .fluentPut("descriptionInfo", circle == null ? "" : circle.getString("name"))
                .fluentPut("imgUrl", resources == null || resources.isEmpty() ? "" : resources.getJSONObject(0).getString("thumbnailUrl300"))
                .fluentPut("link", "https://h5.app.example/h5/hybrid/html/app/dynamic/detail.html?batchId=" + d.getString("batchId")));
    }

    /** The media viewer's list: dynamics of a circle, newest first, paged by lastId. */
    private JSONObject mediaList(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String circleId = body.getString("circleId");
        List<JSONObject> all = sorted(batches().values().stream()
                .filter(d -> circleId == null || circleId.isEmpty() || circleId.equals(d.getString("circleId")))
                .filter(d -> uid(user).equals(d.getString("userId")) || isMember(uid(user), d.getString("circleId"))));
        int size = body.getIntValue("size") <= 0 ? 20 : body.getIntValue("size");
        String lastId = body.getString("lastId");
        int from = 0;
        for (int i = 0; lastId != null && !lastId.isEmpty() && i < all.size(); i++) {
            if (lastId.equals(all.get(i).getString("batchId"))) {
                from = i + 1;
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && list.size() < size; i++) {
            list.add(dynamicView(all.get(i), user));
        }
        boolean more = from + list.size() < all.size();
        return LccServer.ok().fluentPut("dynamics", list)
                .fluentPut("lastId", more ? list.getJSONObject(list.size() - 1).getString("batchId") : "");
    }

    private JSONObject deleteDynamic(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject d = batch(body.getString("dynamicId"));
        if (d == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        if (!uid(user).equals(d.getString("userId")) && !isManager(uid(user), d.getString("circleId"))) {
            return LccServer.fail(1001, "只能删除自己的动态");
        }
        removeBatch(d);
        return LccServer.ok();
    }

    /** Removes a dynamic everywhere: its resources, likes and comments. */
    void removeBatch(JSONObject d) {
        String batchId = d.getString("batchId");
        batches().remove(batchId);
        JSONArray resources = d.getJSONArray("resources");
        for (int i = 0; resources != null && i < resources.size(); i++) {
            resources().remove(resources.getJSONObject(i).getString("resourceId"));
        }
        likes.values().removeIf(l -> batchId.equals(l.getString("batchId")));
        comments.values().removeIf(c -> batchId.equals(c.getString("batchId")));
    }

    /** Moves (or copies) dynamics into another circle, out of the subjects of the one they left; the ids may name
     * batches or the resources in them. */
    private JSONObject moveOrCopy(JSONObject body, Map<String, Object> user, boolean copy) {
        String to = body.getString("newCircleId");
        if (circle(to) == null || !isMember(uid(user), to)) {
            return LccServer.fail(1001, "目标圈子不存在");
        }
        JSONArray ids = body.getJSONArray("dynamicIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String id = ids.getString(i);
            JSONObject d = batch(id);
            JSONArray picked = null;
            if (d == null) {
                d = batchOfResource(id);
                if (d == null) {
                    continue;
                }
                picked = new JSONArray();
                for (Object r : d.getJSONArray("resources")) {
                    JSONObject res = (JSONObject) r;
                    if (id.equals(res.getString("resourceId")) || id.equals(res.getString("dynamicId"))) {
                        picked.add(res);
                    }
                }
            }
            if (!copy && picked == null) {
                d.put("circleId", to);
                d.remove("subjectId");
                setCircle(d.getJSONArray("resources"), to);
                continue;
            }
            JSONObject n = (JSONObject) d.clone();
            String copyId = newId();
            n.put("batchId", copyId);
            n.put("dynamicId", copyId);
            n.put("circleId", to);
            n.remove("subjectId");
            n.put("userId", uid(user));
            n.put("createTime", now());
            JSONArray copies = new JSONArray();
            for (Object r : picked == null ? d.getJSONArray("resources") : picked) {
                JSONObject res = ((JSONObject) r).clone();
                res.put("resourceId", copy ? newId() : res.getString("resourceId"));
                res.put("batchId", copyId);
                res.put("dynamicId", copyId);
                copies.add(res);
            }
            n.put("resources", copies);
            setCircle(copies, to);
            if (!copy) {
                d.getJSONArray("resources").removeAll(picked);
            }
            batches().put(copyId, n);
            if (!copy && d.getJSONArray("resources").isEmpty()) {
                batches().remove(d.getString("batchId"));
            }
        }
        return LccServer.ok();
    }

    private void setCircle(JSONArray resources, String circleId) {
        for (int i = 0; resources != null && i < resources.size(); i++) {
            JSONObject r = resources.getJSONObject(i);
            r.put("circleId", circleId);
            r.remove("subjectId");
            resources().put(r.getString("resourceId"), r);
        }
    }

    private static String newId() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    private JSONObject batchOfResource(String id) {
        for (JSONObject d : batches().values()) {
            JSONArray resources = d.getJSONArray("resources");
            for (int i = 0; resources != null && i < resources.size(); i++) {
                JSONObject r = resources.getJSONObject(i);
                if (id.equals(r.getString("resourceId")) || id.equals(r.getString("dynamicId"))) {
                    return d;
                }
            }
        }
        return null;
    }

    // ---- likes and comments ----

    private JSONObject like(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String batchId = body.getString("batchId");
        if (batch(batchId) == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        int type = body.getIntValue("likeType");
        String target = body.getString("targetId");
        for (JSONObject l : likes.values()) {
            if (uid(user).equals(l.getString("userId")) && batchId.equals(l.getString("batchId"))
                    && l.getIntValue("likeType") == type && (type == 0 || String.valueOf(target).equals(l.getString("targetId")))) {
                return LccServer.ok().fluentPut("batchInteractionStatistics", status(batchId, user));
            }
        }
        if (type == 1 && (target == null || !comments.containsKey(Integer.parseInt(target)))) {
            return LccServer.fail(1001, "评论不存在");
        }
        int id = nextId();
        likes.put(id, new JSONObject(true).fluentPut("likeId", id).fluentPut("batchId", batchId)
                .fluentPut("userId", uid(user)).fluentPut("likeType", type).fluentPut("targetId", target)
                .fluentPut("createTime", now()));
        server.messages.liked(likes.get(id), user);
        JSONObject answer = LccServer.ok().fluentPut("batchInteractionStatistics", status(batchId, user));
        if (type == 1) {
            answer.getJSONObject("batchInteractionStatistics").fluentPut("myLikeId", id).fluentPut("myLike", true);
        }
        return answer;
    }

    private JSONObject unlike(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject l = likes.get(body.getIntValue("likeId"));
        // a comment like made in the same visit comes without its likeId: the user's like of the comment named
        if (l == null && body.getIntValue("likeType") == 1) {
            for (JSONObject c : likes.values()) {
                l = c.getIntValue("likeType") == 1 && c.getIntValue("targetId") == body.getIntValue("commentId")
                        && uid(user).equals(c.getString("userId")) ? c : l;
            }
        }
        if (l == null || !uid(user).equals(l.getString("userId"))) {
            return LccServer.fail(1001, "没有这个点赞");
        }
        likes.remove(l.getIntValue("likeId"));
        return LccServer.ok().fluentPut("batchInteractionStatistics", status(l.getString("batchId"), user));
    }

    private JSONObject comment(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String batchId = body.getString("batchId");
        String content = body.getString("commentContent");
        if (batch(batchId) == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return LccServer.fail(1001, "评论内容不能为空");
        }
        int type = body.getIntValue("commentType");
        int id = nextId();
        JSONObject c = new JSONObject(true).fluentPut("commentId", id).fluentPut("batchId", batchId)
                .fluentPut("commentContent", content).fluentPut("creatTime", now()).fluentPut("commentType", type)
                .fluentPut("userId", uid(user)).fluentPut("status", 0);
        if (type == 1) {
            JSONObject target = comments.get(body.getIntValue("targetId"));
            if (target == null || !batchId.equals(target.getString("batchId"))) {
                return LccServer.fail(1001, "评论不存在");
            }
            c.put("targetCommentId", target.getIntValue("commentId"));
            c.put("firstLayer", target.getIntValue("commentType") == 0 ? target.getIntValue("commentId") : target.getIntValue("firstLayer"));
        } else {
            c.put("firstLayer", id);
        }
        comments.put(id, c);
        server.messages.commented(c, user);
        return commentsAnswer(batchId, user);
    }

    /** The comment's writer or the dynamic's owner may delete it; a first-layer comment takes its replies along. */
    private JSONObject deleteComment(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject c = comments.get(body.getIntValue("commentId"));
        if (c == null) {
            return LccServer.fail(1001, "评论不存在");
        }
        JSONObject d = batch(c.getString("batchId"));
        if (!uid(user).equals(c.getString("userId")) && (d == null || !uid(user).equals(d.getString("userId")))) {
            return LccServer.fail(1001, "只能删除自己的评论");
        }
        comments.remove(c.getIntValue("commentId"));
        if (c.getIntValue("commentType") == 0) {
            comments.values().removeIf(r -> r.getIntValue("commentType") == 1 && r.getIntValue("firstLayer") == c.getIntValue("commentId"));
        }
        return commentsAnswer(c.getString("batchId"), user);
    }

    // ---- the legacy interactions: likes (type 0, 1 undoes) and comments (type 2) of the same store ----

    private JSONArray interactions(String batchId) {
        JSONArray out = new JSONArray();
        for (JSONObject l : dynamicLikes(batchId)) {
            out.add(new JSONObject(true).fluentPut("interactionId", "l" + l.getString("likeId")).fluentPut("dynamicId", batchId)
                    .fluentPut("type", 0).fluentPut("createTime", l.getString("createTime")).fluentPut("user", userOf(l.getString("userId"))));
        }
        for (JSONObject c : commentsOf(batchId)) {
            JSONObject target = c.getString("targetCommentId") == null ? null : comments.get(c.getIntValue("targetCommentId"));
            out.add(new JSONObject(true).fluentPut("interactionId", "c" + c.getString("commentId")).fluentPut("dynamicId", batchId)
                    .fluentPut("type", 2).fluentPut("comment", c.getString("commentContent")).fluentPut("createTime", c.getString("creatTime"))
                    .fluentPut("user", userOf(c.getString("userId")))
                    .fluentPut("beRepliedUser", target == null ? null : userOf(target.getString("userId"))));
        }
        return out;
    }

    private JSONObject interact(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject in = body.getJSONObject("interaction");
        JSONObject d = batch(in.getString("dynamicId"));
        if (d == null) {
            return LccServer.fail(1001, "动态不存在");
        }
        String batchId = d.getString("batchId");
        int type = in.getIntValue("type");
        String id;
        if (type == 2) {
            // a reply names the user replied to: it answers that user's last comment
            JSONObject target = commentsOf(batchId).stream().filter(c -> in.getString("beRepliedUserId") != null
                    && in.getString("beRepliedUserId").equals(c.getString("userId"))).reduce((x, y) -> y).orElse(null);
            JSONObject answer = comment(new JSONObject().fluentPut("batchId", batchId).fluentPut("commentType", target == null ? 0 : 1)
                    .fluentPut("targetId", target == null ? null : target.getIntValue("commentId"))
                    .fluentPut("commentContent", in.getString("comment")), user, ex);
            if (answer.getIntValue("code") != 0) {
                return answer;
            }
            id = "c" + ids.get();
        } else if (type == 0) {
            like(new JSONObject().fluentPut("batchId", batchId).fluentPut("likeType", 0), user, ex);
            id = "l" + likeOf(batchId, uid(user)).getString("likeId");
        } else {
            JSONObject mine = likeOf(batchId, uid(user));
            id = mine == null ? "" : "l" + mine.getString("likeId");
            if (mine != null) {
                likes.remove(mine.getIntValue("likeId"));
            }
        }
        return LccServer.ok().fluentPut("interactionId", id).fluentPut("dynamic", dynamicView(d, user));
    }

    private JSONObject deleteInteraction(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String id = body.getString("interactionId");
        if (id == null || id.length() < 2) {
            return LccServer.fail(1001, "没有这条互动");
        }
        int n = Integer.parseInt(id.substring(1));
        return id.startsWith("c") ? deleteComment(new JSONObject().fluentPut("commentId", n), user, ex)
                : unlike(new JSONObject().fluentPut("likeId", n), user, ex);
    }

    private JSONObject mine(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String userId = body.getString("userId") == null ? uid(user) : body.getString("userId");
        List<JSONObject> all = body.getIntValue("type") == 1
                ? sorted(batches().values().stream().filter(d -> likeOf(d.getString("batchId"), userId) != null))
                : sorted(batches().values().stream().filter(d -> userId.equals(d.getString("userId"))));
        return page(body, all, user);
    }

    // ---- subjects ----

    private List<JSONObject> subjectsOf(String circleId) {
        return subjects.values().stream().filter(s -> circleId == null || circleId.equals(s.getString("circleId")))
                .sorted(Comparator.comparing(s -> s.getLongValue("seq"))).collect(Collectors.toList());
    }

    private JSONObject createSubject(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject in = body.getJSONObject("subject");
        String name = in == null ? null : in.getString("name");
        if (name == null || name.trim().isEmpty()) {
            return LccServer.fail(1001, "主题名称不能为空");
        }
        if (circle(in.getString("circleId")) == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        for (JSONObject s : subjectsOf(in.getString("circleId"))) {
            if (name.equals(s.getString("name"))) {
                return LccServer.fail(1001, "主题已存在");
            }
        }
        String id = newId();
        JSONObject s = new JSONObject(true).fluentPut("subjectId", id).fluentPut("name", name).fluentPut("subjectName", name)
                .fluentPut("circleId", in.getString("circleId")).fluentPut("descriptionInfo", in.getString("descriptionInfo"))
                .fluentPut("creatorId", uid(user)).fluentPut("seq", System.nanoTime());
        subjects.put(id, s);
        return LccServer.ok().fluentPut("subject", s);
    }

    private JSONObject modifySubject(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject in = body.getJSONObject("subject");
        JSONObject s = in == null ? null : subjects.get(in.getString("subjectId"));
        if (s == null) {
            return LccServer.fail(1001, "主题不存在");
        }
        if (in.getString("name") != null && !in.getString("name").trim().isEmpty()) {
            s.put("name", in.getString("name"));
            s.put("subjectName", in.getString("name"));
        }
        if (in.containsKey("descriptioninfo")) {
            s.put("descriptionInfo", in.getString("descriptioninfo"));
        }
        return LccServer.ok();
    }

    private List<JSONObject> subjectBatches(String subjectId) {
        return batches().values().stream().filter(d -> subjectId.equals(d.getString("subjectId"))
                || resourcesIn(d, subjectId).size() > 0).collect(Collectors.toList());
    }

    /** The resources of a dynamic that stand in the subject: their own subject, else the dynamic's. */
    private List<JSONObject> resourcesIn(JSONObject d, String subjectId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray resources = d.getJSONArray("resources");
        for (int i = 0; resources != null && i < resources.size(); i++) {
            JSONObject r = resources.getJSONObject(i);
            String own = r.getString("subjectId") != null && !r.getString("subjectId").isEmpty() ? r.getString("subjectId") : d.getString("subjectId");
            if (subjectId.equals(own)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Code 1702 while the subject still holds dynamics; the confirmed delete takes them out of it. */
    private JSONObject deleteSubject(JSONObject body, Map<String, Object> user, boolean confirmed) {
        String id = body.getString("subjectId");
        if (!subjects.containsKey(id)) {
            return LccServer.fail(1001, "主题不存在");
        }
        List<JSONObject> held = subjectBatches(id);
        if (!held.isEmpty() && !confirmed) {
            return LccServer.fail(1702, "主题下还有动态");
        }
        for (JSONObject d : held) {
            if (id.equals(d.getString("subjectId"))) {
                d.remove("subjectId");
            }
            for (JSONObject r : resourcesIn(d, id)) {
                r.remove("subjectId");
            }
        }
        subjects.remove(id);
        return LccServer.ok();
    }

    private JSONObject statistics(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        JSONObject s = subjects.get(body.getString("subjectId"));
        if (s == null) {
            return LccServer.fail(1001, "主题不存在");
        }
        List<JSONObject> held = sorted(subjectBatches(s.getString("subjectId")).stream());
        List<JSONObject> resources = new ArrayList<>();
        held.forEach(d -> resources.addAll(resourcesIn(d, s.getString("subjectId"))));
        JSONArray photos = new JSONArray();
        resources.stream().limit(3).forEach(r -> photos.add(r.getString("url")));
        long videos = resources.stream().filter(r -> r.getIntValue("type") == 1).count();
        JSONArray stats = new JSONArray();
        stats.add(new JSONObject(true).fluentPut("name", "动态").fluentPut("value", String.valueOf(held.size())));
        stats.add(new JSONObject(true).fluentPut("name", "照片").fluentPut("value", String.valueOf(resources.size() - videos)));
        stats.add(new JSONObject(true).fluentPut("name", "视频").fluentPut("value", String.valueOf(videos)));
        return LccServer.ok().fluentPut("subjectName", s.getString("name"))
                .fluentPut("subjectBgUrl", photos.isEmpty() ? "" : photos.getString(0))
                .fluentPut("subjectPhotos", photos).fluentPut("statistics", stats);
    }

    /** queryType 0: newest first; 1: most liked first. */
    private JSONObject subjectDynamics(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        List<JSONObject> all = sorted(subjectBatches(String.valueOf(body.getString("subjectId"))).stream()
                .filter(d -> uid(user).equals(d.getString("userId")) || isMember(uid(user), d.getString("circleId"))));
        if (body.getIntValue("queryType") == 1) {
            all.sort(Comparator.comparing((JSONObject d) -> dynamicLikes(d.getString("batchId")).size()).reversed());
        }
        return page(body, all, user);
    }

    private JSONObject modifyResourcesSubject(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String subjectId = body.getString("subjectId");
        if (!subjects.containsKey(subjectId)) {
            return LccServer.fail(1001, "主题不存在");
        }
        JSONArray ids = body.getJSONArray("dynamicIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            // a dynamic moves whole; a resource id moves that photo alone
            JSONObject d = batch(ids.getString(i));
            if (d != null) {
                d.put("subjectId", subjectId);
                d.getJSONArray("resources").forEach(r -> ((JSONObject) r).remove("subjectId"));
            } else if (resources().containsKey(ids.getString(i))) {
                resources().get(ids.getString(i)).put("subjectId", subjectId);
            }
        }
        return LccServer.ok();
    }

    /** The person's whole album (no subject id), then the circle's subjects, each with the number of the person's
     * photos in it. */
    private JSONObject personSubjects(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String personId = body.getString("personId");
        JSONArray out = new JSONArray();
        long all = batches().values().stream().filter(d -> d.getString("circleId").equals(body.getString("circleId")))
                .flatMap(d -> d.getJSONArray("resources").stream())
                .filter(r -> isBound(personId, ((JSONObject) r).getString("resourceId"))).count();
        out.add(new JSONObject(true).fluentPut("subjectId", "").fluentPut("name", "全部").fluentPut("resourceCont", all));
        for (JSONObject s : subjectsOf(body.getString("circleId"))) {
            long n = batches().values().stream().flatMap(d -> resourcesIn(d, s.getString("subjectId")).stream())
                    .filter(r -> isBound(personId, r.getString("resourceId"))).count();
            out.add(((JSONObject) s.clone()).fluentPut("resourceCont", n));
        }
        return LccServer.ok().fluentPut("subjects", out);
    }

    /** The persons found on the photos of a subject, with their photos and videos in it. */
    private JSONObject listPersonSubject(JSONObject body, Map<String, Object> user, HttpExchange ex) {
        String subjectId = String.valueOf(body.getString("subjectId"));
        List<JSONObject> held = batches().values().stream().flatMap(d -> resourcesIn(d, subjectId).stream())
                .collect(Collectors.toList());
        JSONArray out = new JSONArray();
        for (JSONObject p : personsOf(body.getString("circleId"))) {
            List<JSONObject> found = held.stream().filter(r -> isBound(p.getString("personId"), r.getString("resourceId")))
                    .collect(Collectors.toList());
            long videos = found.stream().filter(r -> r.getIntValue("type") == 1).count();
            if (!found.isEmpty()) {
                out.add(new JSONObject(true).fluentPut("personId", p.getString("personId")).fluentPut("name", p.getString("name"))
                        .fluentPut("avatar", found.get(0).getString("thumbnailUrl300"))
                        .fluentPut("photoCount", found.size() - videos).fluentPut("videoCount", videos));
            }
        }
        return LccServer.ok().fluentPut("persons", out);
    }
}
