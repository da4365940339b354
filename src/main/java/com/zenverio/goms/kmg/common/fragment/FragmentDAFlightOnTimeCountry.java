/*
 * Shows flight on-time rates for the "world" category as a line chart above a ranked list, for
 * inbound or outbound flights over a chosen date range. getHttpData sends a query built from the
 * base-class date fields and the in/out toggle. Its callback keeps the fresh model, or falls back
 * to the in-memory model or the stored cache, then passes it to displayData, which rebuilds the
 * chart through getLineData and initLineDataSet and refills the RankListAdapter. The model and the
 * query that produced it are shared through fields, and onDestroyView saves them under TAG once
 * fresh data has arrived.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.RankListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeCountry;
import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeCountryChart;
import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeCountryItem;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.kmg.view.chart.OnTimeLineChart;
import com.zenverio.goms.kmg.view.custom.TouchListView;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initView must run before any data is shown, because displayData and getLineData use mListView,
 * headView and lineChart, which it binds; the date fields, the in/out buttons, mPtrFrameLayout and
 * mDisposable_1 come from FragmentDAOnTimeBase.
 */
public class FragmentDAFlightOnTimeCountry extends FragmentDAOnTimeBase implements View.OnClickListener {
    private TouchListView mListView;
    private RankListAdapter mAdapter;
    /**
     * Inflated once in initView and reused; displayData detaches it before it may attach it again,
     * so the list carries it at most once.
     */
    private View headView;
    private OnTimeLineChart lineChart;

    /**
     * Model currently on screen, either from the last fresh response or restored from a cache;
     * onDestroyView saves it.
     */
    ModelDAFlightOnTimeCountry modelDAFlightOnTimeCountry;
    /**
     * Becomes true only when a fresh response arrives, so a model that was only restored from
     * storage is not written back in onDestroyView.
     */
    boolean mIsNeedCacheData;
    /**
     * Snapshot of the query (dates, date type, in/out) together with its model; the null-result
     * path reuses it to restore those fields.
     */
    private ModelHttpCache<ModelDAFlightOnTimeCountry> mCacheData;

    /**
     * Both the in and out buttons route here, and the pair is flipped so that exactly one stays
     * selected before a new mode 1 request with isClean set.
     */
    private void btnFlightInOrOutClick() {
        if (btnFlightIn.isSelected()) {
            btnFlightIn.setSelected(false);
            btnFlightOut.setSelected(true);
        } else {
            btnFlightIn.setSelected(true);
            btnFlightOut.setSelected(false);
        }

        // A pull-to-refresh still in progress is closed first, because the new request shows the
        // loading dialog instead.
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        getHttpData(1, true);
    }

    /**
     * isCache tells whether the model came from a cache or was shown again, rather than from a
     * fresh response; a null model leaves the current screen untouched.
     */
    final void displayData(ModelDAFlightOnTimeCountry model, boolean isCache) {
        if (model == null) {
            return;
        }
        tvTitleTime.setText(startDate + " - " + endDate);

        // The header is detached before the chart is rebuilt, so a response without chart data
        // shows the list with no header at all.
        if (headView != null) {
            mListView.removeHeaderView(headView);
        } else if (mListView.getHeaderViewsCount() > 0) {
            mListView.removeAllViews();
        }
        List<ModelDAFlightOnTimeCountryChart> chartList = model.getStatistic_data_list();
        // The chart, a new marker view and the header are set up only when there is at least one
        // chart point.
        if (chartList != null && chartList.size() > 0) {
            lineChart.setLineData(getLineData(chartList));
            ChartMarkerView markerView = new ChartMarkerView(getActivity(), R.layout.pop_view_weather_chart, 0);
            lineChart.setMarker(markerView);
            mListView.addHeaderView(headView);
        }

        List<ModelDAFlightOnTimeCountryItem> rankList = model.getRanking_list();
        if (rankList != null && rankList.size() > 0) {
            // Only fresh responses get the blank first row; cached or re-shown models skip this
            // insert, so they never gain a second blank row.
            if (!isCache) {
                // 在列表头部加入一个空项
                ModelDAFlightOnTimeCountryItem item = new ModelDAFlightOnTimeCountryItem();
                rankList.add(0, item);
            }
            // The first display creates the adapter; later displays clear the same adapter, set it
            // on the list again and refill it.
            if (mAdapter == null) {
                mAdapter = new RankListAdapter(getActivity());
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.clear();
                mListView.setAdapter(mAdapter);
            }
            mAdapter.appendToList(new ArrayList<Object>(rankList));
        } else {
            // An empty or missing ranking clears the list adapter, so rows from an earlier query
            // do not stay on screen.
            mListView.setAdapter(null);
        }
    }

    /**
     * 曲线图的数据
     */
    private LineData getLineData(final List<ModelDAFlightOnTimeCountryChart> chartList) {
        // ArrayList1 holds actual values and ArrayList2 holds estimates, with suffixes _a airport,
        // _m domestic and _e international; LineColor1/2/3 are airport/domestic/international,
        // with suffixes _a actual and _e estimate. Each colour list gets one entry per point of
        // its matching series, which keeps circle colours aligned with points.
        ArrayList<Entry> ArrayList1_a = new ArrayList<>();
        ArrayList<Entry> ArrayList1_m = new ArrayList<>();
        ArrayList<Entry> ArrayList1_e = new ArrayList<>();

        ArrayList<Entry> ArrayList2_a = new ArrayList<>();
        ArrayList<Entry> ArrayList2_m = new ArrayList<>();
        ArrayList<Entry> ArrayList2_e = new ArrayList<>();

        List<Integer> LineColor1_a = new ArrayList<>();
        List<Integer> LineColor1_e = new ArrayList<>();

        List<Integer> LineColor2_a = new ArrayList<>();
        List<Integer> LineColor2_e = new ArrayList<>();

        List<Integer> LineColor3_a = new ArrayList<>();
        List<Integer> LineColor3_e = new ArrayList<>();

        final int size = chartList.size();
        String patternFormat = UiUtils.getDatePattern(typeDate);
        // 当前时区当前时间的时间戳，精确到typeDate
        long currentTimestamp = DateUtils.normalizeTimestamp(patternFormat, System.currentTimeMillis());
        // The x value of every Entry is the list index i rather than a date; the axis formatter
        // below maps the index back to the point's x string.
        for (int i = 0; i < size; i++) {
            ModelDAFlightOnTimeCountryChart chart = chartList.get(i);
            long x = DateUtils.parseDateOrZero(patternFormat, chart.getX());
            // Past points use the actual ratios, scaled from a fraction to a percentage, e.g.
            // 0.873 becomes 87.3; getScoreColor receives the truncated 87.
            if (x < currentTimestamp) {
                double a = chart.getAirport() * 100.0;
                double m = chart.getDomestic() * 100.0;
                double e = chart.getInternational() * 100.0;
                ArrayList1_a.add(new Entry(i, (float) a));
                ArrayList1_m.add(new Entry(i, (float) m));
                ArrayList1_e.add(new Entry(i, (float) e));

                LineColor1_a.add(UiUtils.getScoreColor((int) a));
                LineColor2_a.add(UiUtils.getScoreColor((int) m));
                LineColor3_a.add(UiUtils.getScoreColor((int) e));
            } else if (x > currentTimestamp) {
                double a = chart.getEstimate_airport() * 100.0;
                double m = chart.getEstimate_domestic() * 100.0;
                double e = chart.getEstimate_international() * 100.0;

                ArrayList2_a.add(new Entry(i, (float) a));
                ArrayList2_m.add(new Entry(i, (float) m));
                ArrayList2_e.add(new Entry(i, (float) e));

                LineColor1_e.add(UiUtils.getScoreColor((int) a));
                LineColor2_e.add(UiUtils.getScoreColor((int) m));
                LineColor3_e.add(UiUtils.getScoreColor((int) e));
            } else {
                double a = chart.getAirport() * 100.0;
                double m = chart.getDomestic() * 100.0;
                double e = chart.getInternational() * 100.0;

                ArrayList1_a.add(new Entry(i, (float) a));
                ArrayList2_a.add(new Entry(i, (float) a));
                ArrayList1_m.add(new Entry(i, (float) m));
                ArrayList2_m.add(new Entry(i, (float) m));
                ArrayList1_e.add(new Entry(i, (float) e));
                ArrayList2_e.add(new Entry(i, (float) e));

                LineColor1_a.add(UiUtils.getScoreColor((int) a));
                LineColor1_e.add(UiUtils.getScoreColor((int) a));
                LineColor2_a.add(UiUtils.getScoreColor((int) m));
                LineColor2_e.add(UiUtils.getScoreColor((int) m));
                LineColor3_a.add(UiUtils.getScoreColor((int) e));
                LineColor3_e.add(UiUtils.getScoreColor((int) e));
            }
        }

        // Data sets are added in the order airport actual, airport estimate, domestic actual and
        // estimate, then international actual and estimate; empty ones are skipped, so the
        // position of a data set depends on which series have points.
        LineData lineData = new LineData();
        final int colorA = getResources().getColor(R.color.bg_42e77c);
        final int colorM = getResources().getColor(R.color.bg_f3d237);
        final int colorE = getResources().getColor(R.color.bg_47a2cc);
        // 实际图：机场
        if (ArrayList1_a.size() > 0) {
            LineDataSet dataSet1 = new LineDataSet(ArrayList1_a, "");
            initLineDataSet(dataSet1, LineColor1_a, colorA, false);
            lineData.addDataSet(dataSet1);
        }
        // 预测图：机场
        if (ArrayList2_a.size() > 0) {
            LineDataSet dataSet2 = new LineDataSet(ArrayList2_a, "");
            initLineDataSet(dataSet2, LineColor1_e, colorA, true);
            lineData.addDataSet(dataSet2);
        }
        // 实际图：国内
        if (ArrayList1_m.size() > 0) {
            LineDataSet dataSet3 = new LineDataSet(ArrayList1_m, "");
            initLineDataSet(dataSet3, LineColor2_a, colorM, false);
            lineData.addDataSet(dataSet3);
        }
        // 预测图：国内
        if (ArrayList2_m.size() > 0) {
            LineDataSet dataSet4 = new LineDataSet(ArrayList2_m, "");
            initLineDataSet(dataSet4, LineColor2_e, colorM, true);
            lineData.addDataSet(dataSet4);
        }
        // 实际图：国际
        if (ArrayList1_e.size() > 0) {
            LineDataSet dataSet5 = new LineDataSet(ArrayList1_e, "");
            initLineDataSet(dataSet5, LineColor3_a, colorE, false);
            lineData.addDataSet(dataSet5);
        }
        // 预测图：国际
        if (ArrayList2_e.size() > 0) {
            LineDataSet dataSet6 = new LineDataSet(ArrayList2_e, "");
            initLineDataSet(dataSet6, LineColor3_e, colorE, true);
            lineData.addDataSet(dataSet6);
        }

        // With no data sets at all the method returns null, and the x-axis formatter is left as it
        // was.
        if (lineData.getDataSetCount() > 0) {
            final String formatPattern = UiUtils.getDatePattern(typeDate);
            lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The library can ask for labels outside the point range, such as axis
                    // padding, and those get an empty label instead of an index lookup.
                    if ((int) value < 0 || (int) value >= chartList.size()) {
                        return "";
                    }
                    String xValue = chartList.get((int) value).getX();
                    return StringUtil.toDisplayString(UiUtils.formatChartX(formatPattern, xValue));
                }
            });
        } else {
            lineData = null;
        }
        return lineData;
    }

    /**
     * 设置画线参数
     * @param enableDashed  是否为虚线
     */
    private void initLineDataSet(LineDataSet lineDataSet, List<Integer> colors, int lineColor, boolean enableDashed) {
        // One circle colour per point, coming from the score colour of that point, while the line
        // itself uses the fixed series colour passed in.
        lineDataSet.setCircleColors(colors);
        lineDataSet.setColor(lineColor);
        lineDataSet.setDrawValues(false); // 设置是否显示图表上的数值
        // 线条的宽度
        lineDataSet.setLineWidth(1.5f);
        // 每个点的圆大小
        lineDataSet.setCircleRadius(4f);
        // 点的内部圆颜色
        lineDataSet.setCircleColorHole(Color.WHITE);
        // 设置Y轴左边可用
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Estimate series pass true, giving 10-pixel dashes with 5-pixel gaps starting at phase 0.
        if (enableDashed) {
            // 间距，间隔，phase 是阶段
            lineDataSet.enableDashedLine(10f, 5f, 0f);
        }
    }

    @Override
    protected void getHttpData(final int mode, boolean isClean) {
        // The base implementation runs first with the same mode and isClean; mode 1 comes from the
        // buttons and adds the loading dialog below, mode 2 comes from pull-to-refresh.
        super.getHttpData(mode, isClean);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("date_type", "" + typeDate);
        // The in/out value is read from the button state at request time, and the same value is
        // written into the cache snapshot, so both always agree.
        params.put("in_or_out", (btnFlightIn.isSelected() ? "in" : "out"));
        params.put("category", "world");
        Map<String, String> params2 = new HashMap<>();
        // This switch value is sent as a separate parameter map, apart from the query fields.
        params2.put("statistic_pattern", "" + UserDataStore.getInstance().getDataAnalysisSwitchDate());

        // The request runs on the io scheduler, and its result is handled on the main thread,
        // because onResult touches views.
        mDisposable_1 = HttpClient.request(ApiUrls.getFlightOnTimeCountryUrl(), params, params2, ModelDAFlightOnTimeCountry.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentBase.FragmentHttpErrorCallback<ModelHttpResponse>(mode, true) {
                    @Override
                    public void onResult(Object result) {
                        // A null result means no fresh data arrived. The model already in memory
                        // is then shown again with its own query. Only when there is none is the
                        // stored cache read.
                        boolean isCache = false;
                        if (result != null) {
                            // The snapshot is taken from the fields at response time, so it
                            // describes the query that produced this model.
                            modelDAFlightOnTimeCountry = (ModelDAFlightOnTimeCountry) result;
                            mIsNeedCacheData = true;
                            mCacheData = new ModelHttpCache<>();
                            mCacheData.setStartDate(startDate);
                            mCacheData.setEndDate(endDate);
                            mCacheData.setTypeDate(typeDate);
                            mCacheData.setIn_or_out(btnFlightIn.isSelected() ? "in" : "out");
                            mCacheData.setModel(modelDAFlightOnTimeCountry);
                            // Records the time of this fresh load under the fragment's TAG.
                            UserDataStore.getInstance().markTimeNow(TAG);
                        } else {
                            // The stored cache under TAG is read only when nothing is in memory;
                            // with a model in memory and a snapshot present, that snapshot is
                            // reused.
                            if (modelDAFlightOnTimeCountry == null || mCacheData != null) {
                                ModelHttpCache<ModelDAFlightOnTimeCountry> cacheData = modelDAFlightOnTimeCountry != null ? mCacheData
                                        : UserDataStore.getInstance().getUserObject(TAG,
                                        new TypeToken<ModelHttpCache<ModelDAFlightOnTimeCountry>>() {});
                                if (cacheData != null) {
                                    // The dates, date type and in/out buttons are reset from the
                                    // cache, so the title and toggles match the data shown.
                                    startDate = cacheData.getStartDate();
                                    endDate = cacheData.getEndDate();
                                    typeDate = cacheData.getTypeDate();
                                    modelDAFlightOnTimeCountry = cacheData.getModel();
                                    mCacheData = cacheData;
                                    String in_or_out = cacheData.getIn_or_out();
                                    if ("in".equals(in_or_out)) {
                                        btnFlightIn.setSelected(true);
                                        btnFlightOut.setSelected(false);
                                    } else {
                                        btnFlightIn.setSelected(false);
                                        btnFlightOut.setSelected(true);
                                    }
                                }
                            }
                            // Set even when no cache was found, so displayData never adds a second
                            // blank row to a model already in memory.
                            isCache = true;
                        }
                        displayData(modelDAFlightOnTimeCountry, isCache);
                    }
                });

        // Only button-driven requests show the loading dialog; pull-to-refresh has its own
        // indicator.
        if (mode == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }

    @Override
    protected void initView(View root) {
        TextView tvTitle = root.findViewById(R.id.title_name);
        tvTitle.setText(getString(R.string.flight_ontime));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);

        mListView = root.findViewById(R.id.list_view);
        // Inflated without a parent so it can be added as a list header later in displayData.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_data_analysis_flight_ontime_country, null, false);
        lineChart = headView.findViewById(R.id.line_chart);
        // Pull-to-refresh is turned off for the length of a touch on the chart, so dragging across
        // it is not taken as a pull.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 触摸图表时禁用下拉刷新，抬起或取消时恢复
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mPtrFrameLayout.setEnabled(true);
                } else {
                    if (mPtrFrameLayout.isEnabled()) {
                        mPtrFrameLayout.setEnabled(false);
                    }
                }
                // Returning false lets the chart still receive the event for its own highlighting
                // and marker.
                return false;
            }
        });
        TextView labelList = headView.findViewById(R.id.label_list);
        labelList.setText(getString(R.string.normal_rate_rank));

        ImageView ivD = headView.findViewById(R.id.legend_domestic);
        ivD.setColorFilter(getResources().getColor(R.color.bg_f3d237));
        ImageView ivE = headView.findViewById(R.id.legend_international);
        ivE.setColorFilter(getResources().getColor(R.color.bg_47a2cc));
        // 下拉刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // The check uses mListView rather than the passed content view, so a pull starts
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        root.findViewById(R.id.btn_date).setVisibility(View.VISIBLE);
        root.findViewById(R.id.btn_date).setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnFlightIn.setOnClickListener(this);
        btnFlightOut.setOnClickListener(this);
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
            // Both buttons share one handler, which flips the pair instead of selecting the one
            // that was clicked.
            case R.id.btn_flight_out:
                btnFlightInOrOutClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container; the returned view becomes the fragment's root.
        return inflater.inflate(R.layout.fragment_data_analysis_on_time, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved only when a fresh response has arrived during this view's life; the current field
        // values are stored as the query, together with the model.
        if (modelDAFlightOnTimeCountry != null && mIsNeedCacheData) {
            ModelHttpCache<ModelDAFlightOnTimeCountry> cacheData = new ModelHttpCache<>();
            cacheData.setStartDate(startDate);
            cacheData.setEndDate(endDate);
            cacheData.setTypeDate(typeDate);
            cacheData.setIn_or_out(btnFlightIn.isSelected() ? "in" : "out");
            cacheData.setModel(modelDAFlightOnTimeCountry);
            UserDataStore.getInstance().setUserObject(TAG, cacheData);
        }
    }
}
