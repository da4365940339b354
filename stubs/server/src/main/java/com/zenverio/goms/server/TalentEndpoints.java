/*
 * Backend stand-in for the app's REST server (stubs/server): the talent task centre (TalentTaskApi
 * getUserPermission, getUserStatus, initData, getTalentTaskList, getTaskInfo, acceptTask,
 * taskHandle, deleteRecordTime).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Published tasks are kept in "talent_tasks" ({task_id, distribute_type 1 assigned / 2 grabbed,
 * task_type, task_sub_type, specification, the names, task_start, task_end, published_time in
 * seconds, execute_limit, publisher uid, ...}), the users' share of them in "talent_records"
 * ({user_task_id, task_id, uid, task_status, start_time, completed_time, task_note}). A record's
 * status: "2" assigned and not yet accepted, "3" accepted, "4" under way, "5" done and waiting for
 * its evaluation. The rights of a user are kept in "talent_permissions" ({uid, task_*_permission,
 * user_permission}; none without a row), the state a user is in (1 attendance, 2 duty, 3 spare
 * time, 4 holiday) in "talent_status" ({uid, status}), the types to filter by in the document
 * "talent_basic" (TaskBasicModel).
 */
final class TalentEndpoints {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String PREFIX = "/v5/talent_pool/";

    private TalentEndpoints() {
    }

    static void register(Server server) {
        server.any(PREFIX + "permission_check/get_user_permission", TalentEndpoints::permission);
        server.any(PREFIX + "talent_user/get_user_status", TalentEndpoints::status);
        server.any(PREFIX + "task_manage/init_data", TalentEndpoints::basic);
        server.any(PREFIX + "task_manage/get_talent_task_list", TalentEndpoints::tasks);
        server.any(PREFIX + "task_manage/get_task_info", TalentEndpoints::info);
        server.any(PREFIX + "task_manage/accept_task", TalentEndpoints::accept);
        server.any(PREFIX + "task_manage/task_handle", TalentEndpoints::handle);
        server.any(PREFIX + "task_manage/delete_record_time", TalentEndpoints::deleteTime);
    }

    private static String uid(Request req) {
        return String.valueOf(req.session().uid);
    }

    /** TalentUserPermissonModel of the caller; every right false without a row. */
    static Object permission(Request req) {
        JsonObject stored = req.store().find("talent_permissions", "uid", uid(req));
        JsonObject data = new JsonObject();
        for (String name : new String[]{"task_op_permission", "task_visit_permission", "user_permission", "task_pub_permission"}) {
            data.addProperty(name, stored != null && stored.has(name) && stored.get(name).getAsBoolean());
        }
        return data;
    }

    /** The caller's state (1-4), attendance when none is stored. */
    static Object status(Request req) {
        JsonObject stored = req.store().find("talent_status", "uid", uid(req));
        return stored == null ? 1 : stored.get("status").getAsInt();
    }

    static Object basic(Request req) {
        return req.store().doc("talent_basic");
    }

    /**
     * One page (from 1, 10 a page), newest published first. my_task 0: the pool, every grabbed task
     * (can_accepted while the caller has none of it and places are left) and the tasks assigned to
     * the caller not yet accepted; my_published 1 keeps the caller's own. my_task 1: the caller's
     * accepted records. Filters: task_type, task_sub_type, specification (ids, comma-separated)
     * and select_date (seconds, that day's task_start; 0 none).
     */
    static Object tasks(Request req) {
        String uid = uid(req);
        boolean mine = req.intParam("my_task", 0) == 1;
        boolean published = req.intParam("my_published", 0) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : req.store().list("talent_tasks")) {
            if (published && !uid.equals(str(task, "publisher"))) {
                continue;
            }
            JsonObject record = recordOf(req.store(), task, uid);
            if (mine) {
                if (record != null && !"2".equals(str(record, "task_status"))) {
                    out.add(asTask(req.store(), task, record, uid));
                }
            } else if (task.get("distribute_type").getAsInt() == 2 || (record != null && "2".equals(str(record, "task_status")))) {
                out.add(asTask(req.store(), task, record, uid));
            }
        }
        List<JsonObject> found = Store.filter(out, req.params(), "task_type", "task_sub_type", "specification");
        long day = Store.intOf(req.param("select_date"), 0);
        if (day > 0) {
            LocalDate wanted = Instant.ofEpochSecond(day).atZone(ZONE).toLocalDate();
            found.removeIf(t -> !Instant.ofEpochSecond(t.get("task_start").getAsLong()).atZone(ZONE).toLocalDate().equals(wanted));
        }
        found.sort((a, b) -> Long.compare(b.get("published_time").getAsLong(), a.get("published_time").getAsLong()));
        for (JsonObject t : found) {
            // TaskModel takes the qualification ids comma-separated, TaskDetailModel as a list.
            if (t.has("qualifications") && t.get("qualifications").isJsonArray()) {
                List<String> ids = new ArrayList<>();
                t.getAsJsonArray("qualifications").forEach(id -> ids.add(id.getAsString()));
                t.addProperty("qualifications", String.join(",", ids));
            }
        }
        return Store.page(found, req.params(), 1, 10);
    }

    /**
     * TaskDetailModel: my_task 1 asks by the record (task_id is its user_task_id), else by the task,
     * or by one of the caller's drafts (TalentDraftEndpoints).
     */
    static Object info(Request req) {
        String uid = uid(req);
        String id = req.require("task_id");
        JsonObject record = null;
        JsonObject task;
        if (req.intParam("my_task", 0) == 1) {
            record = record(req.store(), id);
            task = task(req.store(), str(record, "task_id"));
        } else {
            task = req.store().find("talent_tasks", "task_id", id);
            if (task == null) {
                return TalentDraftEndpoints.draftDetail(req.store(), TalentDraftEndpoints.ownDraft(req, id));
            }
            record = recordOf(req.store(), task, uid);
        }
        JsonObject detail = asTask(req.store(), task, record, uid);
        detail.addProperty("id", detail.get("task_id").getAsString());
        return detail;
    }

    /**
     * Accepts an assigned record (distribute_type 1, user_task_id) or grabs a task (2, task_id):
     * the record is accepted ("3") from then on; answers its user_task_id.
     */
    static Object accept(Request req) {
        String uid = uid(req);
        JsonObject record;
        if (req.intParam("distribute_type", 0) == 1) {
            record = record(req.store(), req.require("user_task_id"));
            if (!uid.equals(str(record, "uid")) || !"2".equals(str(record, "task_status"))) {
                throw new ApiError(ApiError.BAD_PARAMS, "该任务不能接受");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("task_status", "3");
            req.store().update("talent_records", "user_task_id", str(record, "user_task_id"), changes);
        } else {
            JsonObject task = task(req.store(), req.require("task_id"));
            if (!canAccept(req.store(), task, uid)) {
                throw new ApiError(ApiError.BAD_PARAMS, "该任务不能接受");
            }
            JsonObject item = new JsonObject();
            item.addProperty("task_id", str(task, "task_id"));
            item.addProperty("uid", uid);
            item.addProperty("task_status", "3");
            item.addProperty("start_time", 0);
            item.addProperty("completed_time", 0);
            item.add("task_note", new JsonObject());
            record = req.store().insert("talent_records", "user_task_id", item);
        }
        return record.get("user_task_id").getAsInt();
    }

    /**
     * Records the start (task_handle_type task_start: under way, "4") or the end (task_end, after a
     * start: done, "5") of the caller's record, with the note and photos given; answers the time.
     */
    static Object handle(Request req) {
        JsonObject record = ownRecord(req);
        String type = req.require("task_handle_type");
        long now = System.currentTimeMillis() / 1000;
        JsonObject changes = new JsonObject();
        if ("task_start".equals(type)) {
            changes.addProperty("start_time", now);
            changes.addProperty("task_status", "4");
        } else if ("task_end".equals(type)) {
            if (record.get("start_time").getAsLong() <= 0) {
                throw new ApiError(ApiError.BAD_PARAMS, "任务尚未开始");
            }
            changes.addProperty("completed_time", now);
            changes.addProperty("task_status", "5");
        } else {
            throw new ApiError(ApiError.BAD_PARAMS, "处理类型不正确: " + type);
        }
        JsonObject note = new JsonObject();
        note.addProperty("note", req.param("task_note", ""));
        JsonArray pics = new JsonArray();
        String imgs = req.param("task_imgs", "");
        for (String pic : imgs.split(",")) {
            if (!pic.isEmpty()) {
                pics.add(pic);
            }
        }
        note.add("pics", pics);
        changes.add("task_note", note);
        req.store().update("talent_records", "user_task_id", str(record, "user_task_id"), changes);
        return now;
    }

    /** Deletes the start (start_time: accepted again) or the end (completed_time: under way) time. */
    static Object deleteTime(Request req) {
        JsonObject record = ownRecord(req);
        String type = req.require("delete_type");
        JsonObject changes = new JsonObject();
        if ("start_time".equals(type)) {
            changes.addProperty("start_time", 0);
            changes.addProperty("task_status", "3");
        } else if ("completed_time".equals(type)) {
            changes.addProperty("completed_time", 0);
            changes.addProperty("task_status", "4");
        } else {
            throw new ApiError(ApiError.BAD_PARAMS, "删除类型不正确: " + type);
        }
        req.store().update("talent_records", "user_task_id", str(record, "user_task_id"), changes);
        return true;
    }

    private static JsonObject ownRecord(Request req) {
        JsonObject record = record(req.store(), req.require("user_task_id"));
        if (!uid(req).equals(str(record, "uid"))) {
            throw new ApiError(ApiError.NO_PERMISSION, "不是您的任务");
        }
        return record;
    }

    private static JsonObject task(Store store, String id) {
        JsonObject task = store.find("talent_tasks", "task_id", id);
        if (task == null) {
            throw new ApiError(ApiError.NOT_FOUND, "任务不存在: " + id);
        }
        return task;
    }

    private static JsonObject record(Store store, String id) {
        JsonObject record = store.find("talent_records", "user_task_id", id);
        if (record == null) {
            throw new ApiError(ApiError.NOT_FOUND, "任务不存在: " + id);
        }
        return record;
    }

    private static JsonObject recordOf(Store store, JsonObject task, String uid) {
        for (JsonObject record : store.list("talent_records")) {
            if (str(task, "task_id").equals(str(record, "task_id")) && uid.equals(str(record, "uid"))) {
                return record;
            }
        }
        return null;
    }

    private static List<JsonObject> recordsOf(Store store, JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : store.list("talent_records")) {
            if (str(task, "task_id").equals(str(record, "task_id"))) {
                out.add(record);
            }
        }
        return out;
    }

    private static boolean canAccept(Store store, JsonObject task, String uid) {
        return task.get("distribute_type").getAsInt() == 2 && recordOf(store, task, uid) == null
                && recordsOf(store, task).size() < task.get("execute_limit").getAsInt();
    }

    /** TaskModel / TaskDetailModel: the task, the caller's record over it, the users on it. */
    private static JsonObject asTask(Store store, JsonObject task, JsonObject record, String uid) {
        JsonObject out = task.deepCopy();
        out.remove("publisher");
        List<JsonObject> records = recordsOf(store, task);
        JsonArray users = new JsonArray();
        for (JsonObject r : records) {
            JsonObject user = store.find("users", "uid", str(r, "uid"));
            users.add(user == null ? str(r, "uid") : str(user, "truename"));
        }
        out.add("distribute_users", users);
        out.addProperty("grab_user_count", records.size());
        out.addProperty("can_accepted", record != null ? "2".equals(str(record, "task_status")) : canAccept(store, task, uid));
        if (record != null) {
            for (String name : new String[]{"user_task_id", "task_status", "start_time", "completed_time", "task_note"}) {
                out.add(name, record.get(name));
            }
        } else {
            out.addProperty("task_status", "1");
            out.add("task_note", new JsonObject());
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
