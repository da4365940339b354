/*
 * Fills the WarningItemBinder hooks for a gate-conflict warning: the flight number is the title,
 * warning_time is the time, and three rows show the gate, the other flight and the overlap period
 * built from the start and end times.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningBoardingConflict;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 登机口冲突预警：两个航班在重叠的时段用同一个登机口。
 */
public class BoardingConflictItemBinder extends WarningItemBinder<ModelWarningBoardingConflict> {

    @Override
    protected String title(ModelWarningBoardingConflict item) {
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningBoardingConflict item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningBoardingConflict item) {
        // add returns the same Rows, so the chain sets the display order: gate, conflicting
        // flight, then period.
        rows.add(R.string.warning_key_gate, item.getGate())
                .add(R.string.warning_key_conflict_flight, item.getConflict_fnum())
                .add(R.string.warning_key_period, period(item.getStart_time(), item.getEnd_time()));
    }
}
