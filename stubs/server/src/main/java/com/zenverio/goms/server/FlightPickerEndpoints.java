/*
 * Backend stand-in for the app's REST server (stubs/server): the lists the flight list settings'
 * pickers load (ApiUrls getProcessGuardList, read by ServiceProcessGuard; IFlightApi getAirlineList,
 * read by ServiceAirline), the new airport picker (IBasicConfigApi getBaseAirports, read by
 * AirlineDataLoader; getFollowAirport) and the new airline picker (IBasicConfigApi getBaseAirlines,
 * getLinkAirline).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The airlines are kept in "airlines" ({airlines_iata, cn_name, en_name, pinyin}), in any order:
 * the app sorts and groups them by the pinyin's first letter. The process states are those of the
 * flights at the session's airport (their process_name). The base airports are the route query's
 * "airdromes"; the airports a user follows are those of the weather tab ("weather_attention").
 * The base airlines are the same "airlines", in the order of their pinyin; the linked airlines
 * are those of the flights at the session's airport.
 */
final class FlightPickerEndpoints {

    private FlightPickerEndpoints() {
    }

    static void register(Server server) {
        server.any("/flight/process/guard/list", FlightPickerEndpoints::processGuards);
        server.any("/v4/flight/flight_airlines/get_airlines_list", FlightPickerEndpoints::airlines);
        server.any("/basic/airport/list", FlightPickerEndpoints::baseAirports);
        server.any("/user/follow/iata", FlightPickerEndpoints::followed);
        server.any("/basic/airline/list", FlightPickerEndpoints::baseAirlines);
        server.any("/basic/link/airline", FlightPickerEndpoints::linkAirlines);
    }

    /** ModelProcessGuardKeyAndId list: each process state the airport's flights are in, once, as key and process_status. */
    static Object processGuards(Request req) {
        String airport = req.session().airport();
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject f : req.store().list("flights")) {
            if (airport != null && !airport.equals(text(f, "fdst")) && !airport.equals(text(f, "forg"))) {
                continue;
            }
            String name = text(f, "process_name");
            if (name != null && !name.isEmpty()) {
                names.add(name);
            }
        }
        JsonArray guards = new JsonArray();
        for (String name : names) {
            JsonObject guard = new JsonObject();
            guard.addProperty("key", name);
            guard.addProperty("process_status", name);
            guards.add(guard);
        }
        return guards;
    }

    /** BaseAirport list: {iata, airport_name, pinyin, letter} of every airport. */
    static Object baseAirports(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject a : req.store().list("airdromes")) {
            JsonObject o = new JsonObject();
            String pinyin = text(a, "pinyin2");
            o.add("iata", a.get("airport_iata"));
            o.add("airport_name", a.get("chineseName"));
            o.addProperty("pinyin", pinyin);
            o.addProperty("letter", pinyin == null || pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase());
            list.add(o);
        }
        return list;
    }

    /** ModelAirline list: every airline with its BaseAirline as baseAirline, which the picker's search reads. */
    static Object airlines(Request req) {
        List<JsonObject> airlines = req.store().list("airlines");
        for (JsonObject a : airlines) {
            a.add("baseAirline", base(a));
        }
        return airlines;
    }

    /** BaseAirline list: {code, airline_name, short_name, english_name, pinyin, letter} of every airline, by pinyin. */
    static Object baseAirlines(Request req) {
        List<JsonObject> airlines = new ArrayList<>(req.store().list("airlines"));
        airlines.sort(Comparator.comparing(a -> String.valueOf(text(a, "pinyin"))));
        JsonArray list = new JsonArray();
        for (JsonObject a : airlines) {
            list.add(base(a));
        }
        return list;
    }

    private static JsonObject base(JsonObject a) {
        JsonObject o = new JsonObject();
        String pinyin = text(a, "pinyin");
        o.add("code", a.get("airlines_iata"));
        o.add("airline_name", a.get("cn_name"));
        o.add("short_name", a.get("cn_name"));
        o.add("english_name", a.get("en_name"));
        o.addProperty("pinyin", pinyin);
        o.addProperty("letter", pinyin == null || pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase());
        return o;
    }

    /** The codes of the airlines flying to or from the session's airport, each once. */
    static Object linkAirlines(Request req) {
        String airport = req.session().airport();
        Set<String> codes = new LinkedHashSet<>();
        for (JsonObject f : req.store().list("flights")) {
            String code = text(f, "airline");
            if (airport != null && (airport.equals(text(f, "fdst")) || airport.equals(text(f, "forg")))
                    && code != null && !code.isEmpty()) {
                codes.add(code);
            }
        }
        JsonArray list = new JsonArray();
        codes.forEach(list::add);
        return list;
    }

    /** The IATA codes the session's user follows. */
    static Object followed(Request req) {
        JsonObject mine = req.store().find("weather_attention", "uid", String.valueOf(req.session().uid));
        return mine != null && mine.has("airports") ? mine.get("airports") : new JsonArray();
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
