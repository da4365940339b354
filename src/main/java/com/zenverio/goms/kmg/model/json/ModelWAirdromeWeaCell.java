/*
 * Read-only weather snapshot for a followed airport. Each measured value is a string paired with
 * its own unit string, such as visibility with visibility_unit, hpa with hpa_unit and wind with
 * wind_unit. The display therefore joins value and unit as sent instead of converting them.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 关注机场的天气；publish_time 为秒，is_warning 为 "0" 时无预警。
 */
public class ModelWAirdromeWeaCell {

    /**
     * Compare as text with equals: "0" means no warning, and a null value from a missing field is
     * not equal to "0".
     */
    private String is_warning;
    private long publish_time;
    private String small_pic;
    private String weather;
    private String temperature;
    private String dew_point;
    private String visibility;
    private String visibility_unit;
    private String hpa;
    private String hpa_unit;
    private String wind_direction;
    private String wind;
    private String wind_unit;
    private String wind_scale; // 风力等级

    public String getIs_warning() {
        return is_warning;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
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

    public String getHpa() {
        return hpa;
    }

    public String getHpa_unit() {
        return hpa_unit;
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

    public String getWind_scale() {
        return wind_scale;
    }
}
