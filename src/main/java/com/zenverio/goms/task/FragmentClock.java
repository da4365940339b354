/*
 * Shows the current date, weekday and HH:mm time, plus a check-in button. onViewCreated registers
 * a TimeTickReceiver with the activity so the time is redrawn on each system minute tick, and
 * onDestroyView unregisters it. Tapping layoutCheck calls the view model's checkIn(true). Each
 * value from the model's clock event is forwarded as an EventBus tick by ClockChangeObserver.
 */
package com.zenverio.goms.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.zenverio.goms.appfmk.base.BaseVMFragment;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.task.viewmodel.ClockViewModel;

import java.util.Calendar;
import java.util.Date;

public final class FragmentClock extends BaseVMFragment<ClockViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_fragment_clock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        com.zenverio.android.ui.UiInitializer.init();

        // Kept in a field so onDestroyView can unregister this same object.
        receiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is broadcast once a minute and reaches only receivers registered in
        // code, not ones declared in the manifest.
        filter.addAction(Intent.ACTION_TIME_TICK);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(receiver, filter);
        }
        TextView date = getView().findViewById(R.id.date);
        // The date and weekday are set only here, and only the time is refreshed by ticks.
        date.setText(DateUtils.getTodayDate());
        TextView week = getView().findViewById(R.id.week);
        week.setText(com.zenverio.goms.appfmk.util.DateUtils.getWeekDay(new Date()));
        // Draws the time at once, since the first tick can arrive up to a minute later.
        showTime();

        RelativeLayout layoutCheck = getView().findViewById(R.id.layoutCheck);
        layoutCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                check();
            }
        });

        ClockViewModel viewModel = getViewModel();
        if (viewModel != null) {
            SingleLiveEvent<Boolean> clockEvent = viewModel.getClockEvent();
            if (clockEvent != null) {
                clockEvent.observe(this, ClockChangeObserver.INSTANCE);
            }
        }
    }

    @Override
    public ClockViewModel obtainViewModel() {
        // ViewModelProviders scopes the model to this fragment, so it survives configuration
        // changes and later calls return the same instance.
        ViewModel viewModel = ViewModelProviders.of(this).get(ClockViewModel.class);
        return (ClockViewModel) viewModel;
    }

    private final void check() {
        ClockViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.checkIn(true);
        }
    }

    private final void showTime() {
        TextView time = getView().findViewById(R.id.time);
        Calendar calendar = Calendar.getInstance();
        // Reads the clock at call time, so each tick shows the minute it arrived in, e.g. 09:05.
        time.setText(com.zenverio.goms.appfmk.util.DateUtils.formatMillis("HH:mm", calendar.getTimeInMillis()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Must pair with the registration above, because unregistering a receiver that was
            // never registered throws IllegalArgumentException.
            activity.unregisterReceiver(receiver);
        }
    }

    private TimeTickReceiver receiver;

    public final class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showTime();
        }
    }
}
