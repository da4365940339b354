/*
 * Shows a delay-analysis screen. On creation it reads a date type and an optional title colour
 * from the launching intent, binds its views, and requests flight delay reasons for that date
 * type. A successful response fills a header row of time labels, a non-scrolling list of
 * per-category count rows, and a pie chart for one of three airline groups; a failure or missing
 * data shows an empty view instead. The three group buttons redraw the chart from the last stored
 * response, and pull-to-refresh repeats the request with the loading-dialog flag off.
 * Subscriptions for which the observer reports no loading dialog are collected so that onDestroy
 * can clear them.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.AnalysisDelayItemViewBinder;
import com.zenverio.goms.kmg.module.statistics.data.ModelDelayItem;
import com.zenverio.goms.kmg.module.statistics.data.ModelFlightDelayReason;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.kmg.view.chart.PieEntryItem;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ActivityAnalysisDelay extends ActivityBase {


    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnSetting)
    ImageButton btnSetting;
    @BindView(R.id.layoutTitle)
    RelativeLayout layoutTitle;
    @BindView(R.id.chart_view)
    CustomPieChart chartView;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    @BindView(R.id.recycler_view_runway)
    RecyclerView recyclerViewRunway;
    @BindView(R.id.btn_early_release)
    Button btnEarlyRelease;
    @BindView(R.id.btn_domestic_airlines)
    Button btnDomesticAirlines;
    @BindView(R.id.btn_international_airlines)
    Button btnInternationalAirlines;
    @BindView(R.id.layout_no_data)
    FrameLayout layoutNoData;
    @BindView(R.id.layout_refresh)
    MyPtrFrameLayout layoutRefresh;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * This is the same Items instance the adapter was given, so later updates mutate it in place
     * and then notify the adapter.
     */
    private Items items;
    private MultiTypeAdapter mAdapter;
    Unbinder unbinder;
    /**
     * Percent data from the last successful response; while it is still null, tapping a tab does
     * nothing because showCharView returns early.
     */
    ModelFlightDelayReason.DelayReasonPercentBean delayReasonPercentBean;

    /**
     * 延误原因饼图，早发航班
     */
    List<ModelFlightDelayReason.DelayReasonPercentBean.ZaofaAirlinesArrayBean> zaoFaList;
    /**
     * 延误原因饼图，本国航班
     */
    List<ModelFlightDelayReason.DelayReasonPercentBean.HomeAirlinesArrayBean> homeAriLinesList;
    /**
     * 延误原因饼图，国际航班
     */
    List<ModelFlightDelayReason.DelayReasonPercentBean.InternationAirlinesArrayBean> internationAirLinesList;

    /**
     * Comes from the intent and defaults to 0; it is sent as a string in every request.
     */
    int date_type;
    /**
     * A value of -1 means keep the layout's own title colour; since -1 is opaque white as an ARGB
     * int, passing white is treated the same as passing nothing.
     */
    int statusColor = -1;
    /**
     * Created lazily in onSubscribe, so it stays null if no subscription was ever added; onDestroy
     * checks for that.
     */
    CompositeDisposable mCompositeDisposable;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_delay);
        // The extras are read before initView because it uses statusColor immediately and the
        // first request uses date_type.
        date_type = getIntent().getIntExtra("DATE_TYPE", 0);
        statusColor = getIntent().getIntExtra("STATUS_COLOR", -1);
        // Binding must happen before initView, which dereferences the bound views.
        unbinder = ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears only the subscriptions that onSubscribe added to the composite.
        unbinder.unbind();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void initView() {

        if (statusColor != -1) {
            layoutTitle.setBackgroundColor(statusColor);
            setStatusBarColor(statusColor);
        }


        btnBack.setVisibility(View.VISIBLE);

        tvTime.setVisibility(View.VISIBLE);

        // This placeholder stays until a successful load replaces it with a timestamp.
        tvTime.setText(GOMSApplication.getAppContext().getResources().getString(R.string.last_update_none));

        // Passing 1 builds the observer with its loading-dialog flag set to true.
        getHttpData(1);
        layoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when scrollView is at its top, checked against scrollView
                // rather than the frame's own content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing 2 builds the observer with the dialog flag set to false.
                getHttpData(2);
            }
        });
        tvTitleName.setText(GOMSApplication.getAppContext().getString(R.string.analysis_of_delay));

        // Returning false stops the list itself from ever scrolling vertically.
        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewRunway.setLayoutManager(gridLayoutManager);
        mAdapter = new MultiTypeAdapter();
        items = new Items();
        mAdapter.setItems(items);
        mAdapter.register(ModelDelayItem.class, new AnalysisDelayItemViewBinder());
        recyclerViewRunway.setAdapter(mAdapter);
    }

    /**
     * Only the value 1 turns on the loading dialog; any other value leaves it off.
     */
    private void getHttpData(final int isShowLoadingDialog) {


        Map<String, Object> baseMap = new HashMap<>();
        // The uid goes into one map and date_type and device_id into the other; both maps are
        // passed to HttpClient.buildParams, with date_type turned into a string by concatenation.
        baseMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> map = new HashMap<>();
        map.put("date_type", date_type + "");
        map.put("device_id", StringUtil.getDeviceId());


        ServiceClient.getRetrofit().create(IStatisticApi.class).getFlightDelayReason(HttpClient.buildParams(baseMap, map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelFlightDelayReason>(this, isShowLoadingDialog == 1) {
                    @Override
                    public void onSuccess(ModelFlightDelayReason modelFlightDelayReason) {
                        // refreshComplete is called on both success and failure, so the pull
                        // header is dismissed whichever way the request ends.
                        layoutRefresh.refreshComplete();
                        disPlayView(modelFlightDelayReason);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        layoutRefresh.refreshComplete();
                        // Only the visibility changes here, so the previous chart and rows stay
                        // populated, just hidden.
                        layoutNoData.setVisibility(View.VISIBLE);
                        ViewUtils.setEmptyView(layoutNoData, ErrorHandler.getErrorMessage(ActivityAnalysisDelay.this, e));
                        scrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // A subscription is added only when the observer reports no dialog.
                        if (!isShowLoadingDialog()) {
                            if (mCompositeDisposable == null) {
                                mCompositeDisposable = new CompositeDisposable();
                            }
                            mCompositeDisposable.add(d);
                        }
                    }
                });
    }

    private void disPlayView(ModelFlightDelayReason modelFlightDelayReason) {

        // If the response or either of its two sections is null, only the empty view is shown; the
        // chart also needs all three nested arrays, which showCharView checks.
        if (modelFlightDelayReason == null || modelFlightDelayReason.getDelay_time_count() == null || modelFlightDelayReason.getDelay_reason_percent() == null) {
            layoutNoData.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            ViewUtils.setEmptyView(layoutNoData);
            return;
        }

        layoutNoData.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // The timestamp is the device's current time at the moment of receipt, not a value taken
        // from the response.
        tvTime.setText(getString(R.string.last_update) + DateUtils.formatMillis("yyyy/MM/dd HH:mm", System.currentTimeMillis()));

        // The bean is stored so the tab buttons can redraw the chart later without a new request.
        delayReasonPercentBean = modelFlightDelayReason.getDelay_reason_percent();

        // Each successful load resets the chart to the first group, whichever tab was selected
        // before.
        showCharView(delayReasonPercentBean, 1);

        showAnalysisDealy(modelFlightDelayReason);

    }

    @OnClick({R.id.btnBack, R.id.btn_early_release, R.id.btn_domestic_airlines, R.id.btn_international_airlines})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_early_release:
                showCharView(delayReasonPercentBean, 1);
                break;
            case R.id.btn_domestic_airlines:
                showCharView(delayReasonPercentBean, 2);
                break;
            case R.id.btn_international_airlines:
                showCharView(delayReasonPercentBean, 3);
                break;
        }
    }


    /**
     * Builds the time header and then the rows. The row count is the size of the first time
     * bucket's list, and row j takes entry j from every bucket. For example, 3 buckets of 2
     * entries each give 2 rows holding 3 counts apiece. Every bucket must have at least as many
     * entries as the first one, and each cn_name must be non-null. disPlayView has already
     * rejected a null delayTimes, so this check guards only the header.
     */
    private void showAnalysisDealy(ModelFlightDelayReason modelFlightDelayReason) {


        List<ModelFlightDelayReason.DelayTimeCountBean> delayTimes = modelFlightDelayReason.getDelay_time_count();
        if (delayTimes != null) {

            layoutTime.removeAllViews();
            // The header starts with one narrow blank cell, followed by one wider cell per time
            // bucket.
            layoutTime.addView(getRunwayView("", true));
            for (int i = 0; i < delayTimes.size(); i++) {
                layoutTime.addView(getRunwayView(delayTimes.get(i).getTime(), false));
            }

        }
        List<ModelDelayItem> modelDelayItems = new ArrayList<>();

        // An empty bucket list produces no rows at all.
        for (int i = 0; !delayTimes.isEmpty() && i < delayTimes.get(0).getList().size(); i++) {
            modelDelayItems.add(new ModelDelayItem());
        }

        for (int i = 0; i < delayTimes.size(); i++) {
            for (int j = 0; j < modelDelayItems.size(); j++) {
                // If cn_name is empty the title is the name alone; otherwise it is the name, a
                // newline, then cn_name. Each bucket overwrites the title, so the last bucket's
                // names win.
                if (delayTimes.get(i).getList().get(j).getCn_name().equals("")) {
                    modelDelayItems.get(j).setTitle(delayTimes.get(i).getList().get(j).getName());
                } else {
                    modelDelayItems.get(j).setTitle(delayTimes.get(i).getList().get(j).getName() + "\n" + delayTimes.get(i).getList().get(j).getCn_name());
                }
                // Counts are appended as strings in bucket order, so they line up with the header
                // cells that follow the blank cell.
                modelDelayItems.get(j).getList().add(delayTimes.get(i).getList().get(j).getCount() + "");
            }
        }
        // The adapter's own Items instance is refilled in place, then the whole list is redrawn.
        items.clear();
        items.addAll(modelDelayItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置延误饼图展示
     */
    private void showCharView(ModelFlightDelayReason.DelayReasonPercentBean delayReasonPercentBean, int tabType) {

        // If the bean or any of its three arrays is null, the method returns and the chart and
        // buttons are left unchanged.
        if (delayReasonPercentBean == null || delayReasonPercentBean.getZaofa_airlines_array() == null || delayReasonPercentBean.getHome_airlines_array() == null || delayReasonPercentBean.getInternation_airlines_array() == null) {
            return;
        }

        // All three lists are cached even though only one of them is drawn.
        zaoFaList = delayReasonPercentBean.getZaofa_airlines_array();
        homeAriLinesList = delayReasonPercentBean.getHome_airlines_array();
        internationAirLinesList = delayReasonPercentBean.getInternation_airlines_array();

        switch (tabType) {
            // Each slice's value is parsed from its rate, and its label reads reason(count)rate.
            // For example, reason X, count 3 and rate "12.5%" give the value 12.5 and the label
            // "X(3)12.5%". An empty list sends empty data to the chart.
            case 1://早发
                setButtonSelect(true, false, false);
                List<PieEntryItem> zaofaListItems = new ArrayList<>();
                for (int i = 0; i < zaoFaList.size(); i++) {

                    zaofaListItems.add(new PieEntryItem(getCustomPieModelPercentage(zaoFaList.get(i).getRate()),
                            StringUtil.parseColor(zaoFaList.get(i).getColor()),
                            zaoFaList.get(i).getDelay_reason() + "(" + zaoFaList.get(i).getCount() + ")" + zaoFaList.get(i).getRate()
                    ));
                }

                // When there is exactly one entry and its count is 0, it becomes a single slice
                // with value 100, whatever its rate says.
                if (zaoFaList.size() == 1 && zaoFaList.get(0).getCount() == 0) {
                    zaofaListItems.clear();
                    zaofaListItems.add(new PieEntryItem(100.0F, StringUtil.parseColor(zaoFaList.get(0).getColor()),
                            zaoFaList.get(0).getDelay_reason() + "(" + zaoFaList.get(0).getCount() + ")" + zaoFaList.get(0).getRate()
                    ));
                }
                chartView.setData(zaofaListItems);
                break;
            // Same steps as the first group, applied to the home list.
            case 2://本国
                setButtonSelect(false, true, false);
                List<PieEntryItem> fpListItems = new ArrayList<>();
                for (int i = 0; i < homeAriLinesList.size(); i++) {
                    fpListItems.add(new PieEntryItem(getCustomPieModelPercentage(homeAriLinesList.get(i).getRate()),
                            StringUtil.parseColor(homeAriLinesList.get(i).getColor()),
                            homeAriLinesList.get(i).getDelay_reason() + "(" + homeAriLinesList.get(i).getCount() + ")" + homeAriLinesList.get(i).getRate()
                    ));
                }
                if (homeAriLinesList.size() == 1 && homeAriLinesList.get(0).getCount() == 0) {
                    fpListItems.clear();
                    fpListItems.add(new PieEntryItem(100.0F, StringUtil.parseColor(homeAriLinesList.get(0).getColor()),
                            homeAriLinesList.get(0).getDelay_reason() + "(" + homeAriLinesList.get(0).getCount() + ")" + homeAriLinesList.get(0).getRate()
                    ));
                }
                chartView.setData(fpListItems);
                break;
            // Same steps as the first group, applied to the international list.
            case 3://国际
                setButtonSelect(false, false, true);
                List<PieEntryItem> internationListItems = new ArrayList<>();
                for (int i = 0; i < internationAirLinesList.size(); i++) {
                    internationListItems.add(new PieEntryItem(
                            getCustomPieModelPercentage(internationAirLinesList.get(i).getRate()),
                            StringUtil.parseColor(internationAirLinesList.get(i).getColor()),
                            internationAirLinesList.get(i).getDelay_reason() + "(" + internationAirLinesList.get(i).getCount() + ")" + internationAirLinesList.get(i).getRate()
                    ));
                }
                if (internationAirLinesList.size() == 1 && internationAirLinesList.get(0).getCount() == 0) {
                    internationListItems.clear();
                    internationListItems.add(new PieEntryItem(
                            100.0F, StringUtil.parseColor(internationAirLinesList.get(0).getColor()),
                            internationAirLinesList.get(0).getDelay_reason() + "(" + internationAirLinesList.get(0).getCount() + ")" + internationAirLinesList.get(0).getRate()
                    ));
                }
                chartView.setData(internationListItems);
                break;
        }
    }


    private float getCustomPieModelPercentage(String s) {
        // Every "%" is removed before parsing, so "12.5%" becomes 12.5f. A null rate throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        return Float.parseFloat(s.replace("%", ""));
    }

    private void setButtonSelect(boolean earlyRelease, boolean domesticAirlines, boolean internationalAirlines) {
        // Each call leaves exactly the flagged buttons selected and clears the rest.
        btnEarlyRelease.setSelected(earlyRelease);
        btnDomesticAirlines.setSelected(domesticAirlines);
        btnInternationalAirlines.setSelected(internationalAirlines);
    }

    /**
     * Widths are taken from usable width / 20 using integer division: the hint cell gets ×2 and
     * the others ×3, and the height is ×2. For example, 1070 px gives 53, so the hint cell is 106,
     * the others 159, and the height 106.
     */
    public View getRunwayView(String time, boolean isHint) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(GOMSApplication.getAppContext());
        // With a null root the attachToRoot argument is ignored, so the layout params are set
        // explicitly below.
        View view = inflater.inflate(R.layout.layout_statistic_analysis_delay_item_view, null, true);
        TextView tv = (TextView) view.findViewById(R.id.delay);
        tv.setText(time);
        tv.setTextColor(GOMSApplication.getAppContext().getResources().getColor(R.color.gray_9f9f9f));
        // The size is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a second
        // time.
        float textSize = GOMSApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.text_content_11sp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        if (isHint) {
            params.width = getScreenWidth() / 20 * 2;
        } else {
            params.width = getScreenWidth() / 20 * 3;
        }
        params.height = getScreenWidth() / 20 * 2;


        view.setLayoutParams(params);
        return view;
    }

    private int getScreenWidth() {

        // The usable width is the display width in pixels minus one blank_5dp dimension.
        int width = GOMSApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.blank_5dp);
        return GOMSApplication.getAppContext().getResources().getDisplayMetrics().widthPixels - width;
    }

}
