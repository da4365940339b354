/*
 * Backend stand-in for the app's REST server (stubs/server): the flight list settings screen's
 * choices (ApiUrls getParkingAndBoardingGate, read by ServiceParkingAndBoardingGate) and the
 * flight push settings (IFlightApi getAirportNoticeSetting, setAirportNoticeSetting).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

/**
 * The stands, gates and terminals of each airport are kept in "parking_and_gates" ({airport,
 * park_list, gate_list, terminal_list}). The push switches are kept in "flight_push_items" ({dir in/out, key, name,
 * status 1 on / 0 off by default, range in minutes where the switch has one}); a user's changes in
 * "flight_push_status" ({id: "uid:dir:key", uid, dir, key, status, range}).
 */
final class FlightSettingEndpoints {
    private FlightSettingEndpoints() {
    }

    static void register(Server server) {
        server.any("/flight/parking/and/boarding/gate", FlightSettingEndpoints::parkingAndGates);
        server.any("/v6/setting/notification/get_airport_notice_setting", FlightSettingEndpoints::pushSettings);
        server.any("/v6/setting/notification/set_airport_notice_setting", FlightSettingEndpoints::setPushSettings);
    }

    /** ParkingAndBoardingGateModel: the stands, gates and terminals of the session's airport, none for another. */
    static Object parkingAndGates(Request req) {
        JsonObject own = req.store().find("parking_and_gates", "airport", req.session().airport());
        if (own == null) {
            own = new JsonObject();
            own.add("park_list", new JsonArray());
            own.add("gate_list", new JsonArray());
            own.add("terminal_list", new JsonArray());
        }
        own.remove("airport");
        return own;
    }

    /** FlightGetPushModel: {flight_push: {in: [{name, key, status, range}], out: [...]}} with the user's changes. */
    static Object pushSettings(Request req) {
        String uid = String.valueOf(req.session().uid);
        JsonObject push = new JsonObject();
        push.add("in", new JsonArray());
        push.add("out", new JsonArray());
        for (JsonObject item : req.store().list("flight_push_items")) {
            String dir = item.remove("dir").getAsString();
            JsonObject own = req.store().find("flight_push_status", "id", uid + ":" + dir + ":" + item.get("key").getAsString());
            if (own != null) {
                item.add("status", own.get("status"));
                if (own.has("range")) {
                    item.add("range", own.get("range"));
                }
            }
            push.getAsJsonArray(dir).add(item);
        }
        JsonObject data = new JsonObject();
        data.add("flight_push", push);
        return data;
    }

    /**
     * flight_push: {"in": "1,2", "out": "3"}, the keys switched on in each direction (the others go
     * off); push_range: {"3": 30}, the minutes of the switches that have a range. Without
     * flight_push (the list settings saved without opening the push settings) nothing changes.
     */
    static Object setPushSettings(Request req) {
        String uid = String.valueOf(req.session().uid);
        if (req.param("flight_push") == null) {
            return new JsonObject();
        }
        JsonObject push;
        JsonObject ranges;
        try {
            push = JsonParser.parseString(req.param("flight_push")).getAsJsonObject();
            String range = req.param("push_range");
            ranges = range == null || range.isEmpty() ? new JsonObject() : JsonParser.parseString(range).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "推送设置不正确: " + req.param("flight_push"));
        }
        for (JsonObject item : req.store().list("flight_push_items")) {
            String dir = item.get("dir").getAsString();
            String key = item.get("key").getAsString();
            JsonElement on = push.get(dir);
            List<String> keys = Arrays.asList(on == null || on.isJsonNull() ? new String[0] : on.getAsString().split(","));
            JsonObject changes = new JsonObject();
            changes.addProperty("status", keys.contains(key) ? 1 : 0);
            if (item.has("range") && ranges.has(key)) {
                changes.add("range", ranges.get(key));
            }
            String id = uid + ":" + dir + ":" + key;
            if (req.store().update("flight_push_status", "id", id, changes) == null) {
                changes.addProperty("id", id);
                changes.addProperty("uid", uid);
                changes.addProperty("dir", dir);
                changes.addProperty("key", key);
                req.store().insert("flight_push_status", "id", changes);
            }
        }
        return new JsonObject();
    }
}
