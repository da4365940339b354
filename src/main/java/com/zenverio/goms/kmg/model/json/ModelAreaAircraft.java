/*
 * Flight found by aircraft number in surface monitoring. It combines response fields with altitude
 * and speed, which are supplied afterwards through setAlt and setSpd. Display helpers turn those
 * two values into text, with "--" as the placeholder. Stored airport coordinates are converted to
 * map coordinates through GeoArcUtils, and the result is null when both values are zero.
 */
package com.zenverio.goms.kmg.model.json;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.zenverio.android.adsb.map.GeoArcUtils;

import java.util.Locale;

/**
 * 场面监控中按机号查到的航班；时间为秒，0 表示没有。
 * 起降机场坐标为 GPS 坐标，取用时转成地图坐标。alt、spd 来自地图上的飞机（ADS-B），不在返回数据中。
 */
public class ModelAreaAircraft {

    private String fnum;
    private String aircraft_num;
    private String aircraft_model_short;
    private int is_vip;
    private int flight_status_code;
    private String forg; // 起飞机场三字码
    private String fdst; // 到达机场三字码
    private String forg_name;
    private String fdst_name;
    private String parking;
    private long scheduled_deptime;
    private long estimated_deptime;
    private long actual_deptime;
    private long scheduled_arrtime;
    private long estimated_arrtime;
    private long actual_arrtime;
    private long before_return_dep_time; // 返航前的起飞时间
    private long arr_alternate_aiport_time; // 到达备降机场的时间
    private int fly_distance; // 航程（千米）
    private double forg_lat; // 起飞机场纬度
    private double forg_lon; // 起飞机场经度
    private double fdst_lat; // 到达机场纬度
    private double fdst_lon; // 到达机场经度
    private double alt; // 高度（米）
    private double spd; // 速度（千米/小时）

    public String getFnum() {
        return fnum;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public String getAircraft_model_short() {
        return aircraft_model_short;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getFlight_status_code() {
        return flight_status_code;
    }

    public String getForg() {
        return forg;
    }

    public String getFdst() {
        return fdst;
    }

    public String getForg_name() {
        return forg_name;
    }

    public String getFdst_name() {
        return fdst_name;
    }

    public String getParking() {
        return parking;
    }

    public long getScheduled_deptime() {
        return scheduled_deptime;
    }

    public long getEstimated_deptime() {
        return estimated_deptime;
    }

    public long getActual_deptime() {
        return actual_deptime;
    }

    public long getScheduled_arrtime() {
        return scheduled_arrtime;
    }

    public long getEstimated_arrtime() {
        return estimated_arrtime;
    }

    public long getActual_arrtime() {
        return actual_arrtime;
    }

    public long getBefore_return_dep_time() {
        return before_return_dep_time;
    }

    public long getArr_alternate_aiport_time() {
        return arr_alternate_aiport_time;
    }

    public int getFly_distance() {
        return fly_distance;
    }

    /**
     * Call before getAlt(Context); until then alt is 0 and the text is the placeholder.
     */
    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setSpd(double spd) {
        this.spd = spd;
    }

    /**
     * 高度文字，如“8900米”；没有高度时为“--”。
     */
    public String getAlt(Context context) {
        // Any value at or below 0 counts as missing. %.0f rounds half up to a whole number, so
        // 8899.6 prints as 8900米. Locale.CHINA keeps the digit format independent of the device
        // locale.
        return alt > 0 ? String.format(Locale.CHINA, "%.0f米", alt) : "--";
    }

    /**
     * 速度文字，如“820km/h”；没有速度时为“--”。
     */
    public String getSpd(Context context) {
        // Same rule as altitude: 819.5 prints as 820km/h, and 0 or a negative value gives "--".
        return spd > 0 ? String.format(Locale.CHINA, "%.0fkm/h", spd) : "--";
    }

    /**
     * 起飞机场的地图坐标；没有坐标时为 null。
     */
    public LatLng getForgLatLng(Context context) {
        return toMapLatLng(context, forg_lat, forg_lon);
    }

    /**
     * 到达机场的地图坐标；没有坐标时为 null。
     */
    public LatLng getFdstLatLng(Context context) {
        return toMapLatLng(context, fdst_lat, fdst_lon);
    }

    /**
     * Shared by both airport getters, so the zero check and the conversion stay in one place.
     */
    private static LatLng toMapLatLng(Context context, double lat, double lon) {
        // Both values must be zero: latitude 0 with longitude 102.9 is still converted.
        if (lat == 0 && lon == 0) {
            return null;
        }
        // The conversion takes a Context, which is why the public coordinate getters ask for one.
        return GeoArcUtils.gpsToGaoDeCoord(context, new LatLng(lat, lon));
    }
}
