/*
 * Groups static helpers used across screens: fragment switching that forwards to the framework
 * UiUtils, analytics events, current-date strings formatted in the Asia/Shanghai zone, chart-axis
 * labels, score colors, flight tag names and department task confirmation. The date helpers form
 * one chain: getDatePattern turns a granularity code into a full pattern, and axisPattern shortens
 * that pattern for the labels built by formatTime, formatDuration and formatChartX. Confirmation
 * takes two steps: buildConfirmStatus derives the status text and the user's own department entry,
 * then confirmDepartmentInfo submits that entry and reports the outcome on the main thread.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelMsgUndo;
import com.zenverio.goms.pvg.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 数据分析页的日期、图表颜色，页面切换、统计事件和任务确认等界面工具。
 */
public class UiUtils {

    /** 按小时查询的日期格式 */
    private static final String PATTERN_HOUR = "yyyy-MM-dd HH";
    /** 按天查询的日期格式 */
    private static final String PATTERN_DAY = "yyyy-MM-dd";
    /** 按月查询的日期格式 */
    private static final String PATTERN_MONTH = "yyyy-MM";

    /** 确认结果的回调 */
    public interface ResultCallback {
        /**
         * Receives true only after the confirm request succeeds, and false when there is no
         * own-department entry or the request fails.
         */
        void onResult(boolean success);
    }

    /**
     * Only static members, so no instances are created.
     */
    private UiUtils() {
    }

    // ======================================== 页面切换 ========================================

    /** 切换到 clazz 的 Fragment，隐藏其余的 */
    public static Fragment showFragment(FragmentManager manager, int containerViewId,
                                        Class<? extends Fragment> clazz) {
        // Each of the three wrappers passes hide as false, except showFragmentWithArgsAndHide,
        // which forwards the caller's flag.
        return com.zenverio.goms.appfmk.util.UiUtils.showFragment(manager, containerViewId, clazz, null, false);
    }

    /** 切换到 clazz 的 Fragment 并传参数 */
    public static Fragment showFragmentWithArgs(FragmentManager manager, int containerViewId,
                                                Class<? extends Fragment> clazz, Bundle args) {
        return com.zenverio.goms.appfmk.util.UiUtils.showFragment(manager, containerViewId, clazz, args, false);
    }

    /**
     * 切换到 clazz 的 Fragment 并传参数。
     *
     * @param hide 为 true 时只加入不显示
     */
    public static Fragment showFragmentWithArgsAndHide(FragmentManager manager, int containerViewId,
                                                       Class<? extends Fragment> clazz, Bundle args,
                                                       boolean hide) {
        return com.zenverio.goms.appfmk.util.UiUtils.showFragment(manager, containerViewId, clazz, args, hide);
    }

    /** clazz 的 Fragment 还没加入过（以类名为 tag 查找） */
    public static boolean isFragmentAbsent(FragmentManager manager, Class<? extends Fragment> clazz) {
        // The lookup uses the class's simple name as the tag, so it finds only fragments that were
        // added under exactly that tag.
        return manager.findFragmentByTag(clazz.getSimpleName()) == null;
    }

    // ======================================== 统计事件 ========================================

    /** 友盟自定义事件 */
    public static void trackEvent(String eventId) {
        Context context = BaseApplication.getAppContext();
        // When the application context is not yet available, the event is dropped silently rather
        // than reported.
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    // ======================================== 日期 ========================================

    /**
     * 查询粒度对应的日期格式："h" 按小时 "yyyy-MM-dd HH"，"m" 按月 "yyyy-MM"，其余按天 "yyyy-MM-dd"。
     */
    public static String getDatePattern(String typeDate) {
        // equalsIgnoreCase accepts "H" as well as "h", and a null code matches neither check, so
        // it falls through to the day pattern.
        if ("h".equalsIgnoreCase(typeDate)) {
            return PATTERN_HOUR;
        }
        if ("m".equalsIgnoreCase(typeDate)) {
            return PATTERN_MONTH;
        }
        return PATTERN_DAY;
    }

    private static String format(String pattern, Calendar calendar) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Pinning the zone makes the text independent of the device's own time zone setting.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(calendar.getTime());
    }

    /** 今天，"yyyy-MM-dd" */
    public static String getCurrentDate() {
        return format(PATTERN_DAY, DateUtils.getShanghaiCalendar());
    }

    /** 当前小时，"yyyy-MM-dd HH" */
    public static String getCurrentDateTime() {
        return format(PATTERN_HOUR, DateUtils.getShanghaiCalendar());
    }

    /** 按小时查询的默认开始：今天 0 点，"yyyy-MM-dd HH" */
    public static String getDefaultStartTime() {
        Calendar calendar = DateUtils.getShanghaiCalendar();
        // Only the hour is reset; minutes and seconds stay as they are but are dropped by the
        // pattern. At 14:37 this yields today's date followed by " 00".
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return format(PATTERN_HOUR, calendar);
    }

    /** 按小时查询的默认结束：今天 23 点，"yyyy-MM-dd HH" */
    public static String getDefaultEndTime() {
        Calendar calendar = DateUtils.getShanghaiCalendar();
        // At 14:37 this yields today's date followed by " 23", even though that hour has not
        // arrived yet.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        return format(PATTERN_HOUR, calendar);
    }

    /** 按小时查询的默认开始日期，同 {@link #getDefaultStartTime()} */
    public static String getDefaultStartDate() {
        return getDefaultStartTime();
    }

    /** 按小时查询的默认结束：当前小时 */
    public static String getDefaultEndDate() {
        return getCurrentDateTime();
    }

    /**
     * 图表横轴用的短格式：按小时 "HH:00"，按天 "MM-dd"，按月 "yyyy-MM"。
     */
    private static String axisPattern(String pattern) {
        // The hour check must come first, because the hourly pattern "yyyy-MM-dd HH" also contains
        // "dd" and would otherwise get the day label.
        if (pattern != null && pattern.contains("HH")) {
            return "HH:00";
        }
        if (pattern != null && pattern.contains("dd")) {
            return "MM-dd";
        }
        // A null pattern and the month pattern both end up here.
        return PATTERN_MONTH;
    }

    /**
     * 时间戳（秒或毫秒）按查询粒度显示成横轴标签；0 或负数为 ""。
     *
     * @param pattern 查询粒度的日期格式（{@link #getDatePattern(String)}）
     */
    public static String formatTime(String pattern, long time) {
        return DateUtils.formatShanghaiTime(axisPattern(pattern), time, true);
    }

    /**
     * 按 pattern 写的日期文本换成横轴标签，例如按小时的 "2020-05-12 08" 为 "08:00"；解析不了时原样返回。
     */
    public static String formatDuration(String pattern, String date) {
        if (date == null || pattern == null) {
            // A null pattern cannot be parsed, so the text is passed back unchanged, just like a
            // parse failure.
            return date;
        }
        try {
            // Neither formatter sets a zone, so parsing and formatting both use the same default
            // zone and the wall-clock fields carry over unchanged. For example, day-pattern text
            // becomes just "MM-dd".
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.CHINA);
            SimpleDateFormat formatter = new SimpleDateFormat(axisPattern(pattern), Locale.CHINA);
            return formatter.format(parser.parse(date));
        } catch (ParseException | IllegalArgumentException e) {
            // IllegalArgumentException is caught as well, because it covers a pattern string that
            // SimpleDateFormat rejects.
            return date;
        }
    }

    /**
     * 横轴的取值：日期文本或时间戳（秒或毫秒）都可以，显示成查询粒度的短格式。
     */
    public static String formatChartX(String pattern, String x) {
        // Nine or more digits count as a timestamp, so a ten-digit seconds value goes to
        // formatTime. Shorter numbers and any text containing separators are parsed as dates
        // instead.
        if (x != null && x.trim().matches("\\d{9,}")) {
            return formatTime(pattern, Long.parseLong(x.trim()));
        }
        return formatDuration(pattern, x);
    }

    // ======================================== 图表颜色 ========================================

    /** 正常率等分数的颜色：80 及以上绿色，60 到 79 黄色，60 以下红色 */
    public static int getScoreColor(int score) {
        // The boundaries are inclusive: 80 and 60 take the higher band, while 79 falls to the
        // middle band and 59 to the lowest. Negative scores also get the lowest band.
        if (score >= 80) {
            return 0xFF0CC36A;
        }
        if (score >= 60) {
            return 0xFFF2B03A;
        }
        return 0xFFFC3C56;
    }

    // ======================================== 航班标签 ========================================

    /**
     * 航班发生过的特殊情况的标签，按备降、返航、滑回的顺序，只列时间不为 0 的，例如只有返航时为 {"返航"}。
     */
    public static String[] buildTypeNames(long alternateTime, long turnbackTime, long slidebackTime) {
        List<String> names = new java.util.ArrayList<>();
        // Any non-zero time, including a negative one, counts as having happened. When all three
        // are zero, the result is an empty array.
        if (alternateTime != 0) {
            names.add("备降");
        }
        if (turnbackTime != 0) {
            names.add("返航");
        }
        if (slidebackTime != 0) {
            names.add("滑回");
        }
        return names.toArray(new String[0]);
    }

    // ======================================== 任务确认 ========================================

    /**
     * 任务消息的确认状态：
     * 本部门（is_mine 为 1）还没确认时为"确认"（可点击确认），本部门已确认但其他部门还有未确认的为"待确认"，
     * 都确认了为"已确认"。
     *
     * @return "status" 为显示的状态文字，"task_to_me" 为本部门的确认信息（可能为 null）
     */
    public static Map<String, Object> buildConfirmStatus(ModelMsgUndo undo) {
        Context context = BaseApplication.getAppContext();
        ModelMsgUndo.ToDepartmentInfo mine = null;
        int unconfirmed = 0;
        // A null message or a null list leaves no own entry and zero pending departments, so the
        // result is the confirmed text.
        List<ModelMsgUndo.ToDepartmentInfo> list = undo == null ? null : undo.getTo_department_confirm_info();
        if (list != null) {
            for (ModelMsgUndo.ToDepartmentInfo info : list) {
                if (info == null) {
                    continue;
                }
                // If several entries are marked as the user's own, the last one wins. The user's
                // own entry is never counted among the pending ones, even when its status is 1.
                if (info.getIs_mine() == 1) {
                    mine = info;
                } else if (info.getConfirmed_status() == 1) {
                    // Other departments count as pending only when their status is exactly 1.
                    unconfirmed++;
                }
            }
        }
        String status;
        // The user's own status is compared against 2, while the other departments' status is
        // compared against 1. For example, own status 2 with one other department at 1 gives the
        // waiting text.
        if (mine != null && mine.getConfirmed_status() != 2) {
            status = context.getString(R.string.confirm2);
        } else if (unconfirmed > 0) {
            status = context.getString(R.string.wait_confirm);
        } else {
            status = context.getString(R.string.confirmed);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        // task_to_me may be null. Callers pass it on to confirmDepartmentInfo, which then reports
        // false without sending anything.
        map.put("task_to_me", mine);
        return map;
    }

    /** 可点击的"确认"用主色，其余状态用灰色 */
    public static void setConfirmStatusColor(Context context, TextView view, String status) {
        // The match is against the same string resource that buildConfirmStatus uses, so the
        // status must come from that method in the same locale.
        boolean clickable = context.getString(R.string.confirm2).equals(status);
        view.setTextColor(context.getResources().getColor(clickable ? R.color.bg_title : R.color.text_date_day));
    }

    /**
     * 本部门确认任务：提交后提示结果，回调是否成功。
     */
    public static void confirmDepartmentInfo(final Activity activity, ModelMsgUndo.ToDepartmentInfo taskToMe,
                                             final ResultCallback callback) {
        // Without the user's own entry, no request is sent and the callback receives false right
        // away.
        if (taskToMe == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("info_object_id", String.valueOf(taskToMe.getInfo_object_id()));
        HttpClient.request(ApiUrls.confirmInfoFeedback(), params, null, ModelHttpResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelHttpResponse>(activity, true) {
                    @Override
                    public void onSuccess(ModelHttpResponse value) {
                        // On success, the confirmed string is shown before the callback runs, so a
                        // callback that refreshes the list runs after the toast has been queued.
                        Toast.makeText(activity, activity.getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The failure message is resolved through ErrorHandler using the activity,
                        // then the callback receives false so the caller can leave its state
                        // unchanged.
                        ErrorHandler.showToast(ErrorHandler.getErrorMessage(activity, e));
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }
}
