/*
 * Describes a stand-type conflict warning for the shared warning layout. The title is the flight
 * number, the time is the warning time, and the detail rows are aircraft type, parking stand and
 * stand attribute, in that order.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningFlightTypeConflict;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 停机位类型冲突预警：航班机型与所停机位的属性不符。
 */
public class FlightTypeConflictViewBinder extends WarningItemBinder<ModelWarningFlightTypeConflict> {

    @Override
    protected String title(ModelWarningFlightTypeConflict item) {
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningFlightTypeConflict item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningFlightTypeConflict item) {
        // The rows appear in the order they are chained here, so reordering these calls reorders
        // the lines on the card.
        rows.add(R.string.warning_key_ftype, item.getFtype())
                .add(R.string.warning_key_parking, item.getParking_num())
                .add(R.string.warning_key_parking_attr, item.getParking_attr());
    }
}
