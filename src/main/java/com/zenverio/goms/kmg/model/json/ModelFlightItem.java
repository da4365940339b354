/*
 * Extends the base flight fields with one flight's times, stand and gate, alert data and status
 * flags, as private fields with plain accessors. The follow-state logic comes from ModelFlightBase
 * unchanged. The accessors do no checks or conversions. Time fields are longs and status fields
 * are ints, so a value never set reads 0.
 */
package com.zenverio.goms.kmg.model.json;

public class ModelFlightItem extends ModelFlightBase {

    /**
     * All time fields here are long and default to 0, so a reader can't tell 0 from "not set";
     * this class defines no unit.
     */
    private long actual_arrtime;
    private long actual_deptime;
    private String aircraft_num;
    /**
     * The alert data is split into a string level and an int status, and nothing here keeps the
     * two consistent.
     */
    private String alert_level;
    private int alert_status;
    private String alternate_airport;
    /**
     * Like the other times, a value never set reads 0.
     */
    private long ctot;
    private long cobt;
    private long estimated_arrtime;
    private long estimated_deptime;
    /**
     * Plain int with no range check; 0 is both the default and a value that can be assigned.
     */
    private int flight_status_code; // 航班状态码
    /**
     * Kept separate from the inherited fdst; this class never syncs the two.
     */
    private String a_fdst;
    private String a_forg;
    private String fdst_cn;
    private String flytime;
    private String forg_cn;
    private String ftype;
    private String gate;
    /**
     * Each of these three times stays 0 unless set; the matching is_alternate flag is a separate
     * int and isn't derived from them.
     */
    private long happen_alternate_time;
    private long happen_slideback_time;
    private long happen_turnback_time;
    private int is_alternate;
    private int is_segment;
    /**
     * Int flag compared by callers, not a boolean; the default is 0.
     */
    private int is_vip;// vip标记： 1-有vip
    private String parking_attr;
    private String parking_num;
    private String process_name;
    private String runway;
    private long scheduled_arrtime;
    private long scheduled_deptime;
    private String source;// 数据源
    private long tobt;
    /**
     * Boolean with a getter but no setter in this class, so outside code can only read it.
     */
    private boolean is_cargo_flight;
    /**
     * Int flag with no range check; it defaults to 0 when unset.
     */
    private int is_strict_ctrl; //管制状态
    /**
     * Getter only, so it stays null unless set inside this class or by code that writes private
     * fields directly.
     */
    private String baggage_turntable; //行李转盘号
    /**
     * No access modifier, so classes in the same package can read and write these three fields
     * without the accessors.
     */
    long estimated_arrtime_isd;
    long estimated_deptime_isd;
    /**
     * String, unlike the long time it sits beside; the two aren't validated against each other.
     */
    String estimated_arrtime_source;


    public long getActual_arrtime() {
        return actual_arrtime;
    }

    public void setActual_arrtime(long actual_arrtime) {
        this.actual_arrtime = actual_arrtime;
    }

    public long getActual_deptime() {
        return actual_deptime;
    }

    public void setActual_deptime(long actual_deptime) {
        this.actual_deptime = actual_deptime;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public void setAircraft_num(String aircraft_num) {
        this.aircraft_num = aircraft_num;
    }

    public String getAlert_level() {
        return alert_level;
    }

    public void setAlert_level(String alert_level) {
        this.alert_level = alert_level;
    }

    public int getAlert_status() {
        return alert_status;
    }

    public void setAlert_status(int alert_status) {
        this.alert_status = alert_status;
    }

    public String getAlternate_airport() {
        return alternate_airport;
    }

    public void setAlternate_airport(String alternate_airport) {
        this.alternate_airport = alternate_airport;
    }

    /**
     * Returns the field as stored, null if never assigned.
     */
    public String getBaggage_turntable() {
        return baggage_turntable;
    }

    /**
     * Stays 0 until setCtot is called.
     */
    public long getCtot() {
        return ctot;
    }

    public void setCtot(long ctot) {
        this.ctot = ctot;
    }

    public long getCobt() {
        return cobt;
    }

    public void setCobt(long cobt) {
        this.cobt = cobt;
    }

    public long getEstimated_arrtime() {
        return estimated_arrtime;
    }

    public void setEstimated_arrtime(long estimated_arrtime) {
        this.estimated_arrtime = estimated_arrtime;
    }

    public long getEstimated_deptime() {
        return estimated_deptime;
    }

    public void setEstimated_deptime(long estimated_deptime) {
        this.estimated_deptime = estimated_deptime;
    }

    /**
     * Returns the raw code; this class doesn't map it to any label.
     */
    public int getFlight_status_code() {
        return flight_status_code;
    }

    public void setFlight_status_code(int flight_status_code) {
        this.flight_status_code = flight_status_code;
    }

    public String getA_fdst() {
        return a_fdst;
    }

    public void setA_fdst(String a_fdst) {
        this.a_fdst = a_fdst;
    }

    public String getA_forg() {
        return a_forg;
    }

    public void setA_forg(String a_forg) {
        this.a_forg = a_forg;
    }

    public String getFdst_cn() {
        return fdst_cn;
    }

    public void setFdst_cn(String fdst_cn) {
        this.fdst_cn = fdst_cn;
    }

    public String getFlytime() {
        return flytime;
    }

    public void setFlytime(String flytime) {
        this.flytime = flytime;
    }

    public String getForg_cn() {
        return forg_cn;
    }

    public void setForg_cn(String forg_cn) {
        this.forg_cn = forg_cn;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public long getHappen_alternate_time() {
        return happen_alternate_time;
    }

    public void setHappen_alternate_time(long happen_alternate_time) {
        this.happen_alternate_time = happen_alternate_time;
    }

    public long getHappen_slideback_time() {
        return happen_slideback_time;
    }

    public void setHappen_slideback_time(long happen_slideback_time) {
        this.happen_slideback_time = happen_slideback_time;
    }

    public long getHappen_turnback_time() {
        return happen_turnback_time;
    }

    public void setHappen_turnback_time(long happen_turnback_time) {
        this.happen_turnback_time = happen_turnback_time;
    }

    /**
     * Int flag, 0 by default; it isn't derived from alternate_airport or happen_alternate_time.
     */
    public int getIs_alternate() {
        return is_alternate;
    }

    public void setIs_alternate(int is_alternate) {
        this.is_alternate = is_alternate;
    }

    public int getIs_segment() {
        return is_segment;
    }

    public void setIs_segment(int is_segment) {
        this.is_segment = is_segment;
    }

    public int getIs_strict_ctrl() {
        return is_strict_ctrl;
    }

    public void setIs_strict_ctrl(int is_strict_ctrl) {
        this.is_strict_ctrl = is_strict_ctrl;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getParking_attr() {
        return parking_attr;
    }

    public void setParking_attr(String parking_attr) {
        this.parking_attr = parking_attr;
    }

    public String getParking_num() {
        return parking_num;
    }

    public void setParking_num(String parking_num) {
        this.parking_num = parking_num;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public String getRunway() {
        return runway;
    }

    public void setRunway(String runway) {
        this.runway = runway;
    }

    public long getScheduled_arrtime() {
        return scheduled_arrtime;
    }

    public void setScheduled_arrtime(long scheduled_arrtime) {
        this.scheduled_arrtime = scheduled_arrtime;
    }

    public long getScheduled_deptime() {
        return scheduled_deptime;
    }

    public void setScheduled_deptime(long scheduled_deptime) {
        this.scheduled_deptime = scheduled_deptime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTobt() {
        return tobt;
    }

    public void setTobt(long tobt) {
        this.tobt = tobt;
    }

    /**
     * Named with an is prefix on a field that already starts with is; returns false if the field
     * was never assigned.
     */
    public boolean isIs_cargo_flight() {
        return is_cargo_flight;
    }

    /**
     * Same value as reading the package-visible field directly.
     */
    public long getEstimated_arrtime_isd() {
        return estimated_arrtime_isd;
    }

    public void setEstimated_arrtime_isd(long estimated_arrtime_isd) {
        this.estimated_arrtime_isd = estimated_arrtime_isd;
    }

    public long getEstimated_deptime_isd() {
        return estimated_deptime_isd;
    }

    public void setEstimated_deptime_isd(long estimated_deptime_isd) {
        this.estimated_deptime_isd = estimated_deptime_isd;
    }

    public String getEstimated_arrtime_source() {
        return estimated_arrtime_source;
    }

    public void setEstimated_arrtime_source(String estimated_arrtime_source) {
        this.estimated_arrtime_source = estimated_arrtime_source;
    }

}
