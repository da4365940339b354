/*
 * Stand usage summary with overall used and unused counts plus one item per stand class, exposed
 * through getters only.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 机位使用：已用、未用与分类明细。
 */
public class ModelDAIndexParking {

    private int use;
    private int un_use;
    private List<ModelDAIndexParkingItem> grid;

    public int getUse() {
        return use;
    }

    public int getUn_use() {
        return un_use;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public List<ModelDAIndexParkingItem> getGrid() {
        return grid;
    }
}
