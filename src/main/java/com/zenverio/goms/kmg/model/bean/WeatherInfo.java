/*
 * Weather reading bean carried as a ModelHttpResponseMsg, with plain getters and setters over the
 * values and their unit labels. The unit labels and wind_angle start with defaults that stay in
 * place until a setter or parser overwrites them. time holds seconds, and only getTimeLabel turns
 * it into display text.
 */
package com.zenverio.goms.kmg.model.bean;

import android.content.Context;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.pvg.R;

public class WeatherInfo extends ModelHttpResponseMsg {

    private float temperature;//气温
    private float wind_angle = -1;//风向角
    private String wind_direction;//风向名字
    private String wind_unit = "米/秒";//风速 单位
    private int wind;//风速
    private int visibility;//能见距离数值
    private String visibility_unit = "米";//能见距离 单位
    private float dew_point;//露点
    private int hpa;//气压
    private String hpa_unit = "hpa";//气压单位
    private long time;//时间戳，单位：秒


    public float getDew_point() {
        return dew_point;
    }

    /**
     * Widens the stored int to float; setHpa only accepts an int, so a fractional pressure cannot
     * be kept.
     */
    public float getHpa() {
        return hpa;
    }

    public String getHpa_unit() {
        return hpa_unit;
    }

    public float getTemperature() {
        return temperature;
    }


    public long getTime() {
        return time;
    }

    /**
     * Multiplies the second-based time by 1000L because the formatter takes milliseconds, so 7200
     * becomes 7200000, and the product stays a long. Only the hour digits, from pattern HH, are
     * then passed as the argument of the hour_3 string resource.
     */
    public String getTimeLabel(Context context) {
        return context.getString(R.string.hour_3, DateUtils.formatMillis("HH", time * 1000L));

    }


    public int getVisibility() {
        return visibility;
    }

    public String getVisibility_unit() {
        return visibility_unit;
    }

    public int getWind() {
        return wind;
    }

    public float getWind_angle() {
        return wind_angle;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public String getWind_unit() {
        return wind_unit;
    }

    public void setDew_point(float dew_point) {
        this.dew_point = dew_point;
    }


    public void setHpa(int hpa) {
        this.hpa = hpa;
    }

    public void setHpa_unit(String hpa_unit) {
        this.hpa_unit = hpa_unit;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setVisibility_unit(String visibility_unit) {
        this.visibility_unit = visibility_unit;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public void setWind_angle(float wind_angle) {
        this.wind_angle = wind_angle;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public void setWind_unit(String wind_unit) {
        this.wind_unit = wind_unit;
    }
}
