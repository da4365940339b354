/*
 * Describes a parking-stand conflict warning for the shared warning layout. It uses the flight
 * number as the title, the warning time, and rows for the stand, the conflicting flight number and
 * the period built from the start and end times.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningPositionConflict;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 停机位冲突预警：两个航班在重叠的时段占同一个停机位。
 */
public class PositionConflictBinder extends WarningItemBinder<ModelWarningPositionConflict> {

    @Override
    protected String title(ModelWarningPositionConflict item) {
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningPositionConflict item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningPositionConflict item) {
        // The period row is built by the base class's period helper from the item's start and end
        // times.
        rows.add(R.string.warning_key_parking, item.getParking_num())
                .add(R.string.warning_key_conflict_flight, item.getConflict_fnum())
                .add(R.string.warning_key_period, period(item.getStart_time(), item.getEnd_time()));
    }
}
