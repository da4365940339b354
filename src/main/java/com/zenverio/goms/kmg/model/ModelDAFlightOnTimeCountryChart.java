/*
 * One chart point with actual and estimated rates for the home airport, domestic and international
 * flights; each rate is a fraction, so 0.9 means 90%.
 */
package com.zenverio.goms.kmg.model;

/**
 * 全国准点率走势图的一个点，比率为 0~1 的小数。
 */
public class ModelDAFlightOnTimeCountryChart {

    private String x; // 时间标签
    /**
     * An absent value stays 0.0, which reads the same as a real 0% rate.
     */
    private double airport; // 本场准点率
    private double domestic; // 国内准点率
    private double international; // 国际准点率
    private double estimate_airport; // 本场预计准点率
    private double estimate_domestic; // 国内预计准点率
    private double estimate_international; // 国际预计准点率

    public String getX() {
        return x;
    }

    public double getAirport() {
        return airport;
    }

    public double getDomestic() {
        return domestic;
    }

    public double getInternational() {
        return international;
    }

    public double getEstimate_airport() {
        return estimate_airport;
    }

    public double getEstimate_domestic() {
        return estimate_domestic;
    }

    public double getEstimate_international() {
        return estimate_international;
    }
}
