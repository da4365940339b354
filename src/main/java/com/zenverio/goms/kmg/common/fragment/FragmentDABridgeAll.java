/*
 * Shows the airline on-bridge rate for a date range as a line chart above a ranked list. The query
 * (startDate, endDate, typeDate) comes from the arguments in onCreate, is re-read in
 * onHiddenChanged and is replaced by the picker in btnDate; each of these, and every
 * pull-to-refresh, goes through getHttpData. Its callback keeps a fresh result or restores an
 * earlier copy, then hands the model to displayData, which rebuilds the chart header and the list
 * adapter. onDestroyView stores the last fresh model with its query in UserDataStore under TAG,
 * and onResult reads it back from there when no result arrives.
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
import com.zenverio.goms.kmg.common.adapter.DataAnalysisAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDABridgeAll;
import com.zenverio.goms.kmg.model.json.ModelDABridgeAllItem;
import com.zenverio.goms.kmg.model.json.ModelDAXY;
import com.zenverio.goms.kmg.model.json.ModelDialogDate;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.StringUtil;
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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航空公司靠桥率
 */
public class FragmentDABridgeAll extends DAFragmentBase implements View.OnClickListener {
    /**
     * Argument key for the date granularity; the code here checks for "h" (hourly), "d" (daily)
     * and "m" (monthly).
     */
    public static final String KEY_DATE_TYPE = "key_date_type";
    private TextView tvTitleTime;
    private ImageButton btnMore;

    private ImageButton btnDate;


    private View headView;
    private TouchListView mListView;
    private OnTimeLineChart lineChart;
    private DataAnalysisAdapter mAdapter;
    /**
     * Model currently on screen; it may come from the network, from mCacheData or from the copy
     * stored under TAG.
     */
    ModelDABridgeAll modelDABridgeAll;
    /**
     * Set only when a fresh network result arrives, so onDestroyView never writes back data that
     * was itself restored from storage.
     */
    boolean mIsNeedCacheData;
    /**
     * In-memory copy of the last shown model together with the query it belongs to, so a failed
     * reload can restore both as a pair.
     */
    private ModelHttpCache<ModelDABridgeAll> mCacheData;

    private TimePickerView mPickerView;

    private Button mBtnHour;
    private Button mBtnDay;
    private Button mBtnMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_analysis_on_time, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The query fields are set before any view exists; getHttpData reads them later.
            startDate = bundle.getString("startDate");
            endDate = bundle.getString("endDate");
            typeDate = bundle.getString(KEY_DATE_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RefreshChecker.needRefresh(TAG)) {
            // Load mode 1 shows the blocking loading dialog, unlike the pull-to-refresh path,
            // which uses mode 2.
            getHttpData(1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            boolean isChangeQuery = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                String start = bundle.getString("startDate");
                String end = bundle.getString("endDate");
                // A changed range forces a reload even when RefreshChecker would not ask for one;
                // a change of typeDate alone does not count.
                if (!start.equalsIgnoreCase(startDate) || !end.equalsIgnoreCase(endDate)) {
                    isChangeQuery = true;
                }
                startDate = start;
                endDate = end;
                typeDate = bundle.getString(KEY_DATE_TYPE);
            }
            if (isChangeQuery || RefreshChecker.needRefresh(TAG))
                getHttpData(1);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 保存页面数据
        if (modelDABridgeAll != null && mIsNeedCacheData) {
            // The model is saved with the dates and type it was fetched for, so restoring it in
            // onResult also restores a matching title and date pattern.
            ModelHttpCache<ModelDABridgeAll> chche = new ModelHttpCache<>();
            chche.setStartDate(startDate);
            chche.setEndDate(endDate);
            chche.setTypeDate(typeDate);
            chche.setModel(modelDABridgeAll);
            UserDataStore.getInstance().setUserObject(TAG, chche);
        }

    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.title_name)).setText(getString(R.string.airline_company_bridge));
        tvTitleTime = (TextView) view.findViewById(R.id.update_time);
        mListView = (TouchListView) view.findViewById(R.id.list_view);
        mPtrFrameLayout = (MyPtrFrameLayout) view.findViewById(R.id.list_view_ptr_frame);
        btnMore = (ImageButton) view.findViewById(R.id.btn_more);
        btnDate = (ImageButton) view.findViewById(R.id.btn_date);
        btnMore.setVisibility(View.VISIBLE);
        btnDate.setVisibility(View.VISIBLE);
        // Pull-to-refresh is held back during horizontal moves so sideways gestures are not taken
        // as a refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Mode 2 marks a pull-to-refresh, so no loading dialog is shown.
                getHttpData(2);
            }
        });
        btnMore.setOnClickListener(this);
        btnDate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == btnMore) {
            btnMore();
        } else if (v == btnDate) {
            btnDate();
        }

    }

    /**
     * Offers two views in a popup; only the first entry acts, switching the host ActivityDBridge
     * to the airport fragment with the current range and type.
     */
    protected void btnMore() {
        List<String> list = new ArrayList<>();
        list.add("机场");
        list.add("基地航司");
        PopupListHelper.getInstance().show(getActivity(), btnMore, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupListHelper.getInstance().dismiss();
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString(KEY_DATE_TYPE, typeDate);
                    ((ActivityDBridge) getActivity()).switchFragment(FragmentDABridgeAirdrome.class, bundle);
                }
            }
        });
    }

    private void btnDate() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Both ends are parsed with the pattern that matches the current typeDate, so the picker
        // opens on the range being shown.
        start.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), startDate));
        end.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), endDate));
        mPickerView = ((TimePickerBuilder) new TimePickerBuilder(getActivity(), new OnTimeRangeSelectListener() {
            @Override
            public void onTimeRangeSelect(Date startDate, Date endDate, int type) {
                ModelDialogDate model = mPickerView.getDialogDate(startDate, endDate, type);
                FragmentDABridgeAll.this.startDate = model.getStartTime();
                FragmentDABridgeAll.this.endDate = model.getEndTime();
                FragmentDABridgeAll.this.typeDate = model.getType();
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
        }).setTextSize(14).setType(new boolean[]{true, true, !"m".equals(typeDate), "h".equals(typeDate), false, false})
                .setStartDate(start).setEndDate(end).setCancelable(true)).build();
        mPickerView.show();
        // Repeated here because mPickerView is assigned only once build() returns, so a call from
        // customLayout made before then does nothing.
        setSwitchButton();
    }

    private void setSwitchButton() {
        // All four references must be set, since they are filled by two separate callbacks.
        if (mPickerView != null && mBtnMonth != null && mBtnDay != null && mBtnHour != null) {
            mPickerView.setSwitchButtons(null, mBtnMonth, mBtnDay, mBtnHour, null, null);
        }
    }

    private void getHttpData(int loadMode) {
        Map<String, String> moreParams = new HashMap<>();
        moreParams.put("uid", UserDataStore.getInstance().getUid());
        moreParams.put("start", startDate);
        moreParams.put("end", endDate);
        // Concatenation turns a null typeDate into the text "null" rather than leaving the value
        // out.
        moreParams.put("date_type", typeDate + "");
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("statistic_pattern", UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");
        mDisposable_1 = HttpClient.request(ApiUrls.getAirlineOnBridgeRate(),
                moreParams, urlParams, ModelDABridgeAll.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(loadMode, true) {
                    @Override
                    public void onResult(Object result) {
                        // A null result means no fresh data. The page then keeps what it already
                        // shows, with its own query, or falls back to the stored copy.
                        boolean isCacheData = true;
                        if (result != null) {
                            modelDABridgeAll = (ModelDABridgeAll) result;
                            mIsNeedCacheData = true;
                            isCacheData = false;
                            mCacheData = new ModelHttpCache<>();
                            mCacheData.setStartDate(startDate);
                            mCacheData.setEndDate(endDate);
                            mCacheData.setTypeDate(typeDate);
                            mCacheData.setModel(modelDABridgeAll);
                            // Records the fetch time under TAG, the same key that
                            // RefreshChecker.needRefresh is queried with.
                            UserDataStore.getInstance().markTimeNow(TAG);
                        } else if (modelDABridgeAll == null || mCacheData != null) {
                            ModelHttpCache<ModelDABridgeAll> cache = modelDABridgeAll != null ? mCacheData
                                    : UserDataStore.getInstance().getUserObject(TAG, new TypeToken<ModelHttpCache<ModelDABridgeAll>>() {
                            });
                            if (cache != null) {
                                // The query is restored along with the model so the title, date
                                // pattern and any later request match the data shown.
                                startDate = cache.getStartDate();
                                endDate = cache.getEndDate();
                                typeDate = cache.getTypeDate();
                                modelDABridgeAll = cache.getModel();
                                mCacheData = cache;
                            }
                        }
                        // Reached on every result, including a null one, so the permission layout
                        // is updated even when there is no model.
                        displayData(modelDABridgeAll, isCacheData);
                    }
                });

        if (loadMode == 1) {
            // Only load mode 1 blocks the screen; a pull-to-refresh already shows its own header.
            showLoadingDialog(mDisposable_1);
        }
        // The tracked event follows typeDate: "h" is hourly, "d" is daily, and any other value,
        // null included, counts as monthly.
        UiUtils.trackEvent("h".equalsIgnoreCase(typeDate) ? "DAUA_Type_SD_OnBridge_HH" : ("d".equalsIgnoreCase(typeDate) ? "DAUA_Type_SD_OnBridge_DD" : "DAUA_Type_SD_OnBridge_MM"));
    }

    final void displayData(ModelDABridgeAll model, boolean isCacheData) {
        // 权限
        FrameLayout permissionLayout = (FrameLayout) getView().findViewById(R.id.layout_no_permission);
        // Only changes the background while the no-permission layout is visible; the chart and
        // list below still load.
        if (permissionLayout != null && permissionLayout.isShown())
            permissionLayout.setBackgroundColor(getResources().getColor(R.color.fmk_white_99));
        if (model == null) return;
        tvTitleTime.setText(startDate + " - " + endDate);
        // The old header is removed before a new one is inflated, so repeated loads do not stack
        // charts above the list.
        if (headView != null) {
            mListView.removeHeaderView(headView);
        } else {
            if (mListView.getHeaderViewsCount() > 0) {
                mListView.removeAllViews();
            }
        }
        headView = LayoutInflater.from(getActivity()).
                inflate(R.layout.headview_data_analysis_depart_ontime, null, false);
        lineChart = (OnTimeLineChart) headView.findViewById(R.id.line_chart);
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is turned off while a finger is on the chart and back on at UP
                // or CANCEL, so dragging across the chart does not start a refresh; returning
                // false lets the chart still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mPtrFrameLayout.setEnabled(true);
                } else {
                    mPtrFrameLayout.setEnabled(false);
                }
                return false;
            }
        });
        lineChart.setMarker(new ChartMarkerView(getActivity(), R.layout.pop_view_weather_chart, 0));
        ((TextView) headView.findViewById(R.id.label_chart)).setText(getString(R.string.airline_company_rate));
        ((TextView) headView.findViewById(R.id.label_list)).setText(getString(R.string.all_airdrome_bridge_data));
        List<ModelDAXY> xyList = model.getChart();
        if (xyList != null && xyList.size() > 0) {
            lineChart.setLineData(getLineData(xyList));
            // The header goes in only when there are chart points; with an empty chart the header
            // is inflated but never added.
            mListView.addHeaderView(headView);
        } else {
            lineChart.clear();
        }
        List<ModelDABridgeAllItem> list = model.getList();
        if (list != null && list.size() > 0) {
            // The blank row at index 0 and the total row at the end are added only for fresh data;
            // restored or reshown data is shown as it is.
            if (!isCacheData) {
                list.add(0, new ModelDABridgeAllItem());
                // Runs after the blank row is inserted, so that row is part of the sum as well.
                list.add(getTotalData(list));

            }
            if (mAdapter != null) {
                // The existing adapter is cleared and refilled instead of being replaced.
                mAdapter.clear();
            } else {
                mAdapter = new DataAnalysisAdapter(getActivity());
                mListView.setAdapter(mAdapter);
            }
            mAdapter.setDatePattern(UiUtils.getDatePattern(typeDate));
            mAdapter.appendToList(list);
        } else {
            // An empty or missing list removes the adapter, so the next non-empty result builds a
            // new one.
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    /**
     * X values are point indexes 0..n-1; the real labels stay in xyList and are looked up by the
     * axis formatter.
     */
    private LineData getLineData(final List<ModelDAXY> xyList) {
        ArrayList<Entry> lineEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        double rate;
        for (int i = 0, size = xyList.size(); i < size; i++) {
            // Y is a fraction scaled to percent: 0.875 gives a point at 87.5 and getScoreColor
            // receives 87 after truncation.
            rate = xyList.get(i).getY() * 100;
            lineEntries.add(new Entry(i, (float) rate));
            colors.add(UiUtils.getScoreColor((int) rate));
        }
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
        // 点属性
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleColorHole(getResources().getColor(R.color.white));
        lineDataSet.setCircleColors(colors);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setColor(getResources().getColor(R.color.bg_title));
        lineDataSet.setDrawValues(false);
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis can ask for labels outside the data range; those get an empty label
                // instead of an index error.
                if ((int) value < 0 || (int) value >= xyList.size()) {
                    return "";
                }
                return StringUtil.formatXLabel(xyList.get((int) value).getX());
            }
        });
        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    /**
     * Sums totals and on-bridge counts over every row and divides the two for the overall rate.
     */
    private ModelDABridgeAllItem getTotalData(List<ModelDABridgeAllItem> list) {
        int totalBridge = 0;
        int bridge = 0;
        double rate = 0;
        for (ModelDABridgeAllItem item : list) {
            totalBridge += item.getTotal();
            bridge += item.getOn_bridge();
        }
        ModelDABridgeAllItem model = new ModelDABridgeAllItem();
        model.setTotal(totalBridge);
        model.setOn_bridge(bridge);
        // Guards the division: totals of 10 and 30 with on-bridge counts of 8 and 27 give 35 / 40
        // = 0.875, while a total of 0 leaves the rate at 0.
        if (totalBridge > 0) {
            rate = bridge / (double) totalBridge;
        }
        model.setBridge_rate(rate);
        return model;
    }
}
