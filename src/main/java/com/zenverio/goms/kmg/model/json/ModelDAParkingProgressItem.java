/*
 * Occupancy of one sub-class inside a class's breakdown, with its label and its used and unused
 * counts.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 细分机位的占用。
 */
public class ModelDAParkingProgressItem {

    private String x;
    private int use;
    private int un_use;

    public String getX() {
        return x;
    }

    public int getUse() {
        return use;
    }

    public int getUn_use() {
        return un_use;
    }
}
