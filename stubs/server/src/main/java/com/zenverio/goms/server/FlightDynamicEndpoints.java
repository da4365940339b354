/*
 * Backend stand-in for the app's REST server (stubs/server): a flight's dynamic messages
 * (IUserCenterApi getFlightDynamic), shown from the flight detail.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic messages are kept in "flight_dynamic_msgs" ({fid, title, content, create_time in
 * seconds}); a flight lists its own, newest first.
 */
final class FlightDynamicEndpoints {

    private FlightDynamicEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/flight/flight_detail/get_dynamic_msg", FlightDynamicEndpoints::messages);
    }

    /** ModelFlightDynamicMsgItem list of the flight fid. */
    static Object messages(Request req) {
        String fid = req.require("fid");
        if (req.store().find("flights", "fid", fid) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : req.store().list("flight_dynamic_msgs")) {
            if (fid.equals(msg.get("fid").getAsString())) {
                msg.remove("fid");
                list.add(msg);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return list;
    }
}
