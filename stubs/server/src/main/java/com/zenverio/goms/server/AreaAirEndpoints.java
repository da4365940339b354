/*
 * Backend stand-in for the app's REST server (stubs/server): the planes in the air of the area
 * monitor (ApiUrls getFlightByAircraft, getPlaneTrack) and where they are at a moment, which the
 * ADS-B socket (AdsbSocket) sends too.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "air_flights" ({fid, fnum, aircraft_num, airline, squawk, forg, fdst, departed_minutes_ago,
 * flight_minutes, cruise_alt, ...}) get their actual departure and estimated arrival (seconds) when
 * the server is made; a flight flies the straight line from forg to fdst ("airport_positions") in
 * that time, climbing to cruise_alt in its first tenth and descending in its last.
 */
final class AreaAirEndpoints {
    /** Seconds between two points of a track. */
    static final long TRACK_STEP = 60;
    /** Metres, for a flight of the flights tab, which has no cruise_alt. */
    private static final double CRUISE_ALT = 9800;

    private AreaAirEndpoints() {
    }

    static void register(Server server) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject f : server.store().list("air_flights")) {
            long dep = now - f.get("departed_minutes_ago").getAsLong() * 60;
            long arr = dep + f.get("flight_minutes").getAsLong() * 60;
            JsonObject times = new JsonObject();
            times.addProperty("scheduled_deptime", dep);
            times.addProperty("actual_deptime", dep);
            times.addProperty("scheduled_arrtime", arr);
            times.addProperty("estimated_arrtime", arr);
            server.store().update("air_flights", "fid", f.get("fid").getAsString(), times);
        }
        server.any("/monitor/flight/by/aircraft", AreaAirEndpoints::byAircraft);
        server.any("/monitor/plane/track", AreaAirEndpoints::track);
    }

    /** ModelAreaAircraft of the flight in the air with "aircraft_num", null when there is none. */
    static Object byAircraft(Request req) {
        JsonObject f = req.store().find("air_flights", "aircraft_num", req.require("aircraft_num"));
        if (f == null) {
            return null;
        }
        JsonObject org = position(req.store(), f.get("forg").getAsString());
        JsonObject dst = position(req.store(), f.get("fdst").getAsString());
        JsonObject a = new JsonObject();
        for (String field : new String[]{"fnum", "aircraft_num", "aircraft_model_short", "is_vip", "flight_status_code",
                "forg", "fdst", "forg_name", "fdst_name", "parking", "scheduled_deptime", "actual_deptime",
                "scheduled_arrtime", "estimated_arrtime"}) {
            a.add(field, f.get(field));
        }
        if (org != null && dst != null) {
            a.add("forg_lat", org.get("airport_lat"));
            a.add("forg_lon", org.get("airport_lon"));
            a.add("fdst_lat", dst.get("airport_lat"));
            a.add("fdst_lon", dst.get("airport_lon"));
            a.addProperty("fly_distance", Math.round(distanceKm(lat(org), lon(org), lat(dst), lon(dst))));
        }
        return a;
    }

    /**
     * AdsbPlane points of "aircraft_num" every TRACK_STEP seconds from start_time to end_time
     * (seconds; 0 or missing end: now), within its flight and not later than now. The flight is its
     * flight in the air, else the flight of the flights tab ("flights") that took off at start_time
     * (without it, the last it took off on).
     */
    static Object track(Request req) {
        JsonObject f = req.store().find("air_flights", "aircraft_num", req.require("aircraft_num"));
        if (f == null) {
            f = tookOff(req.store(), req.require("aircraft_num"), Store.intOf(req.param("start_time"), 0));
        }
        JsonArray list = new JsonArray();
        if (f == null) {
            return list;
        }
        long now = System.currentTimeMillis() / 1000;
        long end = Store.intOf(req.param("end_time"), 0);
        end = Math.min(end > 0 ? end : now, Math.min(now, f.get("estimated_arrtime").getAsLong()));
        long start = Math.max(Store.intOf(req.param("start_time"), 0), f.get("actual_deptime").getAsLong());
        for (long t = start; t <= end; t += TRACK_STEP) {
            JsonObject p = planeAt(req.store(), f, t * 1000);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * The flight of the flights tab that the aircraft took off on at departed (0: its latest), as an air flight:
     * arriving at its actual, else estimated, else scheduled arrival, at CRUISE_ALT; null when none.
     */
    private static JsonObject tookOff(Store store, String aircraftNum, long departed) {
        JsonObject last = null;
        for (JsonObject f : store.list("flights")) {
            if (f.has("aircraft_num") && aircraftNum.equalsIgnoreCase(f.get("aircraft_num").getAsString())
                    && f.get("actual_deptime").getAsLong() > 0
                    && (departed == 0 || f.get("actual_deptime").getAsLong() == departed)
                    && (last == null || f.get("actual_deptime").getAsLong() > last.get("actual_deptime").getAsLong())) {
                last = f;
            }
        }
        if (last != null) {
            long arr = last.get("actual_arrtime").getAsLong() > 0 ? last.get("actual_arrtime").getAsLong()
                    : last.get("estimated_arrtime").getAsLong() > 0 ? last.get("estimated_arrtime").getAsLong()
                    : last.get("scheduled_arrtime").getAsLong();
            last.addProperty("estimated_arrtime", arr);
            last.addProperty("cruise_alt", CRUISE_ALT);
            last.addProperty("squawk", 0);
        }
        return last;
    }

    /** The flights in the air at epochMs. */
    static List<JsonObject> flying(Store store, long epochMs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.list("air_flights")) {
            if (f.get("actual_deptime").getAsLong() * 1000 <= epochMs && epochMs < f.get("estimated_arrtime").getAsLong() * 1000) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * The flight's ADS-B point at epochMs (AdsbPlane / FlightLoc fields: anum, fnum, lng, lat, time,
     * ang, spd, vspd, alt, squawk, airline, org, dst), null without airport positions.
     */
    static JsonObject planeAt(Store store, JsonObject f, long epochMs) {
        JsonObject org = position(store, f.get("forg").getAsString());
        JsonObject dst = position(store, f.get("fdst").getAsString());
        if (org == null || dst == null) {
            return null;
        }
        double dep = f.get("actual_deptime").getAsLong();
        double arr = f.get("estimated_arrtime").getAsLong();
        double p = Math.max(0, Math.min(1, (epochMs / 1000.0 - dep) / (arr - dep)));
        double cruise = f.get("cruise_alt").getAsDouble();
        double climb = (arr - dep) / 10;
        JsonObject plane = new JsonObject();
        plane.add("anum", f.get("aircraft_num"));
        plane.add("fnum", f.get("fnum"));
        plane.addProperty("lng", lon(org) + (lon(dst) - lon(org)) * p);
        plane.addProperty("lat", lat(org) + (lat(dst) - lat(org)) * p);
        plane.addProperty("time", epochMs / 1000);
        plane.addProperty("ang", bearing(lat(org), lon(org), lat(dst), lon(dst)));
        plane.addProperty("spd", distanceKm(lat(org), lon(org), lat(dst), lon(dst)) / ((arr - dep) / 3600));
        plane.addProperty("vspd", p < 0.1 ? cruise / climb : p > 0.9 ? -cruise / climb : 0);
        plane.addProperty("alt", cruise * Math.min(1, Math.min(p, 1 - p) * 10));
        plane.add("squawk", f.get("squawk"));
        plane.add("airline", f.get("airline"));
        plane.add("org", f.get("forg"));
        plane.add("dst", f.get("fdst"));
        return plane;
    }

    /**
     * Whether the flight passes a SubParameter subscription ({Airport, Aircraft, Flight,
     * Airline_include, Airline_except: [..], Line: [{org, dst}], Alt: {Low, High}}): every part given
     * must hold; alt is the plane's altitude now.
     */
    static boolean subscribed(JsonObject sub, JsonObject f, double alt) {
        if (sub == null) {
            return false;
        }
        if (sub.has("Airport") && !holds(sub.get("Airport"), f.get("forg")) && !holds(sub.get("Airport"), f.get("fdst"))) {
            return false;
        }
        if (sub.has("Aircraft") && !holds(sub.get("Aircraft"), f.get("aircraft_num"))) return false;
        if (sub.has("Flight") && !holds(sub.get("Flight"), f.get("fnum"))) return false;
        if (sub.has("Airline_include") && !holds(sub.get("Airline_include"), f.get("airline"))) return false;
        if (sub.has("Airline_except") && holds(sub.get("Airline_except"), f.get("airline"))) return false;
        if (sub.has("Line")) {
            boolean any = false;
            for (JsonElement e : sub.getAsJsonArray("Line")) {
                JsonObject line = e.getAsJsonObject();
                any |= line.get("org").getAsString().equalsIgnoreCase(f.get("forg").getAsString())
                        && line.get("dst").getAsString().equalsIgnoreCase(f.get("fdst").getAsString());
            }
            if (!any) return false;
        }
        if (sub.has("Alt")) {
            JsonObject range = sub.getAsJsonObject("Alt");
            if (range.has("Low") && !range.get("Low").isJsonNull() && alt < range.get("Low").getAsDouble()) return false;
            if (range.has("High") && !range.get("High").isJsonNull() && alt > range.get("High").getAsDouble()) return false;
        }
        return true;
    }

    /** {airport_iata, airport_lat, airport_lon} of the airport, or null. */
    static JsonObject position(Store store, String iata) {
        return iata == null ? null : store.find("airport_positions", "airport_iata", iata);
    }

    private static boolean holds(JsonElement list, JsonElement value) {
        if (list == null || !list.isJsonArray() || value == null || value.isJsonNull()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsString().equalsIgnoreCase(value.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static double lat(JsonObject airport) {
        return airport.get("airport_lat").getAsDouble();
    }

    private static double lon(JsonObject airport) {
        return airport.get("airport_lon").getAsDouble();
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Initial course from the first point to the second, degrees clockwise from north. */
    private static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
