/*
 * Hosts the flight search screen: two toggle buttons swap between the flight-number and route
 * query fragments in one container, and a date row opens a calendar. The chosen date is kept as
 * year, 0-based month and day, starting at today in initDate and replaced by the calendar result
 * in onActivityResult. The fragments read it through getDate, which copies it into their query
 * parameters. onClick keeps exactly one of the two buttons selected and hides the keyboard before
 * showing the route fragment or the calendar.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightQuery;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightRouteQuery;
import com.zenverio.goms.kmg.model.json.ModelFlightQueryParams;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 航班查询
 */
public class ActivityFlightQuery extends ActivityBase implements View.OnClickListener {

	private Button btnQueryFlight, btnQueryRoute;
	private RelativeLayout layoutDate;
	private TextView textDate;
	private TextView textDateToday;

	/**
	 * Selected date, with calendarMonth 0-based as in Calendar.MONTH.
	 */
	private int calendarYear;
	private int calendarMonth;
	private int calendarDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_query);
		initView();
	}

	/**
	 * The body is empty and super is not called, so nothing is written to outState by this class
	 * or the superclass implementations.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		// 今天
		calendarYear = calendar.get(Calendar.YEAR);
		calendarMonth = calendar.get(Calendar.MONTH);
		calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Shown as year-month-day with month + 1, so month index 2 appears as 3.
		textDate.setText(calendarYear + "-" + (calendarMonth + 1) + "-" + calendarDay);
		textDateToday.setVisibility(View.VISIBLE);
	}

	private void initView() {
		btnQueryFlight = (Button) findViewById(R.id.btn_query_flight);
		btnQueryFlight.setSelected(true);
		btnQueryRoute = (Button) findViewById(R.id.btn_query_route);
		layoutDate = (RelativeLayout) findViewById(R.id.layout_date);
		textDate = (TextView) findViewById(R.id.text_date);
		textDateToday = (TextView) findViewById(R.id.text_date_today);

		// 点击事件
		btnQueryFlight.setOnClickListener(this);
		btnQueryRoute.setOnClickListener(this);
		layoutDate.setOnClickListener(this);

		// 选择默认日期
		initDate();

		// 切换Fragment
		switchFragment(btnQueryFlight.isSelected() ? FragmentFlightQuery.class : FragmentFlightRouteQuery.class);
	}

	private void switchFragment(Class<? extends Fragment> clz) {
		UiUtils.showFragment(getSupportFragmentManager(), R.id.layout_fragment, clz);
	}

	/**
	 * Public so the query fragments can copy the selected date into their parameters; the month
	 * they receive is 0-based.
	 */
	public void getDate(ModelFlightQueryParams params) {
		params.setYear(calendarYear);
		params.setMonth(calendarMonth);
		params.setDay(calendarDay);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 100 is the request code used when the calendar is started from onClick; missing extras
		// default to 0.
		if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
			int year = intent.getIntExtra("year", 0);
			int month = intent.getIntExtra("month", 0);
			int day = intent.getIntExtra("day", 0);

			// The returned month is treated as 0-based, like calendarMonth, and the calendar is
			// started with month + 1.
			textDate.setText(year + "年 " + (month + 1) + "月 " + day + "日");

			calendarYear = year;
			calendarMonth = month;
			calendarDay = day;

			// 日期需与"yyyyMdd"格式一致，日补足两位
			String date = "" + year + (month + 1) + (day < 10 ? "0" + day : String.valueOf(day));
			String curr = DateUtils.formatMillis("yyyyMdd", System.currentTimeMillis());
			if (date.equals(curr)) {
				// 今天
				textDateToday.setVisibility(View.VISIBLE);
			} else {
				textDateToday.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A click on the tab that is already selected returns early; otherwise the selection moves
		// and the matching fragment is shown.
		if (v == btnQueryFlight) {
			if (btnQueryFlight.isSelected()) {
				return;
			}
			btnQueryFlight.setSelected(true);
			btnQueryRoute.setSelected(false);
			switchFragment(FragmentFlightQuery.class);
		} else if (v == btnQueryRoute) {
			if (btnQueryRoute.isSelected()) {
				return;
			}
			StringUtil.hideKeyboard(this);
			btnQueryFlight.setSelected(false);
			btnQueryRoute.setSelected(true);
			switchFragment(FragmentFlightRouteQuery.class);
		} else if (v == layoutDate) {
			// 日期
			StringUtil.hideKeyboard(this);
			// Started with request code 100, which onActivityResult matches; the month is passed
			// 1-based.
			startActivityForResult(ActivityCalendar.getIntent(this, calendarYear, calendarMonth + 1, calendarDay), 100);
		}
	}
}
