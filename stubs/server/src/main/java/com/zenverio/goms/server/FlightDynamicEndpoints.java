/*
 * Backend stand-in for the app's REST server (stubs/server): a flight's dynamic messages
 * (IUserCenterApi getFlightDynamic), shown from the flight detail, and the airport's flight
 * dynamics of one kind (ApiUrls.getFlightDynamicList).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic messages are kept in "flight_dynamic_msgs" ({fid, title, content, create_time in
 * seconds}); a flight lists its own, newest first. The title names the kind of the message, one
 * of KINDS, whose number (from 1) the dynamics list asks for.
 */
final class FlightDynamicEndpoints {
    private static final String[] KINDS = {"机位变更", "AOC特情", "登机口变更", "飞机变更", "航班保障更新", "航班状态更新"};
    private static final int PAGE_SIZE = 20;

    private FlightDynamicEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/flight/flight_detail/get_dynamic_msg", FlightDynamicEndpoints::messages);
        server.any("/flight/flight/dynamic/list", FlightDynamicEndpoints::dynamics);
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

    /**
     * ModelFlightDynamicInfo list: the messages of kind category about flights from or to the
     * session's airport, newest first, one page (from 0).
     */
    static Object dynamics(Request req) {
        int category = req.intParam("category", 0);
        if (category < 1 || category > KINDS.length) {
            throw new ApiError(ApiError.BAD_PARAMS, "动态类型错误");
        }
        String airport = req.session().airport();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : req.store().list("flight_dynamic_msgs")) {
            JsonObject f = req.store().find("flights", "fid", msg.get("fid").getAsString());
            if (f != null && KINDS[category - 1].equals(msg.get("title").getAsString())
                    && (airport == null || airport.equals(f.get("forg").getAsString()) || airport.equals(f.get("fdst").getAsString()))) {
                JsonObject row = new JsonObject();
                row.add("fid", msg.get("fid"));
                row.add("fnum", f.get("fnum"));
                row.add("content", msg.get("content"));
                row.add("create_time", msg.get("create_time"));
                list.add(row);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return Store.page(list, req.params(), 0, PAGE_SIZE);
    }
}
