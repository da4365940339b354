/*
 * Turns each change of the observed Boolean into a ClockTickEvent(true) on the default EventBus
 * and ignores the value itself. FragmentClock uses the single shared INSTANCE.
 */
package com.zenverio.goms.task;

import androidx.lifecycle.Observer;

import de.greenrobot.event.EventBus;

final class ClockChangeObserver<T> implements Observer<Boolean> {
    public static final ClockChangeObserver INSTANCE = new ClockChangeObserver<>();

    @Override
    public void onChanged(Boolean it) {
        EventBus.getDefault().post(new ClockTickEvent(true));
    }
}
