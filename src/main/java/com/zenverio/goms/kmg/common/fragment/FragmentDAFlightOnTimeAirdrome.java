/*
 * Shows the airport view of flight on-time analysis: a combined curve chart, a pie chart of flight
 * status counts, the punctuality rate and a legend list built from the pie entries. initView wires
 * the views and listeners. Each query goes through getHttpData, which posts the date range, date
 * type and in/out direction, then hands the response, or a cached fallback, to displayData for
 * rendering. A successful response is snapshotted with its query in mCacheData, and onDestroyView
 * persists the model under TAG in UserDataStore so a later failed first load can still show data.
 * The chart and pull-to-refresh compete for touches, so the chart switches refresh off while it is
 * being dragged.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDAFlightOnTimeAirport;
import com.zenverio.goms.kmg.model.json.ModelDAXYColorStr;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.chart.FlightOnTimeCombinedChart;
import com.zenverio.goms.kmg.view.chart.GOMSAnalysisPieChart;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据分析 -航班正常率-机场
 */
public class FragmentDAFlightOnTimeAirdrome extends FragmentDAOnTimeBase implements View.OnClickListener {

    /**
     * Starts as "all"; onCreate replaces it when arguments exist, falling back to "in" if the key
     * is absent.
     */
    private String mTypeInOrOut = "all";
    private View rootView;
    private ScrollView scrollView; // 用于判断能否下拉刷新
    private FlightOnTimeCombinedChart mCombinedChart; // 准点率曲线图
    private GOMSAnalysisPieChart mPieChart; // 准点率饼图
    /**
     * Holds one legend row per pie entry; displayData empties and refills it on every render.
     */
    private LinearLayout layoutOnTimeRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the root element are not applied, so the
        // container decides the root's size.
        return inflater.inflate(R.layout.fragment_data_analysis_flight_on_time_airdome, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeInOrOut = bundle.getString("key_in_or_out", "in");
        }
    }

    @Override
    protected void initView(View rootView) {
        // Kept so displayData can look up the rate text and the rate layout after initView
        // returns.
        this.rootView = rootView;
        TextView tvMainTitle = (TextView) rootView.findViewById(R.id.title_name);
        tvMainTitle.setText(getString(R.string.flight_ontime));
        TextView tvPageName = rootView.findViewById(R.id.title_label);
        tvPageName.setText(getString(R.string.flight_ontime_airdrome));
        tvMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        mCombinedChart = (FlightOnTimeCombinedChart) rootView.findViewById(R.id.on_time_combined_chart);
        mPieChart = (GOMSAnalysisPieChart) rootView.findViewById(R.id.pie_chart);
        layoutOnTimeRate = (LinearLayout) rootView.findViewById(R.id.layout_on_time_rate_data);
        rootView.findViewById(R.id.image_btn_ontime_detail).setVisibility(View.GONE);

        // Horizontal drags are left to the chart instead of starting a pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when scrollView is scrolled to its top; otherwise
                // the gesture scrolls the content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Type 2 is the pull-to-refresh path: no loading dialog is shown, because
                // getHttpData shows one only for type 1.
                getHttpData(2, false);
            }
        });

        // While a finger is on the chart, pull-to-refresh is disabled and parents may not
        // intercept, so vertical chart drags do not start a refresh; both are restored on UP or
        // CANCEL.
        mCombinedChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logInfo(TAG,"ontouch "+event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {// 如果手松开，就让下拉刷新
                    mPtrFrameLayout.setEnabled(true);
                    if(mCombinedChart.getParent()!=null){
                        mCombinedChart.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // The isEnabled check makes the switch happen once per gesture rather than on
                    // every MOVE event.
                    if (mPtrFrameLayout.isEnabled()) {
                        mPtrFrameLayout.setEnabled(false);
                        if(mCombinedChart.getParent()!=null){
                            mCombinedChart.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Returning false leaves the event to the chart's own touch handling.
                return false;
            }
        });

        ImageView legend1 = rootView.findViewById(R.id.legend_1);
        // SRC_IN keeps each icon's shape and alpha but replaces its colour with the legend colour.
        legend1.setColorFilter(getResources().getColor(R.color.bg_48cdc5), PorterDuff.Mode.SRC_IN);
        ImageView legend2 = rootView.findViewById(R.id.legend_2);
        legend2.setColorFilter(getResources().getColor(R.color.bg_a3e6e2), PorterDuff.Mode.SRC_IN);
        ImageView legend3 = rootView.findViewById(R.id.legend_3);
        legend3.setColorFilter(getResources().getColor(R.color.bg_47cc9f), PorterDuff.Mode.SRC_IN);
        ImageView legend4 = rootView.findViewById(R.id.legend_4);
        legend4.setColorFilter(getResources().getColor(R.color.bg_f0d07d), PorterDuff.Mode.SRC_IN);
        ImageView legend5 = rootView.findViewById(R.id.legend_5);
        legend5.setColorFilter(getResources().getColor(R.color.bg_fa6c61), PorterDuff.Mode.SRC_IN);
        ImageView legend6 = rootView.findViewById(R.id.legend_6);
        legend6.setColorFilter(getResources().getColor(R.color.bg_fed67b), PorterDuff.Mode.SRC_IN);
        ImageView legend7 = rootView.findViewById(R.id.legend_7);
        legend7.setColorFilter(getResources().getColor(R.color.bg_f89679), PorterDuff.Mode.SRC_IN);
        ImageView legend8 = rootView.findViewById(R.id.legend_8);
        legend8.setColorFilter(getResources().getColor(R.color.bg_fc744c), PorterDuff.Mode.SRC_IN);
        ImageView legend9 = rootView.findViewById(R.id.legend_9);
        legend9.setColorFilter(getResources().getColor(R.color.bg_ed2f41), PorterDuff.Mode.SRC_IN);

        rootView.findViewById(R.id.btn_date).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_date).setOnClickListener(this);
        // btnMore, btnFlightIn and btnFlightOut are inherited fields; this fragment handles their
        // clicks in onClick.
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
            case R.id.btn_flight_out:
                btnFlightInOrOutClick();
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one direction button is selected after the toggle, and that selection is what
     * getHttpData sends as in_or_out.
     */
    private void btnFlightInOrOutClick() {
        if (btnFlightIn.isSelected()) {
            btnFlightIn.setSelected(false);
            btnFlightOut.setSelected(true);
        } else {
            btnFlightIn.setSelected(true);
            btnFlightOut.setSelected(false);
        }
        // Any running pull-to-refresh is ended so its indicator does not stay up beside the
        // loading dialog of the new request.
        if(mPtrFrameLayout.isRefreshing()){
            mPtrFrameLayout.refreshComplete();
        }
        // Type 1 with a dialog, so the direction switch shows a blocking loading indicator.
        getHttpData(1, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mIsNeedCacheData becomes true only after a successful response, so a model that only
        // came from the stored cache is not written back.
        if(modelDAFlightOnTimeAirport !=null && mIsNeedCacheData) {
            ModelHttpCache<ModelDAFlightOnTimeAirport> mhc = new ModelHttpCache();
            mhc.setStartDate(startDate);
            mhc.setEndDate(endDate);
            mhc.setTypeDate(typeDate);
            // The direction is read from the buttons at destroy time, alongside the current dates
            // and date type.
            mhc.setIn_or_out(btnFlightIn.isSelected() ? "in" : "out");
            mhc.setModel(modelDAFlightOnTimeAirport);
            UserDataStore.getInstance().setUserObject(TAG,mhc);
        }
    }
    /**
     * The model currently on screen; null until a response or cached copy has been loaded.
     */
    ModelDAFlightOnTimeAirport modelDAFlightOnTimeAirport;
    boolean mIsNeedCacheData;
    /**
     * In-memory snapshot of the last good model together with the dates, date type and direction
     * that produced it.
     */
    private ModelHttpCache<ModelDAFlightOnTimeAirport> mCacheData;
    @Override
    protected void getHttpData(int type, boolean showWaitDialog) {
        super.getHttpData(type, showWaitDialog);

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        // Sent as a string, e.g. typeDate 2 becomes "2".
        params.put("date_type", "" + typeDate);
        params.put("in_or_out", btnFlightIn.isSelected() ? "in" : "out");
        params.put("category", "airport");

        Map<String, String> headers = new HashMap<>();
        // The header value is taken from UserDataStore's data analysis switch setting at request
        // time.
        headers.put("statistic_pattern", ""+UserDataStore.getInstance().getDataAnalysisSwitchDate());

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onResult may update views directly.
        mDisposable_1 = (io.reactivex.disposables.Disposable) HttpClient
                .request(ApiUrls.getDataAnalysisOnTimeUrl(), params, headers, ModelDAFlightOnTimeAirport.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(type, true) {
                    // Whatever branch runs, displayData is called at the end with the model field,
                    // which may be the new data, a restored copy or the unchanged old one.
                    @Override
                    public void onResult(Object result) {
                        // A null result means no usable response. The cache is read only when
                        // nothing has been loaded yet, so a failed refresh keeps the data already
                        // on screen, with its own query.
                        if (result != null) {
                            modelDAFlightOnTimeAirport = (ModelDAFlightOnTimeAirport) result;
                            mIsNeedCacheData=true;
                            mCacheData = new ModelHttpCache<>();
                            mCacheData.setStartDate(startDate);
                            mCacheData.setEndDate(endDate);
                            mCacheData.setTypeDate(typeDate);
                            mCacheData.setIn_or_out(btnFlightIn.isSelected() ? "in" : "out");
                            mCacheData.setModel(modelDAFlightOnTimeAirport);
                            // Records when this TAG last received fresh data.
                            UserDataStore.getInstance().markTimeNow(TAG);
                        }else{
                            // When a model is already loaded, mCacheData is used instead of the
                            // stored cache, putting dates, date type and direction back to the
                            // query behind the data on screen after, say, a failed direction
                            // switch.
                            if(modelDAFlightOnTimeAirport==null || mCacheData != null) {
                                ModelHttpCache<ModelDAFlightOnTimeAirport> mhc = modelDAFlightOnTimeAirport != null ? mCacheData : (ModelHttpCache<ModelDAFlightOnTimeAirport>) UserDataStore.getInstance()
                                        .getUserObject(TAG, new com.google.gson.reflect.TypeToken<ModelHttpCache<ModelDAFlightOnTimeAirport>>() {
                                        });
                                if (mhc != null) {
                                    startDate = mhc.getStartDate();
                                    endDate = mhc.getEndDate();
                                    typeDate = mhc.getTypeDate();
                                    modelDAFlightOnTimeAirport = (ModelDAFlightOnTimeAirport) mhc.getModel();
                                    mCacheData = mhc;
                                    // Any value other than "in", including null, selects the out
                                    // button.
                                    if("in".equals(mhc.getIn_or_out())) {
                                        btnFlightIn.setSelected(true);
                                        btnFlightOut.setSelected(false);
                                    }else{
                                        btnFlightIn.setSelected(false);
                                        btnFlightOut.setSelected(true);
                                    }
                                }
                            }
                        }
                        displayData(modelDAFlightOnTimeAirport);
                    }
                });

        // The dialog is tied to mDisposable_1 and shown after the request is already subscribed;
        // type 2 relies on the refresh header instead.
        if (type == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }

    /**
     * Renders one model into the title, both charts, the rate text and the legend rows; a null
     * model leaves the screen as it was.
     */
    final void displayData(ModelDAFlightOnTimeAirport result) {
        if (result == null) return;

        tvTitleTime.setText(startDate + " - " + endDate);

        // Limit lines from an earlier render are cleared before the chart is bound again.
        mCombinedChart.getXAxis().removeAllLimitLines();
        mCombinedChart.bindAirport(getContext(), result, UiUtils.getDatePattern(typeDate));

        List<ModelDAXYColorStr> modelDAXYColorStrs = result.getPie_chart_data();
        mPieChart.setData(getActivity(), modelDAXYColorStrs, 0);
        // 饼图默认高亮正常进出港
        if (modelDAXYColorStrs != null) {
            int size = modelDAXYColorStrs.size();
            // Each entry whose label matches either normal arrival or normal departure gets a
            // highlightValue call with its index.
            for (int i = 0; i < size; i++) {
                ModelDAXYColorStr modelDAXYColorStr = modelDAXYColorStrs.get(i);
                if ("正常进港".equalsIgnoreCase(modelDAXYColorStr.getX()) || "正常出港".equalsIgnoreCase(modelDAXYColorStr.getX())) {
                    mPieChart.highlightValue(i, 0);
                }
            }
        }
        // The rate is a fraction: 0.8523 becomes 85.23 before StringUtil.formatDecimal formats it
        // and "%" is appended. Zero or a negative rate shows "--".
        if (result.getPunctuality_rate() > 0) {
            ((TextView) rootView.findViewById(R.id.on_time_rate)).setText( (StringUtil.formatDecimal(result.getPunctuality_rate() * 100) + "%"));
        } else {
            ((TextView) rootView.findViewById(R.id.on_time_rate)).setText("--");
        }

        // Rows are cleared first so repeated renders do not stack old rows under new ones.
        if (layoutOnTimeRate.getChildCount() > 0) layoutOnTimeRate.removeAllViews();
        if (modelDAXYColorStrs != null) {
            for (ModelDAXYColorStr xyColorStr : modelDAXYColorStrs) {
                View child = LayoutInflater.from(getActivity()).inflate(R.layout.child_layout_data_analysis_on_time_rate, null);
                ImageView status = (ImageView) child.findViewById(R.id.status_image);
                // Each row's dot takes the entry's own colour string from the response.
                int color = StringUtil.parseColor(xyColorStr.getColor());
                StringUtil.setImageColor(status, color);
                TextView type = (TextView) child.findViewById(R.id.type);
                type.setText(StringUtil.toDisplayText(xyColorStr.getX()));
                TextView num = (TextView) child.findViewById(R.id.num);
                // The count is cast to int, which drops any fraction, e.g. 12.7 shows as "12".
                num.setText("" + (int) xyColorStr.getY());

                layoutOnTimeRate.addView(child);
            }
        }

        // Asks the rate section to redraw now that its rows and text have changed.
        rootView.findViewById(R.id.layout_on_time_rate).invalidate();
    }

}
