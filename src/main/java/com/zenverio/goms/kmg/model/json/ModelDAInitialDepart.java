/*
 * Payload for origin-departure analysis: progress points, grid cells, pie slices and four ranking
 * tables that share one row type. Getters hand back the stored lists themselves, so any change a
 * caller makes alters this object.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 始发航班出港情况：进度、网格、饼图与各排名。
 */
public class ModelDAInitialDepart {

    /**
     * Progress here holds label and ratio points rather than the cell type used by the home-page
     * brief.
     */
    private List<ModelDAXY> progress;
    private List<ModelDACell> grid;
    private List<ModelDAXYColorStr> pie;
    private List<ModelDAInitialDepartRank> parking_rank; // 本场（机位）合计
    private List<ModelDAInitialDepartRank> rank; // 航司排名
    private List<ModelDAInitialDepartRank> all; // 全部合计
    private List<ModelDAInitialDepartRank> other_rank; // 其他航司

    public List<ModelDAXY> getProgress() {
        return progress;
    }

    public List<ModelDACell> getGrid() {
        return grid;
    }

    public List<ModelDAXYColorStr> getPie() {
        return pie;
    }

    public List<ModelDAInitialDepartRank> getParking_rank() {
        return parking_rank;
    }

    public List<ModelDAInitialDepartRank> getRank() {
        return rank;
    }

    public List<ModelDAInitialDepartRank> getAll() {
        return all;
    }

    public List<ModelDAInitialDepartRank> getOther_rank() {
        return other_rank;
    }
}
