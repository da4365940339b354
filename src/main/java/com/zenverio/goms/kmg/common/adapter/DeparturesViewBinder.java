/*
 * Fills the WarningItemBinder hooks for a departure warning: the flight number is the title,
 * warning_time is the time, and the rows show the destination, the planned and estimated departure
 * times and the warning text.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningDepartures;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 离港预警：计划与预计起飞时间和原因。
 */
public class DeparturesViewBinder extends WarningItemBinder<ModelWarningDepartures> {

    @Override
    protected String title(ModelWarningDepartures item) {
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningDepartures item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningDepartures item) {
        rows.add(R.string.warning_key_destination, item.getFdst_cn())
                .add(R.string.warning_key_plan_dep, formatTime(item.getScheduled_deptime()))
                .add(R.string.warning_key_estimate_dep, formatTime(item.getEstimated_deptime()))
                .add(R.string.warning_key_info, item.getWarning_info());
    }

    private static String formatTime(long seconds) {
        // Times arrive in seconds and are multiplied to milliseconds; 0 or a negative value yields
        // null rather than a formatted epoch time.
        return seconds > 0 ? com.zenverio.goms.appfmk.util.DateUtils.formatMillis("MM-dd HH:mm", seconds * 1000L) : null;
    }
}
