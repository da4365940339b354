/*
 * Read-only current weather for an airport; every reading is a string, and visibility, wind speed
 * and pressure each pair with their own unit field so that they are shown together.
 */
package com.zenverio.goms.kmg.model;

/**
 * 机场天气实况；publish_time 为秒，is_warning 为 "1" 时有预警。
 */
public class ModelWBaseWea {

    /**
     * Compared as text; any value other than "1", including null, means no warning.
     */
    private String is_warning;
    private long publish_time;
    private String big_pic; // 天气图标
    private String temperature; // 温度（°C）
    private String weather; // 天气现象
    private String dew_point; // 露点（°C）
    /**
     * The display value and unit are separate fields to join; for example, visibility 800 with
     * unit m gives 800 m.
     */
    private String visibility;
    private String visibility_unit;
    private String wind_direction;
    private String wind; // 风速
    private String wind_unit;
    private String hpa; // 气压
    private String hpa_unit;

    public String getIs_warning() {
        return is_warning;
    }

    public long getPublish_time() {
        return publish_time;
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

    public String getVisibility() {
        return visibility;
    }

    public String getVisibility_unit() {
        return visibility_unit;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public String getWind() {
        return wind;
    }

    public String getWind_unit() {
        return wind_unit;
    }

    public String getHpa() {
        return hpa;
    }

    public String getHpa_unit() {
        return hpa_unit;
    }
}
