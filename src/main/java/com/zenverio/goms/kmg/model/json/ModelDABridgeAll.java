/*
 * Same shape as the airport bridge response, but its chart uses ModelDAXY points and its rows are
 * ModelDABridgeAllItem.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 全部靠桥率：走势图与各项明细。
 */
public class ModelDABridgeAll {

    private List<ModelDAXY> chart;
    private List<ModelDABridgeAllItem> list;

    public List<ModelDAXY> getChart() {
        return chart;
    }

    public List<ModelDABridgeAllItem> getList() {
        return list;
    }
}
