/*
 * Airport punctuality response holding a trend list, pie segments and an overall rate, with no
 * setters. punctuality_rate is a fraction, so 0.92 displays as 92%.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 本场航班准点率：走势、饼图与准点率（0~1）。
 */
public class ModelDAFlightOnTimeAirport {

    private List<ModelDAFlightOnTimeAirportChart> statistic_data_list;
    private List<ModelDAXYColorStr> pie_chart_data;
    private double punctuality_rate;

    public List<ModelDAFlightOnTimeAirportChart> getStatistic_data_list() {
        return statistic_data_list;
    }

    public List<ModelDAXYColorStr> getPie_chart_data() {
        return pie_chart_data;
    }

    public double getPunctuality_rate() {
        return punctuality_rate;
    }
}
