/*
 * Departure punctuality for the analysis home page: a double rate and a list of grid cells, read
 * through getters alone.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 始发航班出港：准点率（0~1）与明细网格。
 */
public class ModelDAIndexDepart {

    private double ontime_rate;
    private List<ModelDACell> grid;

    public double getOntime_rate() {
        return ontime_rate;
    }

    public List<ModelDACell> getGrid() {
        return grid;
    }
}
