/*
 * Backend stand-in for the app's REST server (stubs/server): a flight's detail (IFlightApi
 * getFlightDetail, getFlightDetailV5) and its ATOBT entry (getFlightAtobt).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The detail is made from the flight in "flights" (FlightEndpoints): its segments run from forg
 * through the stops that "flight_stops" ({fid, via: [{airport_iata, airport_name_cn, arr, dep}]})
 * gives it to fdst. An airport is of type 1 when it is the one chosen in the session. The entered
 * ATOBT is kept in the flight as "atobt" (seconds); an outbound flight lists it with its computed
 * times, -1 while none is entered. A flight with an electronic release bill shows its state
 * (ElectronicBillEndpoints), one with a load its totals (CargoEndpoints).
 */
final class FlightDetailEndpoints {

    private FlightDetailEndpoints() {
    }

    static void register(Server server) {
        server.any("/v6/flight/flight_detail", FlightDetailEndpoints::detail);
        server.any("/v5/flight/flight_detail", FlightDetailEndpoints::detail);
        server.any("/v4/flight/entry_flight_node_time/execute", FlightDetailEndpoints::atobt);
    }

    /** ModelFlightDetails: flight_info, flight_segments; the flight must exist. */
    static Object detail(Request req) {
        JsonObject f = flight(req);
        String airport = req.session().airport();
        String uid = String.valueOf(req.session().uid);
        boolean out = airport != null && airport.equals(text(f, "forg"));

        JsonObject info = new JsonObject();
        info.addProperty("fid", text(f, "fid"));
        info.addProperty("funm", text(f, "fnum"));
        info.addProperty("forg", text(f, "forg"));
        info.addProperty("fdst", text(f, "fdst"));
        info.addProperty("in_or_out", out ? "out" : "in");
        info.add("flight_status_code", f.get("flight_status_code"));
        info.add("parking", f.get("parking_num"));
        info.add("gate", f.get("gate"));
        info.addProperty("status_show", text(f, "process_name"));
        JsonObject attention = new JsonObject();
        attention.addProperty("is_flight_attention", follows(f.get("attention_uids"), uid));
        attention.addProperty("is_fnum_attention", follows(f.get("attention_fnum_uids"), uid));
        info.add("attention_info", attention);
        FlightRelatedEndpoints.addToDetail(req.store(), text(f, "fid"), info);
        JsonArray computing = new JsonArray();
        if (out) {
            info.addProperty("dep_deadline", String.valueOf(time(f, "scheduled_deptime")));
            computing.add(computed("COBT", time(f, "scheduled_deptime")));
            computing.add(computed("CTOT", time(f, "estimated_deptime")));
            computing.add(computed("ATOBT", time(f, "atobt") > 0 ? time(f, "atobt") : -1));
        }
        info.add("computing_data", computing);
        info.add("electronic_bill_status", ElectronicBillEndpoints.status(req.store(), text(f, "fid")));

        // The airports in flying order: origin, stops, destination, each with its times.
        JsonArray points = new JsonArray();
        points.add(point(text(f, "forg"), text(f, "forg_cn"), airport, 0, time(f, "scheduled_deptime"),
                time(f, "estimated_deptime"), time(f, "actual_deptime")));
        JsonObject stops = req.store().find("flight_stops", "fid", text(f, "fid"));
        if (stops != null) {
            for (JsonElement e : stops.getAsJsonArray("via")) {
                JsonObject via = e.getAsJsonObject();
                points.add(point(text(via, "airport_iata"), text(via, "airport_name_cn"), airport,
                        time(via, "arr"), time(via, "dep"), 0, 0));
            }
        }
        points.add(point(text(f, "fdst"), text(f, "fdst_cn"), airport, time(f, "scheduled_arrtime"), 0,
                time(f, "estimated_arrtime"), time(f, "actual_arrtime")));
        // Where each airport lies ("airport_positions"), for the track map.
        for (JsonElement e : points) {
            JsonObject position = req.store().find("airport_positions", "airport_iata",
                    text(e.getAsJsonObject(), "airport_iata"));
            if (position != null) {
                e.getAsJsonObject().add("airport_lat", position.get("airport_lat"));
                e.getAsJsonObject().add("airport_lon", position.get("airport_lon"));
            }
        }
        info.addProperty("flight_percent", percent(f, points.get(0).getAsJsonObject(),
                points.get(points.size() - 1).getAsJsonObject()));

        JsonArray segments = new JsonArray();
        for (int i = 0; i + 1 < points.size(); i++) {
            JsonObject from = points.get(i).getAsJsonObject();
            JsonObject to = points.get(i + 1).getAsJsonObject();
            JsonObject segment = new JsonObject();
            segment.addProperty("fid", text(f, "fid"));
            segment.add("aircraft_num", f.get("aircraft_num"));
            segment.add("aircraft_model", f.get("ftype"));
            segment.add("flight_status_code", f.get("flight_status_code"));
            segment.add("forg", from.get("airport_iata"));
            segment.add("fdst", to.get("airport_iata"));
            segment.add("forg_info", times(from, "dep"));
            segment.add("fdst_info", times(to, "arr"));
            segment.addProperty("flight_percent", percent(f, from, to));
            segments.add(segment);
        }

        JsonObject data = new JsonObject();
        FlightRelatedEndpoints.addNeighbours(req.store(), f, data);
        data.add("flight_info", info);
        data.add("flight_segments", segments);
        data.add("flight_cargo", CargoEndpoints.totals(req.store(), text(f, "fid"), airport));
        return data;
    }

    /** ModelEntryATOBTTime: stores atobt (seconds) in the flight, 0 removes it. */
    static Object atobt(Request req) {
        JsonObject f = flight(req);
        long atobt = Store.intOf(req.require("atobt"), -1);
        if (atobt < 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "时间格式错误");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("atobt", atobt);
        req.store().update("flights", "fid", text(f, "fid"), changes);
        JsonObject data = new JsonObject();
        data.addProperty("exec_receipt", 1);
        return data;
    }

    private static JsonObject flight(Request req) {
        JsonObject f = req.store().find("flights", "fid", req.require("fid"));
        if (f == null) {
            throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
        }
        return f;
    }

    /** An airport on the route with the times of its arrival (arr*) and its departure (dep*). */
    private static JsonObject point(String iata, String name, String airport, long arr, long dep,
                                    long estimated, long actual) {
        JsonObject p = new JsonObject();
        p.addProperty("airport_iata", iata);
        p.addProperty("airport_name_cn", name);
        p.addProperty("airport_type", iata != null && iata.equals(airport) ? 1 : 0);
        p.addProperty("arr", arr);
        p.addProperty("dep", dep);
        p.addProperty("estimated", estimated);
        p.addProperty("actual", actual);
        return p;
    }

    /** ForgInfoBean of the point, with its times on leaving (dep) or reaching (arr) it. */
    private static JsonObject times(JsonObject point, String which) {
        JsonObject o = new JsonObject();
        o.add("airport_iata", point.get("airport_iata"));
        o.add("airport_name_cn", point.get("airport_name_cn"));
        o.add("airport_type", point.get("airport_type"));
        long scheduled = point.get(which).getAsLong();
        long estimated = point.get("estimated").getAsLong();
        o.addProperty("scheduled_time", scheduled);
        o.addProperty("estimated_time", estimated > 0 ? estimated : scheduled);
        o.addProperty("estimated_time_source", "预计");
        o.add("actual_time", point.get("actual"));
        o.add("airport_lat", point.get("airport_lat"));
        o.add("airport_lon", point.get("airport_lon"));
        return o;
    }

    /**
     * flight_percent: how far (0 to 100) the flight has come by now from leaving from to reaching
     * to, each at its actual, else estimated, else scheduled time; 0 for a cancelled flight (status 4).
     */
    private static int percent(JsonObject flight, JsonObject from, JsonObject to) {
        if (time(flight, "flight_status_code") == 4) {
            return 0;
        }
        long dep = time(from, "actual") > 0 ? time(from, "actual")
                : time(from, "estimated") > 0 ? time(from, "estimated") : time(from, "dep");
        long arr = time(to, "actual") > 0 ? time(to, "actual")
                : time(to, "estimated") > 0 ? time(to, "estimated") : time(to, "arr");
        long now = System.currentTimeMillis() / 1000;
        return arr <= dep ? 0 : (int) Math.max(0, Math.min(100, (now - dep) * 100 / (arr - dep)));
    }

    private static JsonObject computed(String name, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static boolean follows(JsonElement users, String uid) {
        return users != null && users.isJsonArray() && users.getAsJsonArray().contains(new JsonPrimitive(uid));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long time(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }
}
