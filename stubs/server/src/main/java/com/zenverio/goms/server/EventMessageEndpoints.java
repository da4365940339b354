/*
 * Backend stand-in for the app's REST server (stubs/server): sending an event message to
 * departments (ApiUrls.getDepartmentList, getInfoPhrasesList, commitInfoFeedback) and a
 * receiver's pending ones about a flight, which they confirm or mark read
 * (getUnconfirmedInfoFeedbackList, confirmInfoFeedback, readInfoFeedback).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Departments are kept in "departments" ({department_id, department_name, parent_id, "0" for a
 * top one, airport_iata}), the phrases offered for a message in "info_phrases" ({airport_iata,
 * phrase}). A message sent goes into "info_feedback" (MessageEndpoints) for every user of the
 * airport whose department ("department" of the user) is one chosen or under one chosen. A
 * receiver's entry is pending (confirmed_status 1) until confirmed (confirmed_status 2) or, when no
 * confirmation is asked, read (read_status 1).
 */
final class EventMessageEndpoints {

    private EventMessageEndpoints() {
    }

    static void register(Server server) {
        server.any("/user/department/list", EventMessageEndpoints::departments);
        server.any("/message/info/phrases/list", EventMessageEndpoints::phrases);
        server.any("/message/commit/info/feedback", EventMessageEndpoints::commit);
        server.any("/message/unconfirmed/info/feedback/list", EventMessageEndpoints::pending);
        server.any("/message/confirm/info/feedback", EventMessageEndpoints::confirm);
        server.any("/message/read/info/feedback", EventMessageEndpoints::read);
    }

    /** DepartmentModel list: the top departments of the session's airport, each with its son. */
    static Object departments(Request req) {
        List<JsonObject> all = departmentsOf(req);
        JsonArray tops = new JsonArray();
        for (JsonObject d : all) {
            if ("0".equals(d.get("parent_id").getAsString())) {
                JsonArray son = new JsonArray();
                for (JsonObject c : all) {
                    if (c.get("parent_id").getAsString().equals(d.get("department_id").getAsString())) {
                        JsonObject child = c.deepCopy();
                        child.add("parent_name", d.get("department_name"));
                        son.add(child);
                    }
                }
                JsonObject top = d.deepCopy();
                top.add("son", son);
                tops.add(top);
            }
        }
        return tops;
    }

    /** The phrases of the session's airport, as strings. */
    static Object phrases(Request req) {
        String airport = req.session().airport();
        JsonArray list = new JsonArray();
        for (JsonObject p : req.store().list("info_phrases")) {
            if (airport == null || airport.equals(p.get("airport_iata").getAsString())) {
                list.add(p.get("phrase"));
            }
        }
        return list;
    }

    /**
     * Stores the message content for the departments dpt_ids (comma separated, "null" for all), need_confirm 1
     * asking them to confirm; fid ties it to a flight.
     */
    static Object commit(Request req) {
        String content = req.require("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入上报内容");
        }
        List<JsonObject> all = departmentsOf(req);
        Set<String> names = new LinkedHashSet<>();
        for (String id : req.require("dpt_ids").split(",")) {
            // 全部, which has no id, comes as "null": every department of the airport.
            if ("null".equals(id.trim())) {
                all.forEach(d -> names.add(d.get("department_name").getAsString()));
                continue;
            }
            JsonObject chosen = null;
            for (JsonObject d : all) {
                if (d.get("department_id").getAsString().equals(id.trim())) {
                    chosen = d;
                }
            }
            if (chosen == null) {
                throw new ApiError(ApiError.BAD_PARAMS, "部门不存在");
            }
            names.add(chosen.get("department_name").getAsString());
            for (JsonObject d : all) {
                if (d.get("parent_id").getAsString().equals(id.trim())) {
                    names.add(d.get("department_name").getAsString());
                }
            }
        }

        String airport = req.session().airport();
        JsonObject sender = req.session().user;
        JsonObject from = new JsonObject();
        from.addProperty("uid", req.session().uid);
        from.add("department", sender.get("department"));
        from.add("truename", sender.get("truename"));
        long objectId = 0;
        for (JsonObject m : req.store().list("info_feedback")) {
            for (JsonElement to : m.getAsJsonArray("to_department_confirm_info")) {
                objectId = Math.max(objectId, to.getAsJsonObject().get("info_object_id").getAsLong());
            }
        }
        JsonArray receivers = new JsonArray();
        for (JsonObject user : req.store().list("users")) {
            JsonElement department = user.get("department");
            JsonElement airports = user.get("airports");
            if (department != null && names.contains(department.getAsString()) && airports != null
                    && airports.toString().contains("\"" + airport + "\"")) {
                JsonObject to = new JsonObject();
                to.add("uid", user.get("uid"));
                to.add("department", department);
                to.add("truename", user.get("truename"));
                to.addProperty("confirmed_status", 1);
                to.addProperty("info_object_id", ++objectId);
                receivers.add(to);
            }
        }

        JsonObject message = new JsonObject();
        message.addProperty("airport_iata", airport);
        message.addProperty("content", content);
        message.addProperty("send_time", System.currentTimeMillis() / 1000);
        message.addProperty("need_confirm", Store.intOf(req.param("need_confirm"), 0));
        message.addProperty("dpt_ids", req.require("dpt_ids"));
        String fid = req.param("fid");
        if (fid != null && !fid.isEmpty()) {
            JsonObject f = req.store().find("flights", "fid", fid);
            if (f == null) {
                throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
            }
            message.addProperty("fid", fid);
            JsonObject flight = new JsonObject();
            flight.add("fnum", f.get("fnum"));
            flight.add("aircraft_num", f.get("aircraft_num"));
            flight.add("forg_cn", f.get("forg_cn"));
            flight.add("fdst_cn", f.get("fdst_cn"));
            flight.add("parking", f.get("parking_num"));
            message.add("flight", flight);
        }
        message.add("from_department_confirm_info", from);
        message.add("to_department_confirm_info", receivers);
        req.store().insert("info_feedback", "id", message);
        return null;
    }

    /** ModelFlightTask list: the user's pending messages about the flight fid, oldest first. */
    static Object pending(Request req) {
        String fid = req.require("fid");
        String uid = String.valueOf(req.session().uid);
        JsonArray list = new JsonArray();
        for (JsonObject m : req.store().list("info_feedback")) {
            if (!m.has("fid") || !fid.equals(m.get("fid").getAsString())) {
                continue;
            }
            for (JsonElement e : m.getAsJsonArray("to_department_confirm_info")) {
                JsonObject to = e.getAsJsonObject();
                if (uid.equals(to.get("uid").getAsString()) && to.get("confirmed_status").getAsInt() == 1
                        && !(to.has("read_status") && to.get("read_status").getAsInt() == 1)) {
                    JsonObject task = new JsonObject();
                    task.add("content", m.get("content"));
                    task.add("send_department_cn", m.getAsJsonObject("from_department_confirm_info").get("department"));
                    task.add("send_time", m.get("send_time"));
                    task.add("need_confirm", m.get("need_confirm"));
                    task.add("info_id", m.get("id"));
                    task.add("info_object_id", to.get("info_object_id"));
                    list.add(task);
                }
            }
        }
        return list;
    }

    /** Confirms the user's entry info_object_id. */
    static Object confirm(Request req) {
        String objectId = req.require("info_object_id");
        for (JsonObject m : req.store().list("info_feedback")) {
            JsonArray receivers = m.getAsJsonArray("to_department_confirm_info");
            for (JsonElement e : receivers) {
                JsonObject to = e.getAsJsonObject();
                if (objectId.equals(to.get("info_object_id").getAsString())
                        && to.get("uid").getAsInt() == req.session().uid) {
                    to.addProperty("confirmed_status", 2);
                    to.addProperty("confirm_time", System.currentTimeMillis() / 1000);
                    JsonObject changes = new JsonObject();
                    changes.add("to_department_confirm_info", receivers);
                    req.store().update("info_feedback", "id", m.get("id").getAsString(), changes);
                    return null;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "消息不存在");
    }

    /** Marks the message info_id read for the user. */
    static Object read(Request req) {
        JsonObject m = req.store().find("info_feedback", "id", req.require("info_id"));
        if (m != null) {
            JsonArray receivers = m.getAsJsonArray("to_department_confirm_info");
            for (JsonElement e : receivers) {
                JsonObject to = e.getAsJsonObject();
                if (to.get("uid").getAsInt() == req.session().uid) {
                    to.addProperty("read_status", 1);
                    JsonObject changes = new JsonObject();
                    changes.add("to_department_confirm_info", receivers);
                    req.store().update("info_feedback", "id", m.get("id").getAsString(), changes);
                    return null;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "消息不存在");
    }

    private static List<JsonObject> departmentsOf(Request req) {
        String airport = req.session().airport();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : req.store().list("departments")) {
            if (airport == null || airport.equals(d.get("airport_iata").getAsString())) {
                d.remove("airport_iata");
                list.add(d);
            }
        }
        return list;
    }
}
