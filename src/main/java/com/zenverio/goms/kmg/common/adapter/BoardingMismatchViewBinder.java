/*
 * Fills the WarningItemBinder hooks for a gate-and-stand mismatch warning: the flight number is
 * the title, warning_time is the time, and the rows show the stand, the gate and the warning text.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningBoardingMismatch;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 登机口不匹配预警：航班的登机口与停机位不配对。
 */
public class BoardingMismatchViewBinder extends WarningItemBinder<ModelWarningBoardingMismatch> {

    @Override
    protected String title(ModelWarningBoardingMismatch item) {
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningBoardingMismatch item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningBoardingMismatch item) {
        // The chained add calls set the display order: stand, gate, then info.
        rows.add(R.string.warning_key_parking, item.getParking_num())
                .add(R.string.warning_key_gate, item.getGate())
                .add(R.string.warning_key_info, item.getWarning_info());
    }
}
