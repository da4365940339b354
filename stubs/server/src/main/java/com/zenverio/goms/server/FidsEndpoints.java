/*
 * Backend stand-in for the app's REST server (stubs/server): the new flight list of the airports
 * outside the internal list (IFlightApi getFlightDisplayList, getFlightSetList), the flight search
 * (FlightSearchApi searchByKey); FlightPickerEndpoints serves the base airports it searches among.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list shows the flights of the session's airport ("flights") on the Shanghai day of "date",
 * read like the statistics as if statistics_seed_day were today, filtered by the user's saved
 * settings ("fids_settings") and by the tab, in the order "sort" names. The settings' choices are
 * "fids_setting_config" ({airport, key, title, data [{id, name}]}).
 */
final class FidsEndpoints {
    /** Page size of the list. */
    private static final int PAGE_SIZE = 20;
    /** Minutes past the scheduled time from which a flight counts as delayed. */
    private static final int DELAY_MINUTES = 15;
    private static final String[] STATUS_NAMES = {"计划", "起飞", "到达", "延误", "取消", "备降", "返航",
            "登机", "催促登机", "登机结束", "前站起飞", "滑回"};
    private static final List<String> IN_TABS = Arrays.asList("in_all", "in_delay", "in_cancel", "abnoraml", "arrived");
    private static final List<String> OUT_TABS = Arrays.asList("out_all", "locally", "out_delay", "out_delaying",
            "out_delayed", "out_cancel", "departured");
    /** The saved settings and the flight field each filters. */
    private static final String[][] SETTINGS = {{"terminal", "terminal"}, {"cla", "cla"}, {"fcategory", "fcategory"},
            {"airline", "airline"}, {"parking_attr", "parking_attr"}, {"parking", "parking_num"}};
    private static final String[] TIMES = {"scheduled_deptime", "scheduled_arrtime", "estimated_deptime",
            "estimated_arrtime", "actual_deptime", "actual_arrtime"};

    private FidsEndpoints() {
    }

    static void register(Server server) {
        server.any("/fids/screen/airport", FidsEndpoints::list);
        server.any("/fids/screen/setting", FidsEndpoints::setting);
        server.any("/flight/flight_list/search_by_key", FidsEndpoints::search);
    }

    /**
     * FlightListBo: the tab's flights, a page after (drop_down 0) or before (drop_down 1) the
     * flight the cursor "flight" ("fid|...") names, or the first page without one; count holds
     * every tab's number.
     */
    static Object list(Request req) {
        String tab = req.require("tab");
        boolean in = IN_TABS.contains(tab);
        if (!in && !OUT_TABS.contains(tab)) {
            throw new ApiError(ApiError.BAD_PARAMS, "页签不存在: " + tab);
        }
        long shift = StatisticsFlights.shift(req.store());
        long date;
        try {
            date = req.param("date", "").isEmpty() ? Instant.now().getEpochSecond() : Long.parseLong(req.param("date"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "日期不正确: " + req.param("date"));
        }
        long start = Instant.ofEpochSecond(date).atZone(StatisticsFlights.ZONE).toLocalDate()
                .atStartOfDay(StatisticsFlights.ZONE).toEpochSecond();
        List<JsonObject> day = filtered(req, start, shift);

        JsonObject count = new JsonObject();
        for (String name : IN_TABS) {
            count.addProperty(name, onTab(day, name, req.session().airport()).size());
        }
        for (String name : OUT_TABS) {
            count.addProperty(name, onTab(day, name, req.session().airport()).size());
        }

        List<JsonObject> items = onTab(day, tab, req.session().airport());
        String time = in ? "scheduled_arrtime" : "scheduled_deptime";
        items.sort(Comparator.comparingLong(f -> time(f, time)));
        String sort = req.param("sort", "");
        if (sort.equals("delay_time_desc")) {
            items.sort(Comparator.comparingLong((JsonObject f) -> delay(f, in)).reversed());
        } else if (sort.endsWith("_asc") || sort.endsWith("_desc")) {
            String field = sort.substring(0, sort.lastIndexOf('_'));
            Comparator<JsonObject> order = Comparator.comparingLong(f -> time(f, field));
            items.sort(sort.endsWith("_desc") ? order.reversed() : order);
        } else if (!sort.isEmpty() && !sort.equals("default")) {
            throw new ApiError(ApiError.BAD_PARAMS, "排序不存在: " + sort);
        }

        String cursor = req.param("flight", "").split("\\|")[0];
        List<JsonObject> page;
        if (cursor.isEmpty()) {
            page = "1".equals(req.param("drop_down")) ? new ArrayList<>()
                    : new ArrayList<>(items.subList(0, Math.min(PAGE_SIZE, items.size())));
        } else {
            int at = 0;
            while (at < items.size() && !cursor.equals(text(items.get(at), "fid"))) {
                at++;
            }
            if (at == items.size()) {
                page = new ArrayList<>();
            } else if ("1".equals(req.param("drop_down"))) {
                page = new ArrayList<>(items.subList(Math.max(0, at - PAGE_SIZE), at));
            } else {
                page = new ArrayList<>(items.subList(at + 1, Math.min(at + 1 + PAGE_SIZE, items.size())));
            }
        }

        String uid = String.valueOf(req.session().uid);
        JsonArray list = new JsonArray();
        for (JsonObject f : page) {
            list.add(row(f, uid, in, shift));
        }
        JsonObject config = new JsonObject();
        config.addProperty("tobt_mode", 0);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("count", count);
        data.add("config", config);
        return data;
    }

    /**
     * FlightListSetBo: action 1 reads the choices of the airport and the user's settings, action 2
     * saves the settings the request gives (each id must be one of the choices) and reads them back;
     * flight_push holds the user's push switches, which flight_push / push_range save as the push
     * settings do (FlightSettingEndpoints).
     */
    static Object setting(Request req) {
        String airport = req.session().airport();
        String uid = String.valueOf(req.session().uid);
        String action = req.require("action");
        List<JsonObject> config = new ArrayList<>();
        for (JsonObject c : req.store().list("fids_setting_config")) {
            if (airport != null && airport.equals(text(c, "airport"))) {
                c.remove("airport");
                config.add(c);
            }
        }
        if ("2".equals(action)) {
            JsonObject changes = new JsonObject();
            for (String[] setting : SETTINGS) {
                String value = req.param(setting[0]);
                if (value == null) {
                    continue;
                }
                for (JsonObject c : config) {
                    if (!setting[0].equals(text(c, "key")) || c.getAsJsonArray("data").size() == 0 || value.isEmpty()) {
                        continue;
                    }
                    for (String id : value.split(",")) {
                        boolean known = false;
                        for (JsonElement choice : c.getAsJsonArray("data")) {
                            known |= id.trim().equals(text(choice.getAsJsonObject(), "id"));
                        }
                        if (!known) {
                            throw new ApiError(ApiError.BAD_PARAMS, c.get("title").getAsString() + "不存在: " + id);
                        }
                    }
                }
                changes.addProperty(setting[0], value);
            }
            if (req.store().update("fids_settings", "uid", uid, changes) == null) {
                changes.addProperty("uid", uid);
                req.store().insert("fids_settings", null, changes);
            }
            FlightSettingEndpoints.setPushSettings(req);
        } else if (!"1".equals(action)) {
            throw new ApiError(ApiError.BAD_PARAMS, "action 不正确: " + action);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        JsonObject saved = req.store().find("fids_settings", "uid", uid);
        for (String[] setting : SETTINGS) {
            user.addProperty(setting[0], saved == null || !saved.has(setting[0]) ? "" : saved.get(setting[0]).getAsString());
        }
        JsonArray configs = new JsonArray();
        config.forEach(configs::add);
        JsonObject data = new JsonObject();
        data.add("config", configs);
        data.add("user", user);
        data.add("flight_push", ((JsonObject) FlightSettingEndpoints.pushSettings(req)).get("flight_push"));
        return data;
    }

    /**
     * SearchResultBo of type NORMAL: the airport's flights of the day "date" (yyyy-MM-dd) whose
     * flight number or aircraft holds search_key, in one group of that day.
     */
    static Object search(Request req) {
        String key = req.require("search_key").trim().toUpperCase();
        LocalDate date;
        try {
            date = LocalDate.parse(req.require("date"));
        } catch (DateTimeParseException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "日期不正确: " + req.param("date"));
        }
        long start = date.atStartOfDay(StatisticsFlights.ZONE).toEpochSecond();
        long shift = StatisticsFlights.shift(req.store());
        String airport = req.session().airport();
        String uid = String.valueOf(req.session().uid);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : day(req, start, shift)) {
            String fnum = text(f, "fnum");
            String aircraft = text(f, "aircraft_num");
            if ((fnum != null && fnum.toUpperCase().contains(key)) || (aircraft != null && aircraft.toUpperCase().contains(key))) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingLong(f -> time(f, airport.equals(text(f, "fdst")) ? "scheduled_arrtime" : "scheduled_deptime")));
        JsonArray flights = new JsonArray();
        if (!found.isEmpty()) {
            JsonArray rows = new JsonArray();
            for (JsonObject f : found) {
                boolean in = airport.equals(text(f, "fdst"));
                JsonObject row = row(f, uid, in, shift);
                row.addProperty("in_or_out", in ? "in" : "out");
                rows.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("date", start);
            group.add("list", rows);
            flights.add(group);
        }
        JsonObject list = new JsonObject();
        list.add("flights", flights);
        JsonObject data = new JsonObject();
        data.addProperty("type", "NORMAL");
        data.add("list", list);
        return data;
    }

    /** The airport's flights of the day from start, its time there moved by shift. */
    private static List<JsonObject> day(Request req, long start, long shift) {
        String airport = req.session().airport();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : req.store().list("flights")) {
            boolean in = airport != null && airport.equals(text(f, "fdst"));
            if (!in && (airport == null || !airport.equals(text(f, "forg")))) {
                continue;
            }
            long at = time(f, in ? "scheduled_arrtime" : "scheduled_deptime") + shift;
            if (at >= start && at < start + StatisticsFlights.DAY) {
                out.add(f);
            }
        }
        return out;
    }

    /** The day's flights the user's saved settings let through. */
    private static List<JsonObject> filtered(Request req, long start, long shift) {
        JsonObject saved = req.store().find("fids_settings", "uid", String.valueOf(req.session().uid));
        Map<String, String> filters = new HashMap<>();
        for (String[] setting : SETTINGS) {
            if (saved != null && saved.has(setting[0])) {
                filters.put(setting[1], saved.get(setting[0]).getAsString().trim().replace(' ', ','));
            }
        }
        String[] fields = new String[SETTINGS.length];
        for (int i = 0; i < SETTINGS.length; i++) {
            fields[i] = SETTINGS[i][1];
        }
        return Store.filter(day(req, start, shift), filters, fields);
    }

    private static List<JsonObject> onTab(List<JsonObject> flights, String tab, String airport) {
        boolean in = IN_TABS.contains(tab);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : flights) {
            if (in != (airport != null && airport.equals(text(f, "fdst")))) {
                continue;
            }
            int code = (int) time(f, "flight_status_code");
            boolean late = code != 4 && (code == 3 || delay(f, in) > DELAY_MINUTES);
            boolean gone = time(f, "actual_deptime") > 0;
            boolean on;
            switch (tab) {
                case "in_delay":
                case "out_delay":
                    on = late;
                    break;
                case "in_cancel":
                case "out_cancel":
                    on = code == 4;
                    break;
                case "abnoraml":
                    on = code == 5 || code == 6 || code == 11;
                    break;
                case "arrived":
                    on = time(f, "actual_arrtime") > 0;
                    break;
                case "locally":
                    on = !gone && code != 4;
                    break;
                case "out_delaying":
                    on = late && !gone;
                    break;
                case "out_delayed":
                    on = late && gone;
                    break;
                case "departured":
                    on = gone;
                    break;
                default:
                    on = true;
            }
            if (on) {
                out.add(f);
            }
        }
        return out;
    }

    /** Minutes the flight is (or will be) late at this airport. */
    private static long delay(JsonObject f, boolean in) {
        String dir = in ? "arrtime" : "deptime";
        long scheduled = time(f, "scheduled_" + dir);
        long t = time(f, "actual_" + dir) > 0 ? time(f, "actual_" + dir) : time(f, "estimated_" + dir);
        return t > 0 && scheduled > 0 ? Math.max(0, (t - scheduled) / 60) : 0;
    }

    /** A row of the list as the app reads it (FlightListBo.FlightInfo). */
    private static JsonObject row(JsonObject flight, String uid, boolean in, long shift) {
        JsonObject o = flight.deepCopy();
        o.addProperty("is_attention_fid", follows(o.remove("attention_uids"), uid) ? 1 : 0);
        o.addProperty("is_attention_fnum", follows(o.remove("attention_fnum_uids"), uid) ? 1 : 0);
        o.remove("tab_id");
        for (String t : TIMES) {
            if (time(o, t) > 0) {
                o.addProperty(t, time(o, t) + shift);
            }
        }
        int code = (int) time(flight, "flight_status_code");
        o.addProperty("flight_status", code >= 0 && code < STATUS_NAMES.length ? STATUS_NAMES[code] : "");
        o.add("dep_city_name", o.get("forg_cn"));
        o.add("arr_city_name", o.get("fdst_cn"));
        o.add(in ? "dst_parking" : "org_parking", o.get("parking_num"));
        long delay = delay(flight, in);
        o.addProperty("delay_time", delay);
        o.addProperty("delay_status", delay > DELAY_MINUTES ? 2 : 1);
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
