/*
 * Read-only current weather for an airport: report time in seconds, large icon, and temperature,
 * weather text and dew point as strings.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 机场当前天气；reportTime 为秒。
 */
public class ModelWCurrentTemperature {

    private long reportTime;
    private String big_pic;
    private String temperature;
    private String weather;
    private String dew_point;

    public long getReportTime() {
        return reportTime;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getDew_point() {
        return dew_point;
    }
}
