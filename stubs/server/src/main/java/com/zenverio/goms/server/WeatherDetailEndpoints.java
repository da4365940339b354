/*
 * Backend stand-in for the app's REST server (stubs/server): one airport's weather screens
 * (ApiUrls getAirportWeatherInfo, getDataUpdateTime, getWobList, getAirportSpecialCase,
 * getAirportTemperatureInfo, getWeatherHourData, getWeatherDisasterUrl, getCountryWeather).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Per airport (airport_iata) the store keeps the current weather ("airport_weather", with the
 * airports it is related to under "related"), its traffic flow ("airport_flow"), AOC notices
 * ("weather_special_case"), METAR/TAF messages ("weather_wob", type METAR or TAF), disaster
 * warnings ("weather_disaster"), hourly readings ("weather_hour") and daily forecasts
 * ("weather_day", time in milliseconds); the country's forecast text is the document
 * "country_weather". Other times are in seconds. Every screen asks with "airport" and no uid,
 * so these calls need no session.
 */
final class WeatherDetailEndpoints {

    private WeatherDetailEndpoints() {
    }

    static void register(Server server) {
        server.route("*", "/weather/airport/weather/info", false, WeatherDetailEndpoints::detail);
        server.route("*", "/weather/data/update/time", false, WeatherDetailEndpoints::updateTimes);
        server.route("*", "/weather/wob/list", false, WeatherDetailEndpoints::wobList);
        server.route("*", "/weather/airport/special/case", false, WeatherDetailEndpoints::specialCases);
        server.route("*", "/weather/airport/temperature/info", false, WeatherDetailEndpoints::temperature);
        server.route("*", "/weather/weather/hour/data", false, WeatherDetailEndpoints::hours);
        server.route("*", "/weather/weather/disaster", false, WeatherDetailEndpoints::disasters);
        server.route("*", "/weather/country/weather", false, WeatherDetailEndpoints::countryWeather);
    }

    /**
     * ModelWAirdromeDetail: {weather_info, flow_info, airport_special_case {count,
     * last_airport_special}, wob_list (newest METAR and newest TAF), airport_disaster_warning,
     * other_airport_disaster_count (warnings at the related airports)}.
     */
    static Object detail(Request req) {
        JsonObject weather = airport(req);
        String code = weather.get("airport_iata").getAsString();
        JsonObject detail = new JsonObject();
        detail.add("weather_info", weatherInfo(req, weather));
        JsonObject flow = req.store().find("airport_flow", "airport_iata", code);
        if (flow != null) {
            flow.remove("airport_iata");
            detail.add("flow_info", flow);
        }
        List<JsonObject> cases = newestFirst(of(req, "weather_special_case", code), "create_time");
        if (!cases.isEmpty()) {
            JsonObject special = new JsonObject();
            special.addProperty("count", String.valueOf(cases.size()));
            special.add("last_airport_special", cases.get(0));
            detail.add("airport_special_case", special);
        }
        JsonArray wobs = new JsonArray();
        for (String type : new String[]{"METAR", "TAF"}) {
            List<JsonObject> typed = newestFirst(ofType(of(req, "weather_wob", code), type), "pub_time");
            if (!typed.isEmpty()) {
                wobs.add(typed.get(0));
            }
        }
        detail.add("wob_list", wobs);
        detail.add("airport_disaster_warning", toArray(newestFirst(of(req, "weather_disaster", code), "release_time")));
        detail.addProperty("other_airport_disaster_count", related(req, weather).size());
        return detail;
    }

    /** ModelWeaMenuTime: the newest time of each kind of data, 0 when the airport has none. */
    static Object updateTimes(Request req) {
        String code = airport(req).get("airport_iata").getAsString();
        JsonObject times = new JsonObject();
        JsonElement country = req.store().doc("country_weather");
        times.addProperty("country_weather_time", country == null ? 0 : country.getAsJsonObject().get("publish_time").getAsLong());
        times.addProperty("disaster_warning_time", newest(of(req, "weather_disaster", code), "release_time"));
        times.addProperty("special_case_time", newest(of(req, "weather_special_case", code), "create_time"));
        times.addProperty("wob_time", newest(of(req, "weather_wob", code), "pub_time"));
        return times;
    }

    /** ModelWBaoWenDetail list, newest first: type 2 METAR, 1 TAF; "page" from 1. */
    static Object wobList(Request req) {
        String code = airport(req).get("airport_iata").getAsString();
        String type;
        switch (req.param("type", "")) {
            case "1":
                type = "TAF";
                break;
            case "2":
                type = "METAR";
                break;
            default:
                throw new ApiError(ApiError.BAD_PARAMS, "报文类型错误");
        }
        List<JsonObject> wobs = newestFirst(ofType(of(req, "weather_wob", code), type), "pub_time");
        return Store.page(wobs, req.params(), 1, 20);
    }

    /**
     * ModelWAirdromeAocDetail list, newest first, with the airport's short name; "page" from 1,
     * without a page all of them.
     */
    static Object specialCases(Request req) {
        JsonObject weather = airport(req);
        List<JsonObject> cases = newestFirst(of(req, "weather_special_case", weather.get("airport_iata").getAsString()), "create_time");
        for (JsonObject c : cases) {
            c.add("cn_name_short", weather.get("cn_name_short"));
        }
        return req.params().containsKey("page") ? Store.page(cases, req.params(), 1, 20) : cases;
    }

    /**
     * ModelWTemperatureDetail: weather_info {reportTime, big_pic, temperature, weather, dew_point}
     * from the current weather, after_five_day_weather (today first) and temperature_hour_list
     * {time, small_pic, temperature}, both in time order.
     */
    static Object temperature(Request req) {
        JsonObject weather = airport(req);
        String code = weather.get("airport_iata").getAsString();
        JsonObject now = weather.getAsJsonObject("weather_info");
        JsonObject current = new JsonObject();
        current.add("reportTime", now.get("publish_time"));
        current.add("big_pic", now.get("big_pic"));
        current.add("temperature", now.get("temperature"));
        current.add("weather", now.get("weather"));
        current.add("dew_point", now.get("dew_point"));
        JsonObject detail = new JsonObject();
        detail.add("weather_info", current);
        detail.add("after_five_day_weather", toArray(oldestFirst(of(req, "weather_day", code), "time")));
        JsonArray hours = new JsonArray();
        for (JsonObject hour : oldestFirst(of(req, "weather_hour", code), "time")) {
            JsonObject h = new JsonObject();
            h.add("time", hour.get("time"));
            h.add("small_pic", hour.get("small_pic"));
            h.addProperty("temperature", hour.get("temperature").getAsString());
            hours.add(h);
        }
        detail.add("temperature_hour_list", hours);
        return detail;
    }

    /** WeatherInfo list: the airport's hourly readings in time order. */
    static Object hours(Request req) {
        String code = airport(req).get("airport_iata").getAsString();
        return oldestFirst(of(req, "weather_hour", code), "time");
    }

    /** ModelWDisaster list, newest first: type 0 this airport's warnings, 1 its related airports'. */
    static Object disasters(Request req) {
        JsonObject weather = airport(req);
        if ("1".equals(req.param("type", "0"))) {
            return newestFirst(related(req, weather), "release_time");
        }
        return newestFirst(of(req, "weather_disaster", weather.get("airport_iata").getAsString()), "release_time");
    }

    /** WeatherThreeDayBean: {content, publish_time}. */
    static Object countryWeather(Request req) {
        JsonElement country = req.store().doc("country_weather");
        if (country == null) {
            throw new ApiError(ApiError.NOT_FOUND, "暂无天气预报");
        }
        return country;
    }

    /** The current weather of the airport the request names; an unknown code is an error. */
    private static JsonObject airport(Request req) {
        String code = req.param("airport", "").trim();
        if (code.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 airport");
        }
        JsonObject weather = req.store().find("airport_weather", "airport_iata", code);
        if (weather == null) {
            throw new ApiError(ApiError.NOT_FOUND, "机场不存在: " + code);
        }
        return weather;
    }

    /** The airport's current weather, is_warning "1" while it has disaster warnings, else "0". */
    static JsonObject weatherInfo(Request req, JsonObject weather) {
        JsonObject info = weather.getAsJsonObject("weather_info");
        boolean warning = !of(req, "weather_disaster", weather.get("airport_iata").getAsString()).isEmpty();
        info.addProperty("is_warning", warning ? "1" : "0");
        return info;
    }

    /** {msg_content, create_time} of the airport's newest AOC notice; empty and 0 when none. */
    static JsonObject newestSpecialCase(Request req, String code) {
        List<JsonObject> cases = newestFirst(of(req, "weather_special_case", code), "create_time");
        JsonObject info = new JsonObject();
        info.addProperty("msg_content", cases.isEmpty() ? "" : cases.get(0).get("msg_content").getAsString());
        info.addProperty("create_time", cases.isEmpty() ? 0 : cases.get(0).get("create_time").getAsLong());
        return info;
    }

    /** The disaster warnings at the airports related to this one. */
    private static List<JsonObject> related(Request req, JsonObject weather) {
        List<JsonObject> warnings = new ArrayList<>();
        if (weather.has("related")) {
            for (JsonElement code : weather.getAsJsonArray("related")) {
                warnings.addAll(of(req, "weather_disaster", code.getAsString()));
            }
        }
        return warnings;
    }

    /** Items of the collection at this airport, without the airport field. */
    private static List<JsonObject> of(Request req, String collection, String code) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : req.store().list(collection)) {
            if (code.equalsIgnoreCase(o.get("airport_iata").getAsString())) {
                o.remove("airport_iata");
                items.add(o);
            }
        }
        return items;
    }

    private static List<JsonObject> ofType(List<JsonObject> wobs, String type) {
        List<JsonObject> typed = new ArrayList<>();
        for (JsonObject o : wobs) {
            if (type.equals(o.get("type").getAsString())) {
                o.remove("type");
                typed.add(o);
            }
        }
        return typed;
    }

    private static List<JsonObject> oldestFirst(List<JsonObject> items, String time) {
        items.sort(Comparator.comparingLong(o -> o.get(time).getAsLong()));
        return items;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String time) {
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get(time).getAsLong()).reversed());
        return items;
    }

    private static long newest(List<JsonObject> items, String time) {
        long newest = 0;
        for (JsonObject o : items) {
            newest = Math.max(newest, o.get(time).getAsLong());
        }
        return newest;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
