/*
 * Shows a page of on-bridge rates: it fetches data for a date range and a date type, draws the
 * rates as a line chart in a list header, and fills the list below the chart with row items. The
 * query comes from the fragment arguments, from the date picker, or, when a request fails, from a
 * cached copy whose dates replace the current ones. getHttpData sends the query, and its callback
 * hands the resulting model to displayData. The last successful model is kept in fields and
 * written to UserDataStore under TAG when the view is destroyed, while RefreshChecker decides on
 * resume or unhide whether to reload. Pull-to-refresh is switched off while a finger is on the
 * chart.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.activity.ActivityDBridge;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.popup.PopupListHelper;
import com.zenverio.goms.kmg.common.adapter.TimeDataListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDABridgeAirdrome;
import com.zenverio.goms.kmg.model.json.ModelDABridgeAirdromeItem;
import com.zenverio.goms.kmg.model.json.ModelDAXYLong;
import com.zenverio.goms.kmg.model.json.ModelDialogDate;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.kmg.view.picker.OnTimeRangeSelectListener;
import com.zenverio.goms.kmg.view.picker.TimePickerBuilder;
import com.zenverio.goms.kmg.view.picker.TimePickerView;
import com.zenverio.goms.kmg.view.chart.OnTimeLineChart;
import com.zenverio.goms.kmg.view.custom.TouchListView;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * startDate, endDate and typeDate hold the current query, which requests, the picker, the cache
 * and the title all share.
 */
public class FragmentDABridgeAirdrome extends DAFragmentBase implements View.OnClickListener {

	/**
	 * A new header is inflated on every display, so the previous one must be removed first or the
	 * list would hold two.
	 */
	private View headView;
	private TouchListView mListView;
	private TimeDataListAdapter mAdapter;
	private OnTimeLineChart lineChart;
	private TextView tvTitleTime;
	private ImageButton btnMore, btnDate;

	/**
	 * Set to the last model shown; while it and mIsNeedCacheData are set, onDestroyView persists
	 * it.
	 */
	ModelDABridgeAirdrome modelDABridgeAll;
	/**
	 * Set to true on the first successful response and never reset in this class.
	 */
	boolean mIsNeedCacheData;
	/**
	 * In-memory copy of the last successful query and model, so a failed refresh can restore the
	 * dates that match the data on screen.
	 */
	private ModelHttpCache mCacheData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_data_analysis_on_time, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// onDestroyView 时 缓存数据。
		if (modelDABridgeAll != null && mIsNeedCacheData) {

			// The dates are stored with the model so that restoring the cache also restores the
			// query the data belongs to.
			ModelHttpCache cacheSet = new ModelHttpCache();
			cacheSet.setStartDate(startDate);
			cacheSet.setEndDate(endDate);
			cacheSet.setTypeDate(typeDate);
			cacheSet.setModel(modelDABridgeAll);

			UserDataStore.getInstance().setUserObject(TAG, cacheSet);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same keys that btnMore writes when it switches fragments.
		Bundle bundle = getArguments();
		if (bundle != null) {
			startDate = bundle.getString("startDate");
			endDate = bundle.getString("endDate");
			typeDate = bundle.getString("key_date_type");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// 控制业务刷新逻辑
		if (RefreshChecker.shouldRefresh(TAG)) {
			// Method 1 shows the loading dialog; 2 is used by pull-to-refresh.
			getHttpData(1);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			boolean parameterChanged = false;
			Bundle bundle = getArguments();
			if (bundle != null) {
				String sDate = bundle.getString("startDate");
				String eDate = bundle.getString("endDate");
				// A changed start or end date forces a reload whatever RefreshChecker says; a
				// change of date type alone does not set the flag.
				if (!sDate.equalsIgnoreCase(startDate) || !eDate.equalsIgnoreCase(endDate))
					parameterChanged = true;
				startDate = sDate;
				endDate = eDate;
				typeDate = bundle.getString("key_date_type");
			}
			// 控制业务刷新逻辑
			if (parameterChanged || RefreshChecker.shouldRefresh(TAG)) {
				getHttpData(1);
			}
		}

	}

	/**
	 * isCache is true when the model came from a cache, not a fresh response. Such a model was
	 * saved after an earlier display, so its list may already carry the blank first row and the
	 * total row, and adding them again would duplicate them.
	 */
	final void displayData(ModelDABridgeAirdrome model, boolean isCache) {

		FrameLayout noDataLayout = (FrameLayout) getView().findViewById(R.id.layout_no_permission);
		if (noDataLayout != null && noDataLayout.isShown()) {
			noDataLayout.setBackgroundColor(getResources().getColor(R.color.fmk_white_99));
		}

		// A null model leaves the previous chart and list on screen.
		if (model == null)
			return;

		tvTitleTime.setText(startDate + " - " + endDate);

		if (headView != null) {
			// Detaches the old header before the new one is inflated below.
			mListView.removeHeaderView(headView);
		} else if (mListView.getHeaderViewsCount() > 0) {
			mListView.removeAllViews();
		}

		headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_data_analysis_depart_ontime, null, false);

		lineChart = (OnTimeLineChart) headView.findViewById(R.id.line_chart);
		// While the chart is touched, pull-to-refresh is disabled so vertical drags on the chart
		// do not pull the list, and it is enabled again on up or cancel. Returning false lets the
		// chart still handle the touch.
		lineChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				//在chart 上控制刷新控件的状态
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)  {
					mPtrFrameLayout.setEnabled(true);//放开刷新
				} else {
					mPtrFrameLayout.setEnabled(false);
				}
				return false;
			}
		});
		ChartMarkerView mv = new ChartMarkerView(getActivity(), R.layout.pop_view_weather_chart,0);
		lineChart.setMarker(mv);
		((TextView) headView.findViewById(R.id.label_chart)).setText(getString(R.string.all_airdrome));

		((TextView) headView.findViewById(R.id.label_list)).setText(getString(R.string.airdrome_bridge_data));

		final List<ModelDAXYLong> chartData = model.getChart();
		if (chartData != null && chartData.size() > 0) {
			lineChart.setLineData(getLineData(chartData));
			// The header is added only when the chart has points, so an empty chart leaves the
			// list without a header.
			mListView.addHeaderView(headView);
		} else {
			lineChart.clear();
		}

		// 列表
		final List<ModelDABridgeAirdromeItem> list = model.getList();
		if (list != null && list.size() > 0) {
			if (!isCache) {
				// A blank row goes at position 0 and a totals row at the end. The totals are
				// computed after the blank row is inserted, so the sum also iterates over it.
				list.add(0, new ModelDABridgeAirdromeItem());
				list.add(getTotalData(list));
			}

			// The adapter is reused after clearing it. The date pattern is set before appending so
			// the rows format with the current type.
			if (mAdapter != null) {
				mAdapter.clear();
			} else {
				mAdapter = new TimeDataListAdapter(getActivity());
				mListView.setAdapter(mAdapter);
			}
			mAdapter.setDatePattern(UiUtils.getDatePattern(typeDate));
			mAdapter.appendToList(list);
		} else {
			// With an empty list, the adapter is detached and dropped so the next non-empty list
			// creates a fresh one.
			mListView.setAdapter(null);
			mAdapter = null;
		}

	}

	private void getHttpData(int method) {

		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("uid", UserDataStore.getInstance().getUid());
		paramsMap.put("start", startDate);
		paramsMap.put("end", endDate);
		paramsMap.put("date_type", typeDate + "");

		Map<String, String> headerMap = new HashMap<>();
		headerMap.put("statistic_pattern", UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");

		// The request runs on the io scheduler, and results are observed on the main thread
		// because displayData touches views.
		mDisposable = HttpClient
				.request(ApiUrls.getAirportOnBridgeRate(), paramsMap, headerMap, ModelDABridgeAirdrome.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(method, true) {

					@Override
					public void onResult(Object responseData) {
						// Also passed to displayData as isCache, so fresh data gets the extra rows
						// and cached data does not.
						boolean isHttpError = true; // 是否 请求网络失败
						if (responseData != null) {
							modelDABridgeAll = (ModelDABridgeAirdrome) responseData;
							mIsNeedCacheData = true;
							isHttpError = false;
							mCacheData = new ModelHttpCache();
							mCacheData.setStartDate(startDate);
							mCacheData.setEndDate(endDate);
							mCacheData.setTypeDate(typeDate);
							mCacheData.setModel(modelDABridgeAll);
							UserDataStore.getInstance().markTimeNow(TAG); // 刷新成功标记
						} else {
							// 请求失败处理
							// Data already shown is kept with its own query; only without it is the
							// stored copy read.
							ModelHttpCache cache = modelDABridgeAll != null ? mCacheData
									: UserDataStore.getInstance().getUserObject(TAG, new TypeToken<ModelHttpCache<ModelDABridgeAirdrome>>(){});
							// If neither cache exists, modelDABridgeAll may still be null, and
							// displayData then returns after only tinting the no-permission
							// layout.
							if (cache != null) {
								startDate = cache.getStartDate();
								endDate = cache.getEndDate();
								typeDate = cache.getTypeDate();

								modelDABridgeAll = (ModelDABridgeAirdrome) cache.getModel();
							}
						}
						displayData(modelDABridgeAll, isHttpError);
					}
				});

		// Pull-to-refresh (method 2) shows its own header indicator instead of the dialog.
		if (method == 1)
			showLoadingDialog(mDisposable);

		String trackName = null;
		// "h" and "d" pick their own event; any other type, including null, is tracked as the
		// month event.
		if ("h".equalsIgnoreCase(typeDate)) {
			trackName = "DAUA_Type_SD_OnBridge_HH";
		} else if ("d".equalsIgnoreCase(typeDate)) {
			trackName = "DAUA_Type_SD_OnBridge_DD";
		} else {
			trackName = "DAUA_Type_SD_OnBridge_MM";
		}
		UiUtils.trackEvent(trackName);
	}

	private LineData getLineData(final List<ModelDAXYLong> chartData) {

		ArrayList<Entry> entries = new ArrayList<>();
		List<Integer> circleColors = new ArrayList<>();

		int size = chartData.size();
		for (int index = 0; index < size; index++) {
			// Rates are scaled to percent, e.g. y 0.85 becomes 85, and the point is coloured by
			// getScoreColor(85). The x value is the list index, which the axis formatter maps back
			// to the item's time.
			double val = chartData.get(index).getY() * 100;
			entries.add(new Entry(index, (float) val));

			// 按数值取顶点颜色
			circleColors.add(UiUtils.getScoreColor((int) val));
		}

		LineDataSet lineDataSet = new LineDataSet(entries, "");
		lineDataSet.setDrawCircleHole(true);
		lineDataSet.setCircleColorHole(getResources().getColor(R.color.white));
		lineDataSet.setCircleColors(circleColors);

		lineDataSet.setLineWidth(2f);
		lineDataSet.setCircleRadius(4f);
		lineDataSet.setColor(getResources().getColor(R.color.bg_title));
		lineDataSet.setDrawValues(false);

		lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// The chart can ask for labels outside the data range, and those indexes get an
				// empty label.
				if ((int) value < 0 || (int) value >= chartData.size()) {
					return "";
				}
				ModelDAXYLong model = chartData.get((int) value);
				// typeDate is read when the label is drawn, not when the formatter is created.
				return UiUtils.formatTime(UiUtils.getDatePattern(typeDate), model.getX());
			}
		});

		LineData lineData = new LineData();
		lineData.addDataSet(lineDataSet);
		return lineData;
	}

	// 获取合计数据
	private ModelDABridgeAirdromeItem getTotalData(List<ModelDABridgeAirdromeItem> list) {
		// The rate is on_bridge / total, e.g. 45 of 60 gives 0.75; a total of 0 leaves the rate at
		// 0 and avoids dividing by zero.
		int total = 0;
		int on_bridge = 0;

		for (ModelDABridgeAirdromeItem item : list) {
			total = total + item.getTotal();
			on_bridge = on_bridge + item.getOn_bridge();
		}

		ModelDABridgeAirdromeItem totalData = new ModelDABridgeAirdromeItem();
		totalData.setTotal(total);
		totalData.setOn_bridge(on_bridge);

		double bridge_rate = 0;
		if (total > 0) {
			bridge_rate = on_bridge / (double) total;
		}

		totalData.setBridge_rate(bridge_rate);

		return totalData;
	}

	private void initView(View view) {
		((TextView) view.findViewById(R.id.title_name)).setText(getString(R.string.airdrome_bridge));
		tvTitleTime = (TextView) view.findViewById(R.id.update_time);
		mListView = (TouchListView) view.findViewById(R.id.list_view);
		mPtrFrameLayout = (MyPtrFrameLayout) view.findViewById(R.id.list_view_ptr_frame);

		btnMore = (ImageButton) view.findViewById(R.id.btn_more);
		btnDate = (ImageButton) view.findViewById(R.id.btn_date);

		btnMore.setVisibility(View.VISIBLE);
		btnDate.setVisibility(View.VISIBLE);

		// Keeps horizontal swipes, such as chart scrolling, from starting a refresh.
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeKey(TAG);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh is allowed only when the list cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				getHttpData(2);
			}
		});

		btnMore.setOnClickListener(this);
		btnDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity against the fields set in initView.
		if (view == btnMore) {
			btnMore();
		} else if (view == btnDate) {
			btnDate();
		}
	}

	protected void btnMore() { // 更多

		List<String> tabs = new ArrayList<>();
		tabs.add("机场");
		tabs.add("基地航司");

		PopupListHelper.getInstance().show(getActivity(), btnMore, tabs, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PopupListHelper.getInstance().dismiss();

				// Position 0 is this page and does nothing. Position 1 switches to
				// FragmentDABridgeAll with the current query under the keys onCreate reads.
				if (position == 1) {

					Bundle bundle = new Bundle();
					bundle.putString("startDate", startDate);
					bundle.putString("endDate", endDate);
					bundle.putString("key_date_type", typeDate);

					((ActivityDBridge) getActivity()).switchFragment(FragmentDABridgeAll.class, bundle);
				}
			}
		});
	}

	/**
	 * The picker and its three type buttons are rebuilt on every btnDate call; the buttons are
	 * found in customLayout.
	 */
	private TimePickerView mPickerView;
	private Button mBtnHour;
	private Button mBtnDay;
	private Button mBtnMonth;

	private void btnDate() {

		// These local Calendars shadow the query fields, hence the explicit
		// FragmentDABridgeAirdrome.this below. Both dates are parsed with the pattern of the
		// current type.
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();

		startDate.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), FragmentDABridgeAirdrome.this.startDate));
		endDate.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), FragmentDABridgeAirdrome.this.endDate));

		// A confirmed range replaces the query and reloads it with the dialog. In the column
		// flags, the day column is hidden for type "m" and the hour column is shown only for "h".
		mPickerView = new TimePickerBuilder(getActivity(), new OnTimeRangeSelectListener() {
			@Override
			public void onTimeRangeSelect(Date date, Date date2, int rangeDays) {

				ModelDialogDate modelDate = mPickerView.getDateRange(date, date2, rangeDays);
				FragmentDABridgeAirdrome.this.startDate = modelDate.getStartTime();
				FragmentDABridgeAirdrome.this.endDate = modelDate.getEndTime();
				FragmentDABridgeAirdrome.this.typeDate = modelDate.getType();
				getHttpData(1);
			}
		}).setLayoutRes(R.layout.layout_time_range_switch_time_picker, new com.bigkoo.pickerview.listener.CustomListener() {

			@Override
			public void customLayout(View v) {

				mBtnHour = (Button) v.findViewById(R.id.btnLeft);
				mBtnDay = (Button) v.findViewById(R.id.btnMiddle);
				mBtnMonth = (Button) v.findViewById(R.id.btnRight);

				mBtnHour.setText(getContext().getString(R.string.by_hour));
				mBtnDay.setText(getContext().getString(R.string.by_day));
				mBtnMonth.setText(getContext().getString(R.string.by_month));

				v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPickerView.dismiss();
					}
				});

				v.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPickerView.confirm();
					}
				});

				setSwitchButton();
			}
		})
				.setTextSize(14).setType(new boolean[] {
				true,  // year
				true, // month
				!"m".equalsIgnoreCase(FragmentDABridgeAirdrome.this.typeDate), // day
				"h".equalsIgnoreCase(FragmentDABridgeAirdrome.this.typeDate), // hour
				false, // min
				false
		}).setStartDate(startDate).setEndDate(endDate).setCancelable(true).build();

		mPickerView.show();

		// Inside customLayout, mPickerView may still be unset while build runs, and
		// setSwitchButton then does nothing. This call, after the assignment, links the buttons.
		setSwitchButton();
	}


	private void setSwitchButton() {
		// All four must exist before the type buttons are attached to the picker.
		if(mPickerView != null && mBtnMonth != null && mBtnDay != null && mBtnHour != null){
			mPickerView.setButtons(null, mBtnMonth, mBtnDay, mBtnHour, null, null);
		}
	}

}
