/*
 * Groups an airport's temperature detail: current weather, a list of daily forecasts and a list of
 * hourly forecasts. Daily times are milliseconds and hourly ones are seconds, so convert each list
 * separately.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 机场温度详情：当前天气、未来几天与逐小时预报。
 */
public class ModelWTemperatureDetail {

    private ModelWCurrentTemperature weather_info;
    private List<ModelWDayTemperature> after_five_day_weather;
    private List<ModelWHourTemperature> temperature_hour_list;

    public ModelWCurrentTemperature getWeather_info() {
        return weather_info;
    }

    public List<ModelWDayTemperature> getAfter_five_day_weather() {
        return after_five_day_weather;
    }

    public List<ModelWHourTemperature> getTemperature_hour_list() {
        return temperature_hour_list;
    }
}
