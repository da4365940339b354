/*
 * Backend stand-in for the app's REST server (stubs/server): my messages (ApiUrls.getInfoFeedbackList,
 * getInfoFeedbackDetails, getAnnouncementList).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Task messages are kept in "info_feedback" ({id, airport_iata, content, send_time in seconds,
 * need_confirm, flight, from_department_confirm_info {uid, department, truename},
 * to_department_confirm_info [{uid, department, truename, confirmed_status, info_object_id}]});
 * a user sees those sent to or by them, with is_mine marking their own receiver entry.
 * Announcements are kept in "announcements" ({airport_iata, from_department, msg_content,
 * msg_time}); a user sees those of their airport.
 */
final class MessageEndpoints {
    private static final int PAGE_SIZE = 20;

    private MessageEndpoints() {
    }

    static void register(Server server) {
        server.any("/message/info/feedback/list", MessageEndpoints::feedbackList);
        server.any("/message/info/feedback/details", MessageEndpoints::feedbackDetails);
        server.any("/message/announcement/list", MessageEndpoints::announcements);
    }

    /** ModelMsgUndo list: the user's task messages, newest first, one page (from 1). */
    static Object feedbackList(Request req) {
        String uid = String.valueOf(req.session().uid);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : req.store().list("info_feedback")) {
            if (concerns(message, uid)) {
                mine.add(reply(message, uid));
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("send_time").getAsLong(), a.get("send_time").getAsLong()));
        return Store.page(mine, req.params(), 1, PAGE_SIZE);
    }

    /** ModelMsgUndo: the task message info_id, when it concerns the user. */
    static Object feedbackDetails(Request req) {
        String uid = String.valueOf(req.session().uid);
        JsonObject message = req.store().find("info_feedback", "id", req.require("info_id"));
        if (message == null || !concerns(message, uid)) {
            throw new ApiError(ApiError.NOT_FOUND, "消息不存在");
        }
        return reply(message, uid);
    }

    /** ModelMsgNotice list: the announcements of the session's airport, newest first, one page. */
    static Object announcements(Request req) {
        String airport = req.session().airport();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject notice : req.store().list("announcements")) {
            if (airport == null || airport.equals(notice.get("airport_iata").getAsString())) {
                notice.remove("airport_iata");
                list.add(notice);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("msg_time").getAsLong(), a.get("msg_time").getAsLong()));
        return Store.page(list, req.params(), 1, PAGE_SIZE);
    }

    private static boolean concerns(JsonObject message, String uid) {
        if (uid.equals(message.getAsJsonObject("from_department_confirm_info").get("uid").getAsString())) {
            return true;
        }
        for (JsonElement to : message.getAsJsonArray("to_department_confirm_info")) {
            if (uid.equals(to.getAsJsonObject().get("uid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The message as ModelMsgUndo reads it: is_mine on the user's receiver entry, no uids. */
    private static JsonObject reply(JsonObject message, String uid) {
        JsonObject data = message.deepCopy();
        data.getAsJsonObject("from_department_confirm_info").remove("uid");
        for (JsonElement e : data.getAsJsonArray("to_department_confirm_info")) {
            JsonObject to = e.getAsJsonObject();
            to.addProperty("is_mine", uid.equals(to.get("uid").getAsString()) ? 1 : 0);
            to.remove("uid");
        }
        return data;
    }
}
