/*
 * Shows a month calendar that marks the days the user signed in, together with the sign-in count
 * for that month. Months are keyed as "yyyyMM" strings. initView requests the month the calendar
 * is showing. On every page change the listener clears the decorators, cancels any pending
 * request, and then either replays the cached list or fetches that month. display caches the list,
 * sets the count, parses each "yyyyMMdd" entry into a Calendar and adds a decorator that
 * highlights those days.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到记录
 */
public class ActivitySignInRecord extends ActivityBase {

    private MaterialCalendarView materialCalendarView;

    private TextView tvMonthSignInCount;

    /**
     * Decorators build up across calls, and the whole list is handed to the calendar again on each
     * display.
     */
    private List<DayViewDecorator> dayViewDecorators = new ArrayList<>();

    /**
     * Maps a "yyyyMM" month to its list of signed-in "yyyyMMdd" days. The first list stored for a
     * month is kept.
     */
    private Map<String, List<String>> recordCache = new HashMap<>();


    /**
     * 显示数据
     *
     * @param date
     * @param list
     */
    private void display(String date, List<String> list) {
        // A null list is neither shown nor cached, so that month is fetched again the next time it
        // is selected.
        if (list == null) {
            return;
        }

        //保存
        if (!recordCache.containsKey(date)) {
            // Cache hits come back through here with the same key, so an existing entry is never
            // overwritten.
            recordCache.put(date, list);
        }

        // An empty month shows a count of 0 and adds no decorator, but it has already been cached,
        // so it is not requested again.
        if (list.size() == 0) {
            tvMonthSignInCount.setText(getString(R.string.month_sign_in_count, 0));
            return;
        } else {
            tvMonthSignInCount.setText(getString(R.string.month_sign_in_count, list.size()));
        }
        //已经签到的日期集合
        final List<Calendar> calendars = new ArrayList<>();
        // Each entry must be a year, month and day with no separators. The parsed time is
        // midnight, and only year, month and day are compared later.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        for (String day : list) {
            Logger.logInfo("日期", day);
            try {
                Date mDate = sdf.parse(day);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                calendars.add(calendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        //设置装饰器，记录哪些日子已经签到
        DayViewDecorator eventDecorator = new DayViewDecorator() {


            @Override
            public void decorate(DayViewFacade view) {
                view.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_sigin_in_record_day));
            }

            @Override
            public boolean shouldDecorate(CalendarDay calendarDay) {
                // The calendar calls this for each visible day; it scans the parsed days and
                // returns on the first match of date, month and year.
                for (Calendar calendar : calendars) {
                    //按年、月、日匹配已签到的日期
                    if (calendar.get(Calendar.DATE) == calendarDay.getDay() && calendar.get(Calendar.MONTH) == calendarDay.getMonth()
                            && calendar.get(Calendar.YEAR) == calendarDay.getYear()) {
                        return true;
                    }
                }
                return false;
            }
        };
        dayViewDecorators.add(eventDecorator);
        // The calendar receives every decorator collected so far, not only the new one.
        materialCalendarView.addDecorators(dayViewDecorators);
    }


    /**
     * 获取网络数据
     */
    private void getHttpData(final String date) {
        String uid = UserDataStore.getInstance().getUid();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("date", date);
        // The TypeToken makes the response parse as a List<String> of day strings, which onResult
        // then casts.
        mDisposable = HttpClient.request(ApiUrls.getSignInRecord(), map, null, new TypeToken<List<String>>() {
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {

                    @Override
                    public void onResult(Object item) {
                        super.onResult(item);
                        // A null result leaves the calendar unmarked and the month uncached.
                        if (item != null) {
                            @SuppressWarnings("unchecked")
                            List<String> list = (List<String>) item;
                            display(date, list);
                        }
                    }
                });
        // The inherited loading layout is shown as soon as the request is sent.
        mLayoutLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 获取intent
     *
     * @param context
     * @return
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ActivitySignInRecord.class);
    }

    /**
     * 初始化view
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.sign_in_record));
        // Assigns the inherited mLayoutLoading field so getHttpData can show it.
        mLayoutLoading = (RelativeLayout) findViewById(R.id.fmk_layout_loading);
        materialCalendarView = (MaterialCalendarView) findViewById(R.id.calendar);
        tvMonthSignInCount = (TextView) findViewById(R.id.tv_sign_in_count);
        materialCalendarView.setBackgroundColor(getResources().getColor(R.color.white));
        materialCalendarView.setOnPageSelectedListener(new OnMyPageSelected());
        // The first request uses the month the calendar shows on open, formatted as "yyyyMM" from
        // its millisecond time.
        getHttpData(DateUtils.formatMillis("yyyyMM", materialCalendarView.getCurrentDate().getDate().getTime()));

    }

    /**
     * 月份选中监听
     */
    class OnMyPageSelected implements MaterialCalendarView.OnPageSelectedListener {

        @Override
        public void onPageSelected(CalendarDay date) {
            // Removes the previous month's highlights before the selected month is drawn.
            materialCalendarView.removeDecorators();
            // Disposing the pending request stops a late reply for the old month from drawing on
            // this page.
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            String strDate = DateUtils.formatMillis("yyyyMM", date.getDate().getTime());
            // A cached month is redrawn from memory without a network call.
            if (recordCache.containsKey(strDate)) {
                display(strDate, recordCache.get(strDate));
            } else {
                getHttpData(strDate);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_record);
        initView();

    }


}
