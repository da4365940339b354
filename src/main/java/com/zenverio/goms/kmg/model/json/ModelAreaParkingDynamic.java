/*
 * Joins one stand's inbound and outbound flights, mirrored in the in_ and out_ field groups, with
 * state set by the UI. The response fields have getters only. lastProcessMessage, hasPlane,
 * setting_filter and search have setters and are filled afterwards. The inbound group carries
 * extra identity (in_fid, in_forg_iata) and the outbound group carries out_fdst_iata, so the two
 * sides are not fully symmetric.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一个机位上的进出港航班。时间为已格式化的文字。
 * hasPlane、setting_filter、search 为界面状态：是否有飞机、是否通过筛选、是否被搜索命中。
 */
public class ModelAreaParkingDynamic {

    /**
     * Matches ModelAreaParkingPlace.parking_id in name and type; ModelAreaParkingView holds one
     * object of each kind.
     */
    private int parking_id;
    private String aircraft_num;
    private String aircraft_model_short;
    /**
     * Only the inbound side has an id field; the outbound flight is known only by out_fnum.
     */
    private String in_fid;
    private String in_fnum;
    private int in_is_vip;
    private int in_flight_status_code;
    private String in_forg;
    private String in_fdst;
    /**
     * Inbound keeps the origin code and outbound (out_fdst_iata) keeps the destination code: on
     * each side, the airport at the far end from this stand.
     */
    private String in_forg_iata;
    private String in_airlines_iata;
    private String in_fcategory; // 航班性质
    /**
     * Unlike the second counts in ModelAreaAircraft, these times are display strings, so any
     * comparison or arithmetic needs parsing first.
     */
    private String in_scheduled_deptime;
    private String in_estimated_deptime;
    private String in_actual_deptime;
    private String in_scheduled_arrtime;
    private String in_estimated_arrtime;
    private String in_actual_arrtime;
    private String out_fnum;
    private int out_is_vip;
    private int out_flight_status_code;
    private String out_forg;
    private String out_fdst;
    private String out_fdst_iata;
    private String out_airlines_iata;
    private String out_fcategory;
    private String out_scheduled_deptime;
    private String out_estimated_deptime;
    private String out_actual_deptime;
    private String out_scheduled_arrtime;
    private String out_estimated_arrtime;
    private String out_actual_arrtime;
    /**
     * Starts null and is only written by setLastProcessMessage, so readers must null-check it.
     */
    private ModelAreaProcess lastProcessMessage; // 最近一次查到的保障进程
    /**
     * The three flags below default to false until their setters run.
     */
    private boolean hasPlane;
    /**
     * Independent of search, so a stand can match a search while failing the filter, or the
     * reverse.
     */
    private boolean setting_filter;
    private boolean search;

    public int getParking_id() {
        return parking_id;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public String getAircraft_model_short() {
        return aircraft_model_short;
    }

    public String getIn_fid() {
        return in_fid;
    }

    public String getIn_fnum() {
        return in_fnum;
    }

    public int getIn_is_vip() {
        return in_is_vip;
    }

    public int getIn_flight_status_code() {
        return in_flight_status_code;
    }

    public String getIn_forg() {
        return in_forg;
    }

    public String getIn_fdst() {
        return in_fdst;
    }

    public String getIn_forg_iata() {
        return in_forg_iata;
    }

    public String getIn_airlines_iata() {
        return in_airlines_iata;
    }

    public String getIn_fcategory() {
        return in_fcategory;
    }

    public String getIn_scheduled_deptime() {
        return in_scheduled_deptime;
    }

    public String getIn_estimated_deptime() {
        return in_estimated_deptime;
    }

    public String getIn_actual_deptime() {
        return in_actual_deptime;
    }

    public String getIn_scheduled_arrtime() {
        return in_scheduled_arrtime;
    }

    public String getIn_estimated_arrtime() {
        return in_estimated_arrtime;
    }

    public String getIn_actual_arrtime() {
        return in_actual_arrtime;
    }

    public String getOut_fnum() {
        return out_fnum;
    }

    public int getOut_is_vip() {
        return out_is_vip;
    }

    public int getOut_flight_status_code() {
        return out_flight_status_code;
    }

    public String getOut_forg() {
        return out_forg;
    }

    public String getOut_fdst() {
        return out_fdst;
    }

    public String getOut_fdst_iata() {
        return out_fdst_iata;
    }

    public String getOut_airlines_iata() {
        return out_airlines_iata;
    }

    public String getOut_fcategory() {
        return out_fcategory;
    }

    public String getOut_scheduled_deptime() {
        return out_scheduled_deptime;
    }

    public String getOut_estimated_deptime() {
        return out_estimated_deptime;
    }

    public String getOut_actual_deptime() {
        return out_actual_deptime;
    }

    public String getOut_scheduled_arrtime() {
        return out_scheduled_arrtime;
    }

    public String getOut_estimated_arrtime() {
        return out_estimated_arrtime;
    }

    public String getOut_actual_arrtime() {
        return out_actual_arrtime;
    }

    public ModelAreaProcess getLastProcessMessage() {
        return lastProcessMessage;
    }

    public void setLastProcessMessage(ModelAreaProcess lastProcessMessage) {
        this.lastProcessMessage = lastProcessMessage;
    }

    public boolean isHasPlane() {
        return hasPlane;
    }

    /**
     * ModelAreaParkingView keeps its own hasPlane; setting this one leaves that one unchanged.
     */
    public void setHasPlane(boolean hasPlane) {
        this.hasPlane = hasPlane;
    }

    public boolean isSetting_filter() {
        return setting_filter;
    }

    public void setSetting_filter(boolean setting_filter) {
        this.setting_filter = setting_filter;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
