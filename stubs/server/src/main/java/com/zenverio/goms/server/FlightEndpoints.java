/*
 * Backend stand-in for the app's REST server (stubs/server): the flights tab (IFlightApi
 * getFlightListTimeSort, setFlightListTabSort, getFlightList, attentionFlight, cancelAttentionFlight,
 * attentionFlightSchedule, cancelAttentionSchedule), the followed flights (getFlightAttentionList) and
 * the flight query (searchFlight).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Tabs are kept in "flight_tabs" ({id, tab_name, order}), flights in "flights"; a flight's tab_id
 * names the tabs it shows on, attention_uids / attention_fnum_uids the users who follow its
 * dynamics / its schedule. A user sees the flights of the airport chosen in the session.
 */
final class FlightEndpoints {
    /** Page size when the request names none. */
    private static final int PAGE_SIZE = 20;
    /** Shanghai's offset from UTC in seconds: the app's days are Shanghai days. */
    private static final long SHANGHAI_OFFSET = 8 * 3600;
    /** Filters of the list settings (AppManager.getBaseParams) that are flight fields. */
    private static final String[] FILTERS = {"tab_id", "terminal", "cla", "fcategory", "airline"};

    private FlightEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/flight/flight_list/get_tab_list", FlightEndpoints::tabs);
        server.any("/v5/flight/flight_list/set_tab_list", FlightEndpoints::setTabOrder);
        server.any("/v5/flight/flight_list/get_list", FlightEndpoints::list);
        server.any("/v5/flight/attention/index", FlightEndpoints::followed);
        server.any("/v5/flight/search/index", FlightEndpoints::search);
        server.any("/v4/flight/flight_list/add_attention_flight", req -> follow(req, "attention_uids", true));
        server.any("/v4/flight/flight_list/cancel_attention_flight", req -> follow(req, "attention_uids", false));
        server.any("/v4/flight/flight_attention_fnum/add_attention_fnum", req -> follow(req, "attention_fnum_uids", true));
        server.any("/v4/flight/flight_attention_fnum/cancel_attention_fnum", req -> follow(req, "attention_fnum_uids", false));
    }

    /**
     * FlightListTimeSortResponseModel list: the tabs in the order the user saved ("flight_tab_orders"
     * {uid, tab_config}), tabs it does not name after them in their stored order.
     */
    static Object tabs(Request req) {
        List<JsonObject> tabs = req.store().list("flight_tabs");
        JsonObject saved = req.store().find("flight_tab_orders", "uid", String.valueOf(req.session().uid));
        if (saved != null) {
            List<String> order = java.util.Arrays.asList(saved.get("tab_config").getAsString().split(","));
            tabs.sort(Comparator.comparingInt(t -> {
                int at = order.indexOf(text(t, "id"));
                return at < 0 ? order.size() : at;
            }));
        }
        return tabs;
    }

    /** Saves the user's tab order: tab_config, the tab ids joined by commas; each must be a tab. */
    static Object setTabOrder(Request req) {
        String config = req.require("tab_config");
        for (String id : config.split(",")) {
            if (req.store().find("flight_tabs", "id", id) == null) {
                throw new ApiError(ApiError.BAD_PARAMS, "页签不存在: " + id);
            }
        }
        String uid = String.valueOf(req.session().uid);
        JsonObject order = new JsonObject();
        order.addProperty("uid", uid);
        order.addProperty("tab_config", config);
        if (req.store().update("flight_tab_orders", "uid", uid, order) == null) {
            req.store().insert("flight_tab_orders", null, order);
        }
        return Reply.ok("保存成功", new JsonObject());
    }

    /**
     * FlightListModel: one page of the tab's flights (page from 1, "limit"), sorted by order_field
     * / order_type or else by the time at this airport; is_previous with before_fid gives the page
     * just before that flight. count is all the tab's flights, the plan numbers the airport's.
     */
    static Object list(Request req) {
        String uid = String.valueOf(req.session().uid);
        String airport = req.session().airport();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : req.store().list("flights")) {
            if (airport == null || airport.equals(text(f, "fdst")) || airport.equals(text(f, "forg"))) {
                mine.add(f);
            }
        }
        int in = 0;
        int out = 0;
        for (JsonObject f : mine) {
            if (airport != null && airport.equals(text(f, "fdst"))) {
                in++;
            } else {
                out++;
            }
        }
        List<JsonObject> items = Store.filter(mine, req.params(), FILTERS);
        // The stand settings: a flight passes by its stand kind (parking_attr, the ids of the
        // airport's park_list) or by its stand (parking, stand numbers).
        List<String> kinds = new ArrayList<>();
        JsonObject parks = req.store().find("parking_and_gates", "airport", airport);
        for (String id : req.param("parking_attr", "").split(",")) {
            for (JsonElement kind : parks == null || id.isEmpty() ? new JsonArray() : parks.getAsJsonArray("park_list")) {
                if (id.equals(text(kind.getAsJsonObject(), "parking_attr"))) {
                    kinds.add(text(kind.getAsJsonObject(), "parking_attr_string"));
                }
            }
        }
        String parking = req.param("parking", "");
        List<String> stands = parking.isEmpty() ? new ArrayList<>() : java.util.Arrays.asList(parking.split(","));
        if (!req.param("parking_attr", "").isEmpty() || !parking.isEmpty()) {
            items.removeIf(f -> !kinds.contains(text(f, "parking_attr")) && !stands.contains(text(f, "parking_num")));
        }

        String field = req.param("order_field", "");
        String type = req.param("order_type", "");
        Comparator<JsonObject> order;
        if (!field.isEmpty()) {
            order = Comparator.comparingLong(f -> time(f, field));
            if ("desc".equals(type)) {
                order = order.reversed();
            }
        } else {
            order = Comparator.comparingLong(f -> airport != null && airport.equals(text(f, "fdst"))
                    ? time(f, "scheduled_arrtime") : time(f, "scheduled_deptime"));
        }
        items.sort(order);

        List<JsonObject> page;
        String before = req.param("before_fid", "");
        if ("1".equals(req.param("is_previous")) && !before.isEmpty()) {
            int end = 0;
            while (end < items.size() && !before.equals(text(items.get(end), "fid"))) {
                end++;
            }
            if (end == items.size()) {
                throw new ApiError(ApiError.BAD_PARAMS, "航班不存在");
            }
            int limit = PAGE_SIZE;
            for (String name : Store.LIMIT_NAMES) {
                if (req.param(name) != null) {
                    limit = Store.intOf(req.param(name), PAGE_SIZE);
                    break;
                }
            }
            page = new ArrayList<>(items.subList(Math.max(0, end - limit), end));
        } else {
            page = Store.page(items, req.params(), 1, PAGE_SIZE);
        }

        JsonArray list = new JsonArray();
        for (JsonObject f : page) {
            list.add(forUser(f, uid));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", items.size());
        data.addProperty("in_scheduled_num", in);
        data.addProperty("out_scheduled_num", out);
        JsonObject orderJson = new JsonObject();
        orderJson.addProperty("order_field", field);
        orderJson.addProperty("order_type", type);
        data.add("order", orderJson);
        return data;
    }

    /**
     * FlightListModel: the flights the user follows (dynamics or schedule) that leave on the
     * Shanghai day holding "date" (seconds), by scheduled departure, one page (from 1).
     */
    static Object followed(Request req) {
        String uid = String.valueOf(req.session().uid);
        long date = Long.parseLong(req.require("date"));
        long day = Math.floorDiv(date + SHANGHAI_OFFSET, 86400) * 86400 - SHANGHAI_OFFSET;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : req.store().list("flights")) {
            long dep = time(f, "scheduled_deptime");
            if ((follows(f.get("attention_uids"), uid) || follows(f.get("attention_fnum_uids"), uid))
                    && dep >= day && dep < day + 86400) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingLong(f -> time(f, "scheduled_deptime")));
        JsonArray list = new JsonArray();
        for (JsonObject f : Store.page(found, req.params(), 1, PAGE_SIZE)) {
            list.add(forUser(f, uid));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", found.size());
        return data;
    }

    /**
     * List of FlightSearchModel: the airport's flights of the day "date" (seconds at its start,
     * by scheduled departure) whose flight number (keyword_type 0), aircraft (1) or stand (2)
     * holds "keywords", or, with search_type 1, that fly from forg to fdst; by scheduled
     * departure, one page (from 1).
     */
    static Object search(Request req) {
        String uid = String.valueOf(req.session().uid);
        String airport = req.session().airport();
        long day = Long.parseLong(req.require("date"));
        boolean route = "1".equals(req.param("search_type"));
        String keyword = req.param("keywords", "").toUpperCase();
        if (!route && keyword.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 keywords");
        }
        String field = "2".equals(req.param("keyword_type")) ? "parking_num"
                : "1".equals(req.param("keyword_type")) ? "aircraft_num" : "fnum";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : req.store().list("flights")) {
            long dep = time(f, "scheduled_deptime");
            boolean mine = airport == null || airport.equals(text(f, "fdst")) || airport.equals(text(f, "forg"));
            boolean matches = route
                    ? req.param("forg", "").equalsIgnoreCase(text(f, "forg")) && req.param("fdst", "").equalsIgnoreCase(text(f, "fdst"))
                    : text(f, field) != null && text(f, field).toUpperCase().contains(keyword);
            if (mine && matches && dep >= day && dep < day + 86400) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingLong(f -> time(f, "scheduled_deptime")));
        JsonArray list = new JsonArray();
        for (JsonObject f : Store.page(found, req.params(), 1, PAGE_SIZE)) {
            JsonObject row = forUser(f, uid);
            row.add("is_attention", row.remove("is_attention_fid"));
            row.add("is_fnum_attention", row.remove("is_attention_fnum"));
            row.add("parking", row.get("parking_num"));
            JsonObject stops = req.store().find("flight_stops", "fid", text(f, "fid"));
            JsonArray pass = new JsonArray();
            if (stops != null) {
                for (JsonElement via : stops.getAsJsonArray("via")) {
                    pass.add(via.getAsJsonObject().get("airport_name_cn"));
                }
            }
            row.add("pass_airport", pass);
            list.add(row);
        }
        return list;
    }

    /**
     * Adds or removes the user in the list of followers (field) of the flight, or of each flight
     * when fid names several ("a,b"); every flight must exist.
     */
    static Object follow(Request req, String field, boolean on) {
        String[] fids = req.require("fid").split(",");
        for (String fid : fids) {
            if (req.store().find("flights", "fid", fid.trim()) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
            }
        }
        JsonPrimitive uid = new JsonPrimitive(String.valueOf(req.session().uid));
        for (String fid : fids) {
            JsonObject flight = req.store().find("flights", "fid", fid.trim());
            JsonArray users = flight.has(field) ? flight.getAsJsonArray(field) : new JsonArray();
            users.remove(uid);
            if (on) {
                users.add(uid);
            }
            JsonObject changes = new JsonObject();
            changes.add(field, users);
            req.store().update("flights", "fid", fid.trim(), changes);
        }
        return Reply.ok(on ? "关注成功" : "取消关注成功", new JsonObject());
    }

    /** The flight as the app reads it: follow flags for this user instead of the follower lists. */
    private static JsonObject forUser(JsonObject flight, String uid) {
        JsonObject o = flight.deepCopy();
        o.addProperty("is_attention_fid", follows(o.remove("attention_uids"), uid) ? 1 : 0);
        o.addProperty("is_attention_fnum", follows(o.remove("attention_fnum_uids"), uid) ? 1 : 0);
        o.remove("tab_id");
        return o;
    }

    private static boolean follows(JsonElement users, String uid) {
        return users != null && users.isJsonArray() && users.getAsJsonArray().contains(new JsonPrimitive(uid));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long time(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }
}
