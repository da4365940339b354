/*
 * Fragment that shows departure on-time rates for a date range as a line chart header above an
 * item list, with subclasses supplying the URL, title and labels through the hooks at the end,
 * which return null here. The range (startDate, endDate, typeDate) comes from arguments or
 * defaults and is changed by the date picker or by the arguments seen when the fragment is shown
 * again. Each change goes to getHttpData, whose callback chooses between the fresh response, the
 * in-memory snapshot and the stored cache, then hands the model to displayData to rebuild the
 * header and list. On view destruction the last model and its range are saved under TAG so a later
 * request with no result can show them.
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

import com.alibaba.fastjson.TypeReference;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.activity.ActivityDDepartOnTimeRate;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.ItemListAdapter;
import com.zenverio.goms.kmg.common.popup.PopupListHelper;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDADepartOnTimeRate;
import com.zenverio.goms.kmg.model.json.ModelDADepartOnTimeRateItem;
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
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据分析-->准点率 父类
 */
public class FragmentDADepartOnTimeBase extends DAFragmentBase implements View.OnClickListener{

    private OnTimeLineChart departLineChart;

    private ImageButton btnMore;
    private ImageButton btnDate;
    private TextView tvTitleTime;
    private TouchListView mListView;
    private ItemListAdapter mAdapter;
    /**
     * Inflated anew on every display; the reference is kept only so the previous header can be
     * removed before the next one is added.
     */
    private View headView;

    /**
     * Built in btnDate and read by its own listeners and by setSwitchButton, so it always points
     * at the most recently built picker.
     */
    private TimePickerView mPickerView;
    /**
     * The three granularity buttons are bound inside the picker's custom layout and are null until
     * a picker has been built once.
     */
    private Button mBtnHour;
    private Button mBtnDay;
    private Button mBtnMonth;

    /**
     * Set to true once any fresh response arrives in this instance and never reset, so data that
     * only came from cache is not written back by onDestroyView.
     */
    boolean mIsNeedCacheData;
    /**
     * Pairs the range of the last successful request with the model it produced, so a later empty
     * result can restore both together.
     */
    private ModelHttpCache mCacheData;
    ModelDADepartOnTimeRate modelDADepartOnTimeRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; no request is made here or in onViewCreated, loading is left
        // to onResume and onHiddenChanged.
        return inflater.inflate(R.layout.fragment_data_analysis_on_time,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //缓存数据
        if(modelDADepartOnTimeRate!=null && mIsNeedCacheData){
            ModelHttpCache cache = new ModelHttpCache();
            cache.setStartDate(startDate);
            cache.setEndDate(endDate);
            cache.setTypeDate(typeDate);
            cache.setModel(modelDADepartOnTimeRate);
            UserDataStore.getInstance().setUserObject(TAG, cache);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {

            boolean isParamChanged = false;

            Bundle bundle = getArguments();
            if(null != bundle) {
                String sDate = bundle.getString("startDate");
                String eDate = bundle.getString("endDate");
                // Compared case-insensitively; for example the same start with a new end marks a
                // change, while a change of typeDate alone does not.
                isParamChanged = !(sDate.equalsIgnoreCase(startDate) && eDate.equalsIgnoreCase(endDate));
                //日期是否有变化
                //有变化才发起请求
                startDate = sDate;
                endDate = eDate;
                typeDate = bundle.getString("typeDate");
            }

            // loadingType 1 makes getHttpData show the loading dialog.
            if(isParamChanged || RefreshChecker.shouldRefresh(TAG)) {
                getHttpData(1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(RefreshChecker.shouldRefresh(TAG))
            getHttpData(1);
    }

    private void initView(View view){
        TextView tvTitle = view.findViewById(R.id.title_name);
        tvTitle.setText(getTitleName());
        tvTitleTime = view.findViewById(R.id.update_time);
        mListView = view.findViewById(R.id.list_view);
        mPtrFrameLayout = view.findViewById(R.id.list_view_ptr_frame);
        btnMore = view.findViewById(R.id.btn_more);
        btnDate = view.findViewById(R.id.btn_date);
        btnMore.setVisibility(View.VISIBLE);
        btnDate.setVisibility(View.VISIBLE);
        //列表上下拉刷新
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // The remembered last-refresh time is kept per TAG, so each subclass has its own.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, that is
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Type 2 skips the loading dialog, since the pull header already shows progress.
                getHttpData(2);
            }
        });

        Bundle arguments = getArguments();
        // With no arguments the range runs from the default start time to now, grouped by hour.
        if (arguments == null) {
            startDate = UiUtils.getDefaultStartTime();
            endDate = UiUtils.getCurrentDateTime();
            typeDate = "h";
        } else {
            startDate = arguments.getString("startDate");
            endDate = arguments.getString("endDate");
            // The "h" default applies only when the key is missing.
            typeDate = arguments.getString("typeDate", "h"); // 默认按小时
        }
        btnMore.setOnClickListener(this);
        btnDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view==btnMore){
            btnMore();
        }else if(view == btnDate){
            btnDate();
        }
    }

    protected void btnMore(){
        List<String> dataList = new ArrayList<>();
        // Position 0 and 1 of this list are the cases handled in the switch below.
        dataList.add("机场");
        dataList.add("基地航司");
        PopupListHelper.getInstance().show(getActivity(), btnMore, dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Class<? extends androidx.fragment.app.Fragment> fragmentClass = null;
                switch (pos){
                    case 0:
                        // Each item switches only away from the other view; choosing the view
                        // already shown leaves fragmentClass null and just closes the popup.
                        if(TAG == FragmentDADepartOnTimeAll.class.getName())
                            fragmentClass = FragmentDADepartOnTimeAirdrome.class;
                        break;
                    case 1:
                        if(TAG == FragmentDADepartOnTimeAirdrome.class.getName())
                            fragmentClass = FragmentDADepartOnTimeAll.class;
                        break;
                }
                PopupListHelper.getInstance().dismiss();
                if(fragmentClass!=null) {
                    // The current range is carried over so the new fragment opens on the same
                    // dates; the host activity must be ActivityDDepartOnTimeRate for the cast to
                    // succeed.
                    Bundle bundle = new Bundle();
                    bundle.putString("startDate",startDate);
                    bundle.putString("endDate",endDate);
                    bundle.putString("typeDate", typeDate);
                    ((ActivityDDepartOnTimeRate) getActivity()).switchFragment(fragmentClass, bundle);
                }
            }
        });
    }

    private void btnDate() {
        Calendar startDateCal = Calendar.getInstance();
        Calendar endDateCal = Calendar.getInstance();
        // The current strings are parsed with the pattern for the current granularity so the
        // picker opens on the range now shown.
        startDateCal.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate),startDate));
        endDateCal.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate),endDate));
        mPickerView = new TimePickerBuilder(getActivity(), new OnTimeRangeSelectListener() {
            @Override
            public void onTimeRangeSelect(Date sDate, Date eDate, int clickPos) {
                // The picker turns the picked dates and the clicked granularity button into the
                // strings and type used by the request.
                ModelDialogDate modelDialogDate = mPickerView.getSelectedDate(sDate,eDate,clickPos);
                startDate = modelDialogDate.getStartTime();
                endDate = modelDialogDate.getEndTime();
                typeDate = modelDialogDate.getType();
                getHttpData(1);
            }
        }).setLayout(R.layout.layout_time_range_switch_time_picker, new com.bigkoo.pickerview.listener.CustomListener(){

            @Override
            public void customLayout(View v) {
                // 绑定控件
                mBtnHour = v.findViewById(R.id.btnLeft);
                mBtnDay = v.findViewById(R.id.btnMiddle);
                mBtnMonth = v.findViewById(R.id.btnRight);
                mBtnHour.setText(getContext().getString(R.string.by_hour));
                mBtnDay.setText(getContext().getString(R.string.by_day));
                mBtnMonth.setText(getContext().getString(R.string.by_month));
                v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPickerView.cancel();
                    }
                });
                v.findViewById(R.id.btnConfirm).setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPickerView.confirm();
                    }
                }));
                // On the first open mPickerView is still null while build() runs, so the call
                // after show() is the one that links the buttons.
                setSwitchButton();
            }
        }).setTextSize(14)
                .setType(new boolean[]{true, true, !"m".equalsIgnoreCase(typeDate), "h".equalsIgnoreCase(typeDate), false, false})
                .setRangeStart(startDateCal)
                .setRangeEnd(endDateCal)
                .setCancelable(true)
                .build();

        mPickerView.show();
        setSwitchButton();
    }

    protected String getTitleName(){return null;};

    private void setSwitchButton() {
        // Does nothing until both a picker and all three bound buttons exist.
        if (mPickerView != null && mBtnMonth != null && mBtnDay != null && mBtnHour != null) {
            // Passes month, day and hour buttons in the slots the picker expects, leaving the
            // other slots empty.
            mPickerView.setButtons(null, mBtnMonth, mBtnDay, mBtnHour, null, null);
        }
    }

    /**请求准点率数据*/
    private void getHttpData(final int loadingType) {
        Map<String ,String> paramsMap= new HashMap<>();
        // Query map with the user and the range; the second map carries the statistic pattern
        // setting.
        paramsMap.put("uid", UserDataStore.getInstance().getUid());
        paramsMap.put("start", startDate);
        paramsMap.put("end", endDate);
        paramsMap.put("date_type", typeDate+"");

        Map<String, String> params = new HashMap<>();
        params.put("statistic_pattern", UserDataStore.getInstance().getDataAnalysisSwitchDate()+"");

        // The request runs on the io scheduler and the callback on the main thread; the disposable
        // is kept in mDisposable_1 so the loading dialog can be tied to it.
        mDisposable_1 = HttpClient.request(getUrl(), paramsMap, params, ModelDADepartOnTimeRate.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(loadingType, true) {
                    @Override
                    public void onResult(Object object) {
                        // A null result means no fresh data. The model already in memory is kept
                        // with its own query; only when there is none is the stored cache read. The
                        // dates of the copy shown replace the current ones so the title matches it.
                        boolean isFromCache = true;
                        if (object != null) {
                            modelDADepartOnTimeRate = (ModelDADepartOnTimeRate) object;
                            mIsNeedCacheData = true;
                            isFromCache = false;
                            // Snapshot of the dates this request used, taken before any later
                            // picker change can alter the fields.
                            mCacheData = new ModelHttpCache();
                            mCacheData.setStartDate(startDate);
                            mCacheData.setEndDate(endDate);
                            mCacheData.setTypeDate(typeDate);
                            mCacheData.setModel(modelDADepartOnTimeRate);
                            UserDataStore.getInstance().markTimeNow(TAG);
                        } else if (modelDADepartOnTimeRate == null || mCacheData != null) {
                            ModelHttpCache object1 = modelDADepartOnTimeRate != null ? mCacheData : UserDataStore.getInstance().getUserObject(TAG, new TypeReference<ModelHttpCache<ModelDADepartOnTimeRate>>() { });
                            if(object1!=null){
                                startDate = object1.getStartDate();
                                endDate = object1.getEndDate();
                                typeDate = object1.getTypeDate();
                                modelDADepartOnTimeRate = (ModelDADepartOnTimeRate)object1.getModel();
                                mCacheData = object1;
                            }
                        }
                        // Called even when nothing was found; displayData then stops after the
                        // permission layout step.
                        displayData(modelDADepartOnTimeRate,isFromCache);
                    }
                });
        // Only loadingType 1 shows the dialog; pull refreshes rely on the pull header.
        if (loadingType == 1) {
            showLoadingDialog(mDisposable_1);
        }
        // One analytics event per request, chosen by granularity; any value other than h or d,
        // null included, counts as month.
        if ("h".equalsIgnoreCase(typeDate))
            UiUtils.trackEvent("DAUA_Type_SD_DepOntime_HH");
        else if ("d".equalsIgnoreCase(typeDate))
            UiUtils.trackEvent("DAUA_Type_SD_DepOntime_DD");
        else
            UiUtils.trackEvent("DAUA_Type_SD_DepOntime_MM");
    }

    /**
     * Rebuilds header, chart and list from resModel; it needs the fragment's view to exist since
     * it calls getView().
     */
    final void displayData(ModelDADepartOnTimeRate resModel, boolean isFromCache){
        //将无权限的layout设置为白色
        FrameLayout noPermissionLayout = getView().findViewById(R.id.layout_no_permission);
        if(noPermissionLayout != null && noPermissionLayout.isShown())
            noPermissionLayout.setBackgroundColor(getResources().getColor(R.color.fmk_white_99));

        // A null model leaves the previous chart, list and title as they are.
        if (resModel == null)
            return;
        //更新时间显示
        tvTitleTime.setText(startDate + " - " + endDate);
        // The old header is removed first so headers do not stack up across refreshes.
        if (headView != null) {
            mListView.removeHeaderView(headView);
        }else if(mListView.getHeaderViewsCount()>0){
            mListView.removeAllViews();
        }

        // A new header and chart are created on each call; departLineChart is rebound to it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_data_analysis_depart_ontime, null, false);
        departLineChart = headView.findViewById(R.id.line_chart);
        ((TextView)headView.findViewById(R.id.label_chart)).setText(getString(R.string.depart_ontime_rate));
        ((TextView)headView.findViewById(R.id.label_list)).setText(getListLabel());
        departLineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is off while a finger is on the chart and back on when it lifts
                // or the gesture is cancelled; returning false lets the chart still handle the
                // touch.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mPtrFrameLayout.setEnabled(true);
                }else {
                    mPtrFrameLayout.setEnabled(false);
                }
                return false;
            }
        });
        /**图表数据*/
        List<ModelDAXY> chart = resModel.getChart();
        // The header is added only when there are chart points; otherwise it stays removed and the
        // chart is cleared.
        if (chart != null && chart.size() > 0) {
            departLineChart.setLineData(getLineData(chart));
            departLineChart.setMarker(new ChartMarkerView(getActivity(), R.layout.pop_view_weather_chart, 0));
            mListView.addHeaderView(headView);
        } else {
            departLineChart.clear();
        }
        /**图表数据对应的列表*/
        List<ModelDADepartOnTimeRateItem> list = resModel.getList();
        if (list != null && list.size() > 0) {
            // The blank item is inserted into the model's own list, so a fresh list of 3 items
            // shows 4 rows; a cached copy already holds it, and the flag keeps a second one from
            // being added.
            if(!isFromCache){
                ModelDADepartOnTimeRateItem item=new ModelDADepartOnTimeRateItem();
                list.add(0,item);
            }
            // An existing adapter is reused by clearing it, so the list view keeps the same
            // adapter.
            if (mAdapter != null && mAdapter instanceof ItemListAdapter) {
                mAdapter.clear();
            } else {
                mAdapter = new ItemListAdapter(getActivity());
                mListView.setAdapter(mAdapter);
            }
            mAdapter.appendToList(list);
        } else {
            // With no items the adapter is dropped, so the next non-empty list creates and sets a
            // new one.
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    private LineData getLineData(final List<ModelDAXY> b) {
        ArrayList<Entry> entries = new ArrayList<>();
        List<Integer> mColors = new ArrayList<>();
        for (int i = 0; i<b.size(); i++) {
            // Rates are scaled to percent, e.g. 0.853 becomes 85.3, and the color comes from the
            // truncated 85.
            double y = b.get(i).getY();
            y *= 100;
            // The x value is the index, which the axis formatter below maps back to the item's x
            // string.
            entries.add(new Entry(i,(float)y));
            mColors.add(UiUtils.getScoreColor((int)y));
        }
        //拐点
        LineDataSet data = new LineDataSet(entries, "");
        data.setDrawCircleHole(true);
        data.setCircleColorHole(getResources().getColor(R.color.white));
        data.setCircleColors(mColors);
        data.setLineWidth(2);
        data.setCircleRadius(4);
        data.setColor(getResources().getColor(R.color.bg_title));
        // Values are not drawn on the points; the formatter below formats a value as a percent
        // string followed by %.
        data.setDrawValues(false);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return StringUtil.formatPercent(value)  + "%";
            }
        });

        // Pattern per granularity: h gives "yyyy-MM-dd HH", d gives "yyyy-MM-dd", anything else
        // "yyyy-MM"; the subclass uses it to build labels.
        final String pattern = "h".equalsIgnoreCase(typeDate) ? "yyyy-MM-dd HH" : (
                "d".equalsIgnoreCase(typeDate) ? "yyyy-MM-dd" : "yyyy-MM");
        departLineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis can ask for positions outside the data; the value is truncated, e.g.
                // 2.7 reads item 2, and out-of-range positions get an empty label.
                if ((int) value < 0 || (int) value >= b.size()) {
                    return "";
                }
                return getChartLabel(pattern,b.get((int)value).getX());
            }
        });

        LineData lineData = new LineData();
        lineData.addDataSet(data);
        return lineData;
    }

    /**
     * Hook for subclasses; the base class returns null for the URL, chart label and list label
     * alike.
     */
    protected String getUrl() {return null;};

    protected String getChartLabel(String pattern, String x) {return null;};

    protected String getListLabel() {return null;};
}
