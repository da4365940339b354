/*
 * Fills the shared count card with the runway-use title and each runway's count, which it takes
 * from RunwayUseModel's list.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 资源使用页“跑道使用”卡片：各跑道的起降架次。
 */
public class RunwayLandingViewBinder extends UseCountBinder<ModelResourceUse.RunwayUseModel> {

    @Override
    protected int titleRes() {
        return R.string.statistics_runway_use;
    }

    @Override
    protected List<ModelResourceUse.ItemModel> items(ModelResourceUse.RunwayUseModel item) {
        // The list is returned as stored, so a null one leaves the card with its title and no
        // rows.
        return item.getList();
    }
}
