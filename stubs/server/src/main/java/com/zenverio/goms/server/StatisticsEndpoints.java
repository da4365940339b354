/*
 * Backend stand-in for the app's REST server (stubs/server): the statistics home (IStatisticApi
 * getTabSetting, getDataLive).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tabs are kept in "statistics_tabs" ({key, name, order}); the live page's figures in
 * "statistics_live", one entry per airport and day ("yesterday" / "today"), holding the reply
 * (RunLiveModel: order, basic and the modules) under "data".
 */
final class StatisticsEndpoints {
    private StatisticsEndpoints() {
    }

    static void register(Server server) {
        server.any("/count/data/tab_set", StatisticsEndpoints::tabs);
        server.any("/count/data/live", StatisticsEndpoints::live);
    }

    /** StatisticsTabModel list: {key, name} in the stored order. */
    static Object tabs(Request req) {
        List<JsonObject> tabs = new ArrayList<>(req.store().list("statistics_tabs"));
        tabs.sort(Comparator.comparingInt(t -> t.has("order") ? t.get("order").getAsInt() : 0));
        for (JsonObject t : tabs) {
            t.remove("order");
        }
        return tabs;
    }

    /** RunLiveModel of the session's airport for date_type 0 (yesterday) or 1 (today, the default). */
    static Object live(Request req) {
        String day = "0".equals(req.param("date_type", "1")) ? "yesterday" : "today";
        String airport = req.session().airport();
        for (JsonObject o : req.store().list("statistics_live")) {
            if (day.equals(o.get("day").getAsString())
                    && (airport == null || airport.equals(o.get("airport").getAsString()))) {
                return o.get("data");
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "暂无数据");
    }
}
