/*
 * Backend stand-in for the app's REST server (stubs/server): the maintenance plan (IUserCenterApi
 * getMaintenancePosition, getMaintenanceAirport).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands under maintenance are kept in "maintenance_parking" ({airport_iata, parking_num,
 * reason_desc, status 0 not started / 1 revoked / 2 expired / 3 in force, create_time, start_time,
 * end_time}), airport areas in "maintenance_airport" ({airport_iata, title, area, status 0 in force
 * / 1 expired, times}); times in seconds. Both lists are the requested airport's ("airport_iata",
 * else the session's), newest first, in pages ("page" from 1, "limit").
 */
final class MaintenanceEndpoints {

    private MaintenanceEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/maintain/parking_maintain/get_parking_log_list", req -> list(req, "maintenance_parking"));
        server.any("/v5/maintain/airport_maintain/get_airport_maintain_list", req -> list(req, "maintenance_airport"));
    }

    static Object list(Request req, String collection) {
        String airport = req.param("airport_iata", "");
        if (airport.isEmpty()) {
            airport = req.session().airport();
        }
        if (airport == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 airport_iata");
        }
        List<JsonObject> items = Store.filter(req.store().list(collection), Collections.singletonMap("airport_iata", airport), "airport_iata");
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("create_time").getAsLong()).reversed());
        for (JsonObject o : items) {
            o.remove("airport_iata");
        }
        return Store.page(items, req.params(), 1, 10);
    }
}
