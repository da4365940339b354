/*
 * One day's forecast: time, small icon, and minimum and maximum temperature strings. Unlike the
 * hourly and current models, time here is in milliseconds and has a setter.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一天的天气预报；time 为毫秒。
 */
public class ModelWDayTemperature {

    private long time;
    private String small_image;
    private String weather_temper_min;
    private String weather_temper_max;

    public long getTime() {
        return time;
    }

    /**
     * The only writable field; keep the value in milliseconds so it matches the unit stated for
     * this class.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getSmall_image() {
        return small_image;
    }

    public String getWeather_temper_min() {
        return weather_temper_min;
    }

    public String getWeather_temper_max() {
        return weather_temper_max;
    }
}
