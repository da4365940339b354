/*
 * Backend stand-in for the app's REST server (stubs/server): the weather tab's followed airports
 * (ApiUrls getAttentionAirportList, addAttentionAirport).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The current weather of each airport is kept in "airport_weather" ({airport_iata, cn_name_short,
 * weather_info}), the airports a user follows in "weather_attention" ({uid, airports}); each card's
 * warning and newest notice come from the airport's disaster warnings and AOC notices
 * (weather_detail.json). The list starts with the airport chosen in the session (the app keeps its first row
 * fixed), then the followed ones in the order they were added.
 */
final class WeatherEndpoints {

    private WeatherEndpoints() {
    }

    static void register(Server server) {
        server.any("/weather/attention/airport/list", WeatherEndpoints::list);
        server.any("/weather/add/attention/airport", WeatherEndpoints::follow);
    }

    /**
     * List of ModelWAirdromeWea: {airport_info, weather_info (is_warning "1" while the airport has
     * disaster warnings), special_case_info (its newest AOC notice)}.
     */
    static Object list(Request req) {
        List<String> codes = new ArrayList<>();
        String own = req.session().airport();
        if (own != null) {
            codes.add(own);
        }
        for (String code : followed(req)) {
            if (!codes.contains(code)) {
                codes.add(code);
            }
        }
        JsonArray list = new JsonArray();
        for (String code : codes) {
            JsonObject weather = req.store().find("airport_weather", "airport_iata", code);
            if (weather == null) {
                continue;
            }
            JsonObject airport = new JsonObject();
            airport.addProperty("airport_iata", code);
            airport.add("cn_name_short", weather.get("cn_name_short"));
            JsonObject row = new JsonObject();
            row.add("airport_info", airport);
            row.add("weather_info", WeatherDetailEndpoints.weatherInfo(req, weather));
            row.add("special_case_info", WeatherDetailEndpoints.newestSpecialCase(req, code));
            list.add(row);
        }
        return list;
    }

    /**
     * "add" and "cancel": comma-separated IATA codes to follow and to stop following. Every added
     * code must be an airport with weather; one of them wrong changes nothing.
     */
    static Object follow(Request req) {
        List<String> add = codes(req.param("add"));
        List<String> cancel = codes(req.param("cancel"));
        if (add.isEmpty() && cancel.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 add 或 cancel");
        }
        for (String code : add) {
            if (req.store().find("airport_weather", "airport_iata", code) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "机场不存在: " + code);
            }
        }
        List<String> airports = followed(req);
        airports.removeAll(cancel);
        for (String code : add) {
            if (!airports.contains(code) && !code.equalsIgnoreCase(req.session().airport())) {
                airports.add(code);
            }
        }
        JsonArray stored = new JsonArray();
        for (String code : airports) {
            stored.add(code);
        }
        JsonObject changes = new JsonObject();
        changes.add("airports", stored);
        String uid = String.valueOf(req.session().uid);
        if (req.store().update("weather_attention", "uid", uid, changes) == null) {
            changes.add("uid", new JsonPrimitive(req.session().uid));
            req.store().insert("weather_attention", null, changes);
        }
        return Reply.ok(add.isEmpty() ? "取消关注成功" : "关注成功", new JsonObject());
    }

    /** The codes the session's user follows, in order. */
    private static List<String> followed(Request req) {
        List<String> codes = new ArrayList<>();
        JsonObject mine = req.store().find("weather_attention", "uid", String.valueOf(req.session().uid));
        if (mine != null && mine.has("airports")) {
            for (JsonElement e : mine.getAsJsonArray("airports")) {
                codes.add(e.getAsString());
            }
        }
        return codes;
    }

    /** "PEK, can" -> [PEK, CAN]; empty for null. */
    private static List<String> codes(String text) {
        List<String> codes = new ArrayList<>();
        if (text == null) {
            return codes;
        }
        for (String part : text.split(",")) {
            String code = part.trim().toUpperCase();
            if (!code.isEmpty() && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }
}
