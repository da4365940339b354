/*
 * Departure punctuality response: ModelDAXY chart points plus ModelDADepartOnTimeRateItem rows,
 * both behind getters only.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 出港准点率：走势图与明细。
 */
public class ModelDADepartOnTimeRate {

    private List<ModelDAXY> chart;
    private List<ModelDADepartOnTimeRateItem> list;

    public List<ModelDAXY> getChart() {
        return chart;
    }

    public List<ModelDADepartOnTimeRateItem> getList() {
        return list;
    }
}
