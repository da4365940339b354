/*
 * Shows flight on-time rates grouped by airline, with a line chart of rates in a list header and a
 * ranked airline list below it. getHttpData sends the date range, date type, in/out choice and
 * airline category to the server. On success it keeps the result in memory together with that
 * query; on failure it falls back to the in-memory or stored copy and restores that copy's query
 * fields. displayData then fills the title, chart and list from whichever model was chosen.
 * Pull-to-refresh and the in/out toggle call getHttpData, and onDestroyView writes the last
 * fetched result to the user store so a later instance can show it.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.AirlineRankAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeAirlineCompany;
import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeAirlineCompanyItem;
import com.zenverio.goms.kmg.model.json.ModelFlightOnTimeAirlineCompanyChart;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.kmg.view.chart.OnTimeLineChart;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班正常率--航空公司
 */
public class FragmentDAFlightOnTimeAirlineCompany extends FragmentDAOnTimeBase implements View.OnClickListener {

    private OnTimeLineChart lineChart;

    private View headView;
    private ListView mListView;
    private AirlineRankAdapter mAdapter;

    /**
     * Set only when a server response has arrived in this instance, so onDestroyView never writes
     * back data that was itself read from the cache.
     */
    boolean mIsNeedCacheData;
    /**
     * In-memory copy of the last successful query and its result, used as the fallback when a
     * later request fails.
     */
    private ModelHttpCache mCacheData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied
        // from the container.
        return inflater.inflate(R.layout.fragment_data_analysis_on_time, null);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.title_name)).setText(getString(R.string.flight_ontime));

        mListView = (ListView) view.findViewById(R.id.list_view);
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.headview_data_analysis_flight_ontime_airline_company, null, false);
        lineChart = (OnTimeLineChart) headView.findViewById(R.id.line_chart);

        // 触摸图表时禁用下拉刷新，松开或取消后恢复
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mPtrFrameLayout.setEnabled(true);
                } else {
                    mPtrFrameLayout.setEnabled(false);
                }
                // Returning false leaves the event unconsumed, so the chart still gets it for its
                // own touch handling.
                return false;
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list cannot scroll further up, so a pull inside
                // a scrolled list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Flag 2 marks a pull-to-refresh load; only flag 1 shows the loading dialog, since
                // the pull header already shows progress.
                getHttpData(2, false);
            }
        });


        view.findViewById(R.id.btn_date).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_date).setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnFlightIn.setOnClickListener(this);
        btnFlightOut.setOnClickListener(this);
    }


    @Override
    protected void getHttpData(final int flag, boolean showDialog) {
        super.getHttpData(flag, showDialog);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uid", UserDataStore.getInstance().getUid());
        dataMap.put("start_date", startDate);
        dataMap.put("end_date", endDate);
        dataMap.put("date_type", typeDate+"");

        // The direction follows the toggle state; when the in button is not selected, "out" is
        // sent.
        dataMap.put("in_or_out", btnFlightIn.isSelected() ? "in" : "out");
        /**
         * category	分类方式	airlines-航空公司分类
         */
        dataMap.put("category", "airlines");

        Map<String, String> headers = new HashMap<>();
        // The statistic pattern travels as a request header rather than a form value, taken from
        // the user store setting at call time.
        headers.put("statistic_pattern", UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");

        mDisposable_1 = HttpClient.request(
                ApiUrls.getAirlineCompanyOnTimeUrl(),
                dataMap, headers,
                ModelDAFlightOnTimeAirlineCompany.class
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(flag, true) {
                    @Override
                    public void onResult(Object model) {
                        boolean isDisplay = false;
                        if (model != null) {
                            // Each success replaces the shown model and snapshots the query that
                            // produced it, so a later fallback can restore matching dates and
                            // buttons.
                            modelDAFlightOnTimeAirlineCompany = (ModelDAFlightOnTimeAirlineCompany) model;
                            mIsNeedCacheData = true;
                            mCacheData = new ModelHttpCache();
                            mCacheData.setStartDate(startDate);
                            mCacheData.setEndDate(endDate);
                            mCacheData.setTypeDate(typeDate);
                            mCacheData.setIn_or_out(btnFlightIn.isSelected() ? "in" : "out");
                            mCacheData.setModel(modelDAFlightOnTimeAirlineCompany);
                            UserDataStore.getInstance().markTimeNow(TAG);
                        } else {// 从本地缓存获取
                            if (modelDAFlightOnTimeAirlineCompany == null || mCacheData != null) {
                                // Falls back to the stored copy only when nothing is already in
                                // memory, so a failed refresh keeps showing the last loaded data
                                // with its own query. The saved dates, date type and in/out choice
                                // are restored with it so the title and the buttons match the
                                // cached figures.
                                ModelHttpCache cache = modelDAFlightOnTimeAirlineCompany != null ? mCacheData
                                        : UserDataStore.getInstance().getUserObject(TAG, new TypeReference<ModelHttpCache<ModelDAFlightOnTimeAirlineCompany>>() {
                                });
                                if (cache != null) {
                                    startDate = cache.getStartDate();
                                    endDate = cache.getEndDate();
                                    typeDate= cache.getTypeDate();
                                    modelDAFlightOnTimeAirlineCompany = (ModelDAFlightOnTimeAirlineCompany) cache.getModel();
                                    mCacheData = cache;
                                    if ("in".equals(cache.getIn_or_out())) {
                                        btnFlightIn.setSelected(true);
                                        btnFlightOut.setSelected(false);
                                    } else {
                                        btnFlightIn.setSelected(false);
                                        btnFlightOut.setSelected(true);
                                    }
                                }
                            }
                            // isDisplay true tells displayData that the model came from memory or
                            // the cache, not fresh from the server.
                            isDisplay = true;
                        }
                        // This runs on both paths; if no model is in memory and no stored cache
                        // exists, displayData gets null and leaves the screen unchanged.
                        displayData(modelDAFlightOnTimeAirlineCompany, isDisplay);
                    }
                });

        if (flag == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }


    /**
     * Does nothing for a null model, so a failed load with no cache keeps whatever is already
     * shown.
     */
    final void displayData(ModelDAFlightOnTimeAirlineCompany model, boolean isDisplay) {
        if (model == null) {
            return;
        }
        tvTitleTime.setText(startDate + " - " + endDate);

        List<ModelFlightOnTimeAirlineCompanyChart> statistic_data_list = model.getStatistic_data_list();
        LineData lineData = getLineData(statistic_data_list);
        lineChart.setLineData(lineData);

        // A new marker view is built on every display; the chart keeps only the one last set.
        ChartMarkerView chartMarkerView = new ChartMarkerView(getActivity(), R.layout.pop_view_weather_chart, 0);
        lineChart.setMarkerView(chartMarkerView);

        // displayData runs on every load, so the header is added only the first time to avoid
        // stacking duplicate charts.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(headView);
        }
        List<ModelDAFlightOnTimeAirlineCompanyItem> airlineItems = model.getRanking_list();
        if (airlineItems != null && airlineItems.size() > 0) {
            // A blank item is put at the head only for fresh server data. Cached data comes from a
            // model that already went through here, so it keeps a single blank item.
            if (!isDisplay)
                airlineItems.add(0, new ModelDAFlightOnTimeAirlineCompanyItem());
            // The first non-empty list creates and attaches the adapter; later loads clear it and
            // refill it in place.
            if (mAdapter == null) {
                mAdapter = new AirlineRankAdapter(getActivity());
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.clear();
            }
            mAdapter.appendToList(airlineItems);
        } else {
            // A null or empty ranking list detaches the adapter entirely, so the next non-empty
            // result builds a new one.
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }


    private LineData getLineData(final List<ModelFlightOnTimeAirlineCompanyChart> chartList) {
        List<String> xValues = new ArrayList<>();
        ArrayList<Entry>yValues = new ArrayList<Entry>();
        List<Integer> colorList = new ArrayList<>();

        int count = chartList.size();
        // 线的数据
        for (int i = 0; i < count; i++) {
            ModelFlightOnTimeAirlineCompanyChart item = chartList.get(i);
            // Rates come as fractions and are scaled to percent; for example 0.853 becomes 85.3,
            // plotted as 85.3 and coloured by the truncated score 85.
            double y = item.getY() * 100.0;

            // Each entry's x value is its index in chartList, so the axis formatter can map a
            // value back to its label with chartList.get. Values outside the list, as around a
            // single point, get no label.
            xValues.add(i, item.getX());
            yValues.add(new Entry(i, (float) y));

            // colorList holds one colour per entry in the same order as yValues, so each point's
            // circle matches its own score.
            colorList.add(UiUtils.getScoreColor((int) y));
        }

        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is truncated toward zero; for example 2.7 maps to index 2, while -0.4
                // also maps to 0.
                int index = (int) value;
                // The formatter captures chartList, so each call replaces the previous load's
                // labels along with its data.
                if (index < 0 || index >= chartList.size()) {
                    return "";
                }
                return chartList.get(index).getX();
            }
        });
        return createLineData(yValues, colorList);
    }



    /**
     * Builds a single data set on the left axis, with value labels hidden so only the point
     * circles and the marker show the numbers.
     */
    private LineData createLineData(List<Entry> values, List<Integer> colorList) {
        LineDataSet set1 = new LineDataSet(values, "");

        set1.setCircleColors(colorList);

        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);

        set1.setColor(getResources().getColor(R.color.bg_title));
        set1.setDrawValues(false);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);


        // create a data object with the data sets
        LineData data = new LineData();
        data.addDataSet(set1);
        return data;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_date:
                dialogDate();
                break;
            case R.id.btn_more:
                dialogMore();
                break;
            case R.id.btn_flight_in:
            case R.id.btn_flight_out:
                btnFlightInOrOutClick();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 缓存数据
        if (modelDAFlightOnTimeAirlineCompany != null && mIsNeedCacheData) {
            ModelHttpCache cache = new ModelHttpCache();
            cache.setStartDate(startDate);
            cache.setEndDate(endDate);
            cache.setTypeDate(typeDate);
            cache.setIn_or_out(btnFlightIn.isSelected() ? "in" : "out");
            cache.setModel(modelDAFlightOnTimeAirlineCompany);
            // The cache is keyed by the fragment's TAG and replaces any earlier entry under that
            // key.
            UserDataStore.getInstance().setUserObject(TAG, cache);
        }
    }

    /**
     * The model currently shown. It is set by a server response or a cache fallback, and it is
     * what onDestroyView stores.
     */
    ModelDAFlightOnTimeAirlineCompany modelDAFlightOnTimeAirlineCompany;

    /**
     * Flips the in/out selection, then reloads for the new direction with the loading dialog.
     */
    private void btnFlightInOrOutClick() {
        if (btnFlightIn.isSelected()) {
            btnFlightIn.setSelected(false);
            btnFlightOut.setSelected(true);
        } else {
            btnFlightIn.setSelected(true);
            btnFlightOut.setSelected(false);
        }

        // Ends any running pull-to-refresh first, so its header does not stay open while the
        // dialog load runs.
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }

        getHttpData(1, true);

    }


}
