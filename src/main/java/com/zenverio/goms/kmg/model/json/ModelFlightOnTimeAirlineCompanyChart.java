/*
 * Same shape as the analysis chart point, a text label with a ratio, kept as its own type for the
 * airline chart.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航司准点率走势的一个点：x 为时间标签，y 为比率（0~1）。
 */
public class ModelFlightOnTimeAirlineCompanyChart {

    private String x;
    private double y;

    public String getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
