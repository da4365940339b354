/*
 * Time-series chart point. Its x is in seconds, so multiply it by 1000 for millisecond Java time
 * APIs.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 图表的一个点：x 为时间（秒），y 为比率（0~1）。
 */
public class ModelDAXYLong {

    private long x;
    private double y;

    public long getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
