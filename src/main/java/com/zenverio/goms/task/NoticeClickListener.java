/*
 * Stateless click handler shared through one INSTANCE; each click posts a new NoticeSettingEvent
 * on the default EventBus for subscribers to act on.
 */
package com.zenverio.goms.task;

import android.view.View;

import com.zenverio.goms.appfmk.event.NoticeSettingEvent;

import de.greenrobot.event.EventBus;

final class NoticeClickListener implements View.OnClickListener {

    public static final NoticeClickListener INSTANCE = new NoticeClickListener();

    @Override
    public final void onClick(View it) {
        EventBus.getDefault().post(new NoticeSettingEvent());
    }
}
