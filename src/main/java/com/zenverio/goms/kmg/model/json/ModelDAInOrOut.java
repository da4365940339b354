/*
 * Arrival or departure live data: ModelDACell ratios under condition_percent and
 * ModelDAInOrOutContent rows under condition_data, with getters only.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 进港或出港实况：各项比率与明细列表。
 */
public class ModelDAInOrOut {

    private List<ModelDACell> condition_percent;
    private List<ModelDAInOrOutContent> condition_data;

    public List<ModelDACell> getCondition_percent() {
        return condition_percent;
    }

    public List<ModelDAInOrOutContent> getCondition_data() {
        return condition_data;
    }
}
