/*
 * Describes a VIP guest reminder for the shared warning layout. It uses the flight number as the
 * title, the warning time, and a single content row.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelWarningGuestReminder;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 要客提醒：航班与提醒内容。
 */
public class GuestReminderBinder extends WarningItemBinder<ModelWarningGuestReminder> {

    @Override
    protected String title(ModelWarningGuestReminder item) {
        return StringUtil.safeText(item.getFnum());
    }

    @Override
    protected long warningTime(ModelWarningGuestReminder item) {
        return item.getWarning_time();
    }

    @Override
    protected void addRows(Rows rows, ModelWarningGuestReminder item) {
        // Only one detail row is added, so the card body is just the reminder text.
        rows.add(R.string.warning_key_content, item.getContent());
    }
}
