/*
 * Backend stand-in for the app's REST server (stubs/server): what a flight's detail leads to: its
 * log (IFlightApi getFlightLog), the flights of its aircraft (ApiUrls.outputAssociatedFlightDetail)
 * and the tasks about it (ApiUrls.getRelationalTask), with the newest log entry, the alerts and the
 * aircraft's previous and next flight the detail shows.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A flight's log entries are kept in "flight_logs" ({fid, log_time, create_time (seconds, as
 * text), show, source_show, type}), its alerts in "flight_alerts" ({fid, alert_level, desc, status
 * (0 while raised), warning_time, lifted_time, truename, reason}). Associated flights are the
 * flights flown by the same aircraft (aircraft_num). A flight's tasks are the user's pending
 * messages about it ("info_feedback", EventMessageEndpoints).
 */
final class FlightRelatedEndpoints {

    private FlightRelatedEndpoints() {
    }

    static void register(Server server) {
        server.any("/flight/flight_detail/log_list", FlightRelatedEndpoints::logs);
        server.any("/flight/output/associated/flight/detail", FlightRelatedEndpoints::associated);
        server.any("/flight/relational/task", EventMessageEndpoints::pending);
    }

    /** ModelFlightLog list: the flight's entries, newest first; all but the newest are old. */
    static Object logs(Request req) {
        List<JsonObject> logs = logsOf(req.store(), flight(req).get("fid").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject log : logs) {
            log.remove("fid");
            log.addProperty("old", list.size() > 0);
            list.add(log);
        }
        return list;
    }

    /** ModelAssociateFlightNew: flight_phase_list, the aircraft's flights by scheduled departure. */
    static Object associated(Request req) {
        JsonArray list = new JsonArray();
        aircraftFlights(req.store(), flight(req)).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("flight_phase_list", list);
        return data;
    }

    /** The detail's log_show (the newest entry's text) and alert_list of the flight fid. */
    static void addToDetail(Store store, String fid, JsonObject info) {
        List<JsonObject> logs = logsOf(store, fid);
        if (!logs.isEmpty()) {
            info.add("log_show", logs.get(0).get("show"));
        }
        JsonArray alerts = new JsonArray();
        for (JsonObject a : store.list("flight_alerts")) {
            if (fid.equals(a.get("fid").getAsString())) {
                a.remove("fid");
                alerts.add(a);
            }
        }
        info.add("alert_list", alerts);
    }

    /** The detail's prev_flight and after_flight: the aircraft's flights just before and after f. */
    static void addNeighbours(Store store, JsonObject f, JsonObject data) {
        List<JsonObject> flights = aircraftFlights(store, f);
        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).get("fid").equals(f.get("fid"))) {
                data.add("prev_flight", i > 0 ? flights.get(i - 1) : null);
                data.add("after_flight", i + 1 < flights.size() ? flights.get(i + 1) : null);
            }
        }
    }

    /** The flights the aircraft of f flies, by scheduled departure. */
    private static List<JsonObject> aircraftFlights(Store store, JsonObject f) {
        JsonElement aircraft = f.get("aircraft_num");
        List<JsonObject> flights = new ArrayList<>();
        for (JsonObject o : store.list("flights")) {
            if (aircraft != null && aircraft.equals(o.get("aircraft_num"))) {
                o.remove("tab_id");
                o.remove("attention_uids");
                o.remove("attention_fnum_uids");
                flights.add(o);
            }
        }
        flights.sort(Comparator.comparingLong(o -> o.has("scheduled_deptime")
                ? o.get("scheduled_deptime").getAsLong() : 0));
        return flights;
    }

    private static List<JsonObject> logsOf(Store store, String fid) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : store.list("flight_logs")) {
            if (fid.equals(log.get("fid").getAsString())) {
                logs.add(log);
            }
        }
        logs.sort(Comparator.comparingLong((JsonObject log) -> Long.parseLong(log.get("log_time").getAsString()))
                .reversed());
        return logs;
    }

    private static JsonObject flight(Request req) {
        JsonObject f = req.store().find("flights", "fid", req.require("fid"));
        if (f == null) {
            throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
        }
        return f;
    }
}
