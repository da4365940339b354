/*
 * Backend stand-in for the app's REST server (stubs/server): the warning lists that pushes open
 * (IUserCenterApi get*Conflict, getBoardingMismatch, getWeatherWarning, getDeparturesWarning,
 * getGuestReminder, getSpecialAirport, getDataConflict) and resolving a data conflict
 * (getDataConflictSolve).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each kind of warning is a collection named "warning_" plus its kind, one row per warning with
 * its airport (airport_iata) and warning_time in seconds; data conflicts ("warning_data_conflict":
 * id, fid, fnum, field, field_cn, zenverio_value, airport_value, display "1" open / "2" resolved,
 * cancel_info) are listed in id order. Lists are the requested airport's ("airport_iata", else the
 * session's), newest first, in pages ("page" from 1, "limit").
 */
final class WarningEndpoints {

    private static final String BASE = "/v5/warning_information/warning_list/";

    /** What the app calls each list, and the kind it is stored under. */
    private static final Map<String, String> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("get_weather_warning_list", "weather");
        KINDS.put("get_departures_warning_list", "departures");
        KINDS.put("get_gate_conflict_list", "gate_conflict");
        KINDS.put("get_gate_mispair_list", "gate_mispair");
        KINDS.put("get_luggage_conflict_list", "luggage_conflict");
        KINDS.put("get_parking_conflict_warning_list", "parking_conflict");
        KINDS.put("get_parking_type_warning_list", "parking_type");
        KINDS.put("get_boarding_warning_list", "boarding");
        KINDS.put("get_airport_special_case_list", "airport_special");
    }

    private WarningEndpoints() {
    }

    static void register(Server server) {
        for (Map.Entry<String, String> kind : KINDS.entrySet()) {
            server.any(BASE + kind.getKey(), req -> list(req, "warning_" + kind.getValue()));
        }
        server.any(BASE + "get_data_conflict_list", WarningEndpoints::dataConflicts);
        server.any(BASE + "correct_abnormal_data", WarningEndpoints::solve);
    }

    static Object list(Request req, String collection) {
        List<JsonObject> items = ofAirport(req, collection);
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("warning_time").getAsLong()).reversed());
        return Store.page(items, req.params(), 1, 20);
    }

    static Object dataConflicts(Request req) {
        return Store.page(ofAirport(req, "warning_data_conflict"), req.params(), 1, 20);
    }

    /**
     * "id" of a conflict at the airport and "type": "zenverio" keeps this system's value,
     * "airport" takes the airport's. The conflict is then resolved; a resolved one cannot be
     * resolved again.
     */
    static Object solve(Request req) {
        String id = req.require("id");
        String type = req.require("type");
        JsonObject conflict = req.store().find("warning_data_conflict", "id", id);
        if (conflict == null || !conflict.get("airport_iata").getAsString().equalsIgnoreCase(airport(req))) {
            throw new ApiError(ApiError.NOT_FOUND, "数据冲突不存在");
        }
        if ("2".equals(conflict.get("display").getAsString())) {
            throw new ApiError(ApiError.BAD_PARAMS, "该冲突已处理");
        }
        JsonObject changes = new JsonObject();
        switch (type) {
            case "zenverio":
                changes.addProperty("cancel_info", "已按第一项修正");
                changes.add("resolved_value", conflict.get("zenverio_value"));
                break;
            case "airport":
                changes.addProperty("cancel_info", "已按第二项修正");
                changes.add("resolved_value", conflict.get("airport_value"));
                break;
            default:
                throw new ApiError(ApiError.BAD_PARAMS, "type 须为 zenverio 或 airport");
        }
        changes.addProperty("display", "2");
        req.store().update("warning_data_conflict", "id", id, changes);
        return Reply.ok("处理成功", new JsonObject());
    }

    private static String airport(Request req) {
        String airport = req.param("airport_iata", "");
        if (airport.isEmpty()) {
            airport = req.session().airport();
        }
        if (airport == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 airport_iata");
        }
        return airport;
    }

    private static List<JsonObject> ofAirport(Request req, String collection) {
        List<JsonObject> items = Store.filter(req.store().list(collection),
                Collections.singletonMap("airport_iata", airport(req)), "airport_iata");
        for (JsonObject o : items) {
            o.remove("airport_iata");
        }
        return items;
    }
}
