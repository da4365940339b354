/*
 * Backend stand-in for the app's REST server (stubs/server): the airports to pick from in the
 * flight query's route (ApiUrls getAirportsList, read by ServiceAirdromeList).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The airports are kept in "airdromes" ({airport_iata, chineseName, pinyin2, is_foreign}), in any
 * order: the app sorts and groups them by the first letter of pinyin2.
 */
final class FlightAirportEndpoints {

    private FlightAirportEndpoints() {
    }

    static void register(Server server) {
        server.any("/weather/airports/list", FlightAirportEndpoints::list);
    }

    /** ModelAirdromeListResponse: {cn: domestic airports, foreign: the others}. */
    static Object list(Request req) {
        JsonArray cn = new JsonArray();
        JsonArray foreign = new JsonArray();
        for (JsonObject a : req.store().list("airdromes")) {
            boolean abroad = a.has("is_foreign") && "1".equals(a.remove("is_foreign").getAsString());
            (abroad ? foreign : cn).add(a);
        }
        JsonObject data = new JsonObject();
        data.add("cn", cn);
        data.add("foreign", foreign);
        return data;
    }
}
