/*
 * Abnormal-flight response: share entries as ModelDAXYColorStr and detail rows as
 * ModelDAExceptionFlightItem, both getter-only lists that stay null if not filled.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 异常航班统计：各类占比与明细。
 */
public class ModelDAExceptionFlight {

    private List<ModelDAXYColorStr> abnormal_percent;
    private List<ModelDAExceptionFlightItem> statistic_data_list;

    public List<ModelDAXYColorStr> getAbnormal_percent() {
        return abnormal_percent;
    }

    public List<ModelDAExceptionFlightItem> getStatistic_data_list() {
        return statistic_data_list;
    }
}
