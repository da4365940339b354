/*
 * Usage of one stand class: its label, used count and total count, as int getters with no setters.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一类机位的使用数。
 */
public class ModelDAIndexParkingItem {

    private String x; // 机位类别
    private int use;
    private int all;

    public String getX() {
        return x;
    }

    public int getUse() {
        return use;
    }

    public int getAll() {
        return all;
    }
}
