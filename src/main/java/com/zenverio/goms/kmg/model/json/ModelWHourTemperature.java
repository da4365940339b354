/*
 * One hour of forecast: time in seconds, small icon and temperature string. The daily model uses
 * milliseconds instead.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一小时的温度预报；time 为秒。
 */
public class ModelWHourTemperature {

    private long time;
    private String small_pic;
    private String temperature;

    public long getTime() {
        return time;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public String getTemperature() {
        return temperature;
    }
}
