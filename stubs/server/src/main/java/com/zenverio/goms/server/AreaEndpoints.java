/*
 * Backend stand-in for the app's REST server (stubs/server): the area monitor (ApiUrls getParkingPlace,
 * pullAirportApronDynamic, getProcessTime, getCarInfo, getTypeListUrl).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand outlines are kept in "area_stands" ({airport, parking_id, parking_num, latLngs}), the plane
 * on each stand in "area_apron" ({airport, parking_id, aircraft_num, in_..., out_...}), a flight's
 * ground-handling nodes in "area_process" ({fid, nodes: [{process_name, node_time}]}, node_time 0
 * while not done) and the vehicles in "area_cars" ({airport, devid, number, type}). Every list is
 * the session airport's.
 */
final class AreaEndpoints {

    private AreaEndpoints() {
    }

    static void register(Server server) {
        server.any("/monitor/parking/place", AreaEndpoints::stands);
        server.any("/monitor/pull/airport/apron/dynamic", AreaEndpoints::apron);
        server.any("/monitor/process/time", AreaEndpoints::process);
        server.any("/monitor/car/info", AreaEndpoints::cars);
        server.any("/monitor/type/list", AreaEndpoints::types);
    }

    /** List of ModelAreaParkingPlace. */
    static Object stands(Request req) {
        return ofAirport(req, "area_stands");
    }

    /** List of ModelAreaParkingDynamic, one per stand. */
    static Object apron(Request req) {
        return ofAirport(req, "area_apron");
    }

    /**
     * ModelAreaProcessResponse for the flight "fid": the last node done, with the share of nodes done
     * (0..1) and its time in seconds.
     */
    static Object process(Request req) {
        String fid = req.require("fid");
        JsonObject flight = req.store().find("area_process", "fid", fid);
        if (flight == null) {
            throw new ApiError(ApiError.NOT_FOUND, "没有该航班的保障进程: " + fid);
        }
        JsonArray nodes = flight.getAsJsonArray("nodes");
        JsonObject last = null;
        int done = 0;
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("node_time").getAsLong() > 0) {
                done++;
                if (last == null || node.get("node_time").getAsLong() >= last.get("node_time").getAsLong()) {
                    last = node;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (last != null) {
            JsonObject info = new JsonObject();
            info.add("process_name", last.get("process_name"));
            info.add("node_time", last.get("node_time"));
            info.addProperty("process_percent", nodes.size() == 0 ? 0f : (float) done / nodes.size());
            data.add("process_info", info);
        }
        return data;
    }

    /** List of ModelAreaCarInfo. */
    static Object cars(Request req) {
        return ofAirport(req, "area_cars");
    }

    /** The kinds named by "type" (car_type: the vehicle types at the airport), each once, in order. */
    static Object types(Request req) {
        String type = req.require("type");
        if (!"car_type".equals(type)) {
            throw new ApiError(ApiError.BAD_PARAMS, "未知的类型: " + type);
        }
        Set<String> kinds = new LinkedHashSet<>();
        for (JsonElement car : ofAirport(req, "area_cars")) {
            kinds.add(car.getAsJsonObject().get("type").getAsString());
        }
        JsonArray list = new JsonArray();
        for (String kind : kinds) {
            list.add(kind);
        }
        return list;
    }

    /** The items of the collection at the session's airport, without the airport field. */
    private static JsonArray ofAirport(Request req, String name) {
        String airport = req.session().airport();
        JsonArray list = new JsonArray();
        for (JsonObject item : req.store().list(name)) {
            if (item.get("airport").getAsString().equalsIgnoreCase(airport)) {
                item.remove("airport");
                list.add(item);
            }
        }
        return list;
    }
}
