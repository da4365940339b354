/*
 * Response pairing a chart series of ModelDAXYLong points with detail rows of
 * ModelDABridgeAirdromeItem; both lists have getters only.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 本场靠桥率：走势图与各项明细。
 */
public class ModelDABridgeAirdrome {

    private List<ModelDAXYLong> chart;
    private List<ModelDABridgeAirdromeItem> list;

    public List<ModelDAXYLong> getChart() {
        return chart;
    }

    public List<ModelDABridgeAirdromeItem> getList() {
        return list;
    }
}
