/*
 * Holds the last update time, in seconds, of each weather menu: country weather, disaster
 * warnings, special cases and wob. It has only getters, so callers compare the values to see what
 * is new.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 天气各菜单的最近更新时间（秒），0 表示没有。
 */
public class ModelWeaMenuTime {

    private long country_weather_time;
    private long disaster_warning_time;
    private long special_case_time;
    private long wob_time;

    public long getCountry_weather_time() {
        return country_weather_time;
    }

    public long getDisaster_warning_time() {
        return disaster_warning_time;
    }

    public long getSpecial_case_time() {
        return special_case_time;
    }

    public long getWob_time() {
        return wob_time;
    }
}
