/*
 * Backend stand-in for the app's REST server (stubs/server): push notification settings
 * (IUserCenterApi getNoticeCategoryNew, getNoticeCategoryUpdate).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The switches are kept in "notice_settings" ({group, key, name, status}: the group is a key of
 * NotificationSettingModel, message, flight, vip_flight, warning_notice, maintain or platform; status
 * 1 open, 0 closed by default); a user's changes in "notice_setting_status" ({id: "uid:key", uid, key, status}).
 */
final class NotificationEndpoints {
    private NotificationEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/setting/notification/get_notice_category_setting", NotificationEndpoints::settings);
        server.any("/v5/setting/notification/update_notice_setting", NotificationEndpoints::update);
    }

    /** NotificationSettingModel: each group's switches {key, name, status} with the user's status. */
    static Object settings(Request req) {
        String uid = String.valueOf(req.session().uid);
        JsonObject data = new JsonObject();
        for (JsonObject item : req.store().list("notice_settings")) {
            String group = item.remove("group").getAsString();
            JsonObject own = find(req, uid, item.get("key").getAsString());
            if (own != null) {
                item.add("status", own.get("status"));
            }
            if (!data.has(group)) {
                data.add(group, new JsonArray());
            }
            data.getAsJsonArray(group).add(item);
        }
        return data;
    }

    /** Opens (status 1) or closes (0) the switch setting_key ("key" is the request's signature). */
    static Object update(Request req) {
        String uid = String.valueOf(req.session().uid);
        String key = req.require("setting_key");
        int status = Store.intOf(req.require("status"), -1);
        if (status != 0 && status != 1) {
            throw new ApiError(ApiError.BAD_PARAMS, "状态不正确: " + req.param("status"));
        }
        if (req.store().find("notice_settings", "key", key) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "通知类型不存在: " + key);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", status);
        if (req.store().update("notice_setting_status", "id", uid + ":" + key, changes) == null) {
            changes.addProperty("id", uid + ":" + key);
            changes.addProperty("uid", uid);
            changes.addProperty("key", key);
            req.store().insert("notice_setting_status", "id", changes);
        }
        return new JsonObject();
    }

    private static JsonObject find(Request req, String uid, String key) {
        return req.store().find("notice_setting_status", "id", uid + ":" + key);
    }
}
