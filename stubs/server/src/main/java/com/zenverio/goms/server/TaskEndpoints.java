/*
 * Backend stand-in for the app's REST server (stubs/server): ground tasks, demands and check-in
 * (ITaskApi getTasks, receiveTask, changeStatus, cancelTask, getDemands, acceptDemand, getCheck,
 * updateCheck, getNotifyType).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks are kept in "tasks" as {key, taskBO, taskFlightBO} (the app's Task); taskBO.userId is the
 * owner's uid, empty for a demand nobody has taken yet. Status: 0 to receive, 1 received, 2 under
 * way, 3 to finish, 4 finished, 5 cancelled. Check-in states are kept in "task_checks" as {uid,
 * checked}; notice types of a task in "task_notify_types" as {tkey, key, name}.
 */
final class TaskEndpoints {
    private TaskEndpoints() {
    }

    /** The task calls carry no session (uid + key), only the user's id as userId. */
    static void register(Server server) {
        server.route("*", "/task/list", false, TaskEndpoints::tasks);
        server.route("*", "/task/receive", false, TaskEndpoints::receive);
        server.route("*", "/task/change_status", false, TaskEndpoints::changeStatus);
        server.route("*", "/task/cancel", false, TaskEndpoints::cancel);
        server.route("*", "/task/demand_list", false, TaskEndpoints::demands);
        server.route("*", "/task/accept_demand", false, TaskEndpoints::acceptDemand);
        server.route("*", "/task/check", false, TaskEndpoints::check);
        server.route("*", "/task/update_check", false, TaskEndpoints::updateCheck);
        server.route("*", "/task/notify_types", false, TaskEndpoints::notifyTypes);
    }

    /** The caller: userId must name a known user. */
    private static String user(Request req) {
        String uid = req.require("userId");
        if (req.store().find("users", "uid", uid) == null) {
            throw new ApiError(ApiError.RELOGIN, "登录已失效，请重新登录");
        }
        return uid;
    }

    /** The user's tasks, every status (the screens split finished from unfinished). */
    static Object tasks(Request req) {
        String uid = user(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : req.store().list("tasks")) {
            JsonObject bo = item.getAsJsonObject("taskBO");
            if (bo.has("userId") && uid.equals(bo.get("userId").getAsString())) {
                out.add(asTask(item));
            }
        }
        return out;
    }

    /** Demands: tasks of no owner, not cancelled or deleted. */
    static Object demands(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : req.store().list("tasks")) {
            JsonObject bo = item.getAsJsonObject("taskBO");
            if ((!bo.has("userId") || bo.get("userId").getAsString().isEmpty())
                    && bo.get("status").getAsInt() != 5 && !bo.get("_del").getAsBoolean()) {
                out.add(asTask(item));
            }
        }
        return out;
    }

    /** Takes a demand: the user owns it from now on, received (status 1). */
    static Object acceptDemand(Request req) {
        JsonObject item = task(req);
        JsonObject bo = item.getAsJsonObject("taskBO");
        if (bo.has("userId") && !bo.get("userId").getAsString().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "该需求单已被接走");
        }
        bo.addProperty("userId", user(req));
        bo.addProperty("status", 1);
        bo.addProperty("assignTime", System.currentTimeMillis() / 1000);
        return save(req, item);
    }

    /** Receives one of the user's tasks, which starts it (status 2). */
    static Object receive(Request req) {
        JsonObject item = ownTask(req);
        item.getAsJsonObject("taskBO").addProperty("status", 2);
        return save(req, item);
    }

    /** Moves the task key to status (0-5); a finished or cancelled task stays so. */
    static Object changeStatus(Request req) {
        JsonObject item = task(req);
        int status = Store.intOf(req.require("status"), -1);
        if (status < 0 || status > 5) {
            throw new ApiError(ApiError.BAD_PARAMS, "状态不正确: " + req.param("status"));
        }
        int now = item.getAsJsonObject("taskBO").get("status").getAsInt();
        if (now == 4 || now == 5) {
            throw new ApiError(ApiError.BAD_PARAMS, "任务已结束");
        }
        item.getAsJsonObject("taskBO").addProperty("status", status);
        return save(req, item);
    }

    /** Cancels one of the user's tasks (status 5); true when it is cancelled. */
    static Object cancel(Request req) {
        JsonObject item = ownTask(req);
        item.getAsJsonObject("taskBO").addProperty("status", 5);
        save(req, item);
        return true;
    }

    /** CheckBO of the user; unchecked when never checked in. */
    static Object check(Request req) {
        JsonObject stored = req.store().find("task_checks", "uid", user(req));
        JsonObject data = new JsonObject();
        data.addProperty("checked", stored != null && stored.get("checked").getAsBoolean());
        return data;
    }

    /** Checks the user in (checked=true) or off; returns the new CheckBO. */
    static Object updateCheck(Request req) {
        String uid = user(req);
        boolean checked = Boolean.parseBoolean(req.require("checked"));
        JsonObject changes = new JsonObject();
        changes.addProperty("checked", checked);
        if (req.store().update("task_checks", "uid", uid, changes) == null) {
            changes.addProperty("uid", uid);
            req.store().insert("task_checks", null, changes);
        }
        JsonObject data = new JsonObject();
        data.addProperty("checked", checked);
        return data;
    }

    /** NotifyTypeBO list {key, name} of the task tkey. */
    static Object notifyTypes(Request req) {
        String tkey = req.require("tkey");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : req.store().list("task_notify_types")) {
            if (tkey.equals(type.get("tkey").getAsString())) {
                type.remove("tkey");
                out.add(type);
            }
        }
        return out;
    }

    private static JsonObject task(Request req) {
        String key = req.require("key");
        JsonObject item = req.store().find("tasks", "key", key);
        if (item == null) {
            throw new ApiError(ApiError.NOT_FOUND, "任务不存在: " + key);
        }
        return item;
    }

    private static JsonObject ownTask(Request req) {
        JsonObject item = task(req);
        JsonObject bo = item.getAsJsonObject("taskBO");
        if (!bo.has("userId") || !user(req).equals(bo.get("userId").getAsString())) {
            throw new ApiError(ApiError.NO_PERMISSION, "不是您的任务");
        }
        return item;
    }

    private static JsonObject save(Request req, JsonObject item) {
        JsonObject changes = new JsonObject();
        changes.add("taskBO", item.get("taskBO"));
        return asTask(req.store().update("tasks", "key", item.get("key").getAsString(), changes));
    }

    private static JsonObject asTask(JsonObject item) {
        JsonObject task = new JsonObject();
        task.add("taskBO", item.get("taskBO"));
        task.add("taskFlightBO", item.has("taskFlightBO") ? item.get("taskFlightBO") : JsonNull.INSTANCE);
        return task;
    }
}
