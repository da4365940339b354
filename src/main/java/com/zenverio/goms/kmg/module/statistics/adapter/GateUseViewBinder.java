/*
 * Fills in the two hooks of UseCountBinder for the gate usage card: which string resource is the
 * title, and which list of ItemModel rows to show.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 资源使用页“登机口使用”卡片：各登机口区域的航班数。
 */
public class GateUseViewBinder extends UseCountBinder<ModelResourceUse.GateUseModel> {

    @Override
    protected int titleRes() {
        // The title is a fixed string resource, the same for every gate item.
        return R.string.statistics_gate_use;
    }

    @Override
    protected List<ModelResourceUse.ItemModel> items(ModelResourceUse.GateUseModel item) {
        // Returns the model's own list, not a copy.
        return item.getList();
    }
}
