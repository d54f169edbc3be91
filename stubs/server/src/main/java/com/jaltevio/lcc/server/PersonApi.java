package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Media and persons: the circle's resources, persons and their faces. Face recognition is a plain stand-in: each
 * uploaded photo holds one face covering the whole picture; persons, faces and their bindings are kept here.
 */
public class PersonApi {

    private final LccServer server;

    /** personId → {personId, circleId, name, userId (who made it), createTime}. */
    public final Map<String, JSONObject> persons = new ConcurrentHashMap<>();
    /** faceId → {faceId, resourceId, personId (null: nobody)}; a photo's detected face has the id "f" + resourceId. */
    public final Map<String, JSONObject> faces = new ConcurrentHashMap<>();

    PersonApi(LccServer server) {
        this.server = server;
        server.route("/api/resource/list", (body, user, ex) -> page(circleResources(body), body));
        server.route("/api/resource/delete", this::deleteResources);
        server.route("/api/person/list", (body, user, ex) -> {
            JSONArray list = new JSONArray();
            personsOf(body.getString("circleId")).forEach(p -> list.add(personView(p)));
            return LccServer.ok().fluentPut("persons", list).fluentPut("personViewStatus", true);
        });
        server.route("/api/person/get", (body, user, ex) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : circleResources(body)) {
                String subject = body.getString("subjectId");
                // a photo's own subject (moved there) before its dynamic's
                Object own = r.get("subjectId") != null ? r.get("subjectId") : batchOf(r).getString("subjectId");
                if (faceOf(r, body.getString("personId")) != null && (subject == null || subject.equals(own))) {
                    list.add(r);
                }
            }
            return page(list, body).fluentPut("personViewStatus", true);
        });
        server.route("/api/person/create", (body, user, ex) -> {
            if (body.getString("name") == null || body.getString("name").trim().isEmpty()) {
                return LccServer.fail(1001, "请输入名字");
            }
            newPerson(body.getString("circleId"), body.getString("name").trim(), user);
            return LccServer.ok();
        });
        server.route("/api/person/isDuplicate", this::isDuplicate);
        server.route("/api/person/modify", this::modify);
        server.route("/api/person/deletePerson", (body, user, ex) -> {
            JSONObject p = persons.get(String.valueOf(body.getString("personId")));
            if (p == null) {
                return LccServer.fail(1001, "人物不存在");
            }
            if (!may(user, p.getString("circleId"), p.getString("userId"))) {
                return LccServer.fail(1001, "没有权限删除该人物");
            }
            persons.remove(p.getString("personId"));
            faces.values().removeIf(f -> p.getString("personId").equals(f.getString("personId")));
            return LccServer.ok();
        });
        server.route("/api/person/blacklist", (body, user, ex) -> {
            for (Object id : body.getJSONArray("faceIds")) {
                JSONObject face = faces.get(String.valueOf(id));
                if (face != null && body.getString("personId").equals(face.getString("personId"))) {
                    face.remove("personId");
                }
            }
            return LccServer.ok();
        });
        server.route("/api/person/listPersonByResource", (body, user, ex) -> {
            JSONArray list = new JSONArray();
            Map<String, Object> r = resources().get(body.getString("resourceId"));
            for (JSONObject p : personsOf(body.getString("circleId"))) {
                list.add(personView(p).fluentPut("bind", r != null && faceOf(r, p.getString("personId")) != null ? "1" : "0"));
            }
            return LccServer.ok().fluentPut("persons", list);
        });
        server.route("/api/person/getResourceIsBind", (body, user, ex) -> LccServer.ok().fluentPut("bind",
                faces.values().stream().anyMatch(f -> body.getString("resourceId").equals(f.getString("resourceId"))
                        && f.getString("personId") != null)));
        server.route("/api/person/personResourceBind", this::bind);
        server.route("/api/face/getResourceFaceMata", (body, user, ex) -> {
            JSONArray list = new JSONArray();
            Map<String, Object> r = resources().get(body.getString("resourceId"));
            if (r != null && isPhoto(r)) {
                JSONObject f = face(r);
                list.add(new JSONObject(true).fluentPut("faceId", f.getString("faceId"))
                        .fluentPut("faceUrl", r.get("url")).fluentPut("faceImageUrl", r.get("url"))
                        .fluentPut("faceBoundaryLeft", 0).fluentPut("faceBoundaryTop", 0)
                        .fluentPut("faceBoundaryWidth", r.get("width")).fluentPut("faceBoundaryHeight", r.get("height"))
                        .fluentPut("faceCountInPhoto", 1).fluentPut("faceQuality", 1).fluentPut("headPosePitch", 0)
                        .fluentPut("headPoseRoll", 0).fluentPut("headPoseYaw", 0));
            }
            return LccServer.ok().fluentPut("faceMatas", list);
        });
        server.route("/api/face/createPerson", (body, user, ex) -> {
            JSONObject f = faces.get(String.valueOf(body.getString("faceId")));
            if (f == null) {
                return LccServer.fail(1001, "人脸不存在");
            }
            if (f.getString("personId") != null) {
                return LccServer.fail(1001, "该人脸已属于一个人物");
            }
            Map<String, Object> r = resources().get(f.getString("resourceId"));
            f.put("personId", newPerson(String.valueOf(r.get("circleId")), null, user).getString("personId"));
            return LccServer.ok();
        });
    }

    /** The stored resources (uploads), by resourceId. */
    Map<String, JSONObject> resources() {
        return server.uploads.resources;
    }

    /** The published batch that holds the resource, or null. */
    private JSONObject batchOf(Map<String, Object> r) {
        return r == null || r.get("batchId") == null ? null : server.uploads.batches.get(String.valueOf(r.get("batchId")));
    }

    private JSONObject newPerson(String circleId, String name, Map<String, Object> user) {
        JSONObject p = new JSONObject(true).fluentPut("personId", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("circleId", circleId).fluentPut("name", name).fluentPut("userId", user.get("userId"))
                .fluentPut("createTime", System.currentTimeMillis());
        persons.put(p.getString("personId"), p);
        return p;
    }

    private List<JSONObject> personsOf(String circleId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : persons.values()) {
            if (p.getString("circleId").equals(circleId)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong(p -> p.getLongValue("createTime")));
        return list;
    }

    private JSONObject personView(JSONObject p) {
        int photos = 0;
        int videos = 0;
        String avatar = "";
        for (JSONObject f : faces.values()) {
            Map<String, Object> r = resources().get(f.getString("resourceId"));
            if (r != null && p.getString("personId").equals(f.getString("personId"))) {
                if (isPhoto(r)) {
                    photos++;
                    avatar = String.valueOf(r.get("url"));
                } else {
                    videos++;
                }
            }
        }
        return new JSONObject(true).fluentPut("personId", p.getString("personId")).fluentPut("name", p.getString("name"))
                .fluentPut("avatar", avatar).fluentPut("photoCount", photos).fluentPut("videoCount", videos)
                .fluentPut("starCount", photos + videos).fluentPut("unclassified", false).fluentPut("showAlbum", "0")
                .fluentPut("albumUrl", "");
    }

    private boolean isPhoto(Map<String, Object> r) {
        return !"1".equals(String.valueOf(r.get("type")));
    }

    /** The face detected in a photo: one, covering the picture. */
    private JSONObject face(Map<String, Object> r) {
        String id = "f" + r.get("resourceId");
        return faces.computeIfAbsent(id, k -> new JSONObject(true).fluentPut("faceId", k)
                .fluentPut("resourceId", r.get("resourceId")));
    }

    /** The face of this person in the resource, or null; a name that is no person's id stands for the persons of
     * that name (a same-name group). */
    private JSONObject faceOf(Map<String, Object> r, String personId) {
        JSONObject named = persons.get(String.valueOf(personId));
        for (JSONObject f : faces.values()) {
            JSONObject p = f.getString("personId") == null ? null : persons.get(f.getString("personId"));
            if (String.valueOf(r.get("resourceId")).equals(f.getString("resourceId")) && p != null
                    && (named != null ? p == named : p.getString("circleId").equals(r.get("circleId"))
                    && String.valueOf(personId).equals(p.getString("name")))) {
                return f;
            }
        }
        return null;
    }

    /** The circle's resources that a dynamic holds, filtered and sorted as the request asks. */
    private List<Map<String, Object>> circleResources(JSONObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        String type = body.getString("resourceType");
        String query = body.getString("queryType");
        for (Map<String, Object> r : resources().values()) {
            if (!String.valueOf(r.get("circleId")).equals(body.getString("circleId")) || batchOf(r) == null
                    || type != null && !type.isEmpty() && !type.equals(String.valueOf(r.get("type")))) {
                continue;
            }
            // 4: not related to any person; 5: photos whose face no person holds yet
            boolean related = faces.values().stream().anyMatch(f -> String.valueOf(r.get("resourceId"))
                    .equals(f.getString("resourceId")) && f.getString("personId") != null);
            if (("4".equals(query) || "5".equals(query)) && related || "5".equals(query) && !isPhoto(r)) {
                continue;
            }
            list.add(r);
        }
        // orderBy 2: shooting time, else publish time; newest first
        String key = "2".equals(body.getString("orderBy")) ? "shootingTime" : "createTime";
        list.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.getOrDefault(key, r.get("createTime"))))
                .thenComparing(r -> String.valueOf(r.get("resourceId"))).reversed());
        return list;
    }

    /** One page after lastId, as the resource lists answer it. */
    private JSONObject page(List<Map<String, Object>> list, JSONObject body) {
        int start = 0;
        String lastId = body.getString("lastId");
        for (int i = 0; lastId != null && !lastId.isEmpty() && i < list.size(); i++) {
            if (lastId.equals(String.valueOf(list.get(i).get("resourceId")))) {
                start = i + 1;
            }
        }
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 30;
        JSONArray page = new JSONArray();
        String personId = body.getString("personId");
        for (int i = start; i < list.size() && page.size() < size; i++) {
            Map<String, Object> r = list.get(i);
            JSONObject view = new JSONObject(true);
            view.putAll(r);
            Map<String, Object> owner = server.users.get(String.valueOf(r.get("userId")));
            view.put("user", owner);
            JSONObject f = personId != null ? faceOf(r, personId) : isPhoto(r) ? face(r) : null;
            if (f != null) {
                view.put("faceId", f.getString("faceId"));
            }
            view.put("personBind", faces.values().stream().anyMatch(x -> String.valueOf(r.get("resourceId"))
                    .equals(x.getString("resourceId")) && x.getString("personId") != null));
            page.add(view);
        }
        boolean more = start + page.size() < list.size();
        return LccServer.ok().fluentPut("resources", page)
                .fluentPut("lastId", more ? page.getJSONObject(page.size() - 1).getString("resourceId") : "");
    }

    /** The uploader, the person's maker or a manager of the circle may change it. */
    private boolean may(Map<String, Object> user, String circleId, String owner) {
        Map<String, JSONObject> members = server.circles.members.get(circleId);
        JSONObject me = members == null ? null : members.get(String.valueOf(user.get("userId")));
        return String.valueOf(user.get("userId")).equals(owner) || me != null && me.getIntValue("roleId") == 1;
    }

    private JSONObject deleteResources(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        List<String> ids = body.getJSONArray("resourceIds").toJavaList(String.class);
        for (String id : ids) {
            Map<String, Object> r = resources().get(id);
            if (r == null || !may(user, String.valueOf(r.get("circleId")), String.valueOf(r.get("userId")))) {
                return LccServer.fail(1001, "没有权限删除");
            }
        }
        for (String id : ids) {
            JSONObject batch = batchOf(resources().remove(id));
            faces.values().removeIf(f -> id.equals(f.getString("resourceId")));
            if (batch != null) {
                // the photo leaves its dynamic too; a dynamic left empty goes
                batch.getJSONArray("resources").removeIf(x -> id.equals(((JSONObject) x).getString("resourceId")));
                batch.put("resourceCount", batch.getJSONArray("resources").size());
                if (batch.getJSONArray("resources").isEmpty()) {
                    server.uploads.batches.remove(batch.getString("batchId"));
                }
            }
        }
        return LccServer.ok();
    }

    private JSONObject isDuplicate(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        JSONObject ask = body.containsKey("person") ? body.getJSONObject("person") : body;
        String name = ask.getString("name");
        if (name == null || name.trim().isEmpty()) {
            return LccServer.fail(1001, "请输入名字");
        }
        JSONArray same = new JSONArray();
        List<String> names = new ArrayList<>();
        for (JSONObject p : personsOf(ask.getString("circleId"))) {
            names.add(p.getString("name"));
            if (name.equals(p.getString("name")) && !p.getString("personId").equals(ask.getString("personId"))) {
                same.add(personView(p));
            }
        }
        if (same.isEmpty()) {
            // a name nobody else has is given to the person at once
            JSONObject p = persons.get(String.valueOf(ask.getString("personId")));
            if (p != null) {
                p.put("name", name);
            }
            return LccServer.ok().fluentPut("isDuplicate", false).fluentPut("persons", same);
        }
        int n = 1;
        while (names.contains(name + n)) {
            n++;
        }
        return LccServer.ok().fluentPut("isDuplicate", true).fluentPut("reName", name + n).fluentPut("persons", same);
    }

    private JSONObject modify(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        JSONObject ask = body.getJSONObject("person");
        JSONObject p = persons.get(String.valueOf(ask.getString("personId")));
        if (p == null) {
            return LccServer.fail(1001, "人物不存在");
        }
        if (ask.getString("name") == null || ask.getString("name").trim().isEmpty()) {
            return LccServer.fail(1001, "请输入名字");
        }
        p.put("name", ask.getString("name"));
        JSONObject into = persons.get(String.valueOf(ask.getString("duplicatePersonId")));
        if (into != null && into != p) {
            // merge: the person's faces go to the one of the same name
            for (JSONObject f : faces.values()) {
                if (p.getString("personId").equals(f.getString("personId"))) {
                    f.put("personId", into.getString("personId"));
                }
            }
            persons.remove(p.getString("personId"));
        }
        return LccServer.ok();
    }

    private JSONObject bind(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        Map<String, Object> r = resources().get(body.getString("resourceId"));
        if (r == null) {
            return LccServer.fail(1001, "资源不存在");
        }
        Object ids = body.get("personId");
        Collection<?> chosen = ids instanceof Collection ? (Collection<?>) ids : java.util.Collections.singleton(ids);
        // the chosen persons are the photo's persons now: the others are untagged
        faces.values().removeIf(f -> String.valueOf(r.get("resourceId")).equals(f.getString("resourceId"))
                && f.getString("personId") != null && !chosen.contains(f.getString("personId"))
                && !f.getString("faceId").equals("f" + r.get("resourceId")));
        JSONObject detected = faces.get("f" + r.get("resourceId"));
        if (detected != null && !chosen.contains(detected.getString("personId"))) {
            detected.remove("personId");
        }
        // the photo's one face goes to the first person; others are tagged by a face of their own
        for (Object id : chosen) {
            if (!persons.containsKey(String.valueOf(id)) || faceOf(r, String.valueOf(id)) != null) {
                continue;
            }
            JSONObject f = isPhoto(r) && face(r).getString("personId") == null ? face(r)
                    : faces.computeIfAbsent("f" + r.get("resourceId") + "-" + id, k -> new JSONObject(true)
                    .fluentPut("faceId", k).fluentPut("resourceId", r.get("resourceId")));
            f.put("personId", String.valueOf(id));
        }
        return LccServer.ok();
    }
}
