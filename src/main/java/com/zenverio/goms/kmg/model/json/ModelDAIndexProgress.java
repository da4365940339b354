/*
 * One shape serves both arrival and departure briefs. No field records the direction, so the
 * caller must track which one it holds.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 进港或出港简报：进度、网格、饼图与准点率（0~1）。
 */
public class ModelDAIndexProgress {

    private List<ModelDACell> progress;
    private List<ModelDACell> grid;
    private List<ModelDAXYColorStr> pie;
    /**
     * A fraction, so 0.87 displays as 87% after multiplying by 100.
     */
    private double ontime_rate;

    public List<ModelDACell> getProgress() {
        return progress;
    }

    public List<ModelDACell> getGrid() {
        return grid;
    }

    public List<ModelDAXYColorStr> getPie() {
        return pie;
    }

    public double getOntime_rate() {
        return ontime_rate;
    }
}
