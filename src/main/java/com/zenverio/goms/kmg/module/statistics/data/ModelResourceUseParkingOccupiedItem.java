package com.zenverio.goms.kmg.module.statistics.data;

/**
 * One stand kind: stands in use, stands free, and its label.
 */
public class ModelResourceUseParkingOccupiedItem {
    private int use;
    private int un_use;
    private String lable;

    public int getUse() {
        return use;
    }

    public int getUn_use() {
        return un_use;
    }

    public String getLable() {
        return lable;
    }
}
