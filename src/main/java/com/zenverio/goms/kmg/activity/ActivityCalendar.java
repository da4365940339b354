/*
 * Date-picker screen that scrolls to the month of the date passed in and returns the day the user
 * picks. saveMonth builds one year/month label entry per picker row, starting at November 2014. A
 * floating header shows the label of the first visible row as the list scrolls. On window focus
 * the list jumps to the passed date's month, found by counting months from that same start.
 * Selecting a day returns year, month and day via setResult and finishes.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.view.calendar.DayPickerView;
import com.zenverio.goms.kmg.view.calendar.OnDayOfMonthSelectedListener;
import com.zenverio.goms.pvg.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCalendar extends ActivityBase implements OnDayOfMonthSelectedListener
{
	private DayPickerView dayPickerView;
	private RelativeLayout first_visible_item;
	private TextView first_visible_year;
	private TextView first_visible_month;
	private Calendar calendar;
	/**
	 * Starts at -1 so the first onScroll call always fills the header.
	 */
	private int pos = -1;
	/**
	 * Holds one map per picker row with "year" and a "月"-suffixed "month" label, indexed by row
	 * position.
	 */
	private List list;

	/**
	 * The three extras are read in onCreate and again in onWindowFocusChanged; any missing one
	 * reads as 0.
	 */
	public static Intent getIntent(Context context , int year , int month , int day )
	{
		Intent intent = new Intent();
		intent.putExtra("year" , year );
		intent.putExtra("month" , month );
		intent.putExtra("day" , day );
		intent.setClass(context , ActivityCalendar.class );
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
		first_visible_item = (RelativeLayout) findViewById(R.id.first_visible_item);
		first_visible_month = (TextView) findViewById(R.id.first_visible_month);
		first_visible_year = (TextView) findViewById(R.id.first_visible_year);
		
		Intent intent = getIntent();
		int year = intent.getIntExtra("year", 0);
		int month = intent.getIntExtra("month", 0);
		int day = intent.getIntExtra("day", 0);
		dayPickerView.init(this , year , month , day );
		// The label list does not depend on the extras; its length is counted from today.
		saveMonth();
		
		TextView tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(R.string.select_date);
		
		findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		final TranslateAnimation animationReturn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animationReturn.setDuration(500);
		dayPickerView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				try
				{
						// The header changes only when the first visible item's
						// position changes.
						if( pos != firstVisibleItem ){
							pos = firstVisibleItem;
							
							// Plays the slide-up animation and then the slide-down one from one
							// header height above, so the header animates on each change of first
							// row.
							first_visible_item.startAnimation(animationReturn);
							first_visible_item.setVisibility(View.GONE);
							first_visible_item.startAnimation(animation);
							first_visible_item.setVisibility(View.VISIBLE);
						
							// A position past the end of list throws; the catch below logs it and
							// leaves the header unchanged.
							Map<String , String> map = (Map<String , String>) list.get(pos);
							String ma_year = map.get("year");
							String ma_month = map.get("month");
							first_visible_year.setText(ma_year);
							first_visible_month.setText(ma_month);
						}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		Intent intent = new Intent();
		intent.putExtra("year" , year);
		intent.putExtra("month" , month);
		intent.putExtra("day" , day);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the selection is reapplied each time the window comes back
        // into focus.
        if (hasFocus)
        {
        	 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
             
     		 Calendar now= Calendar.getInstance(); 
     		 Calendar date = Calendar.getInstance();
     		
     		 try {
     			// The extras are joined unpadded, e.g. 2015, 3, 7 gives "2015-3-7", which parses
     			// as 7 March 2015. compareMonth then returns 4, so row 4 (labelled 2015, 3月) is
     			// selected. A parse failure is logged and no scroll happens.
     			date.setTime(df.parse(getIntent().getIntExtra("year", 0)+ "-"+ getIntent().getIntExtra("month", 0) + "-" + getIntent().getIntExtra("day", 0)));
     			now.setTime(df.parse("2014-11-01"));
     			 // 比较月份
     			int b = compareMonth(date , now );
     			Logger.logDefault("距20141101 = " + b + "月");
				now.setTime(df.parse("2014-11-01"));
     			dayPickerView.setSelection(b);
     		} catch (ParseException e) {
     			e.printStackTrace();
     		} 
        }
    }
	
	/**
	 * Counts how many times now can advance by a month without passing date, minus one. For now
	 * 2014-11-01 and date 2014-12-15, it counts 2 and returns 1. It mutates now, so callers reset
	 * it before reuse.
	 */
	private int compareMonth(Calendar date, Calendar now) {
		int num = 0;
		while (!now.after(date)) {
			num++;
			now.add(Calendar.MONTH, 1);//月份+1
		}  
		return num -1;
	}
	
	public void saveMonth(){
		 list =new ArrayList();
		 calendar = Calendar.getInstance();  
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
         
 		 Calendar now= Calendar.getInstance(); 
 		 // The 12 extra rows extend the list past the current month. If today is 2014-12-15, b is
 		 // 13 and the labels run from 2014 11月 to 2015 11月.
 		 int b = 12;
 		 try {  
 			now.setTime(df.parse("2014-11-01"));
 			 // 比较月份
 			b += compareMonth(calendar , now );
 			Logger.logDefault("距20141101 = " + (b-12) + "月");
			// Resets now, which compareMonth advanced, so the labels start at November 2014.
			now.setTime(df.parse("2014-11-01"));
 		} catch (ParseException e) {
 			e.printStackTrace();
 		} 
 		int ye = now.get(Calendar.YEAR);
 		int mo = now.get(Calendar.MONTH);
 		
		for( int i = 0 ; i < b ; i++ ){
			if( i == 0 ){
				Map<String , String> map = new HashMap<String , String>();
				 map.put("year" , ye + "");
				 // Calendar.MONTH is zero-based, hence the +1 for the label.
				 map.put("month" , (mo+1) + "月");
				 
				list.add(map);
			}else{
				// Every row after the first advances one month, so row i is i months after
				// November 2014.
				now.add(Calendar.MONTH, 1);//月份+1
				 int year = now.get(Calendar.YEAR);
				 int month = now.get(Calendar.MONTH);
				 
				 Map<String , String> map = new HashMap<String , String>();
				 map.put("year" , year + "");
				 map.put("month" , (month+1) + "月");
				 list.add(map);
			}
		}
	}
}
