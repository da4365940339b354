/*
 * Chart point with a text label. A y of 0.25 plots as 25% once scaled by 100.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 图表的一个点：x 为标签，y 为比率（0~1）。
 */
public class ModelDAXY {

    private String x;
    private double y;

    public String getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
