/*
 * Fills the inherited warning item layout for a baggage carousel conflict. It supplies a title, a
 * warning time and detail rows from the model.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningBaggageConflict;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 行李转盘冲突预警：两个航班在重叠的时段用同一个行李转盘。
 */
public class BaggageConflictBinder extends WarningItemBinder<ModelWarningBaggageConflict> {

    @Override
    protected String title(ModelWarningBaggageConflict item) {
        // safeText wraps the flight number so a missing value still yields a string for the title.
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningBaggageConflict item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningBaggageConflict item) {
        // Rows are added in display order: carousel, conflicting flight, and then the period built
        // by the inherited period helper from the start and end times.
        rows.add(R.string.warning_key_turntable, item.getBaggage_turntable())
                .add(R.string.warning_key_conflict_flight, item.getConflict_fnum())
                .add(R.string.warning_key_period, period(item.getStart_time(), item.getEnd_time()));
    }
}
