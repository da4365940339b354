/*
 * Same shape as ModelDABridgeAirdromeItem: counts and rate can be set to build a computed total
 * row, while the period label is read-only.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 靠桥率明细的一行；合计行由调用方算出。
 */
public class ModelDABridgeAllItem {

    private int total;
    private int on_bridge;
    /**
     * Stored as given and not derived; a total row of 12 on bridge out of 16 needs 0.75 set
     * explicitly.
     */
    private double bridge_rate;
    private String x; // 时段，合计行为 null

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOn_bridge() {
        return on_bridge;
    }

    public void setOn_bridge(int on_bridge) {
        this.on_bridge = on_bridge;
    }

    public double getBridge_rate() {
        return bridge_rate;
    }

    public void setBridge_rate(double bridge_rate) {
        this.bridge_rate = bridge_rate;
    }

    public String getX() {
        return x;
    }
}
