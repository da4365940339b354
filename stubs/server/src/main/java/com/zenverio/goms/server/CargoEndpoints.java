/*
 * Backend stand-in for the app's REST server (stubs/server): a flight's load, its passengers,
 * cargo, mail, baggage and crew (IFlightApi getFlightCargoInfo, entrytFlightCargoInfo), and the
 * totals the flight detail shows of it.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Loads are kept in "flight_cargo" ({fid, crew: {pilot_num, steward_num, security_num}, segments:
 * [{fid, forg, fdst, forg_cn, fdst_cn, cargo_info: {adult_num, children_num, babies_num,
 * first_class_num, business_class_num, economy_class_num, goods_num, goods_weight, mail_num,
 * mail_weight, baggage_num, baggage_weight}}]}), figures as text. The detail's totals are those of
 * the segment leaving the session's airport (else the first): passengers adults + children +
 * babies, pieces goods + mail + baggage, crew pilots + stewards + security officers.
 */
final class CargoEndpoints {
    private static final String[] SEGMENT_FIELDS = {"adult_num", "children_num", "babies_num", "first_class_num",
            "business_class_num", "economy_class_num", "goods_num", "goods_weight", "mail_num", "mail_weight",
            "baggage_num", "baggage_weight"};

    private CargoEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/flight/flight_detail/get_cargo_info", CargoEndpoints::info);
        server.any("/v5/flight/flight_detail/entry_cargo_info", CargoEndpoints::entry);
    }

    /** ModelCargoInfo: the aircraft, the crew, each segment's figures and the airports in order. */
    static Object info(Request req) {
        JsonObject cargo = find(req);
        JsonObject f = req.store().find("flights", "fid", cargo.get("fid").getAsString());
        JsonObject data = new JsonObject();
        data.add("fid", f.get("fid"));
        data.add("fnum", f.get("fnum"));
        data.add("aircraft_num", f.get("aircraft_num"));
        data.add("aircraft_model", f.get("ftype"));
        data.add("crew", cargo.get("crew"));
        data.add("cargo_list", cargo.get("segments"));
        JsonArray airports = new JsonArray();
        JsonArray segments = cargo.getAsJsonArray("segments");
        for (int i = 0; i < segments.size(); i++) {
            JsonObject s = segments.get(i).getAsJsonObject();
            if (i == 0) {
                airports.add(airport(s.get("forg"), s.get("forg_cn")));
            }
            airports.add(airport(s.get("fdst"), s.get("fdst_cn")));
        }
        data.add("dd_airport_list", airports);
        return data;
    }

    /** crew (CrewBean) and cargo ([CargoListBean], each naming its segment's fid) replace the figures. */
    static Object entry(Request req) {
        JsonObject cargo = find(req);
        JsonObject crew = JsonParser.parseString(req.require("crew")).getAsJsonObject();
        JsonArray segments = cargo.getAsJsonArray("segments");
        for (JsonElement e : JsonParser.parseString(req.require("cargo")).getAsJsonArray()) {
            JsonObject entered = e.getAsJsonObject();
            JsonObject segment = null;
            for (JsonElement s : segments) {
                if (s.getAsJsonObject().get("fid").getAsString().equals(entered.get("fid").getAsString())) {
                    segment = s.getAsJsonObject();
                }
            }
            if (segment == null) {
                throw new ApiError(ApiError.BAD_PARAMS, "航段不存在");
            }
            JsonObject info = segment.getAsJsonObject("cargo_info");
            for (String field : SEGMENT_FIELDS) {
                if (entered.has(field)) {
                    info.add(field, entered.get(field));
                }
            }
        }
        JsonObject changes = new JsonObject();
        changes.add("crew", crew);
        changes.add("segments", segments);
        req.store().update("flight_cargo", "fid", cargo.get("fid").getAsString(), changes);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "录入成功");
        return data;
    }

    /** FlightCargoBean of the flight's load, or null when it has none. */
    static JsonObject totals(Store store, String fid, String airport) {
        JsonObject cargo = store.find("flight_cargo", "fid", fid);
        if (cargo == null) {
            return null;
        }
        JsonObject segment = cargo.getAsJsonArray("segments").get(0).getAsJsonObject();
        for (JsonElement s : cargo.getAsJsonArray("segments")) {
            if (s.getAsJsonObject().get("forg").getAsString().equals(airport)) {
                segment = s.getAsJsonObject();
                break;
            }
        }
        JsonObject info = segment.getAsJsonObject("cargo_info");
        JsonObject crew = cargo.getAsJsonObject("crew");
        JsonObject totals = new JsonObject();
        totals.addProperty("passenger_total", sum(info, "adult_num", "children_num", "babies_num"));
        totals.addProperty("cargo_total", sum(info, "goods_num", "mail_num", "baggage_num"));
        totals.addProperty("crew_total", sum(crew, "pilot_num", "steward_num", "security_num"));
        return totals;
    }

    private static JsonObject find(Request req) {
        JsonObject cargo = req.store().find("flight_cargo", "fid", req.require("fid"));
        if (cargo == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该航班没有配载信息");
        }
        return cargo;
    }

    private static JsonObject airport(JsonElement iata, JsonElement name) {
        JsonObject o = new JsonObject();
        o.add("airport_iata", iata);
        o.add("airport_name", name);
        return o;
    }

    private static String sum(JsonObject o, String... fields) {
        long total = 0;
        for (String field : fields) {
            JsonElement e = o.get(field);
            total += e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : Long.parseLong(e.getAsString());
        }
        return String.valueOf(total);
    }
}
