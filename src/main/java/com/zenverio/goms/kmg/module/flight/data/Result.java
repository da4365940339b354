/*
 * Flight record that adds fields to ModelFlightBase: arrival and departure city names, status text
 * and code, origin and destination parking, in_or_out, the aircraft number, and scheduled,
 * estimated and actual departure and arrival times plus two isd estimates. Each field has a plain
 * final getter and setter with no checks. The int fields start at -1, so a value never set can be
 * told apart from 0. The long times start at 0.
 */
package com.zenverio.goms.kmg.module.flight.data;

import com.zenverio.goms.kmg.model.json.ModelFlightBase;

/**
 * Suppresses unused-member warnings for this class, whose fields are reached only through the
 * accessor pairs.
 */
@SuppressWarnings("unused")
public final class Result extends ModelFlightBase {

    private String arr_city_name;
    private String dep_city_name;
    private String flight_status;
    /**
     * Starts at -1 so code can tell "never set" apart from a real status code of 0.
     */
    private int flight_status_code = -1;
    /**
     * All six times are plain longs with no unit or conversion applied here. A value left unset
     * reads as 0.
     */
    private long scheduled_deptime;

    private long estimated_deptime;

    private long actual_deptime;

    private long scheduled_arrtime;

    private long estimated_arrtime;

    private long actual_arrtime;

    /**
     * The two isd estimates are stored separately from estimated_deptime and estimated_arrtime,
     * and setting one never changes the other.
     */
    private long estimated_deptime_isd;

    private long estimated_arrtime_isd;

    /**
     * is_vip and is_bridge are ints, not booleans, and default to -1 until a setter runs.
     */
    private int is_vip = -1;

    private int is_bridge = -1;

    /**
     * pstatus also defaults to -1, so 0 is a value that was actually set.
     */
    private int pstatus = -1;
    /**
     * dst_parking and org_parking are independent strings; either may be null if never set.
     */
    private String dst_parking;
    private String org_parking;
    private String in_or_out;
    private String aircraft_num;

    public final long getActual_arrtime() {
        return actual_arrtime;
    }

    public final long getActual_deptime() {
        return actual_deptime;
    }

    public final String getAircraft_num() {
        return aircraft_num;
    }

    public final String getArr_city_name() {
        return arr_city_name;
    }

    public final String getDep_city_name() {
        return dep_city_name;
    }

    public final String getDst_parking() {
        return dst_parking;
    }

    public final long getEstimated_arrtime() {
        return estimated_arrtime;
    }

    public final long getEstimated_arrtime_isd() {
        return estimated_arrtime_isd;
    }

    public final long getEstimated_deptime() {
        return estimated_deptime;
    }

    public final long getEstimated_deptime_isd() {
        return estimated_deptime_isd;
    }

    public final String getFlight_status() {
        return flight_status;
    }

    public final int getFlight_status_code() {
        return flight_status_code;
    }

    public final String getIn_or_out() {
        return in_or_out;
    }

    public final String getOrg_parking() {
        return org_parking;
    }

    public final int getPstatus() {
        return pstatus;
    }

    public final long getScheduled_arrtime() {
        return scheduled_arrtime;
    }

    public final long getScheduled_deptime() {
        return scheduled_deptime;
    }

    /**
     * Returns the raw int, so callers compare against values rather than test truth, and get -1
     * when the value was never set.
     */
    public final int is_bridge() {
        return is_bridge;
    }

    public final int is_vip() {
        return is_vip;
    }

    public final void setActual_arrtime(long actual_arrtime) {
        this.actual_arrtime = actual_arrtime;
    }

    public final void setActual_deptime(long actual_deptime) {
        this.actual_deptime = actual_deptime;
    }

    public final void setAircraft_num(String aircraft_num) {
        this.aircraft_num = aircraft_num;
    }

    public final void setArr_city_name(String arr_city_name) {
        this.arr_city_name = arr_city_name;
    }

    public final void setDep_city_name(String dep_city_name) {
        this.dep_city_name = dep_city_name;
    }

    public final void setDst_parking(String dst_parking) {
        this.dst_parking = dst_parking;
    }

    public final void setEstimated_arrtime(long estimated_arrtime) {
        this.estimated_arrtime = estimated_arrtime;
    }

    public final void setEstimated_arrtime_isd(long estimated_arrtime_isd) {
        this.estimated_arrtime_isd = estimated_arrtime_isd;
    }

    public final void setEstimated_deptime(long estimated_deptime) {
        this.estimated_deptime = estimated_deptime;
    }

    public final void setEstimated_deptime_isd(long estimated_deptime_isd) {
        this.estimated_deptime_isd = estimated_deptime_isd;
    }

    public final void setFlight_status(String flight_status) {
        this.flight_status = flight_status;
    }

    public final void setFlight_status_code(int flight_status_code) {
        this.flight_status_code = flight_status_code;
    }

    public final void setIn_or_out(String in_or_out) {
        this.in_or_out = in_or_out;
    }

    public final void setOrg_parking(String org_parking) {
        this.org_parking = org_parking;
    }

    public final void setPstatus(int pstatus) {
        this.pstatus = pstatus;
    }

    public final void setScheduled_arrtime(long scheduled_arrtime) {
        this.scheduled_arrtime = scheduled_arrtime;
    }

    public final void setScheduled_deptime(long scheduled_deptime) {
        this.scheduled_deptime = scheduled_deptime;
    }

    /**
     * The setter names drop the "is" prefix that the matching getter names keep.
     */
    public final void set_bridge(int is_bridge) {
        this.is_bridge = is_bridge;
    }

    public final void set_vip(int is_vip) {
        this.is_vip = is_vip;
    }

}
