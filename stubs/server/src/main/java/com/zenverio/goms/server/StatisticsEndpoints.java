/*
 * Backend stand-in for the app's REST server (stubs/server): the statistics home and its detail
 * screens (IStatisticApi getTabSetting, getDataLive, getInOutActualCondition, getDelay,
 * getProcessFlight, getCtotNormalRate, getAirport/Airline/Country/ReleaseNormalRate, getDataResource,
 * getDataService, getFlightDelayReason, getNational, getSpecial; IFlightApi getParkingInfo) and the
 * regional airports' data analysis (ApiUrls getDataLive, getParkingUseWarning, getParkingInfo,
 * outputInoutActualCondition, getProcessNodeList, getDepartingFlightStatus,
 * outputAbnormalFlightStatistic, getAirlineOnBridgeRate, getAirlineOnTime, getDataAnalysisOnTimeUrl,
 * getAirlineCompanyOnTimeUrl, getFlightOnTimeCountryUrl).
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
        server.any("/count/data/normal", StatisticsEndpoints::normal);
        server.any("/count/data/resource", StatisticsEndpoints::resource);
        server.any("/count/data/service", StatisticsEndpoints::service);
        server.any("/count/data/flight_delay_reason_list", StatisticsEndpoints::delayReasons);
        server.any("/count/data/national", StatisticsEndpoints::national);
        server.any("/count/data/special_airport_list", StatisticsEndpoints::special);
        server.any("/analysis/data/live", StatisticsEndpoints::analysisIndex);
        server.any("/analysis/parking/use/warning", StatisticsEndpoints::parkingHours);
        server.any("/analysis/parking/info", StatisticsEndpoints::parking);
        server.any("/analysis/output/inout/actual/condition", StatisticsEndpoints::analysisInOut);
        server.any("/analysis/process/node/list", StatisticsEndpoints::analysisGuard);
        server.any("/analysis/departing/flight/status", StatisticsEndpoints::analysisFirstDepartures);
        server.any("/analysis/output/abnormal/flight/statistic", StatisticsEndpoints::analysisAbnormal);
        server.any("/analysis/airline/on/bridge/rate", StatisticsEndpoints::analysisBridge);
        server.any("/analysis/airport/on/bridge/rate", StatisticsEndpoints::analysisAirportBridge);
        server.any("/analysis/airline/on/time", StatisticsEndpoints::analysisDepartures);
        server.any("/analysis/airport/on/time", StatisticsEndpoints::analysisAirportDepartures);
        server.any("/analysis/data/analysis/on/time", StatisticsEndpoints::analysisOnTime);
        server.any("/analysis/airline/company/on/time", StatisticsEndpoints::analysisAirlinesOnTime);
        server.any("/analysis/flight/on/time/country", StatisticsEndpoints::analysisCountryOnTime);
        server.any("/v4/data_analysis/data_index/get_parking_info", StatisticsEndpoints::parking);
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
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<Flight>> e : byAirline(out).entrySet()) {
            items.add(nameValue("x", "y", e.getKey(), StatisticsFlights.percent(StatisticsFlights.normal(e.getValue()), e.getValue().size())));
        }
        JsonObject data = new JsonObject();
        data.addProperty("rate", StatisticsFlights.percent(StatisticsFlights.normal(out), StatisticsFlights.executed(out)));
        data.add("item", items);
        return data;
    }

    /**
     * The normal-rate tabs (tab 0 airport, 1 airline, 2 country, 3 release): the on-time departures
     * of the range start..end (seconds; else the day of date_type), charted per hour, day or month
     * as date_type (0, 1, 2) names.
     */
    static Object normal(Request req) {
        long[] range = StatisticsFlights.range(req);
        List<Flight> out = StatisticsFlights.direction(StatisticsFlights.of(req, range[0], range[1]), false);
        switch (req.param("tab", "0")) {
            case "1":
                return airlineRates(out);
            case "2":
                return countryRates(req, range, out);
            case "3":
                return releaseRates(out);
            default:
                return airportRates(out, req.param("date_type", "0"));
        }
    }

    /** AirportNormalRateModel: per period planned, flown, late, cancelled and on-time rate; per destination. */
    private static JsonObject airportRates(List<Flight> out, String timeType) {
        Map<Long, List<Flight>> hours = new TreeMap<>();
        Map<String, List<Flight>> destinations = new LinkedHashMap<>();
        for (Flight f : out) {
            hours.computeIfAbsent(periodStart(f.scheduled, timeType), h -> new ArrayList<>()).add(f);
            destinations.computeIfAbsent(f.text("fdst_cn"), d -> new ArrayList<>()).add(f);
        }
        JsonArray x = new JsonArray();
        String[] names = {"plan", "actual", "delay1", "delay12", "delay24", "delay4h", "cancel", "normal_rate"};
        JsonArray[] series = new JsonArray[names.length];
        for (int i = 0; i < names.length; i++) series[i] = new JsonArray();
        for (Map.Entry<Long, List<Flight>> e : hours.entrySet()) {
            x.add(e.getKey());
            int[] late = new int[4];
            for (Flight f : e.getValue()) {
                long m = f.delayMinutes();
                if (f.executed() && m > StatisticsFlights.NORMAL_MINUTES) {
                    late[m <= 60 ? 0 : m <= 120 ? 1 : m <= 240 ? 2 : 3]++;
                }
            }
            int executed = StatisticsFlights.executed(e.getValue());
            series[0].add(String.valueOf(e.getValue().size()));
            series[1].add(String.valueOf(executed));
            for (int i = 0; i < 4; i++) series[2 + i].add(String.valueOf(late[i]));
            series[6].add(String.valueOf(cancelled(e.getValue())));
            series[7].add(StatisticsFlights.percent(StatisticsFlights.normal(e.getValue()), executed));
        }
        JsonObject seriesJson = new JsonObject();
        for (int i = 0; i < names.length; i++) seriesJson.add(names[i], series[i]);
        JsonObject chart = new JsonObject();
        chart.add("x_axis", x);
        chart.add("series", seriesJson);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<Flight>> e : destinations.entrySet()) {
            String rate = StatisticsFlights.percent(StatisticsFlights.normal(e.getValue()), StatisticsFlights.executed(e.getValue()));
            JsonObject row = new JsonObject();
            row.addProperty("direct", e.getKey());
            row.addProperty("count", e.getValue().size());
            row.addProperty("color", Integer.parseInt(rate) >= 80 ? "#00c97c" : "#f96300");
            row.addProperty("normal_rate", rate + "%");
            row.addProperty("control", "");
            row.add("special_2", new JsonArray());
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.add("list", rows);
        JsonObject data = new JsonObject();
        data.add("item1", chart);
        data.add("item2", list);
        return data;
    }

    /** AirlineNormalRateModel: the airlines' flown departures ranked by on-time rate. */
    private static JsonObject airlineRates(List<Flight> out) {
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, List<Flight>> e : byAirline(out).entrySet()) {
            int executed = StatisticsFlights.executed(e.getValue());
            int normal = StatisticsFlights.normal(e.getValue());
            JsonObject item = new JsonObject();
            item.addProperty("count", executed);
            item.addProperty("normal", normal);
            item.addProperty("rate", Float.parseFloat(StatisticsFlights.percent(normal, executed)));
            item.addProperty("base_rank", 0);
            item.addProperty("is_base", 0);
            item.addProperty("airline", e.getKey());
            item.addProperty("iata", e.getKey());
            items.add(item);
        }
        items.sort((a, b) -> Float.compare(b.get("rate").getAsFloat(), a.get("rate").getAsFloat()));
        JsonArray x = new JsonArray();
        JsonArray y = new JsonArray();
        JsonArray ranked = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).addProperty("rank", i + 1);
            x.add(items.get(i).get("iata"));
            y.add(items.get(i).get("rate"));
            ranked.add(items.get(i));
        }
        JsonObject chart = new JsonObject();
        chart.add("x_axis", x);
        chart.add("y_axis", y);
        JsonObject all = new JsonObject();
        all.addProperty("type", "1");
        all.add("item", ranked);
        JsonArray lists = new JsonArray();
        lists.add(all);
        JsonObject item2 = new JsonObject();
        item2.add("list", lists);
        JsonObject basic = new JsonObject();
        basic.addProperty("status", status(out));
        JsonObject data = new JsonObject();
        data.add("basic", basic);
        data.add("item1", chart);
        data.add("item2", item2);
        return data;
    }

    /**
     * CountryNormalRateModel: per period (date_type) the on-time rate of this airport, of all the domestic
     * airports held and of the foreign ones; the airports ranked, domestic and foreign side by side.
     */
    private static JsonObject countryRates(Request req, long[] range, List<Flight> mine) {
        List<JsonObject> domestic = new ArrayList<>();
        List<JsonObject> foreign = new ArrayList<>();
        List<Flight> domesticFlights = new ArrayList<>();
        List<Flight> foreignFlights = new ArrayList<>();
        for (JsonObject airport : req.store().list("airports")) {
            String iata = airport.get("airport_iata").getAsString();
            List<Flight> out = StatisticsFlights.direction(StatisticsFlights.of(req, iata, range[0], range[1]), false);
            boolean isForeign = "1".equals(airport.get("is_foreign").getAsString());
            (isForeign ? foreignFlights : domesticFlights).addAll(out);
            JsonObject row = new JsonObject();
            row.addProperty("name", airport.get("airport_name").getAsString());
            row.addProperty("rate", Integer.parseInt(StatisticsFlights.percent(StatisticsFlights.normal(out), StatisticsFlights.executed(out))));
            (isForeign ? foreign : domestic).add(row);
        }
        Comparator<JsonObject> byRate = (a, b) -> Integer.compare(b.get("rate").getAsInt(), a.get("rate").getAsInt());
        domestic.sort(byRate);
        foreign.sort(byRate);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < Math.max(domestic.size(), foreign.size()); i++) {
            JsonObject row = new JsonObject();
            if (i < domestic.size()) {
                row.add("name1", domestic.get(i).get("name"));
                row.addProperty("rate1", domestic.get(i).get("rate").getAsInt() + "%");
            }
            if (i < foreign.size()) {
                row.add("name2", foreign.get(i).get("name"));
                row.addProperty("rate2", foreign.get(i).get("rate").getAsInt() + "%");
            }
            rows.add(row);
        }
        JsonArray x = new JsonArray();
        JsonObject series = new JsonObject();
        series.add("airport", new JsonArray());
        series.add("domestic", new JsonArray());
        series.add("international", new JsonArray());
        String timeType = req.param("date_type", "0");
        for (long period = periodStart(range[0], timeType); period < range[1]; period = nextPeriod(period, timeType)) {
            long next = nextPeriod(period, timeType);
            List<Flight> a = between(mine, period, next), d = between(domesticFlights, period, next), f = between(foreignFlights, period, next);
            if (a.isEmpty() && d.isEmpty() && f.isEmpty()) continue;
            x.add(period);
            series.getAsJsonArray("airport").add(Float.parseFloat(StatisticsFlights.percent(StatisticsFlights.normal(a), StatisticsFlights.executed(a))));
            series.getAsJsonArray("domestic").add(Float.parseFloat(StatisticsFlights.percent(StatisticsFlights.normal(d), StatisticsFlights.executed(d))));
            series.getAsJsonArray("international").add(Float.parseFloat(StatisticsFlights.percent(StatisticsFlights.normal(f), StatisticsFlights.executed(f))));
        }
        JsonObject chart = new JsonObject();
        chart.add("x_axis", x);
        chart.add("series", series);
        JsonObject list = new JsonObject();
        list.add("list", rows);
        JsonObject data = new JsonObject();
        data.add("item1", chart);
        data.add("item2", list);
        return data;
    }

    /** ReleaseNormalRateModel: the counts, on-time and late shares, per airline and per stand kind. */
    private static JsonObject releaseRates(List<Flight> out) {
        int executed = StatisticsFlights.executed(out);
        int normal = StatisticsFlights.normal(out);
        JsonArray grid = new JsonArray();
        grid.add(nameValue("name", "value", "计划放行", String.valueOf(out.size())));
        grid.add(nameValue("name", "value", "已放行", String.valueOf(executed)));
        grid.add(nameValue("name", "value", "正常放行", String.valueOf(normal)));
        grid.add(nameValue("name", "value", "放行正常率", StatisticsFlights.percent(normal, executed) + "%"));
        JsonObject item1 = new JsonObject();
        item1.add("item", grid);
        JsonObject pie = new JsonObject();
        pie.addProperty("abnormal_rate", StatisticsFlights.percent(executed - normal, executed) + "%");
        JsonArray legend = new JsonArray();
        JsonObject onTime = nameValue("name", "rate", "正常", StatisticsFlights.percent(normal, executed));
        onTime.addProperty("count", normal);
        onTime.addProperty("color", "#00c97c");
        legend.add(onTime);
        JsonObject late = nameValue("name", "rate", "延误", StatisticsFlights.percent(executed - normal, executed));
        late.addProperty("count", executed - normal);
        late.addProperty("color", "#f96300");
        legend.add(late);
        pie.add("item", legend);
        Map<String, List<Flight>> stands = new TreeMap<>();
        for (Flight f : out) {
            stands.computeIfAbsent(f.text("parking_attr"), s -> new ArrayList<>()).add(f);
        }
        JsonObject item3 = new JsonObject();
        item3.add("airline", releaseRows(byAirline(out)));
        item3.add("parking", releaseRows(stands));
        JsonObject data = new JsonObject();
        data.add("item1", item1);
        data.add("item2", pie);
        data.add("item3", item3);
        return data;
    }

    private static JsonArray releaseRows(Map<String, List<Flight>> groups) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<Flight>> e : groups.entrySet()) {
            int executed = StatisticsFlights.executed(e.getValue());
            int normal = StatisticsFlights.normal(e.getValue());
            JsonObject row = new JsonObject();
            row.addProperty("name", e.getKey());
            row.addProperty("count", executed);
            row.addProperty("normal", normal);
            row.addProperty("rate", StatisticsFlights.percent(normal, executed));
            rows.add(row);
        }
        return rows;
    }

    /** The flown flights by airline code, in code order. */
    private static Map<String, List<Flight>> byAirline(List<Flight> flights) {
        Map<String, List<Flight>> airlines = new TreeMap<>();
        for (Flight f : flights) {
            if (f.executed()) {
                airlines.computeIfAbsent(f.text("airline"), a -> new ArrayList<>()).add(f);
            }
        }
        return airlines;
    }

    private static List<Flight> between(List<Flight> flights, long hour) {
        return between(flights, hour, hour + 3600);
    }

    private static List<Flight> between(List<Flight> flights, long from, long to) {
        List<Flight> out = new ArrayList<>();
        for (Flight f : flights) {
            if (f.scheduled >= from && f.scheduled < to) out.add(f);
        }
        return out;
    }

    /** Start (seconds) of the period holding t: the hour for time type 0, the month for 2, else the day. */
    private static long periodStart(long t, String timeType) {
        java.time.ZonedDateTime z = Instant.ofEpochSecond(t).atZone(StatisticsFlights.ZONE).truncatedTo(java.time.temporal.ChronoUnit.HOURS);
        if (!"0".equals(timeType)) z = z.withHour(0);
        if ("2".equals(timeType)) z = z.withDayOfMonth(1);
        return z.toEpochSecond();
    }

    /** Start of the period after the one starting at start. */
    private static long nextPeriod(long start, String timeType) {
        java.time.ZonedDateTime z = Instant.ofEpochSecond(start).atZone(StatisticsFlights.ZONE);
        return ("0".equals(timeType) ? z.plusHours(1) : "2".equals(timeType) ? z.plusMonths(1) : z.plusDays(1)).toEpochSecond();
    }

    /**
     * ModelResourceUse for date_type: the stands of each kind ("statistics_stands") the day's
     * flights use, per hour the flights in and out and the stands planned and used, and the
     * departures per gate.
     */
    static Object resource(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        JsonArray occupied = new JsonArray();
        for (JsonObject kind : stands(req)) {
            int use = usedStands(day, kind.get("kind").getAsString(), null);
            JsonObject cell = new JsonObject();
            cell.addProperty("use", use);
            cell.addProperty("un_use", kind.get("count").getAsInt() - use);
            cell.add("lable", kind.get("kind"));
            occupied.add(cell);
        }
        long start = StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1));
        JsonArray hours = new JsonArray();
        for (long hour = start; hour < start + StatisticsFlights.DAY; hour += 3600) {
            List<Flight> flights = between(day, hour);
            if (flights.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("time", hour);
            o.addProperty("in", StatisticsFlights.direction(flights, true).size());
            o.addProperty("out", StatisticsFlights.direction(flights, false).size());
            o.addProperty("plan", flights.size());
            o.addProperty("actual", StatisticsFlights.executed(flights));
            hours.add(o);
        }
        JsonObject parkingHours = new JsonObject();
        parkingHours.add("array", hours);
        JsonObject standUse = new JsonObject();
        standUse.add("occupied", occupied);
        standUse.add("parking_hours", parkingHours);

        Map<String, Integer> gates = new TreeMap<>();
        for (Flight f : StatisticsFlights.direction(day, false)) {
            if (!f.text("gate").isEmpty()) gates.merge(f.text("gate"), 1, Integer::sum);
        }
        JsonArray gateRows = new JsonArray();
        for (Map.Entry<String, Integer> e : gates.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", e.getKey());
            row.addProperty("count", e.getValue());
            gateRows.add(row);
        }
        JsonObject gateUse = new JsonObject();
        gateUse.add("list", gateRows);

        return cards(day, "stand_use", standUse, "gate_use", gateUse);
    }

    /**
     * ModelDAParking for the day of statistic_pattern, as the index counts it (else of date_type):
     * the stands of each kind in use and free, by terminal (the kind's "terminals" of
     * statistics_stands), and per hour the flights coming onto and leaving the stands.
     */
    static Object parking(Request req) {
        long from = req.param("statistic_pattern") == null
                ? StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1)) : patternStart(req);
        List<Flight> day = StatisticsFlights.of(req, from, from + StatisticsFlights.DAY);
        JsonArray progress = new JsonArray();
        for (JsonObject kind : stands(req)) {
            String name = kind.get("kind").getAsString();
            int use = usedStands(day, name, null);
            JsonArray array = new JsonArray();
            for (Map.Entry<String, JsonElement> terminal : kind.getAsJsonObject("terminals").entrySet()) {
                int used = usedStands(day, name, terminal.getKey());
                JsonObject t = new JsonObject();
                t.addProperty("x", terminal.getKey());
                t.addProperty("use", used);
                t.addProperty("un_use", terminal.getValue().getAsInt() - used);
                array.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("x", name);
            o.addProperty("use", use);
            o.addProperty("un_use", kind.get("count").getAsInt() - use);
            o.add("array", array);
            progress.add(o);
        }
        JsonArray list = new JsonArray();
        for (long hour = from; hour < from + StatisticsFlights.DAY; hour += 3600) {
            List<Flight> flights = between(day, hour);
            if (flights.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("x", Instant.ofEpochSecond(hour).atZone(StatisticsFlights.ZONE).getHour() + ":00");
            o.addProperty("in", StatisticsFlights.direction(flights, true).size());
            o.addProperty("out", StatisticsFlights.direction(flights, false).size());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("progress", progress);
        data.add("list", list);
        return data;
    }

    /**
     * ModelServiceQuality for date_type: the late flights by delay reason, the cancelled ones
     * (flight_status_code 4) per hour in and out, and the passengers and cargo of the flown ones.
     */
    static Object service(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        JsonArray reasons = reasonShares(req, late(day));
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        long start = StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1));
        for (long hour = start; hour < start + StatisticsFlights.DAY; hour += 3600) {
            int cancelledIn = 0;
            int cancelledOut = 0;
            for (Flight f : between(day, hour)) {
                if ("4".equals(f.text("flight_status_code"))) {
                    if (f.in) cancelledIn++; else cancelledOut++;
                }
            }
            in.add(cancelledIn);
            out.add(cancelledOut);
        }
        JsonObject cancelled = new JsonObject();
        cancelled.add("in_data", in);
        cancelled.add("out_data", out);
        int[] people = new int[2];
        float[] cargo = new float[2];
        for (Flight f : day) {
            if (f.executed()) {
                people[f.in ? 0 : 1] += f.json.has("passengers") ? f.json.get("passengers").getAsInt() : 0;
                cargo[f.in ? 0 : 1] += f.json.has("cargo_kg") ? f.json.get("cargo_kg").getAsFloat() : 0;
            }
        }
        JsonObject weight = new JsonObject();
        weight.addProperty("people_count_in", people[0]);
        weight.addProperty("people_count_out", people[1]);
        weight.addProperty("weight_count_in", cargo[0]);
        weight.addProperty("weight_count_out", cargo[1]);
        return cards(day, "delay_reason", reasons, "cancelled_flight", cancelled, "dead_weight", weight);
    }

    /**
     * ModelFlightDelayReason for date_type: per hour with flown flights the late ones by reason, and
     * the reasons' shares among the late early departures (before 09:00), the domestic and the
     * foreign airlines' late flights (an airline of "airlines" with is_foreign "1" is foreign). A
     * day with no flown flights answers neither, as the screen reads no data.
     */
    static Object delayReasons(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        List<JsonObject> known = reasons(req);
        JsonArray slots = new JsonArray();
        long start = StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1));
        for (long hour = start; hour < start + StatisticsFlights.DAY; hour += 3600) {
            List<Flight> flights = between(day, hour);
            if (StatisticsFlights.executed(flights) == 0) continue;
            JsonArray list = new JsonArray();
            for (JsonObject reason : known) {
                int count = 0;
                for (Flight f : late(flights)) {
                    if (reasonOf(f, known).equals(reason.get("name").getAsString())) count++;
                }
                JsonObject o = new JsonObject();
                o.add("name", reason.get("name"));
                o.addProperty("cn_name", "");
                o.addProperty("count", count);
                list.add(o);
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("time", String.format("%02d:00", Instant.ofEpochSecond(hour).atZone(StatisticsFlights.ZONE).getHour()));
            slot.add("list", list);
            slots.add(slot);
        }
        List<Flight> early = new ArrayList<>();
        for (Flight f : late(StatisticsFlights.direction(day, false))) {
            if (f.scheduled < start + 9 * 3600) early.add(f);
        }
        List<Flight> home = new ArrayList<>();
        List<Flight> foreign = new ArrayList<>();
        for (Flight f : late(day)) {
            JsonObject airline = req.store().find("airlines", "airlines_iata", f.text("airline"));
            (airline != null && airline.has("is_foreign") && "1".equals(airline.get("is_foreign").getAsString()) ? foreign : home).add(f);
        }
        JsonObject percent = new JsonObject();
        percent.add("zaofa_airlines_array", reasonShares(req, early));
        percent.add("home_airlines_array", reasonShares(req, home));
        percent.add("internation_airlines_array", reasonShares(req, foreign));
        JsonObject data = new JsonObject();
        if (slots.size() == 0) {
            return data;
        }
        data.add("delay_time_count", slots);
        data.add("delay_reason_percent", percent);
        return data;
    }

    /**
     * ModelNational for date_type: the related airports (the other ends of the day's flights) with
     * late flights, and the airports held ranked by on-time departures within each level of
     * "statistics_airport_levels".
     */
    static Object national(Request req) {
        long start = StatisticsFlights.dayStart(Store.intOf(req.param("date_type"), 1));
        List<Flight> day = StatisticsFlights.of(req, start, start + StatisticsFlights.DAY);
        JsonArray related = new JsonArray();
        for (Map.Entry<String, Integer> e : lateByAirport(day).entrySet()) {
            related.add(nameValue("airport", "content", e.getKey(), "延误" + e.getValue() + "架次"));
        }
        JsonObject relevance = new JsonObject();
        relevance.add("list", related);

        Map<String, JsonObject> rates = new LinkedHashMap<>();
        for (JsonObject airport : req.store().list("airports")) {
            String iata = airport.get("airport_iata").getAsString();
            List<Flight> out = StatisticsFlights.direction(StatisticsFlights.of(req, iata, start, start + StatisticsFlights.DAY), false);
            JsonObject row = new JsonObject();
            row.add("name", airport.get("airport_name"));
            row.addProperty("rate", StatisticsFlights.percent(StatisticsFlights.normal(out), StatisticsFlights.executed(out)));
            rates.put(iata, row);
        }
        JsonObject release = new JsonObject();
        JsonObject levels = req.store().doc("statistics_airport_levels").getAsJsonObject();
        for (String level : new String[]{"airport", "ten_million", "million", "two_million"}) {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonElement iata : levels.getAsJsonArray(level)) {
                if (rates.containsKey(iata.getAsString())) ranked.add(rates.get(iata.getAsString()).deepCopy());
            }
            ranked.sort((a, b) -> Integer.compare(b.get("rate").getAsInt(), a.get("rate").getAsInt()));
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).addProperty("order", i + 1);
                list.add(ranked.get(i));
            }
            JsonObject bean = new JsonObject();
            bean.add("list", list);
            release.add(level, bean);
        }
        return cards(day, "relevance_airport", relevance, "release_rate", release);
    }

    /**
     * ModelDelayedAndAocAirport for today: the related airports with late flights, and those with
     * abnormal flights (the flights tab's abnormal tab), each flight named with what befell it.
     */
    static Object special(Request req) {
        List<Flight> day = StatisticsFlights.ofDay(req);
        JsonArray delayed = new JsonArray();
        for (Map.Entry<String, Integer> e : lateByAirport(day).entrySet()) {
            delayed.add(nameValue("airport", "content", e.getKey(), "延误" + e.getValue() + "架次"));
        }
        Map<String, List<String>> notices = new LinkedHashMap<>();
        for (Flight f : day) {
            if (f.inTab(ABNORMAL_TAB)) {
                notices.computeIfAbsent(otherEnd(f), a -> new ArrayList<>())
                        .add(f.text("fnum") + ("4".equals(f.text("flight_status_code")) ? "取消" : "延误"));
            }
        }
        JsonArray special = new JsonArray();
        for (Map.Entry<String, List<String>> e : notices.entrySet()) {
            special.add(nameValue("airport", "content", e.getKey(), String.join("，", e.getValue())));
        }
        JsonObject data = new JsonObject();
        data.add("relevance_delay_airport_array", delayed);
        data.add("relevance_special_airport_array", special);
        return data;
    }

    /** The other end (its Chinese name) of each flight late there, with how many, in flight order. */
    private static Map<String, Integer> lateByAirport(List<Flight> day) {
        Map<String, Integer> late = new LinkedHashMap<>();
        for (Flight f : day) {
            if (f.delayMinutes() > StatisticsFlights.NORMAL_MINUTES) {
                late.merge(otherEnd(f), 1, Integer::sum);
            }
        }
        return late;
    }

    private static String otherEnd(Flight f) {
        return f.text(f.in ? "forg_cn" : "fdst_cn");
    }

    /** The flown flights more than 15 minutes late. */
    private static List<Flight> late(List<Flight> flights) {
        List<Flight> out = new ArrayList<>();
        for (Flight f : flights) {
            if (f.executed() && !f.normal()) out.add(f);
        }
        return out;
    }

    private static List<JsonObject> reasons(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : req.store().doc("statistics_delay_reasons").getAsJsonObject().getAsJsonArray("reasons")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The flight's delay_reason when it is a known one, else the last reason (其他). */
    private static String reasonOf(Flight f, List<JsonObject> known) {
        String reason = f.text("delay_reason");
        for (JsonObject r : known) {
            if (r.get("name").getAsString().equals(reason)) return reason;
        }
        return known.get(known.size() - 1).get("name").getAsString();
    }

    /** {delay_reason, count, rate, color} of each reason among the late flights. */
    private static JsonArray reasonShares(Request req, List<Flight> lateFlights) {
        List<JsonObject> known = reasons(req);
        JsonArray out = new JsonArray();
        for (JsonObject reason : known) {
            int count = 0;
            for (Flight f : lateFlights) {
                if (reasonOf(f, known).equals(reason.get("name").getAsString())) count++;
            }
            JsonObject o = new JsonObject();
            o.add("delay_reason", reason.get("name"));
            o.addProperty("count", count);
            o.addProperty("rate", StatisticsFlights.percent(count, lateFlights.size()) + "%");
            o.add("color", reason.get("color"));
            out.add(o);
        }
        return out;
    }

    /** Names and colours of the airport states (status 1 to 4). */
    private static final String[][] STATES = {
            {"未开航", "#9f9f9f"}, {"运行正常", "#00c97c"}, {"小范围延误", "#fda50c"}, {"大面积延误", "#e75951"}};

    /**
     * ModelDAIndex for today, the production day (statistic_pattern 0, from 06:00 to 06:00 the next
     * day) or the calendar day (1): the airport state, the arrivals' and departures' briefs, the early departures (before
     * 09:00), the flights being handled and the stands in use.
     */
    static Object analysisIndex(Request req) {
        long start = StatisticsFlights.dayStart(1);
        long from = patternStart(req);
        List<Flight> day = StatisticsFlights.of(req, from, from + StatisticsFlights.DAY);
        String[] state = STATES[status(day) - 1];
        JsonObject data = new JsonObject();
        data.addProperty("state", state[0]);
        data.addProperty("state_color", state[1]);
        data.add("brief_in_port", brief(StatisticsFlights.direction(day, true), "进港"));
        data.add("brief_out_port", brief(StatisticsFlights.direction(day, false), "出港"));
        List<Flight> early = new ArrayList<>();
        for (Flight f : StatisticsFlights.direction(day, false)) {
            if (f.scheduled < start + 9 * 3600) early.add(f);
        }
        JsonObject first = new JsonObject();
        first.addProperty("ontime_rate", fraction(StatisticsFlights.normal(early), StatisticsFlights.executed(early)));
        JsonArray firstGrid = new JsonArray();
        firstGrid.add(cell("早发航班", StatisticsFlights.executed(early), early.size()));
        firstGrid.add(cell("正常", StatisticsFlights.normal(early), StatisticsFlights.executed(early)));
        first.add("grid", firstGrid);
        data.add("first_dep_rate", first);
        int working = 0;
        int abnormal = 0;
        for (Flight f : day) {
            if (!f.executed() && !f.text("process_name").isEmpty()) working++;
            if (f.inTab(ABNORMAL_TAB)) abnormal++;
        }
        JsonArray care = new JsonArray();
        care.add(cell("保障中", working, day.size()));
        care.add(cell("异常", abnormal, day.size()));
        data.add("careservice", care);
        JsonObject parking = new JsonObject();
        JsonArray kinds = new JsonArray();
        int use = 0;
        int all = 0;
        for (JsonObject kind : stands(req)) {
            int used = usedStands(day, kind.get("kind").getAsString(), null);
            kinds.add(cell(kind.get("kind").getAsString(), used, kind.get("count").getAsInt()));
            use += used;
            all += kind.get("count").getAsInt();
        }
        parking.addProperty("use", use);
        parking.addProperty("un_use", all - use);
        parking.add("grid", kinds);
        data.add("parking_count", parking);
        return data;
    }

    /** Start of today's production day (statistic_pattern 0, the default: from 06:00) or calendar day (1). */
    private static long patternStart(Request req) {
        long start = StatisticsFlights.dayStart(1);
        return "1".equals(req.param("statistic_pattern", "0")) ? start : start + StatisticsFlights.PRODUCTION_DAY_HOUR * 3600;
    }

    /** ModelDAIndexParkingPlace for today: per hour with flights the stands those flights use. */
    static Object parkingHours(Request req) {
        long start = StatisticsFlights.dayStart(1);
        List<Flight> day = StatisticsFlights.of(req, start, start + StatisticsFlights.DAY);
        JsonArray array = new JsonArray();
        for (long hour = start; hour < start + StatisticsFlights.DAY; hour += 3600) {
            List<Flight> flights = between(day, hour);
            if (flights.isEmpty()) continue;
            java.util.Set<String> used = new java.util.HashSet<>();
            for (Flight f : flights) used.add(f.text("parking_num"));
            JsonObject o = new JsonObject();
            o.addProperty("date", hour);
            o.addProperty("actual", used.size());
            array.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("array", array);
        return data;
    }

    /**
     * ModelDAInOrOut for today's arrivals (in_or_out "in") or departures: the done, on-time and
     * late shares, and the counts with which flights they are.
     */
    static Object analysisInOut(Request req) {
        long start = StatisticsFlights.dayStart(1);
        List<Flight> flights = StatisticsFlights.direction(StatisticsFlights.of(req, start, start + StatisticsFlights.DAY), "in".equals(req.param("in_or_out")));
        List<Flight> executed = new ArrayList<>();
        List<Flight> normal = new ArrayList<>();
        List<Flight> waiting = new ArrayList<>();
        for (Flight f : flights) {
            (f.executed() ? executed : waiting).add(f);
            if (f.normal()) normal.add(f);
        }
        List<Flight> late = late(flights);
        JsonArray percent = new JsonArray();
        percent.add(cell("执行率", executed.size(), flights.size()));
        percent.add(cell("正常率", normal.size(), executed.size()));
        percent.add(cell("延误率", late.size(), executed.size()));
        JsonArray rows = new JsonArray();
        rows.add(countRow("计划", flights));
        rows.add(countRow("已执行", executed));
        rows.add(countRow("正常", normal));
        rows.add(countRow("延误", late));
        rows.add(countRow("未执行", waiting));
        JsonObject data = new JsonObject();
        data.add("condition_percent", percent);
        data.add("condition_data", rows);
        return data;
    }

    /**
     * ModelDAFlightGuard for today: the counts of flights done, being handled, stopped (cancelled),
     * abnormal, still to arrive and late arrivals, and the departures not yet gone by the node they
     * are at (none: 待保障).
     */
    static Object analysisGuard(Request req) {
        long start = StatisticsFlights.dayStart(1);
        List<Flight> day = StatisticsFlights.of(req, start, start + StatisticsFlights.DAY);
        int finish = 0, processing = 0, stop = 0, aoc = 0, willIn = 0, lateIn = 0;
        Map<String, JsonArray> nodes = new LinkedHashMap<>();
        for (Flight f : day) {
            boolean cancelled = "4".equals(f.text("flight_status_code"));
            if (f.executed()) finish++;
            else if (cancelled) stop++;
            else if (!f.text("process_name").isEmpty()) processing++;
            if (f.inTab(ABNORMAL_TAB)) aoc++;
            if (f.in && !f.executed() && !cancelled) willIn++;
            if (f.in && f.delayMinutes() > StatisticsFlights.NORMAL_MINUTES) lateIn++;
            if (!f.in && !f.executed() && !cancelled) {
                String node = f.text("process_name").isEmpty() ? "待保障" : f.text("process_name");
                JsonObject o = new JsonObject();
                o.addProperty("fnum", f.text("fnum"));
                o.addProperty("aircraft_num", f.text("aircraft_num"));
                o.addProperty("parking", f.text("parking_num"));
                o.addProperty("gate", f.text("gate"));
                o.addProperty("fdst", f.text("fdst_cn"));
                o.add("scheduled_deptime", f.json.get("scheduled_deptime"));
                o.add("estimated_deptime", f.json.get("estimated_deptime"));
                nodes.computeIfAbsent(node, n -> new JsonArray()).add(o);
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonArray> e : nodes.entrySet()) {
            JsonObject node = new JsonObject();
            node.addProperty("title", e.getKey() + "（" + e.getValue().size() + "）");
            node.addProperty("progress", e.getValue().size() + "架次");
            node.add("item_array", e.getValue());
            array.add(node);
        }
        JsonObject data = new JsonObject();
        data.addProperty("finish", finish);
        data.addProperty("processing", processing);
        data.addProperty("stop", stop);
        data.addProperty("aoc", aoc);
        data.addProperty("will_in_port", willIn);
        data.addProperty("delay_in_airport", lateIn);
        data.add("array", array);
        return data;
    }

    /**
     * ModelDAInitialDepart for the days start..end ("yyyy-MM-dd", or "yyyy-MM" / "yyyy-MM-dd HH"
     * for other date types; Shanghai): the early departures (before 09:00) flown and on time,
     * their share, and the same counts per stand kind, per airline ranked and in all.
     */
    static Object analysisFirstDepartures(Request req) {
        long from = StatisticsFlights.parseStart(req.param("start"));
        long to = StatisticsFlights.parseEnd(req.param("end"));
        List<Flight> early = new ArrayList<>();
        for (Flight f : StatisticsFlights.direction(StatisticsFlights.of(req, from, to), false)) {
            long dayStart = Instant.ofEpochSecond(f.scheduled).atZone(StatisticsFlights.ZONE).toLocalDate()
                    .atStartOfDay(StatisticsFlights.ZONE).toEpochSecond();
            if (f.scheduled < dayStart + 9 * 3600) early.add(f);
        }
        int executed = StatisticsFlights.executed(early);
        int normal = StatisticsFlights.normal(early);
        JsonArray progress = new JsonArray();
        JsonObject onTime = new JsonObject();
        onTime.addProperty("x", "始发正点率");
        onTime.addProperty("y", fraction(normal, executed));
        progress.add(onTime);
        JsonObject done = new JsonObject();
        done.addProperty("x", "始发执行率");
        done.addProperty("y", fraction(executed, early.size()));
        progress.add(done);
        JsonArray grid = new JsonArray();
        grid.add(cell("计划始发", early.size(), early.size()));
        grid.add(cell("已出港", executed, early.size()));
        grid.add(cell("正常出港", normal, executed));
        grid.add(cell("延误出港", executed - normal, executed));
        JsonArray pie = new JsonArray();
        pie.add(slice("正常出港", normal, "#00c97c"));
        pie.add(slice("延误出港", executed - normal, "#f96300"));
        pie.add(slice("未出港", early.size() - executed, "#9f9f9f"));
        Map<String, List<Flight>> kinds = new TreeMap<>();
        Map<String, List<Flight>> airlines = new TreeMap<>();
        for (Flight f : early) {
            kinds.computeIfAbsent(f.text("parking_attr"), k -> new ArrayList<>()).add(f);
            airlines.computeIfAbsent(f.text("airline"), a -> new ArrayList<>()).add(f);
        }
        JsonArray parkingRank = new JsonArray();
        for (Map.Entry<String, List<Flight>> e : kinds.entrySet()) parkingRank.add(departRow(e.getKey(), e.getValue()));
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<String, List<Flight>> e : airlines.entrySet()) ranked.add(departRow(e.getKey(), e.getValue()));
        ranked.sort((a, b) -> Integer.compare(Integer.parseInt(b.get("normal").getAsString()), Integer.parseInt(a.get("normal").getAsString())));
        JsonArray rank = new JsonArray();
        for (JsonObject row : ranked) rank.add(row);
        JsonArray all = new JsonArray();
        all.add(departRow("全部合计", early));
        JsonObject data = new JsonObject();
        data.add("progress", progress);
        data.add("grid", grid);
        data.add("pie", pie);
        data.add("parking_rank", parkingRank);
        data.add("rank", rank);
        data.add("all", all);
        data.add("other_rank", new JsonArray());
        return data;
    }

    /**
     * ModelDAExceptionFlight for start_date..end_date (as for the first departures), in_or_out
     * (all, in, out) and airlines_iata when given: the late, cancelled, returned
     * (flight_status_code 6) and diverted (5) flights' shares and their counts per airline.
     */
    static Object analysisAbnormal(Request req) {
        long from = StatisticsFlights.parseStart(req.param("start_date"));
        long to = StatisticsFlights.parseEnd(req.param("end_date"));
        String direction = req.param("in_or_out", "all");
        String airline = req.param("airlines_iata", "");
        Map<String, int[]> airlines = new TreeMap<>();
        int[] totals = new int[4];
        for (Flight f : StatisticsFlights.of(req, from, to)) {
            if (("in".equals(direction) && !f.in) || ("out".equals(direction) && f.in)
                    || (!airline.isEmpty() && !airline.equals(f.text("airline")))) {
                continue;
            }
            String status = f.text("flight_status_code");
            int kind = "4".equals(status) ? 1 : "6".equals(status) ? 2 : "5".equals(status) ? 3 : f.executed() && !f.normal() ? 0 : -1;
            if (kind < 0) continue;
            airlines.computeIfAbsent(f.text("airline"), a -> new int[4])[kind]++;
            totals[kind]++;
        }
        JsonArray percent = new JsonArray();
        percent.add(slice("延误", totals[0], "#fda50c"));
        percent.add(slice("取消", totals[1], "#e75951"));
        percent.add(slice("返航", totals[2], "#57b6ed"));
        percent.add(slice("备降", totals[3], "#9f9f9f"));
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, int[]> e : airlines.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", e.getKey());
            row.addProperty("delay", e.getValue()[0]);
            row.addProperty("cancel", e.getValue()[1]);
            row.addProperty("return_num", e.getValue()[2]);
            row.addProperty("alternate", e.getValue()[3]);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("abnormal_percent", percent);
        data.add("statistic_data_list", rows);
        return data;
    }

    /**
     * ModelDABridgeAll for start..end (as for the first departures): the share of flights on a
     * bridge (near) stand per airline, and per hour with flights (x in seconds).
     */
    static Object analysisBridge(Request req) {
        long from = StatisticsFlights.parseStart(req.param("start"));
        long to = StatisticsFlights.parseEnd(req.param("end"));
        List<Flight> flights = StatisticsFlights.of(req, from, to);
        Map<String, List<Flight>> airlines = new TreeMap<>();
        for (Flight f : flights) airlines.computeIfAbsent(f.text("airline"), a -> new ArrayList<>()).add(f);
        JsonArray chart = new JsonArray();
        for (Map.Entry<String, List<Flight>> e : airlines.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("x", e.getKey());
            o.addProperty("y", fraction(onBridge(e.getValue()), e.getValue().size()));
            chart.add(o);
        }
        JsonArray list = new JsonArray();
        for (long hour = from; hour < to; hour += 3600) {
            List<Flight> slot = between(flights, hour);
            if (slot.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("x", String.valueOf(hour));
            o.addProperty("total", slot.size());
            o.addProperty("on_bridge", onBridge(slot));
            o.addProperty("bridge_rate", fraction(onBridge(slot), slot.size()));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("chart", chart);
        data.add("list", list);
        return data;
    }

    /**
     * ModelDADepartOnTimeRate for start..end (as for the first departures): each airline's
     * departures planned, gone and on time, ranked by on-time share, as chart and list.
     */
    static Object analysisDepartures(Request req) {
        long from = StatisticsFlights.parseStart(req.param("start"));
        long to = StatisticsFlights.parseEnd(req.param("end"));
        Map<String, List<Flight>> airlines = new TreeMap<>();
        for (Flight f : StatisticsFlights.direction(StatisticsFlights.of(req, from, to), false)) {
            airlines.computeIfAbsent(f.text("airline"), a -> new ArrayList<>()).add(f);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<Flight>> e : airlines.entrySet()) {
            int executed = StatisticsFlights.executed(e.getValue());
            int normal = StatisticsFlights.normal(e.getValue());
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey());
            o.addProperty("plan", e.getValue().size());
            o.addProperty("depart", executed);
            o.addProperty("normal", normal);
            o.addProperty("normal_rate", fraction(normal, executed));
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(b.get("normal_rate").getAsDouble(), a.get("normal_rate").getAsDouble()));
        JsonArray chart = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject point = new JsonObject();
            point.add("x", row.get("name"));
            point.add("y", row.get("normal_rate"));
            chart.add(point);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("chart", chart);
        data.add("list", list);
        return data;
    }

    /**
     * ModelDABridgeAirdrome for start..end per hour, day or month (date_type h, d, m): the share of
     * the session airport's flights on a bridge (near) stand in each period with flights (x in
     * seconds), as chart and list.
     */
    static Object analysisAirportBridge(Request req) {
        Periods periods = new Periods(req, "start", "end");
        List<Flight> flights = StatisticsFlights.of(req, periods.from, periods.to);
        JsonArray chart = new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = 0; i < periods.labels.size(); i++) {
            List<Flight> slot = periods.slot(flights, i);
            if (slot.isEmpty()) continue;
            JsonObject point = new JsonObject();
            point.addProperty("x", periods.starts.get(i));
            point.addProperty("y", fraction(onBridge(slot), slot.size()));
            chart.add(point);
            JsonObject o = new JsonObject();
            o.addProperty("x", String.valueOf(periods.starts.get(i)));
            o.addProperty("total", slot.size());
            o.addProperty("on_bridge", onBridge(slot));
            o.addProperty("bridge_rate", fraction(onBridge(slot), slot.size()));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("chart", chart);
        data.add("list", list);
        return data;
    }

    /**
     * ModelDADepartOnTimeRate for start..end per hour, day or month (date_type h, d, m): the
     * on-time share of the session airport's flown departures in each period with any (x in
     * seconds), and the airports held ranked by theirs over the whole range.
     */
    static Object analysisAirportDepartures(Request req) {
        Periods periods = new Periods(req, "start", "end");
        List<Flight> out = StatisticsFlights.direction(StatisticsFlights.of(req, periods.from, periods.to), false);
        JsonArray chart = new JsonArray();
        for (int i = 0; i < periods.labels.size(); i++) {
            List<Flight> slot = periods.slot(out, i);
            if (StatisticsFlights.executed(slot) == 0) continue;
            JsonObject point = new JsonObject();
            point.addProperty("x", String.valueOf(periods.starts.get(i)));
            point.addProperty("y", fraction(StatisticsFlights.normal(slot), StatisticsFlights.executed(slot)));
            chart.add(point);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject airport : req.store().list("airports")) {
            List<Flight> flights = StatisticsFlights.direction(StatisticsFlights.of(req, airport.get("airport_iata").getAsString(), periods.from, periods.to), false);
            int executed = StatisticsFlights.executed(flights);
            int normal = StatisticsFlights.normal(flights);
            JsonObject o = new JsonObject();
            o.add("name", airport.get("airport_name"));
            o.addProperty("plan", flights.size());
            o.addProperty("depart", executed);
            o.addProperty("normal", normal);
            o.addProperty("normal_rate", fraction(normal, executed));
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(b.get("normal_rate").getAsDouble(), a.get("normal_rate").getAsDouble()));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) list.add(row);
        JsonObject data = new JsonObject();
        data.add("chart", chart);
        data.add("list", list);
        return data;
    }

    /**
     * ModelDAFlightOnTimeAirport: the session airport's flights of in_or_out from start_date to
     * end_date, per hour, day or month (date_type h, d, m) planned, flown, late and on time, the
     * pie of their outcome and the on-time share of those flown.
     */
    static Object analysisOnTime(Request req) {
        Periods periods = new Periods(req);
        List<Flight> flights = periods.flights(req, req.session().airport());
        JsonArray chart = new JsonArray();
        for (int i = 0; i < periods.labels.size(); i++) {
            List<Flight> slot = periods.slot(flights, i);
            if (slot.isEmpty()) continue;
            int executed = StatisticsFlights.executed(slot);
            int[] late = new int[3];
            for (Flight f : slot) {
                long m = f.delayMinutes();
                if (f.executed() && m > 60) late[m <= 120 ? 0 : m <= 240 ? 1 : 2]++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", periods.labels.get(i));
            o.addProperty("rate", fraction(StatisticsFlights.normal(slot), executed));
            o.addProperty("estimate_rate", fraction(expectedNormal(slot), slot.size() - cancelled(slot)));
            o.addProperty("act", executed);
            o.addProperty("sch", slot.size());
            o.addProperty("one_two_hour", late[0]);
            o.addProperty("two_four_hour", late[1]);
            o.addProperty("four_hour", late[2]);
            o.addProperty("cancel", cancelled(slot));
            chart.add(o);
        }
        int executed = StatisticsFlights.executed(flights);
        int normal = StatisticsFlights.normal(flights);
        String direction = periods.in ? "进港" : "出港";
        JsonArray pie = new JsonArray();
        pie.add(slice("正常" + direction, normal, "#47cc9f"));
        pie.add(slice("延误" + direction, executed - normal, "#fa6c61"));
        pie.add(slice("取消", cancelled(flights), "#ed2f41"));
        pie.add(slice("未执行", flights.size() - executed - cancelled(flights), "#a3e6e2"));
        JsonObject data = new JsonObject();
        data.add("statistic_data_list", chart);
        data.add("pie_chart_data", pie);
        data.addProperty("punctuality_rate", fraction(normal, executed));
        return data;
    }

    /**
     * ModelDAFlightOnTimeAirlineCompany: the on-time share of the session airport's flights of
     * in_or_out per period, and the airlines ranked by theirs.
     */
    static Object analysisAirlinesOnTime(Request req) {
        Periods periods = new Periods(req);
        List<Flight> flights = periods.flights(req, req.session().airport());
        JsonArray chart = new JsonArray();
        for (int i = 0; i < periods.labels.size(); i++) {
            List<Flight> slot = periods.slot(flights, i);
            if (StatisticsFlights.executed(slot) == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("x", periods.labels.get(i));
            o.addProperty("y", fraction(StatisticsFlights.normal(slot), StatisticsFlights.executed(slot)));
            chart.add(o);
        }
        Map<String, List<Flight>> airlines = new TreeMap<>();
        for (Flight f : flights) airlines.computeIfAbsent(f.text("airline"), a -> new ArrayList<>()).add(f);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<Flight>> e : airlines.entrySet()) rows.add(rankRow(e.getKey(), e.getValue()));
        JsonObject data = new JsonObject();
        data.add("statistic_data_list", chart);
        data.add("ranking_list", ranked(rows));
        return data;
    }

    /**
     * ModelDAFlightOnTimeCountry: per period the on-time (and expected) share of the flights of
     * in_or_out at the session airport, at the domestic airports held and at the foreign ones; the
     * airports held ranked by theirs.
     */
    static Object analysisCountryOnTime(Request req) {
        Periods periods = new Periods(req);
        List<Flight> mine = periods.flights(req, req.session().airport());
        List<Flight> domestic = new ArrayList<>();
        List<Flight> foreign = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject airport : req.store().list("airports")) {
            List<Flight> flights = periods.flights(req, airport.get("airport_iata").getAsString());
            ("1".equals(airport.get("is_foreign").getAsString()) ? foreign : domestic).addAll(flights);
            rows.add(rankRow(airport.get("airport_name").getAsString(), flights));
        }
        JsonArray chart = new JsonArray();
        for (int i = 0; i < periods.labels.size(); i++) {
            List<Flight> a = periods.slot(mine, i), d = periods.slot(domestic, i), f = periods.slot(foreign, i);
            if (a.isEmpty() && d.isEmpty() && f.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("x", periods.labels.get(i));
            o.addProperty("airport", fraction(StatisticsFlights.normal(a), StatisticsFlights.executed(a)));
            o.addProperty("domestic", fraction(StatisticsFlights.normal(d), StatisticsFlights.executed(d)));
            o.addProperty("international", fraction(StatisticsFlights.normal(f), StatisticsFlights.executed(f)));
            o.addProperty("estimate_airport", fraction(expectedNormal(a), a.size() - cancelled(a)));
            o.addProperty("estimate_domestic", fraction(expectedNormal(d), d.size() - cancelled(d)));
            o.addProperty("estimate_international", fraction(expectedNormal(f), f.size() - cancelled(f)));
            chart.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("statistic_data_list", chart);
        data.add("ranking_list", ranked(rows));
        return data;
    }

    /** The periods (hours, days or months, as date_type says) from start_date to end_date (or the range the names give). */
    private static final class Periods {
        final boolean in;
        final List<Long> starts = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        final long from;
        final long to;

        Periods(Request req) {
            this(req, "start_date", "end_date");
        }

        Periods(Request req, String startName, String endName) {
            in = !"out".equals(req.param("in_or_out"));
            String type = req.param("date_type", "h");
            from = StatisticsFlights.parseStart(req.param(startName));
            to = StatisticsFlights.parseEnd(req.param(endName));
            java.time.format.DateTimeFormatter label = java.time.format.DateTimeFormatter.ofPattern(
                    "h".equals(type) ? "yyyy-MM-dd HH" : "m".equals(type) ? "yyyy-MM" : "yyyy-MM-dd");
            for (java.time.ZonedDateTime t = Instant.ofEpochSecond(from).atZone(StatisticsFlights.ZONE);
                 t.toEpochSecond() < to;
                 t = "h".equals(type) ? t.plusHours(1) : "m".equals(type) ? t.plusMonths(1) : t.plusDays(1)) {
                starts.add(t.toEpochSecond());
                labels.add(label.format(t));
            }
            starts.add(to);
        }

        /** The airport's flights of the direction asked in the whole range. */
        List<Flight> flights(Request req, String airport) {
            return StatisticsFlights.direction(StatisticsFlights.of(req, airport, from, to), in);
        }

        /** Those of the flights scheduled in period i. */
        List<Flight> slot(List<Flight> flights, int i) {
            List<Flight> out = new ArrayList<>();
            for (Flight f : flights) {
                if (f.scheduled >= starts.get(i) && f.scheduled < starts.get(i + 1)) out.add(f);
            }
            return out;
        }
    }

    /** ModelDAFlightOnTime*Item: planned, flown, on time and the on-time share of those flown. */
    private static JsonObject rankRow(String name, List<Flight> flights) {
        int executed = StatisticsFlights.executed(flights);
        int normal = StatisticsFlights.normal(flights);
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("plan", flights.size());
        o.addProperty("finish", executed);
        o.addProperty("normal", normal);
        o.addProperty("normal_rate", fraction(normal, executed));
        return o;
    }

    /** The rows, highest on-time share first. */
    private static JsonArray ranked(List<JsonObject> rows) {
        rows.sort((a, b) -> Double.compare(b.get("normal_rate").getAsDouble(), a.get("normal_rate").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    private static int cancelled(List<Flight> flights) {
        int n = 0;
        for (Flight f : flights) {
            if ("4".equals(f.text("flight_status_code"))) n++;
        }
        return n;
    }

    /** Flights not cancelled that are (or are expected to be) at most 15 minutes late. */
    private static int expectedNormal(List<Flight> flights) {
        int n = 0;
        for (Flight f : flights) {
            if (!"4".equals(f.text("flight_status_code")) && f.delayMinutes() <= StatisticsFlights.NORMAL_MINUTES) n++;
        }
        return n;
    }

    /** How many of the flights stand on a bridge (near, 近机位) stand. */
    private static int onBridge(List<Flight> flights) {
        int n = 0;
        for (Flight f : flights) {
            if ("近机位".equals(f.text("parking_attr"))) n++;
        }
        return n;
    }

    /** ModelDAInitialDepartRank: the early departures' counts, as text. */
    private static JsonObject departRow(String name, List<Flight> flights) {
        int executed = StatisticsFlights.executed(flights);
        int normal = StatisticsFlights.normal(flights);
        int cancelled = 0;
        for (Flight f : flights) {
            if ("4".equals(f.text("flight_status_code"))) cancelled++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("plan", String.valueOf(flights.size()));
        o.addProperty("finish", String.valueOf(executed));
        o.addProperty("normal", String.valueOf(normal));
        o.addProperty("delay", String.valueOf(executed - normal));
        o.addProperty("cancel", String.valueOf(cancelled));
        o.addProperty("return_num", "0");
        o.addProperty("unfinish", String.valueOf(flights.size() - executed - cancelled));
        return o;
    }

    /** ModelDAInOrOutContent: x the label, y how many, content their flight numbers. */
    private static JsonObject countRow(String x, List<Flight> flights) {
        List<String> fnums = new ArrayList<>();
        for (Flight f : flights) fnums.add(f.text("fnum"));
        JsonObject o = new JsonObject();
        o.addProperty("x", x);
        o.addProperty("y", flights.size());
        o.addProperty("content", String.join("、", fnums));
        return o;
    }

    /** ModelDAIndexProgress of one direction: done and on-time shares, counts and the pie. */
    private static JsonObject brief(List<Flight> flights, String direction) {
        int executed = StatisticsFlights.executed(flights);
        int normal = StatisticsFlights.normal(flights);
        JsonArray progress = new JsonArray();
        progress.add(cell("已执行", executed, flights.size()));
        progress.add(cell("正常", normal, executed));
        JsonArray grid = new JsonArray();
        grid.add(cell("计划", flights.size(), flights.size()));
        grid.add(cell("已执行", executed, flights.size()));
        grid.add(cell("正常", normal, executed));
        grid.add(cell("延误", executed - normal, executed));
        JsonArray pie = new JsonArray();
        pie.add(slice("正常" + direction, normal, "#00c97c"));
        pie.add(slice("延误" + direction, executed - normal, "#f96300"));
        pie.add(slice("未执行", flights.size() - executed, "#9f9f9f"));
        JsonObject o = new JsonObject();
        o.add("progress", progress);
        o.add("grid", grid);
        o.add("pie", pie);
        o.addProperty("ontime_rate", fraction(normal, executed));
        return o;
    }

    /** ModelDACell: x the label, use of all, y their share (0 to 1). */
    private static JsonObject cell(String x, int use, int all) {
        JsonObject o = new JsonObject();
        o.addProperty("x", x);
        o.addProperty("y", fraction(use, all));
        o.addProperty("use", use);
        o.addProperty("all", all);
        return o;
    }

    private static JsonObject slice(String x, int count, String color) {
        JsonObject o = new JsonObject();
        o.addProperty("x", x);
        o.addProperty("y", count);
        o.addProperty("color", color);
        return o;
    }

    private static double fraction(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 1000.0;
    }

    /** The session airport's stand kinds {airport, kind, count}. */
    private static List<JsonObject> stands(Request req) {
        return Store.filter(req.store().list("statistics_stands"), java.util.Collections.singletonMap("airport", req.session().airport()), "airport");
    }

    /** How many stands of the kind (and terminal, when given) the flights use. */
    private static int usedStands(List<Flight> flights, String kind, String terminal) {
        java.util.Set<String> used = new java.util.HashSet<>();
        for (Flight f : flights) {
            if (kind.equals(f.text("parking_attr")) && (terminal == null || terminal.equals(f.text("terminal")))) {
                used.add(f.text("parking_num"));
            }
        }
        return used.size();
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

    /** A page of cards: basic (the day's status), order (the cards' names) and each card under its name. */
    private static JsonObject cards(List<Flight> day, Object... nameThenCard) {
        JsonArray order = new JsonArray();
        JsonObject basic = new JsonObject();
        basic.addProperty("status", status(day));
        JsonObject data = new JsonObject();
        data.add("basic", basic);
        data.add("order", order);
        for (int i = 0; i < nameThenCard.length; i += 2) {
            order.add((String) nameThenCard[i]);
            data.add((String) nameThenCard[i], (JsonElement) nameThenCard[i + 1]);
        }
        return data;
    }
}
