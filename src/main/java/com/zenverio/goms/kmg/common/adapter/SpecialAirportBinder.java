/*
 * Supplies the special-airport warning fields to WarningItemBinder: the airport name as the title,
 * warning_time as the time, and the content plus the start–end period as two chained rows.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningAirportSpecial;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 特殊机场预警：机场、内容和生效时段。
 */
public class SpecialAirportBinder extends WarningItemBinder<ModelWarningAirportSpecial> {

    @Override
    protected String title(ModelWarningAirportSpecial item) {
        return StringUtil.safeText(item.getAirport_cn());
    }

    @Override
    protected long warningTime(ModelWarningAirportSpecial item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningAirportSpecial item) {
        rows.add(R.string.warning_key_content, item.getContent())
                .add(R.string.warning_key_period, period(item.getStart_time(), item.getEnd_time()));
    }
}
