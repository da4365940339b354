/*
 * Backend stand-in for the app's REST server (stubs/server): a flight's handling process (IFlightApi
 * getFlightProcess) and the entry of its nodes (addProcessNode, deleteProcessNode, sendImageUrl).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The nodes of a flight's process are kept in "process_nodes" ({process_id, fid, in_or_out, node_id,
 * node_name, sort, is_key, schedule_time in seconds, departments that handle it, node_info,
 * node_info_list, pics [{node_pic_id, url}]}); what was entered for them in "process_node_data"
 * ({node_data_id, process_id, node_id, uid, node_time, node_content, from_client, from_time}). A
 * node is the user's own (can_show 1) when the user's department handles it; its time is the last
 * entry's; node_status: 1 entered in time, 2 not yet due, 3 entered late, 4 overdue.
 */
final class ProcessEndpoints {

    private ProcessEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/flight/process/index", ProcessEndpoints::index);
        server.any("/v5/flight/process/node_entry", ProcessEndpoints::entry);
        server.any("/v5/flight/process/node_delete", ProcessEndpoints::delete);
        server.any("/v5/flight/process/add_node_pic", ProcessEndpoints::addPic);
    }

    /** FlightProcessModel: the flight, and its inbound and outbound nodes in order. */
    static Object index(Request req) {
        JsonObject f = req.store().find("flights", "fid", req.require("fid"));
        if (f == null) {
            throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
        }
        String fid = f.get("fid").getAsString();
        JsonObject brief = new JsonObject();
        brief.add("fnum", f.get("fnum"));
        brief.add("aircraft_num", f.get("aircraft_num"));
        brief.add("parking_num", f.get("parking_num"));
        boolean out = f.get("forg").getAsString().equals(req.session().airport());

        JsonObject data = new JsonObject();
        data.add("current_flight", brief);
        data.add(out ? "out_flight" : "in_flight", brief);
        data.add("in_process_node_list", nodes(req, fid, "in"));
        data.add("out_process_node_list", nodes(req, fid, "out"));
        return data;
    }

    /**
     * AddNodeResponseModel: node_data_list ([{node_time, node_content, node_data_id}], 0 for a new
     * entry) is entered for the node, node_pic (URLs joined with ",") becomes its pictures and
     * node_info its note; an entry more than a day ahead is refused.
     */
    static Object entry(Request req) {
        JsonObject node = node(req, req.require("node_id"));
        int uid = req.session().uid;
        long now = System.currentTimeMillis() / 1000;
        JsonObject last = null;
        String list = req.param("node_data_list");
        if (list != null && !list.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                long time = item.get("node_time").getAsLong();
                if (time - now > 24 * 3600) {
                    throw new ApiError(ApiError.BAD_PARAMS, "节点时间不能超前一天");
                }
                JsonObject changes = new JsonObject();
                changes.addProperty("node_time", time);
                JsonElement content = item.get("node_content");
                changes.add("node_content", content == null || content.isJsonNull() ? new JsonPrimitive("") : content);
                long id = item.has("node_data_id") ? item.get("node_data_id").getAsLong() : 0;
                if (id > 0) {
                    JsonObject old = req.store().find("process_node_data", "node_data_id", String.valueOf(id));
                    if (old == null || old.get("uid").getAsInt() != uid) {
                        throw new ApiError(ApiError.NO_PERMISSION, "只能修改自己录入的节点");
                    }
                    last = req.store().update("process_node_data", "node_data_id", String.valueOf(id), changes);
                } else {
                    changes.add("process_id", node.get("process_id"));
                    changes.add("node_id", node.get("node_id"));
                    changes.addProperty("uid", uid);
                    changes.addProperty("from_client", "APP");
                    changes.addProperty("from_time", now);
                    last = req.store().insert("process_node_data", "node_data_id", changes);
                }
            }
        }
        JsonObject changes = new JsonObject();
        String pics = req.param("node_pic");
        if (pics != null) {
            JsonArray kept = new JsonArray();
            for (String url : pics.split(",")) {
                for (JsonElement pic : node.getAsJsonArray("pics")) {
                    if (!url.isEmpty() && url.equals(pic.getAsJsonObject().get("url").getAsString())) {
                        kept.add(pic);
                    }
                }
            }
            changes.add("pics", kept);
        }
        if (req.param("node_info") != null) {
            changes.addProperty("node_info", req.param("node_info"));
        }
        req.store().update("process_nodes", "node_id", node.get("node_id").getAsString(), changes);

        JsonObject data = new JsonObject();
        data.addProperty("node_status", status(node, records(req, node)));
        if (last != null) {
            JsonObject info = new JsonObject();
            info.add("node_data_id", last.get("node_data_id"));
            info.add("node_time", last.get("node_time"));
            info.add("from_client", last.get("from_client"));
            data.add("node_data_info", info);
        }
        return data;
    }

    /** ModelDeleteNodeResponse: removes one entry of the session's user. */
    static Object delete(Request req) {
        String id = req.require("node_data_id");
        JsonObject item = req.store().find("process_node_data", "node_data_id", id);
        if (item == null) {
            throw new ApiError(ApiError.NOT_FOUND, "节点不存在");
        }
        if (item.get("uid").getAsInt() != req.session().uid) {
            throw new ApiError(ApiError.NO_PERMISSION, "只能删除自己录入的节点");
        }
        req.store().remove("process_node_data", "node_data_id", id);
        JsonObject node = node(req, item.get("node_id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("node_status", status(node, records(req, node)));
        return data;
    }

    /** UploadNodeImageResponseModel: the picture (its URL in node_pic) is added to the node. */
    static Object addPic(Request req) {
        JsonObject node = node(req, req.require("node_id"));
        String url = req.require("node_pic");
        long max = 0;
        for (JsonObject n : req.store().list("process_nodes")) {
            for (JsonElement pic : n.getAsJsonArray("pics")) {
                max = Math.max(max, pic.getAsJsonObject().get("node_pic_id").getAsLong());
            }
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("node_pic_id", max + 1);
        pic.addProperty("url", url);
        JsonArray pics = node.getAsJsonArray("pics");
        pics.add(pic);
        JsonObject changes = new JsonObject();
        changes.add("pics", pics);
        req.store().update("process_nodes", "node_id", node.get("node_id").getAsString(), changes);
        JsonObject data = new JsonObject();
        data.addProperty("node_pic_id", max + 1);
        return data;
    }

    private static JsonObject node(Request req, String nodeId) {
        JsonObject node = req.store().find("process_nodes", "node_id", nodeId);
        if (node == null) {
            throw new ApiError(ApiError.NOT_FOUND, "节点不存在");
        }
        return node;
    }

    /** ProcessNodeModel list of the flight's nodes on one side, by sort. */
    private static JsonArray nodes(Request req, String fid, String inOrOut) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject node : req.store().list("process_nodes")) {
            if (fid.equals(node.get("fid").getAsString()) && inOrOut.equals(node.get("in_or_out").getAsString())) {
                found.add(node);
            }
        }
        found.sort(Comparator.comparingInt(n -> n.get("sort").getAsInt()));
        JsonElement department = req.session().user.get("department");
        JsonArray out = new JsonArray();
        for (JsonObject node : found) {
            List<JsonObject> records = records(req, node);
            JsonObject o = new JsonObject();
            for (String field : new String[]{"process_id", "node_id", "node_name", "sort", "is_key", "schedule_time",
                    "in_or_out", "node_info", "node_info_list"}) {
                o.add(field, node.get(field));
            }
            o.addProperty("can_show", department != null && node.getAsJsonArray("departments").contains(department) ? 1 : 2);
            o.addProperty("nodeTime", records.isEmpty() ? 0 : records.get(records.size() - 1).get("node_time").getAsLong());
            o.addProperty("node_status", status(node, records));
            JsonArray pics = new JsonArray();
            for (JsonElement e : node.getAsJsonArray("pics")) {
                JsonObject pic = new JsonObject();
                pic.add("nodeImageId", e.getAsJsonObject().get("node_pic_id"));
                pic.add("imageUrl", e.getAsJsonObject().get("url"));
                pics.add(pic);
            }
            o.add("node_pic_list", pics);
            JsonArray list = new JsonArray();
            for (JsonObject r : records) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"node_data_id", "node_time", "node_content", "from_client", "from_time"}) {
                    item.add(field, r.get(field));
                }
                JsonObject user = req.store().find("users", "uid", r.get("uid").getAsString());
                item.add("node_username", user == null ? null : user.get("truename"));
                item.addProperty("is_mine", r.get("uid").getAsInt() == req.session().uid);
                list.add(item);
            }
            o.add("node_list", list);
            out.add(o);
        }
        return out;
    }

    /** The node's entries in the order they were made. */
    private static List<JsonObject> records(Request req, JsonObject node) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : req.store().list("process_node_data")) {
            if (r.get("node_id").getAsInt() == node.get("node_id").getAsInt()) {
                records.add(r);
            }
        }
        return records;
    }

    private static int status(JsonObject node, List<JsonObject> records) {
        long due = node.get("schedule_time").getAsLong();
        if (records.isEmpty()) {
            return System.currentTimeMillis() / 1000 > due ? 4 : 2;
        }
        return records.get(records.size() - 1).get("node_time").getAsLong() > due ? 3 : 1;
    }
}
