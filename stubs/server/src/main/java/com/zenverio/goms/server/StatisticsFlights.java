/*
 * Backend stand-in for the app's REST server (stubs/server): the flights the statistics count, one
 * airport and a date range at a time, with what each flight did there.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The flights of "flights" (the flights tab) and "statistics_flights" (earlier ones the tab no
 * longer lists). The seed's flights are dated around the day "statistics_seed_day" names; they are
 * read as if that day were today (Shanghai time), so date_type 1 (today) and 0 (yesterday) and the
 * app's clock-based ranges find them on any day.
 */
final class StatisticsFlights {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** Minutes after the scheduled time that still count as on time. */
    static final int NORMAL_MINUTES = 15;
    /** The production day runs from this hour to the same hour the next day. */
    static final int PRODUCTION_DAY_HOUR = 6;
    static final long DAY = 86400;

    /** One flight as seen from the airport. */
    static final class Flight {
        final JsonObject json;
        final boolean in;
        final long scheduled;
        final long estimated;
        final long actual;

        Flight(JsonObject json, boolean in, long shift) {
            this.json = json;
            this.in = in;
            String dir = in ? "arrtime" : "deptime";
            this.scheduled = shifted(json, "scheduled_" + dir, shift);
            this.estimated = shifted(json, "estimated_" + dir, shift);
            this.actual = shifted(json, "actual_" + dir, shift);
            for (String field : new String[]{"scheduled_deptime", "estimated_deptime", "actual_deptime",
                    "scheduled_arrtime", "estimated_arrtime", "actual_arrtime"}) {
                json.addProperty(field, shifted(json, field, shift));
            }
        }

        String text(String field) {
            JsonElement e = json.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        boolean executed() {
            return actual > 0;
        }

        /** Minutes late at this airport: actual, else estimated, against scheduled; never negative. */
        long delayMinutes() {
            long t = actual > 0 ? actual : estimated;
            return t > 0 ? Math.max(0, (t - scheduled) / 60) : 0;
        }

        boolean normal() {
            return executed() && delayMinutes() <= NORMAL_MINUTES;
        }

        boolean inTab(int tab) {
            JsonElement tabs = json.get("tab_id");
            return tabs != null && tabs.isJsonArray() && Store.matches(tabs, String.valueOf(tab));
        }
    }

    private StatisticsFlights() {
    }

    /** Seconds to add to a seed time so that the seed day falls on today. */
    static long shift(Store store) {
        JsonElement seedDay = store.doc("statistics_seed_day");
        if (seedDay == null) {
            return 0;
        }
        return ChronoUnit.DAYS.between(LocalDate.parse(seedDay.getAsString()), LocalDate.now(ZONE)) * DAY;
    }

    /** Start (seconds) of today, or of the day before for date_type 0. */
    static long dayStart(int dateType) {
        LocalDate day = LocalDate.now(ZONE).minusDays(dateType == 0 ? 1 : 0);
        return day.atStartOfDay(ZONE).toEpochSecond();
    }

    /** The session airport's flights whose scheduled time there lies in [from, to). */
    static List<Flight> of(Request req, long from, long to) {
        return of(req, req.session().airport(), from, to);
    }

    /** The airport's flights whose scheduled time there lies in [from, to). */
    static List<Flight> of(Request req, String airport, long from, long to) {
        long shift = shift(req.store());
        List<JsonObject> all = req.store().list("flights");
        all.addAll(req.store().list("statistics_flights"));
        List<Flight> out = new ArrayList<>();
        for (JsonObject f : all) {
            boolean in = airport == null || airport.equals(f.get("fdst").getAsString());
            if (!in && !airport.equals(f.get("forg").getAsString())) {
                continue;
            }
            Flight flight = new Flight(f, in, shift);
            if (flight.scheduled >= from && flight.scheduled < to) {
                out.add(flight);
            }
        }
        out.sort((a, b) -> Long.compare(a.scheduled, b.scheduled));
        return out;
    }

    /** The airport's flights of the day date_type names (0 yesterday, else today). */
    static List<Flight> ofDay(Request req) {
        long start = dayStart(Store.intOf(req.param("date_type"), 1));
        return of(req, start, start + DAY);
    }

    /** [start, end) in seconds from the request's start and end, else the day of date_type. */
    static long[] range(Request req) {
        long start = dayStart(Store.intOf(req.param("date_type"), 1));
        long from = seconds(req.param("start"));
        long to = seconds(req.param("end"));
        return from > 0 && to > from ? new long[]{from, to} : new long[]{start, start + DAY};
    }

    static List<Flight> direction(List<Flight> flights, boolean in) {
        List<Flight> out = new ArrayList<>();
        for (Flight f : flights) {
            if (f.in == in) {
                out.add(f);
            }
        }
        return out;
    }

    static int executed(List<Flight> flights) {
        int n = 0;
        for (Flight f : flights) {
            if (f.executed()) n++;
        }
        return n;
    }

    static int normal(List<Flight> flights) {
        int n = 0;
        for (Flight f : flights) {
            if (f.normal()) n++;
        }
        return n;
    }

    /** part of whole in percent, rounded, as text; "0" for no whole. */
    static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100f / whole));
    }

    /** Start (seconds, Shanghai) of "yyyy-MM-dd HH", "yyyy-MM-dd" or "yyyy-MM"; else today's. */
    static long parseStart(String text) {
        return bound(text, false);
    }

    /** End (exclusive) of the hour, day or month "yyyy-MM-dd HH", "yyyy-MM-dd" or "yyyy-MM" names. */
    static long parseEnd(String text) {
        return bound(text, true);
    }

    private static long bound(String text, boolean end) {
        String t = text == null ? "" : text.trim();
        try {
            if (t.length() == 13) {
                java.time.LocalDateTime hour = java.time.LocalDateTime.parse(t + ":00", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                return (end ? hour.plusHours(1) : hour).atZone(ZONE).toEpochSecond();
            }
            if (t.length() == 10) {
                LocalDate day = LocalDate.parse(t);
                return (end ? day.plusDays(1) : day).atStartOfDay(ZONE).toEpochSecond();
            }
            if (t.length() == 7) {
                LocalDate month = LocalDate.parse(t + "-01");
                return (end ? month.plusMonths(1) : month).atStartOfDay(ZONE).toEpochSecond();
            }
        } catch (java.time.format.DateTimeParseException e) {
            // falls through to today
        }
        long start = dayStart(1);
        return end ? start + DAY : start;
    }

    private static long seconds(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long shifted(JsonObject o, String field, long shift) {
        JsonElement e = o.get(field);
        long t = e == null || e.isJsonNull() ? 0 : e.getAsLong();
        return t > 0 ? t + shift : 0;
    }
}
