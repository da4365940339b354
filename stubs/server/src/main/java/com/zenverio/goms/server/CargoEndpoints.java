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
    private static final String[] PASSENGER_FIELDS = {"adult_num", "children_num", "babies_num", "first_class_num",
            "business_class_num", "economy_class_num"};
    private static final String[] CARGO_FIELDS = {"goods_num", "goods_weight", "mail_num", "mail_weight",
            "baggage_num", "baggage_weight"};
    private static final String[] CREW_FIELDS = {"pilot_num", "steward_num", "security_num"};
    /** The data entry's fields and the figures they set. */
    private static final String[][] APPENDAGE_FIELDS = {{"first_class_number", "first_class_num"},
            {"business_class_number", "business_class_num"}, {"economy_class_number", "economy_class_num"},
            {"children", "children_num"}, {"baby", "babies_num"}, {"pilot_total", "pilot_num"},
            {"steward_total", "steward_num"}, {"security_total", "security_num"}, {"baggage_number", "baggage_num"},
            {"baggage_weight", "baggage_weight"}, {"goods_weight", "goods_weight"}, {"mail_weight", "mail_weight"}};

    private CargoEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/flight/flight_detail/get_cargo_info", CargoEndpoints::info);
        server.any("/v5/flight/flight_detail/entry_cargo_info", CargoEndpoints::entry);
        server.any("/flight/execute/flight/appendage", CargoEndpoints::appendage);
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

    /**
     * crew (CrewBean) and cargo ([CargoListBean], each naming its segment's fid) replace the figures
     * they hold; a figure left out stays. Counts are whole numbers, weights numbers.
     */
    static Object entry(Request req) {
        JsonObject cargo = find(req);
        JsonObject crew = cargo.getAsJsonObject("crew");
        copy(JsonParser.parseString(req.require("crew")).getAsJsonObject(), crew, CREW_FIELDS);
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
            copy(entered, segment.getAsJsonObject("cargo_info"), PASSENGER_FIELDS);
            copy(entered, segment.getAsJsonObject("cargo_info"), CARGO_FIELDS);
        }
        JsonObject changes = new JsonObject();
        changes.add("crew", crew);
        changes.add("segments", segments);
        req.store().update("flight_cargo", "fid", cargo.get("fid").getAsString(), changes);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "录入成功");
        return data;
    }

    /**
     * DataInputActivity's entry (first_class_number ... mail_weight, each left out when not
     * entered): the figures of the flight's own segment and its crew.
     */
    static Object appendage(Request req) {
        JsonObject cargo = find(req);
        JsonObject entered = new JsonObject();
        for (String[] field : APPENDAGE_FIELDS) {
            if (req.param(field[0]) != null) {
                entered.addProperty(field[1], req.param(field[0]));
            }
        }
        JsonObject crew = cargo.getAsJsonObject("crew");
        copy(entered, crew, CREW_FIELDS);
        JsonArray segments = cargo.getAsJsonArray("segments");
        JsonObject info = segments.get(0).getAsJsonObject().getAsJsonObject("cargo_info");
        copy(entered, info, PASSENGER_FIELDS);
        copy(entered, info, CARGO_FIELDS);
        JsonObject changes = new JsonObject();
        changes.add("crew", crew);
        changes.add("segments", segments);
        req.store().update("flight_cargo", "fid", cargo.get("fid").getAsString(), changes);
        return new JsonObject();
    }

    /** FlightCargoBean of the flight's load (its figures and totals), or null when it has none. */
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
        totals.add("passenger", pick(info, PASSENGER_FIELDS));
        totals.add("cargo", pick(info, CARGO_FIELDS));
        totals.add("crew", crew);
        return totals;
    }

    /** The figures of fields in entered, each checked to be a number, set on figures. */
    private static void copy(JsonObject entered, JsonObject figures, String[] fields) {
        for (String field : fields) {
            if (entered.has(field)) {
                String value = entered.get(field).getAsString();
                if (!value.matches(field.endsWith("_weight") ? "\\d+(\\.\\d+)?" : "\\d+")) {
                    throw new ApiError(ApiError.BAD_PARAMS, "数值有误：" + value);
                }
                figures.addProperty(field, value);
            }
        }
    }

    private static JsonObject pick(JsonObject o, String[] fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, o.get(field));
        }
        return picked;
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
