/*
 * Backend stand-in for the app's REST server (stubs/server): new talent tasks and their drafts
 * (TalentTaskApi editTask, getDraftTask, draftTaskHandle, getAvailableUsers).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A publisher's drafts are kept in "talent_drafts", shaped as the tasks of "talent_tasks" (see
 * TalentEndpoints) with the publisher's uid, the ids of the qualifications and of the users a task
 * is assigned to (distribute_uids) and the time of the last save (update_time). Publishing moves a
 * draft into "talent_tasks" and, for an assigned task, gives each of its users a record waiting to
 * be accepted ("2"). Names are looked up in the document "talent_basic".
 */
final class TalentDraftEndpoints {
    private static final String PREFIX = "/v5/talent_pool/task_manage/";
    /** SendDraftType: DRAFT 1 keeps the form as a draft, SENG 2 publishes it. */
    private static final int DRAFT = 1;
    private static final int SEND = 2;

    private TalentDraftEndpoints() {
    }

    static void register(Server server) {
        server.any(PREFIX + "task_edit", TalentDraftEndpoints::edit);
        server.any(PREFIX + "get_draft_task", TalentDraftEndpoints::drafts);
        server.any(PREFIX + "draft_task_handle", TalentDraftEndpoints::handle);
        server.any(PREFIX + "get_available_users", TalentDraftEndpoints::availableUsers);
    }

    private static String uid(Request req) {
        return String.valueOf(req.session().uid);
    }

    /**
     * The form of a new task (task_id 0) or of one of the caller's drafts: task_status 1 keeps it as
     * a draft, 2 publishes it (a task without task_type is refused).
     */
    static Object edit(Request req) {
        String uid = uid(req);
        int status = req.intParam("task_status", DRAFT);
        if (status != DRAFT && status != SEND) {
            throw new ApiError(ApiError.BAD_PARAMS, "任务状态不正确: " + status);
        }
        if (status == SEND && req.param("task_type", "").isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 task_type");
        }
        JsonObject basic = req.store().doc("talent_basic").getAsJsonObject();
        JsonObject form = new JsonObject();
        for (String name : new String[]{"task_type", "task_sub_type", "specification", "task_description", "qualification_type"}) {
            form.addProperty(name, req.param(name, ""));
        }
        form.addProperty("task_start", Store.intOf(req.param("start_time"), 0));
        form.addProperty("task_end", Store.intOf(req.param("end_time"), 0));
        form.addProperty("grab_end_time", Store.intOf(req.param("grab_end_time"), 0));
        form.addProperty("score_limit", req.intParam("score_limit", 0));
        form.addProperty("distribute_type", req.intParam("distribute_type", 0));
        form.addProperty("execute_limit", req.intParam("execute_limit", 0));
        int level = req.intParam("level_limit", -1);
        form.addProperty("level_limit", level);
        JsonObject levelItem = byId(basic.getAsJsonArray("level_limit"), String.valueOf(level));
        form.addProperty("level", level > 0 ? String.valueOf(level) : "");
        form.addProperty("score_level", levelItem == null ? "" : TalentEndpoints.str(levelItem, "title"));

        JsonObject type = byId(basic.getAsJsonArray("talent_task_types"), req.param("task_type", ""));
        JsonObject sub = type == null ? null : byId(type.getAsJsonArray("talent_task_sub_types"), req.param("task_sub_type", ""));
        JsonObject spec = sub == null ? null : byId(sub.getAsJsonArray("talent_task_specifications"), req.param("specification", ""));
        form.addProperty("task_type_name", type == null ? "" : TalentEndpoints.str(type, "title"));
        form.addProperty("task_sub_type_name", sub == null ? "" : TalentEndpoints.str(sub, "title"));
        form.addProperty("task_specification_name", spec == null ? "" : TalentEndpoints.str(spec, "title"));

        JsonObject qualificationType = byId(basic.getAsJsonArray("talent_qualification_type"), req.param("qualification_type", ""));
        form.addProperty("qualification_type_name", qualificationType == null ? "" : TalentEndpoints.str(qualificationType, "title"));
        JsonArray qualifications = new JsonArray();
        JsonArray qualificationNames = new JsonArray();
        for (String id : ids(req.param("qualifications", ""))) {
            JsonObject q = qualificationType == null ? null : byId(qualificationType.getAsJsonArray("talent_qualifications"), id);
            qualifications.add(id);
            qualificationNames.add(q == null ? id : TalentEndpoints.str(q, "title"));
        }
        form.add("qualifications", qualifications);
        form.add("qualifications_name", qualificationNames);
        JsonArray users = new JsonArray();
        for (String id : ids(req.param("task_users", ""))) {
            users.add(id);
        }
        form.add("distribute_uids", users);
        form.addProperty("publisher", uid);
        form.addProperty("update_time", System.currentTimeMillis() / 1000);

        String id = req.param("task_id", "0");
        JsonObject draft;
        if (Store.intOf(id, 0) == 0) {
            form.addProperty("task_id", nextTaskId(req.store()));
            draft = req.store().insert("talent_drafts", "task_id", form);
        } else {
            ownDraft(req, id);
            draft = req.store().update("talent_drafts", "task_id", id, form);
        }
        if (status == SEND) {
            publish(req.store(), draft);
        }
        return true;
    }

    /** The caller's drafts as TaskDetailModel, the last saved first. */
    static Object drafts(Request req) {
        String uid = uid(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject draft : req.store().list("talent_drafts")) {
            if (uid.equals(TalentEndpoints.str(draft, "publisher"))) {
                out.add(draftDetail(req.store(), draft));
            }
        }
        out.sort((a, b) -> Long.compare(b.get("update_time").getAsLong(), a.get("update_time").getAsLong()));
        return out;
    }

    /** task_status "0" deletes one of the caller's drafts, "2" publishes it. */
    static Object handle(Request req) {
        JsonObject draft = ownDraft(req, req.require("task_id"));
        String status = req.require("task_status");
        if ("0".equals(status)) {
            req.store().remove("talent_drafts", "task_id", TalentEndpoints.str(draft, "task_id"));
        } else if ("2".equals(status)) {
            if (TalentEndpoints.str(draft, "task_type").isEmpty()) {
                throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 task_type");
            }
            publish(req.store(), draft);
        } else {
            throw new ApiError(ApiError.BAD_PARAMS, "任务状态不正确: " + status);
        }
        return true;
    }

    /**
     * AvailableUsersModel of the talent users with that qualification type, one of the
     * qualifications asked (ids, comma-separated) and a level (1 highest) up to level_limit.
     */
    static Object availableUsers(Request req) {
        String type = req.param("qualification_type", "");
        List<String> wanted = ids(req.param("qualifications", ""));
        int level = req.intParam("level_limit", -1);
        JsonArray out = new JsonArray();
        for (JsonObject talent : req.store().list("talent_users")) {
            if (!type.isEmpty() && !type.equals(TalentEndpoints.str(talent, "qualification_type"))) {
                continue;
            }
            List<String> has = ids(TalentEndpoints.str(talent, "qualifications"));
            if (!wanted.isEmpty() && wanted.stream().noneMatch(has::contains)) {
                continue;
            }
            if (level > 0 && talent.get("level_limit").getAsInt() > level) {
                continue;
            }
            JsonObject user = req.store().find("users", "uid", TalentEndpoints.str(talent, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("uid", TalentEndpoints.str(talent, "uid"));
            item.addProperty("truename", user == null ? "" : TalentEndpoints.str(user, "truename"));
            out.add(item);
        }
        return out;
    }

    static JsonObject ownDraft(Request req, String id) {
        JsonObject draft = req.store().find("talent_drafts", "task_id", id);
        if (draft == null) {
            throw new ApiError(ApiError.NOT_FOUND, "任务不存在: " + id);
        }
        if (!uid(req).equals(TalentEndpoints.str(draft, "publisher"))) {
            throw new ApiError(ApiError.NO_PERMISSION, "不是您的草稿");
        }
        return draft;
    }

    /** TaskDetailModel of a draft: the names of the users it is assigned to, nobody on it yet. */
    static JsonObject draftDetail(Store store, JsonObject draft) {
        JsonObject out = draft.deepCopy();
        out.remove("publisher");
        JsonArray names = new JsonArray();
        for (JsonElement uid : draft.getAsJsonArray("distribute_uids")) {
            JsonObject user = store.find("users", "uid", uid.getAsString());
            names.add(user == null ? uid.getAsString() : TalentEndpoints.str(user, "truename"));
        }
        out.add("distribute_users", names);
        out.addProperty("id", TalentEndpoints.str(draft, "task_id"));
        out.addProperty("grab_user_count", 0);
        out.addProperty("can_accepted", false);
        out.add("task_note", new JsonObject());
        return out;
    }

    /** Moves the draft into the published tasks; an assigned task waits for its users to accept. */
    private static void publish(Store store, JsonObject draft) {
        String id = TalentEndpoints.str(draft, "task_id");
        JsonObject task = draft.deepCopy();
        task.remove("update_time");
        long num = 0;
        for (JsonObject t : store.list("talent_tasks")) {
            num = Math.max(num, t.has("task_num") ? t.get("task_num").getAsLong() : 0);
        }
        task.addProperty("task_num", num + 1);
        task.addProperty("published_time", System.currentTimeMillis() / 1000);
        task.addProperty("is_new", 1);
        store.remove("talent_drafts", "task_id", id);
        store.insert("talent_tasks", "task_id", task);
        if (task.get("distribute_type").getAsInt() == 1) {
            for (JsonElement uid : task.getAsJsonArray("distribute_uids")) {
                JsonObject record = new JsonObject();
                record.addProperty("task_id", id);
                record.addProperty("uid", uid.getAsString());
                record.addProperty("task_status", "2");
                record.addProperty("start_time", 0);
                record.addProperty("completed_time", 0);
                record.add("task_note", new JsonObject());
                store.insert("talent_records", "user_task_id", record);
            }
        }
    }

    /** One more than the largest task id published or drafted. */
    private static String nextTaskId(Store store) {
        long max = 0;
        for (String name : new String[]{"talent_tasks", "talent_drafts"}) {
            for (JsonObject t : store.list(name)) {
                max = Math.max(max, Store.intOf(TalentEndpoints.str(t, "task_id"), 0));
            }
        }
        return String.valueOf(max + 1);
    }

    static JsonObject byId(JsonArray items, String id) {
        if (items == null) {
            return null;
        }
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(TalentEndpoints.str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    private static List<String> ids(String commaSeparated) {
        List<String> out = new ArrayList<>();
        for (String part : commaSeparated.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
