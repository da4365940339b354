/*
 * Shared helpers for bottom picker dialogs. register places a picker's dialog at the bottom at
 * full width, remembers the picker through a weak reference, and makes sure one process-wide
 * lifecycle listener is installed. When an activity is destroyed, that listener dismisses each
 * remembered picker whose dialog belongs to it and drops references already collected. show builds
 * a ready-made date-and-time picker and passes it through register before showing it. PICKERS is
 * guarded by its own lock, and the tracking flag by the class lock.
 */
package com.zenverio.goms.kmg.view.picker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenverio.goms.appfmk.util.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 日期时间选择器的共用设置。
 */
public class PickerHelper {

    /** 已登记的选择器，所在页面关闭时一并关掉，免得窗口泄漏 */
    private static final List<WeakReference<BasePickerView>> PICKERS = new ArrayList<>();

    /**
     * Set once the lifecycle callbacks are installed, so later registrations don't add a second
     * listener.
     */
    private static boolean tracking;

    private PickerHelper() {
    }

    /**
     * 登记选择器：对话框放在屏幕底部、占满宽度；所在页面关闭时自动关掉。
     */
    public static void register(BasePickerView picker) {
        if (picker == null) {
            return;
        }
        // Without a dialog no window is adjusted and the picker is never matched to an activity on
        // destroy; it leaves the list only after being collected.
        Dialog dialog = picker.getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        Activity activity = dialog == null ? null : activityOf(dialog.getContext());
        if (activity != null) {
            // The Application is reached through the activity, so a picker whose dialog context
            // leads to no activity doesn't start tracking.
            startTracking(activity.getApplication());
        }
        synchronized (PICKERS) {
            // A weak reference lets a picker be collected even if its activity is never destroyed.
            PICKERS.add(new WeakReference<>(picker));
        }
    }

    /**
     * 选择日期和时间（年月日时分），从 timeMillis 开始（0 或负数为现在），可选前后一年。
     */
    public static void show(Context context, long timeMillis, OnTimeSelectListener listener) {
        Calendar start = Calendar.getInstance();
        // The range is one year either side of now, while the initial date comes from the helper
        // calendar; a zero or negative timeMillis keeps that calendar's current time.
        start.add(Calendar.YEAR, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        Calendar date = DateUtils.getShanghaiCalendar();
        if (timeMillis > 0) {
            date.setTimeInMillis(timeMillis);
        }
        // The type enables year, month, day, hour and minute, and leaves seconds off.
        TimePickerView picker = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(start, end)
                .setDate(date)
                .isDialog(true)
                .build();
        register(picker);
        picker.show();
    }

    private static Activity activityOf(Context context) {
        // Walks the base-context chain, e.g. a dialog's theme wrapper around its activity, and
        // returns null on reaching a context that wraps nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static synchronized void startTracking(Application application) {
        // A null application returns without setting the flag, so a later call can still install
        // the listener.
        if (tracking || application == null) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only destruction matters; the other callbacks are required by the interface and
                // do nothing.
                dismissPickersOf(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** 关掉这个页面的选择器，并丢掉已回收的 */
    private static void dismissPickersOf(Activity activity) {
        // Matches are collected under the lock but dismissed after it is released, so dismiss
        // never runs while PICKERS is held.
        List<BasePickerView> toDismiss = new ArrayList<>();
        synchronized (PICKERS) {
            Iterator<WeakReference<BasePickerView>> iterator = PICKERS.iterator();
            while (iterator.hasNext()) {
                BasePickerView picker = iterator.next().get();
                if (picker == null) {
                    // Cleared references are pruned here, on each activity destruction.
                    iterator.remove();
                } else if (picker.getDialog() != null && activityOf(picker.getDialog().getContext()) == activity) {
                    // Matching is by identity against the activity behind the dialog's context.
                    iterator.remove();
                    toDismiss.add(picker);
                }
            }
        }
        for (BasePickerView picker : toDismiss) {
            picker.dismiss();
        }
    }
}
