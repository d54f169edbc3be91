/*
 * Keeps circles, memberships and person-visibility lists in concurrent in-memory maps, and in its
 * constructor registers one handler per route on LccServer; each handler takes the JSON body and
 * the caller's user map and answers with LccServer.ok() or fail(code, message). Circle views are
 * rebuilt on every request from these maps together with server.users, server.uploads and
 * server.persons, so counts and latest dynamics are never stored. Circles are ordered by a
 * circleNumber counter that starts after 10000, and the earliest System.nanoTime join stamp picks
 * a user's default circle. Changing routes go through managed(), which requires the caller to hold
 * role 1 in that circle.
 */
package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Circles, their members, roles and settings, and the person relations of a circle (/api/circle/*, /api/iv/*). */
public class CircleApi {

    /** The circle types and scales the create screen offers (the backend's own data, circles.json beside this class). */
    static final JSONObject KINDS;

    static {
        try (InputStream in = CircleApi.class.getResourceAsStream("circles.json")) {
            KINDS = JSON.parseObject(new String(LccServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final LccServer server;
    private final AtomicLong numbers = new AtomicLong(10000);

    /** circleId → the circle as created and modified (name, typeId, scaleId, address, parentCircleId, creatorId…). */
    public final Map<String, JSONObject> circles = new ConcurrentHashMap<>();
    /** circleId → userId → membership {userId, roleId (1 manager, 0 member), nickName, joined}. */
    public final Map<String, Map<String, JSONObject>> members = new ConcurrentHashMap<>();
    /** "circleId#personId" → the userIds who may see that person. */
    public final Map<String, List<String>> looks = new ConcurrentHashMap<>();

    CircleApi(LccServer server) {
        this.server = server;
        server.route("/api/circle/create", this::create);
        server.route("/api/circle/list", (body, user, ex) -> page(list(user, false), body));
        server.route("/api/circle/list/all", (body, user, ex) -> page(list(user, true), body));
        server.route("/api/circle/list/child", (body, user, ex) -> page(children(body, user), body));
        server.route("/api/circle/list/parentCircles", (body, user, ex) -> page(parents(user), body));
        server.route("/api/circle/get", this::get);
        server.route("/api/circle/get/v1", this::get);
        server.route("/api/circle/detail", this::detail);
        server.route("/api/circle/type/list", (body, user, ex) -> LccServer.ok()
                .fluentPut("circleTypes", KINDS.getJSONArray("circleTypes")));
        server.route("/api/circle/scale/list", (body, user, ex) -> LccServer.ok()
                .fluentPut("circleScales", KINDS.getJSONArray("circleScales")));
        server.route("/api/circle/joinCircle", this::join);
        server.route("/api/circle/recommend/banner", this::recommend);
        server.route("/api/circle/modify", this::modify);
        server.route("/api/circle/modifyNickName", this::nickName);
        server.route("/api/circle/modify/relation", this::relation);
        server.route("/api/circle/modify/liveStatus", (body, user, ex) -> set(body, user, "isOpenLive",
                body.getIntValue("isOpenLive") == 1));
        server.route("/api/circle/modify/threshold", (body, user, ex) -> set(body, user, "facePersent",
                body.getInteger("facePersent")));
        server.route("/api/circle//modify/ivStatus", (body, user, ex) -> set(body, user, "ivStatus",
                "1".equals(body.getString("ivStatus"))));
        server.route("/api/circle/modify/userRole", this::roles);
        server.route("/api/circle/quit", this::quit);
        server.route("/api/circle/cancel", this::cancel);
        server.route("/api/circle/user/remove", this::remove);
        server.route("/api/share/create", this::share);
        server.route("/api/vas/openService", this::openService);
        server.route("/api/iv/listPerson", this::lookPersons);
        server.route("/api/iv/listUser", this::lookUsers);
        server.route("/api/iv/relationByPersonage", this::relate);
    }

    private String uid(Map<String, Object> user) {
        return String.valueOf(user.get("userId"));
    }

    private Map<String, JSONObject> membersOf(String circleId) {
        return members.computeIfAbsent(circleId, k -> new ConcurrentHashMap<>());
    }

    private JSONObject member(String circleId, String userId) {
        return circleId == null || userId == null ? null : membersOf(circleId).get(userId);
    }

    private boolean isManager(String circleId, String userId) {
        JSONObject m = member(circleId, userId);
        return m != null && m.getIntValue("roleId") == 1;
    }

    /** Circles in the order they were made. */
    private List<JSONObject> ordered() {
        List<JSONObject> all = new ArrayList<>(circles.values());
        all.sort(Comparator.comparingLong(c -> c.getLongValue("circleNumber")));
        return all;
    }

    private void addMember(String circleId, String userId, int roleId) {
        membersOf(circleId).put(userId, new JSONObject(true).fluentPut("userId", userId).fluentPut("roleId", roleId)
                .fluentPut("joined", System.nanoTime()));
    }

    /** The user's default circle: the first one joined. */
    private String defaultCircle(String userId) {
        String best = null;
        long first = Long.MAX_VALUE;
        for (Map.Entry<String, Map<String, JSONObject>> e : members.entrySet()) {
            JSONObject m = e.getValue().get(userId);
            if (m != null && circles.containsKey(e.getKey()) && m.getLongValue("joined") < first) {
                first = m.getLongValue("joined");
                best = e.getKey();
            }
        }
        return best;
    }

    /** A circle member as the app's User: the circle nickname before the user's own. */
    private JSONObject userView(JSONObject circle, JSONObject m) {
        Map<String, Object> u = server.users.get(m.getString("userId"));
        String nick = m.getString("nickName");
        return new JSONObject(true).fluentPut("userId", m.getString("userId"))
                .fluentPut("nickName", nick != null ? nick : u == null ? "" : u.get("nickName"))
                .fluentPut("avatar", u == null ? "" : u.get("avatar"))
                .fluentPut("roleId", m.getIntValue("roleId"))
                .fluentPut("manager", m.getIntValue("roleId") == 1)
                .fluentPut("creator", m.getString("userId").equals(circle.getString("creatorId")));
    }

    private List<JSONObject> users(JSONObject circle) {
        List<JSONObject> ms = new ArrayList<>(membersOf(circle.getString("circleId")).values());
        ms.sort(Comparator.comparingLong(m -> m.getLongValue("joined")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : ms) {
            out.add(userView(circle, m));
        }
        return out;
    }

    /** The circle as the app's Circle, seen by this user. */
    JSONObject view(JSONObject c, String userId) {
        String id = c.getString("circleId");
        JSONObject m = member(id, userId);
        JSONObject parent = c.getString("parentCircleId") == null ? null : circles.get(c.getString("parentCircleId"));
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject child : ordered()) {
            if (id.equals(child.getString("parentCircleId"))) {
                children.add(child);
            }
        }
        JSONObject type = type(c.getString("typeId"));
        boolean grows = type != null && type.getIntValue("needCreateChild") > 0;
        return new JSONObject(true).fluentPut("circleId", id).fluentPut("name", c.getString("name"))
                .fluentPut("circleName", c.getString("name")).fluentPut("type", c.getString("type"))
                .fluentPut("avatar", c.getString("avatar")).fluentPut("circleAvatar", c.getString("avatar"))
                .fluentPut("circleNumber", c.getString("circleNumber")).fluentPut("description", c.getString("address"))
                .fluentPut("nickName", m == null ? null : userView(c, m).getString("nickName"))
                .fluentPut("updateTime", c.getString("updateTime"))
                .fluentPut("imageCount", count(id, 0)).fluentPut("videoCount", count(id, 1))
                .fluentPut("publisher", latest(id) == null ? null : latest(id).getJSONObject("user").getString("nickName"))
                .fluentPut("publishTime", latest(id) == null ? null : latest(id).getString("createTime"))
                .fluentPut("isManager", m != null && m.getIntValue("roleId") == 1)
                .fluentPut("isDefault", id.equals(defaultCircle(userId)))
                .fluentPut("isJoined", m != null).fluentPut("joinStatus", m == null ? 0 : 1)
                .fluentPut("isOpenLive", c.getBooleanValue("isOpenLive"))
                .fluentPut("ivStatus", c.getBooleanValue("ivStatus"))
                .fluentPut("faceRecognition", c.containsKey("service") ? 1 : 0).fluentPut("facePersent", c.getInteger("facePersent"))
                .fluentPut("isHistory", 0).fluentPut("joinApplyButton", 0)
                .fluentPut("users", users(c))
                .fluentPut("parentCircleId", parent == null ? null : parent.getString("circleId"))
                .fluentPut("parentCircleName", parent == null ? null : parent.getString("name"))
                .fluentPut("childsCount", children.size())
                .fluentPut("needCreateChild", grows ? 1 : 0)
                // a kindergarten, or a class in one
                .fluentPut("isKindergarten", grows || (parent != null && type(parent.getString("typeId")) != null
                        && type(parent.getString("typeId")).getIntValue("needCreateChild") > 0))
                .fluentPut("createChildName", grows ? "新建班级" : null)
                .fluentPut("createChildDes", grows ? "在" + c.getString("name") + "里创建班级" : null);
    }

    /** The circle's published photos (type 0) or videos (type 1). */
    private int count(String circleId, int type) {
        int n = 0;
        for (JSONObject r : server.uploads.resources.values()) {
            if (circleId.equals(r.getString("circleId")) && r.getString("batchId") != null && r.getIntValue("type") == type) {
                n++;
            }
        }
        return n;
    }

    /** The circle's last published dynamic (batch), or null. */
    private JSONObject latest(String circleId) {
        JSONObject last = null;
        for (JSONObject b : server.uploads.batches.values()) {
            if (circleId.equals(b.getString("circleId"))
                    && (last == null || b.getString("createTime").compareTo(last.getString("createTime")) > 0)) {
                last = b;
            }
        }
        return last;
    }

    private static JSONObject type(String typeId) {
        for (Object t : KINDS.getJSONArray("circleTypes")) {
            if (((JSONObject) t).getString("typeId").equals(typeId)) {
                return (JSONObject) t;
            }
        }
        return null;
    }

    private JSONObject create(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject in = body.getJSONObject("circle");
        String name = in == null ? null : in.getString("name");
        if (name == null || name.trim().isEmpty()) {
            return LccServer.fail(1001, "圈子名称不能为空");
        }
        String parent = in.getString("parentCircleId");
        if (parent != null && !parent.isEmpty() && !circles.containsKey(parent)) {
            return LccServer.fail(4001, "圈子不存在");
        }
        String id = java.util.UUID.randomUUID().toString().replace("-", "");
        JSONObject c = new JSONObject(true).fluentPut("circleId", id).fluentPut("name", name.trim())
                .fluentPut("type", in.getString("type")).fluentPut("typeId", in.getString("typeId"))
                .fluentPut("scaleId", in.getString("scaleId")).fluentPut("address", in.getString("address"))
                .fluentPut("parentCircleId", parent == null || parent.isEmpty() ? null : parent)
                .fluentPut("creatorId", uid(user)).fluentPut("avatar", "")
                .fluentPut("circleNumber", String.valueOf(numbers.incrementAndGet()))
                .fluentPut("updateTime", now()).fluentPut("facePersent", 2);
        circles.put(id, c);
        addMember(id, uid(user), 1);
        return LccServer.ok().fluentPut("circleId", id);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** The user's circles: each joined circle whose parent the user is not in, holding its joined children. */
    private JSONArray list(Map<String, Object> user, boolean flat) {
        String userId = uid(user);
        JSONArray out = new JSONArray();
        for (JSONObject c : ordered()) {
            String parent = c.getString("parentCircleId");
            if (member(c.getString("circleId"), userId) == null
                    || (!flat && parent != null && member(parent, userId) != null)) {
                continue;
            }
            JSONObject v = view(c, userId);
            if (!flat) {
                JSONArray kids = new JSONArray();
                for (JSONObject child : ordered()) {
                    if (c.getString("circleId").equals(child.getString("parentCircleId"))
                            && member(child.getString("circleId"), userId) != null) {
                        kids.add(view(child, userId));
                    }
                }
                v.put("childCircleList", kids);
            }
            out.add(v);
        }
        return out;
    }

    /** Cursor paging: the circles after lastId, at most size of them; lastId then names the last one sent. */
    private static JSONObject page(JSONArray all, JSONObject body) {
        String after = body.getString("lastId");
        int size = body.containsKey("size") ? body.getIntValue("size") : Integer.MAX_VALUE;
        int from = 0;
        for (int i = 0; after != null && !after.isEmpty() && i < all.size(); i++) {
            if (after.equals(all.getJSONObject(i).getString("circleId"))) {
                from = i + 1;
            }
        }
        if (after != null && !after.isEmpty() && from == 0) {
            from = all.size();
        }
        JSONArray out = new JSONArray(all.subList(from, (int) Math.min(all.size(), (long) from + size)));
        return LccServer.ok().fluentPut("circles", out)
                .fluentPut("lastId", out.isEmpty() ? after : out.getJSONObject(out.size() - 1).getString("circleId"));
    }

    private JSONArray children(JSONObject body, Map<String, Object> user) {
        JSONArray out = new JSONArray();
        for (JSONObject c : ordered()) {
            if (body.getString("circleId") != null && body.getString("circleId").equals(c.getString("parentCircleId"))) {
                out.add(view(c, uid(user)));
            }
        }
        return out;
    }

    /** Circles the user manages that have no parent: the candidates for a parent. */
    private JSONArray parents(Map<String, Object> user) {
        JSONArray out = new JSONArray();
        for (JSONObject c : ordered()) {
            if (c.getString("parentCircleId") == null && isManager(c.getString("circleId"), uid(user))) {
                out.add(view(c, uid(user)));
            }
        }
        return out;
    }

    private JSONObject get(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject c = circles.get(String.valueOf(body.getString("circleId")));
        if (c == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        return LccServer.ok().fluentPut("circle", view(c, uid(user)));
    }

    private JSONObject detail(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject c = circles.get(String.valueOf(body.getString("circleId")));
        if (c == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        String userId = uid(user);
        JSONObject v = view(c, userId);
        JSONObject info = state(c, userId).fluentPut("isManager", v.getBooleanValue("isManager"))
                .fluentPut("joinApplyButton", v.getBooleanValue("isJoined") ? 0 : 1)
                .fluentPut("isHistory", 0).fluentPut("parentCircleName", v.getString("parentCircleName"))
                .fluentPut("isFaceRecognition", v.getIntValue("faceRecognition")).fluentPut("circleBackgroundPhoto", "");
        // related circles: the parent and the other children of the same parent, or this circle's children
        JSONArray related = new JSONArray();
        for (JSONObject o : ordered()) {
            String p = c.getString("parentCircleId");
            boolean near = o != c && (c.getString("circleId").equals(o.getString("parentCircleId"))
                    || (p != null && (p.equals(o.getString("circleId")) || p.equals(o.getString("parentCircleId")))));
            if (near) {
                boolean in = member(o.getString("circleId"), userId) != null;
                related.add(state(o, userId).fluentPut("curCircleUser", in).fluentPut("joinApplyButton", in ? 3 : 1));
            }
        }
        JSONArray lists = new JSONArray();
        if (!related.isEmpty()) {
            lists.add(new JSONObject(true).fluentPut("circleSubtitle", "相关圈子").fluentPut("relateCircle", related));
        }
        List<JSONObject> users = users(c);
        return LccServer.ok().fluentPut("curCircleInfo", info)
                .fluentPut("createButton", v.getBooleanValue("isManager") && v.getIntValue("needCreateChild") > 0)
                .fluentPut("circleUsers", users).fluentPut("circleUserCount", users.size())
                .fluentPut("circleList", lists);
    }

    /** The short form of a circle that circle/detail uses. */
    private JSONObject state(JSONObject c, String userId) {
        String id = c.getString("circleId");
        JSONObject photo = latest(id) == null || latest(id).getJSONArray("resources") == null
                || latest(id).getJSONArray("resources").isEmpty() ? null
                : server.uploads.resources.get(latest(id).getJSONArray("resources").getJSONObject(0).getString("resourceId"));
        return new JSONObject(true).fluentPut("circleId", c.getString("circleId"))
                .fluentPut("circleName", c.getString("name")).fluentPut("circleNumber", c.getString("circleNumber"))
                .fluentPut("heat", String.valueOf(membersOf(c.getString("circleId")).size()))
                .fluentPut("photoCount", String.valueOf(count(id, 0))).fluentPut("videoCount", String.valueOf(count(id, 1)))
                .fluentPut("batchCount", String.valueOf(server.uploads.batches.values().stream()
                        .filter(b -> id.equals(b.getString("circleId"))).count()))
                .fluentPut("circleDescription", c.getString("address")).fluentPut("circleAvatar", c.getString("avatar"))
                .fluentPut("latestDynamicPhoto", photo == null ? null : photo.getString("url"))
                .fluentPut("latestDynamicInfo", latest(id) == null ? "暂无动态" : latest(id).getJSONObject("user")
                        .getString("nickName") + " " + latest(id).getString("createTime"))
                .fluentPut("circleTags", new JSONArray());
    }

    private JSONObject join(JSONObject body, Map<String, Object> user, Object ex) {
        String id = String.valueOf(body.getString("circleId"));
        if (!circles.containsKey(id)) {
            return LccServer.fail(4001, "圈子不存在");
        }
        if (member(id, uid(user)) != null) {
            return LccServer.fail(1001, "你已经在这个圈子里了");
        }
        addMember(id, uid(user), 0);
        server.messages.joined(circles.get(id), user);
        return LccServer.ok();
    }

    /** Circles of other users that this user is not in. */
    private JSONObject recommend(JSONObject body, Map<String, Object> user, Object ex) {
        JSONArray out = new JSONArray();
        for (JSONObject c : ordered()) {
            if (c.getString("parentCircleId") == null && member(c.getString("circleId"), uid(user)) == null) {
                out.add(view(c, uid(user)));
            }
        }
        return LccServer.ok().fluentPut("circles", out).fluentPut("showList", !out.isEmpty())
                .fluentPut("showMore", out.size() > 3);
    }

    /** The circle this body names when the user manages it; else null and the answer in refusal[0]. */
    private JSONObject managed(String circleId, Map<String, Object> user, JSONObject[] refusal) {
        JSONObject c = circleId == null ? null : circles.get(circleId);
        if (c == null) {
            refusal[0] = LccServer.fail(4001, "圈子不存在");
        } else if (!isManager(circleId, uid(user))) {
            refusal[0] = LccServer.fail(1001, "只有圈子管理员可以这样做");
            c = null;
        }
        return c;
    }

    private JSONObject set(JSONObject body, Map<String, Object> user, String key, Object value) {
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(body.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        c.put(key, value);
        return LccServer.ok();
    }

    /** The whole circle comes back as the app holds it: the fields a manager may change are taken. */
    private JSONObject modify(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject in = body.getJSONObject("circle");
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(in == null ? null : in.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        String name = in.getString("name");
        if (name == null || name.trim().isEmpty()) {
            return LccServer.fail(1001, "圈子名称不能为空");
        }
        c.put("name", name.trim());
        if (in.getString("avatar") != null) {
            c.put("avatar", in.getString("avatar"));
        }
        c.put("updateTime", now());
        return LccServer.ok();
    }

    private JSONObject nickName(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject m = member(body.getString("circleId"), uid(user));
        if (m == null) {
            return LccServer.fail(1001, "你不在这个圈子里");
        }
        m.put("nickName", body.getString("nickName"));
        return LccServer.ok();
    }

    private JSONObject relation(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject in = body.getJSONObject("circle");
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(in == null ? null : in.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        String parent = in.getString("parentCircleId");
        if (managed(parent, user, refusal) == null) {
            return refusal[0];
        }
        if (parent.equals(c.getString("circleId"))) {
            return LccServer.fail(1001, "不能选择自己");
        }
        c.put("parentCircleId", parent);
        return LccServer.ok();
    }

    /** The managers become exactly those named (the creator stays one). */
    private JSONObject roles(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(body.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        List<String> ids = body.getJSONArray("circleUserIds") == null ? new ArrayList<>()
                : body.getJSONArray("circleUserIds").toJavaList(String.class);
        for (JSONObject m : membersOf(c.getString("circleId")).values()) {
            boolean manager = ids.contains(m.getString("userId")) || m.getString("userId").equals(c.getString("creatorId"));
            m.put("roleId", manager ? 1 : 0);
        }
        return LccServer.ok();
    }

    private JSONObject quit(JSONObject body, Map<String, Object> user, Object ex) {
        String id = body.getString("circleId");
        if (member(id, uid(user)) == null) {
            return LccServer.fail(1001, "你不在这个圈子里");
        }
        if (isManager(id, uid(user)) && id.equals(defaultCircle(uid(user)))) {
            return LccServer.fail(1001, "管理员不能退出默认圈子");
        }
        membersOf(id).remove(uid(user));
        return LccServer.ok();
    }

    /** Dissolves the circle; its children stand alone afterwards. */
    private JSONObject cancel(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(body.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        circles.remove(c.getString("circleId"));
        members.remove(c.getString("circleId"));
        for (JSONObject child : circles.values()) {
            if (c.getString("circleId").equals(child.getString("parentCircleId"))) {
                child.remove("parentCircleId");
            }
        }
        return LccServer.ok();
    }

    private JSONObject remove(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(body.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        for (Object id : body.getJSONArray("userIds")) {
            if (!String.valueOf(id).equals(c.getString("creatorId"))) {
                membersOf(c.getString("circleId")).remove(String.valueOf(id));
            }
        }
        return LccServer.ok();
    }

    /** shareId → {circleId, resourceIds, userId}: the photos of a circle shared as one card. */
    public final Map<String, JSONObject> shares = new ConcurrentHashMap<>();

    private JSONObject share(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject c = circles.get(String.valueOf(body.getString("circleId")));
        if (c == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        JSONArray ids = body.getJSONArray("resourceIds") == null ? new JSONArray() : body.getJSONArray("resourceIds");
        String id = java.util.UUID.randomUUID().toString().replace("-", "");
        shares.put(id, new JSONObject(true).fluentPut("circleId", c.getString("circleId"))
                .fluentPut("resourceIds", ids).fluentPut("userId", uid(user)));
        JSONObject card = new JSONObject(true).fluentPut("title", c.getString("name"))
                .fluentPut("descriptionInfo", server.users.get(uid(user)).get("nickName") + "分享了" + ids.size() + "张照片")
                .fluentPut("imgUrl", ids.isEmpty() || !server.uploads.resources.containsKey(ids.getString(0)) ? ""
                        : server.uploads.resources.get(ids.getString(0)).getString("url"))
                .fluentPut("link", server.url() + "share/" + id);
        return LccServer.ok().fluentPut("share", card);
    }

    /** authorizationCode → the service it opens (face recognition, "发现"); only a test's own call adds one, as no code
     * is bought here. */
    public final Map<String, String> serviceCodes = new ConcurrentHashMap<>();

    private JSONObject openService(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject c = circles.get(String.valueOf(body.getString("circleId")));
        if (c == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        String service = serviceCodes.remove(String.valueOf(body.getString("authorizationCode")));
        if (service == null) {
            return LccServer.fail(1001, "授权码无效");
        }
        c.put("service", service);
        return LccServer.ok();
    }

    /** The circle's persons ("bind" "1" once a manager chose who sees them); a member sees only those shown to them. */
    private JSONObject lookPersons(JSONObject body, Map<String, Object> user, Object ex) {
        String id = String.valueOf(body.getString("circleId"));
        JSONObject c = circles.get(id);
        if (c == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : server.persons.persons.values()) {
            List<String> who = looks.get(id + "#" + p.getString("personId"));
            boolean shown = isManager(id, uid(user)) || !c.getBooleanValue("ivStatus") || who == null || who.contains(uid(user));
            if (id.equals(p.getString("circleId")) && shown) {
                out.add(new JSONObject(true).fluentPut("personId", p.getString("personId"))
                        .fluentPut("name", p.getString("name")).fluentPut("bind", who == null ? "0" : "1"));
            }
        }
        return LccServer.ok().fluentPut("persons", out);
    }

    /** The circle's members, "bind" when they may see this person. */
    private JSONObject lookUsers(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject c = circles.get(String.valueOf(body.getString("circleId")));
        if (c == null) {
            return LccServer.fail(4001, "圈子不存在");
        }
        List<String> who = looks.get(c.getString("circleId") + "#" + body.getString("personId"));
        List<JSONObject> users = users(c);
        for (JSONObject u : users) {
            u.put("bind", who != null && who.contains(u.getString("userId")));
        }
        return LccServer.ok().fluentPut("users", users);
    }

    private JSONObject relate(JSONObject body, Map<String, Object> user, Object ex) {
        JSONObject[] refusal = new JSONObject[1];
        JSONObject c = managed(body.getString("circleId"), user, refusal);
        if (c == null) {
            return refusal[0];
        }
        JSONArray ids = body.getJSONArray("userIds");
        looks.put(c.getString("circleId") + "#" + body.getString("personId"),
                ids == null ? new ArrayList<>() : ids.toJavaList(String.class));
        return LccServer.ok();
    }
}
