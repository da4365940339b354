/*
 * Backend stand-in for the app's REST server (stubs/server): the flight group as the older screens
 * use it, over REST (ApiUrls groupMessageListUrl, groupMessageSendUrl), and the list of flight
 * groups (ApiUrls getFlightGroupList).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The same "group_messages" as GroupChatServer (group_id is the flight's fid), shown as
 * ModelMsgResponseOld ({info_id, msg_type, msg_content, msg_time, from_user_id, from_user_avatar,
 * from_user_department_cn, from_user_truename, msg_image, msg_image_thumb}).
 */
final class GroupMessageEndpoints {
    private static final int PAGE = 20;

    private GroupMessageEndpoints() {
    }

    static void register(Server server) {
        server.any("/message/group/message/list", GroupMessageEndpoints::list);
        server.any("/message/group/message/send", GroupMessageEndpoints::send);
        server.any("/message/flight/group/list", GroupMessageEndpoints::groups);
    }

    /**
     * page (from 1) of the flight groups of the session's airport that hold messages, 20 a page, the
     * newest message first: ModelMsgGroup {fid, fnum, aircraft_num, is_vip, forg, fdst (names), fdst_en,
     * parking, scheduled_deptime, scheduled_arrtime, msg_content, msg_time, unread_num: the messages
     * after the newest the user was sent ("group_reads")}.
     */
    static Object groups(Request req) {
        String airport = req.session().airport();
        String uid = String.valueOf(req.session().uid);
        int page = Math.max(1, Store.intOf(req.param("page"), 1));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject m : req.store().list("group_messages")) {
            String fid = m.get("group_id").getAsString();
            JsonObject row = rows.get(fid);
            if (row == null) {
                JsonObject f = req.store().find("flights", "fid", fid);
                if (f == null || !(airport.equalsIgnoreCase(f.get("forg").getAsString())
                        || airport.equalsIgnoreCase(f.get("fdst").getAsString()))) {
                    continue;
                }
                row = new JsonObject();
                row.addProperty("fid", fid);
                row.add("fnum", f.get("fnum"));
                row.add("aircraft_num", f.get("aircraft_num"));
                row.addProperty("is_vip", f.has("is_vip") ? f.get("is_vip").getAsInt() : 0);
                row.add("forg", f.get("forg_cn"));
                row.add("fdst", f.get("fdst_cn"));
                row.add("fdst_en", f.get("fdst"));
                row.add("parking", f.get("parking_num"));
                row.add("scheduled_deptime", f.get("scheduled_deptime"));
                row.add("scheduled_arrtime", f.get("scheduled_arrtime"));
                row.addProperty("msg_time", 0L);
                row.addProperty("unread_num", 0);
                rows.put(fid, row);
            }
            if (m.get("msg_time").getAsLong() >= row.get("msg_time").getAsLong()) {
                row.add("msg_content", m.get("msg_content"));
                row.add("msg_time", m.get("msg_time"));
            }
            JsonObject read = req.store().find("group_reads", "key", uid + ":" + fid);
            if (read == null || m.get("info_id").getAsLong() > read.get("info_id").getAsLong()) {
                row.addProperty("unread_num", row.get("unread_num").getAsInt() + 1);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> Long.compare(b.get("msg_time").getAsLong(), a.get("msg_time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject row : sorted.subList(Math.min(sorted.size(), (page - 1) * PAGE), Math.min(sorted.size(), page * PAGE))) {
            list.add(row);
        }
        return list;
    }

    /**
     * fid, up_or_down: "up" the last messages before start_info_id, "down" the first ones after
     * end_info_id (0: from the start), at most 20, oldest first.
     */
    static Object list(Request req) {
        String fid = req.require("fid");
        boolean up = "up".equals(req.param("up_or_down"));
        long anchor = Store.intOf(req.param(up ? "start_info_id" : "end_info_id"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : req.store().list("group_messages")) {
            long id = m.get("info_id").getAsLong();
            if (fid.equals(m.get("group_id").getAsString()) && (up ? id < anchor : id > anchor)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("info_id").getAsLong(), b.get("info_id").getAsLong()));
        List<JsonObject> page = up ? found.subList(Math.max(0, found.size() - PAGE), found.size())
                : found.subList(0, Math.min(PAGE, found.size()));
        JsonArray list = new JsonArray();
        for (JsonObject m : page) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"info_id", "msg_type", "msg_content", "msg_time", "msg_image", "msg_image_thumb"}) {
                row.add(field, m.get(field));
            }
            row.add("from_user_id", m.get("uid"));
            row.add("from_user_avatar", m.get("user_avatar"));
            row.add("from_user_department_cn", m.get("user_department_cn"));
            row.add("from_user_truename", m.get("user_truename"));
            list.add(row);
        }
        return list;
    }

    /** fid, type "text" or "image", content (the text, or the JPEG in Base64): {info_id}. */
    static Object send(Request req) {
        String fid = req.require("fid");
        String type = req.require("type");
        if (!type.equals("text") && !type.equals("image")) {
            throw new ApiError(ApiError.BAD_PARAMS, "消息类型错误: " + type);
        }
        JsonObject stored = GroupChatServer.keep(req.server(), fid, String.valueOf(req.session().uid),
                type.equals("image") ? 2 : 1, req.require("content"), System.currentTimeMillis() / 1000, null);
        JsonObject reply = new JsonObject();
        reply.add("info_id", stored.get("info_id"));
        return reply;
    }
}
