/*
 * Backend stand-in for the app's REST server (stubs/server): the statistics home and its detail
 * screens (IStatisticApi getTabSetting, getDataLive, getInOutActualCondition, getDelay,
 * getProcessFlight, getCtotNormalRate).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenverio.goms.server.StatisticsFlights.Flight;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Tabs are kept in "statistics_tabs" ({key, name, order}); the live page's modules in
 * "statistics_live" (order). Every figure is computed from the session airport's flights of the day
 * or range the request gives ({@link StatisticsFlights}); a flight is on time when it left or
 * arrived there at most 15 minutes after its scheduled time.
 */
final class StatisticsEndpoints {
    /** The flights tab's tab of abnormal flights (flight_tabs id). */
    private static final int ABNORMAL_TAB = 11;

    private StatisticsEndpoints() {
    }

    static void register(Server server) {
        server.any("/count/data/tab_set", StatisticsEndpoints::tabs);
        server.any("/count/data/live", StatisticsEndpoints::live);
        server.any("/count/data/execute", StatisticsEndpoints::execute);
        server.any("/count/data/delay", StatisticsEndpoints::delay);
        server.any("/count/data/process", StatisticsEndpoints::process);
        server.any("/count/data/ensure", StatisticsEndpoints::ctot);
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

    /**
     * RunLiveModel of the session's airport for date_type 0 (yesterday) or 1 (today, the default):
     * the modules of "statistics_live" (order), each computed from that day's flights.
     */
    static Object live(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        List<Flight> in = StatisticsFlights.direction(day, true);
        List<Flight> out = StatisticsFlights.direction(day, false);
        JsonObject data = new JsonObject();
        data.add("order", req.store().doc("statistics_live").getAsJsonObject().get("order"));
        JsonObject basic = new JsonObject();
        basic.addProperty("status", status(day));
        data.add("basic", basic);

        JsonArray execute = new JsonArray();
        execute.add(executeCard(in));
        execute.add(executeCard(out));
        data.add("execute", execute);

        JsonArray delay = new JsonArray();
        delay.add(nameValue("x", "y", "进港平均延误", String.valueOf(averageDelay(in))));
        delay.add(nameValue("x", "y", "出港平均延误", String.valueOf(averageDelay(out))));
        for (JsonElement e : delay) {
            e.getAsJsonObject().addProperty("unit", "分钟");
            e.getAsJsonObject().addProperty("color", "#fda50c");
        }
        data.add("delay", delay);

        JsonObject ontime = new JsonObject();
        ontime.add("chart_in", hourlyRates(in, StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1))));
        ontime.add("chart_out", hourlyRates(out, StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1))));
        JsonArray analysis = new JsonArray();
        analysis.add(normalCell("进港", in));
        analysis.add(normalCell("出港", out));
        ontime.add("analysis", analysis);
        data.add("ontime", ontime);

        JsonArray process = new JsonArray();
        int working = 0;
        int abnormal = 0;
        for (Flight f : day) {
            if (!f.executed() && !f.text("process_name").isEmpty()) working++;
            if (f.inTab(ABNORMAL_TAB)) abnormal++;
        }
        process.add(nameNumber("计划", day.size()));
        process.add(nameNumber("已执行", StatisticsFlights.executed(day)));
        process.add(nameNumber("保障中", working));
        process.add(nameNumber("异常", abnormal));
        data.add("process", process);

        JsonArray ensure = new JsonArray();
        ensure.add(nameValue("x", "y", "进港正常率", StatisticsFlights.percent(StatisticsFlights.normal(in), StatisticsFlights.executed(in)) + "%"));
        ensure.add(nameValue("x", "y", "放行正常率", StatisticsFlights.percent(StatisticsFlights.normal(out), StatisticsFlights.executed(out)) + "%"));
        data.add("ensure", ensure);
        return data;
    }

    /**
     * ExecuteConditionModel for date_type and is_in (1 arrivals, else departures): the rates of the
     * day's flights and one row per hour that has flights (hour, planned, executed, on time).
     */
    static Object execute(Request req) {
        List<Flight> flights = StatisticsFlights.direction(StatisticsFlights.ofDay(req), "1".equals(req.param("is_in")));
        int executed = StatisticsFlights.executed(flights);
        int normal = StatisticsFlights.normal(flights);
        JsonArray percent = new JsonArray();
        percent.add(nameValue("x", "y", "执行率", StatisticsFlights.percent(executed, flights.size())));
        percent.add(nameValue("x", "y", "正常率", StatisticsFlights.percent(normal, executed)));
        percent.add(nameValue("x", "y", "延误率", StatisticsFlights.percent(executed - normal, executed)));
        JsonArray rows = new JsonArray();
        Map<Integer, List<Flight>> hours = new TreeMap<>();
        for (Flight f : flights) {
            int hour = Instant.ofEpochSecond(f.scheduled).atZone(StatisticsFlights.ZONE).getHour();
            hours.computeIfAbsent(hour, h -> new ArrayList<>()).add(f);
        }
        for (Map.Entry<Integer, List<Flight>> e : hours.entrySet()) {
            JsonObject row = nameValue("x", "y", String.format("%02d:00", e.getKey()), String.valueOf(e.getValue().size()));
            row.addProperty("e1", String.valueOf(StatisticsFlights.executed(e.getValue())));
            row.addProperty("e2", String.valueOf(StatisticsFlights.normal(e.getValue())));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("condition_percent", percent);
        data.add("condition_data", rows);
        return data;
    }

    /** ModelDelay for date_type: the executed arrivals and departures by how late they were. */
    static Object delay(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        JsonObject data = new JsonObject();
        data.add("in", delaySlices(StatisticsFlights.direction(day, true)));
        data.add("out", delaySlices(StatisticsFlights.direction(day, false)));
        return data;
    }

    /**
     * ProcessModel for date_type: the flights not yet done grouped by the node they are at
     * (process_name), and the abnormal flights (the flights tab's abnormal tab) as the AOC list.
     */
    static Object process(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        Map<String, JsonArray> nodes = new LinkedHashMap<>();
        JsonArray aoc = new JsonArray();
        for (Flight f : day) {
            String node = f.text("process_name");
            if (!f.executed() && !node.isEmpty()) {
                nodes.computeIfAbsent(node, n -> new JsonArray()).add(processItem(f));
            }
            if (f.inTab(ABNORMAL_TAB)) {
                aoc.add(processItem(f));
            }
        }
        JsonArray processing = new JsonArray();
        for (Map.Entry<String, JsonArray> e : nodes.entrySet()) {
            JsonObject node = new JsonObject();
            node.addProperty("title", e.getKey());
            node.addProperty("progress", String.valueOf(e.getValue().size()));
            node.add("list", e.getValue());
            processing.add(node);
        }
        JsonObject data = new JsonObject();
        data.add("processing", processing);
        data.add("aoc", aoc);
        return data;
    }

    /** CtotNormalRateModel for date_type: the departures' on-time rate, overall and per airline. */
    static Object ctot(Request req) {
        List<Flight> out = StatisticsFlights.direction(StatisticsFlights.ofDay(req), false);
        Map<String, List<Flight>> airlines = new TreeMap<>();
        for (Flight f : out) {
            if (f.executed()) {
                airlines.computeIfAbsent(f.text("airline"), a -> new ArrayList<>()).add(f);
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<Flight>> e : airlines.entrySet()) {
            items.add(nameValue("x", "y", e.getKey(), StatisticsFlights.percent(StatisticsFlights.normal(e.getValue()), e.getValue().size())));
        }
        JsonObject data = new JsonObject();
        data.addProperty("rate", StatisticsFlights.percent(StatisticsFlights.normal(out), StatisticsFlights.executed(out)));
        data.add("item", items);
        return data;
    }

    // ---- figures ----

    /** No flights: 1 (not open); on-time share of the executed flights 80% and up: 2; 50%: 3; else 4. */
    private static int status(List<Flight> day) {
        if (day.isEmpty()) {
            return 1;
        }
        int executed = StatisticsFlights.executed(day);
        int rate = executed == 0 ? 100 : StatisticsFlights.normal(day) * 100 / executed;
        return rate >= 80 ? 2 : rate >= 50 ? 3 : 4;
    }

    private static JsonObject executeCard(List<Flight> flights) {
        int executed = StatisticsFlights.executed(flights);
        int normal = StatisticsFlights.normal(flights);
        JsonObject chart = new JsonObject();
        chart.addProperty("value", StatisticsFlights.percent(executed, flights.size()));
        JsonArray items = new JsonArray();
        items.add(statusNum("计划", flights.size()));
        items.add(statusNum("已执行", executed));
        items.add(statusNum("正常", normal));
        items.add(statusNum("延误", executed - normal));
        JsonObject card = new JsonObject();
        card.add("chart", chart);
        card.add("item", items);
        return card;
    }

    /** Average minutes late of the executed flights, rounded. */
    static long averageDelay(List<Flight> flights) {
        long sum = 0;
        int n = 0;
        for (Flight f : flights) {
            if (f.executed()) {
                sum += f.delayMinutes();
                n++;
            }
        }
        return n == 0 ? 0 : Math.round((double) sum / n);
    }

    /** One series (type 1, by hour) of the on-time rate of each hour of the day that has flights. */
    private static JsonArray hourlyRates(List<Flight> flights, long dayStart) {
        Map<Long, List<Flight>> hours = new TreeMap<>();
        for (Flight f : flights) {
            if (f.executed()) {
                hours.computeIfAbsent(dayStart + (f.scheduled - dayStart) / 3600 * 3600, h -> new ArrayList<>()).add(f);
            }
        }
        JsonArray x = new JsonArray();
        JsonArray values = new JsonArray();
        for (Map.Entry<Long, List<Flight>> e : hours.entrySet()) {
            x.add(e.getKey());
            values.add(Float.parseFloat(StatisticsFlights.percent(StatisticsFlights.normal(e.getValue()), e.getValue().size())));
        }
        JsonObject series = new JsonObject();
        series.addProperty("type", 1);
        series.add("x_axis", x);
        series.add("values", values);
        JsonArray charts = new JsonArray();
        charts.add(series);
        return charts;
    }

    private static JsonObject normalCell(String name, List<Flight> flights) {
        JsonObject cell = new JsonObject();
        cell.addProperty("name", name);
        cell.addProperty("x1", StatisticsFlights.executed(flights));
        cell.addProperty("x2", StatisticsFlights.normal(flights));
        return cell;
    }

    private static final String[][] DELAY_RANGES = {
            {"正常", "#00c97c"}, {"15-60分钟", "#fda50c"}, {"1-2小时", "#f96300"}, {"2小时以上", "#e75951"}};

    private static JsonObject delaySlices(List<Flight> flights) {
        int[] counts = new int[DELAY_RANGES.length];
        int executed = 0;
        for (Flight f : flights) {
            if (!f.executed()) continue;
            executed++;
            long m = f.delayMinutes();
            counts[m <= StatisticsFlights.NORMAL_MINUTES ? 0 : m <= 60 ? 1 : m <= 120 ? 2 : 3]++;
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            JsonObject slice = new JsonObject();
            slice.addProperty("name", DELAY_RANGES[i][0]);
            slice.addProperty("count", counts[i]);
            slice.addProperty("rate", StatisticsFlights.percent(counts[i], executed) + "%");
            slice.addProperty("color", DELAY_RANGES[i][1]);
            items.add(slice);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", executed);
        o.add("item", items);
        return o;
    }

    private static JsonObject processItem(Flight f) {
        JsonObject o = new JsonObject();
        o.addProperty("fnum", f.text("fnum"));
        o.addProperty("is_in", f.in ? 1 : 0);
        o.addProperty("is_vip", 0);
        o.addProperty("aircraft_num", f.text("aircraft_num"));
        o.addProperty("forg_name", f.text("forg_cn"));
        o.addProperty("fdst_name", f.text("fdst_cn"));
        for (String field : new String[]{"scheduled_deptime", "estimated_deptime", "actual_deptime",
                "scheduled_arrtime", "estimated_arrtime", "actual_arrtime"}) {
            o.add(field, f.json.get(field));
        }
        o.addProperty("gate", f.text("gate"));
        o.addProperty("parking", f.text("parking_num"));
        o.addProperty("info", f.text("process_name"));
        return o;
    }

    private static JsonObject nameValue(String nameKey, String valueKey, String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(nameKey, name);
        o.addProperty(valueKey, value);
        return o;
    }

    private static JsonObject nameNumber(String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject statusNum(String status, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("num", num);
        return o;
    }
}
