/*
 * Shows a day's airport operating indicators: two requests, one for the main index and one for
 * parking-stand use, run on an io thread and deliver on the main thread to displayIndex and
 * displayParking, which fill rings, grids, a pie chart with legend rows, progress bars and a
 * combined chart. When a request yields nothing and no model is held, the copy saved in
 * UserDataStore is shown instead, and onDestroyView saves only models fetched from the network.
 * The arrival/departure switch re-renders held models, the date switch fetches both again, and
 * section taps open detail screens and log a tracking event.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.activity.ActivityDFlightGuard;
import com.zenverio.goms.kmg.activity.ActivityDFlightOnTimeRate;
import com.zenverio.goms.kmg.activity.ActivityDInOrOutDetail;
import com.zenverio.goms.kmg.activity.ActivityDInitialDepart;
import com.zenverio.goms.kmg.activity.ActivityDMenu;
import com.zenverio.goms.kmg.activity.ActivityDParkingPlace;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.CellGridAdapter;
import com.zenverio.goms.kmg.common.adapter.ExplainGridAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDACell;
import com.zenverio.goms.kmg.model.json.ModelDAIndex;
import com.zenverio.goms.kmg.model.json.ModelDAIndexDepart;
import com.zenverio.goms.kmg.model.json.ModelDAIndexExplain;
import com.zenverio.goms.kmg.model.json.ModelDAIndexParking;
import com.zenverio.goms.kmg.model.json.ModelDAIndexParkingItem;
import com.zenverio.goms.kmg.model.json.ModelDAIndexParkingPlace;
import com.zenverio.goms.kmg.model.json.ModelDAIndexParkingPlaceDetail;
import com.zenverio.goms.kmg.model.json.ModelDAIndexProgress;
import com.zenverio.goms.kmg.model.json.ModelDAXYColorStr;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.ProgressItemFactory;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.chart.GOMSAnalysisCombinedChart;
import com.zenverio.goms.kmg.view.chart.GOMSAnalysisPieChart;
import com.zenverio.goms.kmg.view.custom.MyRoundProgressBar;
import com.zenverio.goms.kmg.view.custom.TouchScrollView;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.task.model.RadioSwitchEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【指标】当日实际指标
 */
public class FragmentDataAnalysis extends DAFragmentBase implements View.OnClickListener {

    /**
     * Last index model shown. It survives failed requests, so a later failure keeps it on screen,
     * and it is what onDestroyView caches under TAG + "_index".
     */
    ModelDAIndex modelDAIndex;
    /**
     * Last parking-use model shown. It is kept across failed requests and cached under TAG +
     * "_parking" in onDestroyView.
     */
    ModelDAIndexParkingPlace modelDAParking;
    /**
     * Arrival summary taken from the index model in displayIndex. initInOrOut renders it while the
     * arrival button is selected, and it stays null until a model with an arrival part arrives.
     */
    private ModelDAIndexProgress modelFlightIn;
    /**
     * Departure counterpart of modelFlightIn, rendered while the arrival button is not selected.
     */
    private ModelDAIndexProgress modelFlightOut;

    private Button btnFlightIn;
    private Button btnFlightOut;
    private ShapeButton btnDateLeft;
    private ShapeButton btnDateRight;
    /**
     * Two progress rings fed from the first two cells of the selected summary's progress list;
     * each stays hidden until its cell exists.
     */
    private MyRoundProgressBar progressBar_1;
    private MyRoundProgressBar progressBar_2;
    /**
     * Grids one to four hold, in order, the arrival or departure status cells, the flight service
     * cells, the first-departure cells and the parking-stand cells; initGridView sizes each of
     * them.
     */
    private GridView gridView_1;
    private GridView gridView_2;
    private GridView gridView_3;
    private GridView gridView_4;

    private TextView tvTitleTime;
    private TextView tvTitleName;

    /**
     * Shows the airport state text. Its background colour is also used for the title bar, the date
     * buttons and the status bar.
     */
    private TextView tvAirdromeState;
    private GOMSAnalysisPieChart mPieChart;

    private GOMSAnalysisCombinedChart mCombinedChart;

    /**
     * Holds one legend row per pie slice. It is emptied before every rebuild so that refreshes
     * don't stack rows.
     */
    private LinearLayout layoutOnTimeRate;

    /**
     * The pull-to-refresh check asks this view whether it can still scroll up before allowing a
     * pull.
     */
    private TouchScrollView mScrollView;

    /**
     * Set only when a model came from the network, so onDestroyView does not write back a model
     * that was itself read from the cache.
     */
    boolean mIsNeedCacheMainData;
    boolean mIsNeedCacheParkingData;

    /**
     * Values stored in UserDataStore as the date pattern and sent as statistic_pattern: 0 for the
     * production day (left button) and 1 for the natural day (right button).
     */
    private final int TypeDate_Produce = 0;
    private final int TypeDate_Natural = 1;

    /**
     * Time of the last successful index fetch, or the update time restored from cache. It is shown
     * in the title and saved with the cached model.
     */
    long lastDataUpdateTime = 0L;
    /**
     * Colour the status bar is painted with. initView replaces the start value with the bg_title
     * colour, and initAirdromeState replaces it with the state colour.
     */
    private int lastTitleBgColor = 9527;

    /**
     * Drop-down panel offering a change of statistics mode; initView wires it only in special
     * statistics mode.
     */
    private View switchLayout;
    private TextView tvSwitch;

    private View rootView;

    /**
     * Flips which date button is selected based on the left button's current state, stores the
     * matching pattern, and reloads both datasets with the loading overlay. Only the index request
     * carries the pattern.
     */
    private void btnDateSelect() {
        if(btnDateLeft.isSelected()) {
            btnDateLeft.setSelected(false);
            btnDateRight.setSelected(true);
            UserDataStore.getInstance().setDataAnalysisSwitchDate(TypeDate_Natural);
        } else {
            btnDateLeft.setSelected(true);
            btnDateRight.setSelected(false);
            UserDataStore.getInstance().setDataAnalysisSwitchDate(TypeDate_Produce);
        }
        getIndexHttpData(1);
        getParkingHttpData(1);
    }


    /**
     * A tap on the already selected button is ignored, so nothing is re-rendered for no reason.
     * Otherwise the selection is swapped and the section is redrawn from the held models without a
     * request.
     */
    private void btnFlightIn() {
        if(btnFlightIn.isSelected()) {
            return;
        }
        btnFlightIn.setSelected(true);
        btnFlightOut.setSelected(false);
        initInOrOut();
    }

    /**
     * Mirror of btnFlightIn for the departure button.
     */
    private void btnFlightOut() {
        if(btnFlightOut.isSelected()) {
            return;
        }
        btnFlightIn.setSelected(false);
        btnFlightOut.setSelected(true);
        initInOrOut();
    }

    private void showExplainDialog() {
        // Colour resources and labels are paired by position: entry i gets the i-th colour and the
        // i-th label, so both arrays must keep the same order (11 entries each).
        int[] commonNameStr = {R.color.bg_25A03A, R.color.bg_00a0e9, R.color.bg_52DD69, R.color.bg_8ad4f6, R.color.bg_E93399, R.color.bg_AD4EE4, R.color.bg_ffff00, R.color.bg_ec8b2c, R.color.bg_e5004f,R.color.bg_22ac38,R.color.bg_9e1338 };

        String[] commonName = {"实际进港", "实际出港", "计划进港", "计划出港", "实际使用", "预测使用", "C级预警", "B级预警", "A级预警", "实际停机位", "常规机位线"};

        int[] maxMarkerLenth = {commonNameStr.length, commonName.length};
        // The loop runs to the longer of the two lengths; with both at 11 it builds 11 legend
        // entries.
        int count = maxMarkerLenth[0] > maxMarkerLenth[1] ? maxMarkerLenth[0] : maxMarkerLenth[1];

        List<ModelDAIndexExplain> explainList = new ArrayList<ModelDAIndexExplain>();
        for (int i = 0; i < count; i++) {
            ModelDAIndexExplain item = new ModelDAIndexExplain();
            item.setColor(getResources().getColor(commonNameStr[i]));
            item.setName(commonName[i]);
            // The first four entries (actual and planned arrivals and departures) get type "0",
            // and the remaining seven get type "1".
            item.setType(i < 4 ? "0" : "1");
            explainList.add(item);

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_data_analysis_index, null);
        GridView gridView = layout.findViewById(R.id.grid_view);
        ExplainGridAdapter adapter = new ExplainGridAdapter(getActivity());
        gridView.setAdapter(adapter);
        adapter.appendToList(explainList);
        builder.setView(layout);
        // builder.show() both creates and displays the dialog. Its return value is kept so the
        // confirm button can dismiss it.
        final Dialog dialog = builder.show();
        Button btnConfirm = layout.findViewById(R.id.confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Fetches the main index. mode is handed to the error callback; mode 1 also shows the loading
     * overlay, and the pull-to-refresh path uses mode 2. A request still running is disposed
     * first, so an older response cannot overwrite a newer one.
     */
    private void getIndexHttpData(int mode) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> extra = new HashMap<>();
        extra.put("statistic_pattern", UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");
        if (mDisposable_1 != null) {
            mDisposable_1.dispose();
            // A pull-to-refresh cut off here never finishes, so its header is closed now.
            if (mode == 1) mPtrFrameLayout.refreshComplete();
        }
        mDisposable_1 = HttpClient.request(ApiUrls.getDataLive(), param, extra, ModelDAIndex.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(mode, true) {
                    @Override
                    public void onResult(Object modelIndex) {
                        // A non-null result replaces the held model, stamps the update time as now
                        // and marks the model for caching when the view is destroyed.
                        if(modelIndex != null) {
                            modelDAIndex = (ModelDAIndex) modelIndex;
                            lastDataUpdateTime = System.currentTimeMillis();
                            UserDataStore.getInstance().markTimeNow(TAG);

                            mIsNeedCacheMainData = true;
                        }else {
                            // With nothing fetched, the cache is read only if no model is held yet
                            // and the callback's code is not 406. A model already on screen is
                            // therefore never replaced by a cached one.
                            if (null == modelDAIndex && code != 406) {
                                ModelHttpCache httpCache  = UserDataStore.getInstance().getUserObject(TAG +"_index", new TypeToken<ModelHttpCache<ModelDAIndex>>(){});

                                if (null != httpCache) {
                                    lastDataUpdateTime = httpCache.getUpdateTime();
                                    modelDAIndex = (ModelDAIndex)httpCache.getModel();
                                    if (null != modelDAIndex) {
                                        // The cached model was built with the date pattern saved
                                        // beside it. That pattern is restored and the buttons are
                                        // re-synced, so the buttons match the data shown.
                                        int type = httpCache.getIndexDateType();
                                        UserDataStore.getInstance().setDataAnalysisSwitchDate(type);
                                        initBtnDateType();
                                    }
                                }
                            }
                        }
                        // Runs in every case. displayIndex returns early on null, but it still
                        // wires the retry tap on the no-permission layout.
                        displayIndex(modelDAIndex);

                    }
                });
        // The overlay is shown after subscribing. Mode 2 relies on the pull-to-refresh header
        // instead.
        if(mode == 1) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches parking-stand use with only the uid and no extra parameters. Success and cache
     * fallback mirror getIndexHttpData, except there is no code check and no update time or date
     * pattern is restored.
     */
    private void getParkingHttpData(int mode) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", UserDataStore.getInstance().getUid());

        mDisposable_2 = HttpClient.request(ApiUrls.getParkingUseWarning(), param, null, ModelDAIndexParkingPlace.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(mode, false) {
                    @Override
                    public void onResult(Object modelIndex) {
                        if(modelIndex != null) {
                            modelDAParking = (ModelDAIndexParkingPlace)modelIndex;
                            mIsNeedCacheParkingData = true;
                        }else {
                            if (null == modelDAParking) {
                                ModelHttpCache httpCache  = UserDataStore.getInstance().getUserObject(TAG +"_parking", new TypeToken<ModelHttpCache<ModelDAIndexParkingPlace>>(){});

                                // A missing cache entry leaves the model null, and displayParking
                                // then leaves the chart as it was.
                                modelDAParking = null != httpCache ? (ModelDAIndexParkingPlace)httpCache.getModel() : null;
                            }
                        }

                        displayParking(modelDAParking);
                    }
                });
    }

    /**
     * Gives the grid an explicit height from its row count and caps the column count at the cell
     * count. For example, 3 cells with 4 columns requested use 3 columns in one row. A null or
     * empty list leaves the grid untouched, so callers clear the adapter themselves.
     */
    private void initGridView(GridView gridView, List<ModelDACell> cellList, int columnNumber) {
        if(gridView == null) {
            return;
        }

        if (null == cellList || cellList.size() == 0) {
            return;
        }

        if (cellList.size() < columnNumber) {
            columnNumber = cellList.size();
        }
        gridView.setNumColumns(columnNumber);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Rows are rounded up before scaling: 6 cells in 4 columns give ceil(1.5) = 2 rows, so the
        // height is 2 × 50dp converted to pixels.
        params.height = (int)Math.ceil( ((double)cellList.size()) /((double)columnNumber)) * StringUtil.dpToPx(getActivity(), 50.0F);
        gridView.setLayoutParams(params);

        CellGridAdapter adapter = new CellGridAdapter(getActivity(), columnNumber);
        gridView.setAdapter(adapter);
        adapter.appendToList(cellList);
    }

    /**
     * Renders all index sections from one model. modelFlightIn and modelFlightOut are set before
     * initInOrOut, which reads them.
     */
    final void displayIndex(ModelDAIndex modelIndex) {
        FrameLayout layout = (FrameLayout)rootView.findViewById(R.id.layout_no_permission);
        // The retry listener is attached only while the no-permission layout is on screen. A tap
        // reloads both datasets with the loading overlay.
        if(layout.isShown()) {
            layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    getIndexHttpData(1);
                    getParkingHttpData(1);
                }
            });
        }

        if (null == modelIndex) {
            return;
        }

        rootView.findViewById(R.id.update_time).setVisibility(View.VISIBLE);
        // The update time is shown as month/day hour:minute after the last-update label.
        String lastUpdateTimeStr = getString(R.string.last_update) + DateUtils.formatMillis("MM/dd HH:mm", lastDataUpdateTime);
        tvTitleTime.setText(lastUpdateTimeStr);
        modelFlightIn = modelIndex.getBrief_in_port();
        modelFlightOut = modelIndex.getBrief_out_port();
        initAirdromeState(modelIndex);
        initInOrOut();
        initFlightGuard(modelIndex);
        initialPass(modelIndex);
        initParkingPlace(modelIndex);
    }

    final void initBtnDateType() {
        if(UserDataStore.getInstance().getDataAnalysisSwitchDate() == TypeDate_Produce) {
            btnDateLeft.setSelected(true);
            btnDateRight.setSelected(false);
        } else {
            btnDateLeft.setSelected(false);
            btnDateRight.setSelected(true);
        }
    }

    /**
     * For a non-blank state, the text is shown and its colour is parsed with StringUtil.parseColor
     * and applied to the label, the title bar and the selected colour of both date buttons. A
     * blank state hides the label and leaves all colours unchanged.
     */
    private void initAirdromeState(ModelDAIndex modelDAIndex) {
        String airdromeState = modelDAIndex.getState();
        if(StringUtil.isNotBlank(airdromeState)) {
            tvAirdromeState.setVisibility(View.VISIBLE);
            tvAirdromeState.setText(airdromeState);

            int colorTitleBar = StringUtil.parseColor(modelDAIndex.getState_color());

            tvAirdromeState.setBackgroundColor(colorTitleBar);

            rootView.findViewById(R.id.layout_title).setBackgroundColor(colorTitleBar);

            btnDateLeft.setSelectedColor(colorTitleBar);
            btnDateRight.setSelectedColor(colorTitleBar);

            // Stored so onResume and onHiddenChanged can repaint the status bar later. It is
            // repainted now only when the fragment is not hidden, so a hidden fragment does not
            // set the bar colour.
            lastTitleBgColor = colorTitleBar;

            if (!isHidden()) {
                setStatusBarColor();
            }

        } else {
            tvAirdromeState.setVisibility(View.GONE);
        }
    }

    /**
     * 当日进出港航班汇总状态
     * 当日进港航班追踪状态、当日出港航班追踪状态
     */
    private void initInOrOut() {
        // Chooses the summary from the arrival button's state. A null summary hides the whole
        // in/out section.
        ModelDAIndexProgress modelInOrOut = btnFlightIn.isSelected() ? modelFlightIn:modelFlightOut;

        if(modelInOrOut == null) {
            rootView.findViewById(R.id.layout_index_in_or_out).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.layout_index_in_or_out).setVisibility(View.VISIBLE);

        // 1.进度环 ( Y为完成比例,X为描述)
        List<ModelDACell> gridFly = modelInOrOut.getProgress();

        // Both rings are hidden first and shown again only for cells that are present. A list that
        // shrank from two cells to one therefore does not leave a stale second ring.
        progressBar_1.setVisibility(View.INVISIBLE);
        progressBar_2.setVisibility(View.INVISIBLE);

        if(gridFly != null && gridFly.size() > 0) {
            ModelDACell cell = gridFly.get(0);
            if(cell != null) {
                progressBar_1.setVisibility(View.VISIBLE);
                // A Y of 0.85 becomes 85.0 before StringUtil.toPercentInt.
                progressBar_1.setProgress(StringUtil.toPercentInt(cell.getY()*100D));
                progressBar_1.setDescribe(StringUtil.nullToEmpty(cell.getX()));
            }

            if(gridFly.size() > 1) {
                cell = gridFly.get(1);
                if (cell != null) {
                    progressBar_2.setVisibility(View.VISIBLE);
                    progressBar_2.setProgress(StringUtil.toPercentInt(cell.getY()*100D));
                    progressBar_2.setDescribe(StringUtil.nullToEmpty(cell.getX()));
                }
            }
        }

        // 2.航班状态网格
        List<ModelDACell> gridIn = modelInOrOut.getGrid();

        if (null != gridIn && gridIn.size() > 0) {
            initGridView(gridView_1, gridIn, 4);

        } else {
            // Clearing the adapter empties the grid, because initGridView does nothing for an
            // empty list.
            gridView_1.setAdapter(null);
        }

        // 3.状态分布饼状图
        List<ModelDAXYColorStr> pieList = modelInOrOut.getPie();
        // The chart is given the list even when it is null. The highlighting below runs only for a
        // non-null list.
        mPieChart.setData(getActivity(), pieList, 0);

        if (null != pieList) {
            int size = pieList.size();
            // Scans every slice; a slice labelled normal arrival or normal departure is
            // highlighted.
            for (int i = 0; i < size; i++) {
                ModelDAXYColorStr item = pieList.get(i);
                if ("正常进港".equalsIgnoreCase(item.getX()) ||"正常出港".equalsIgnoreCase(item.getX()) ) {
                    mPieChart.highlightValue(i , 0);
                }
            }
        }

        // 4.准点率
        if( modelInOrOut.getOntime_rate() > 0) {
            ((TextView) rootView.findViewById(R.id.on_time_rate)).setText(StringUtil.formatDecimal(modelInOrOut.getOntime_rate()*100D)+"%");
        } else {
            ((TextView) rootView.findViewById(R.id.on_time_rate)).setText("--");
        }


        // layoutOnTimeRate
        List<ModelDAXYColorStr> onTimeRateList = modelInOrOut.getPie();

        // Old legend rows are removed before the rows for the current summary are inflated.
        if (layoutOnTimeRate.getChildCount() > 0) {
            layoutOnTimeRate.removeAllViews();
        }

        if (null != onTimeRateList ) {
            for (ModelDAXYColorStr item : onTimeRateList) {
                // 状态
                View fragmentContent = LayoutInflater.from(getActivity()).inflate(R.layout.child_layout_data_analysis_on_time_rate, null);
                ImageView img = fragmentContent.findViewById(R.id.status_image);

                StringUtil.setImageColor(img, StringUtil.parseColor(item.getColor()));

                TextView tv = fragmentContent.findViewById(R.id.type);
                tv.setText(StringUtil.nullToEmpty(item.getX()));

                tv = fragmentContent.findViewById(R.id.num);
                // The slice value is truncated for the count, so 12.7 shows as "12".
                tv.setText(((int)(item.getY()))+"");

                layoutOnTimeRate.addView(fragmentContent);
            }
        }
        // Asks the on-time-rate section to redraw after its rows changed.
        rootView.findViewById(R.id.layout_on_time_rate).invalidate();
    }



    /**
     * Fills the service-status grid, or clears it when the list is null or empty, so that no
     * earlier cells stay visible.
     */
    private void initFlightGuard(ModelDAIndex modelDAIndex) {
        // 当日航班保障状态
        List<ModelDACell> gridList = modelDAIndex.getCareservice();
        if(null != gridList && gridList.size() > 0) {
            initGridView(gridView_2, gridList, 4);
        } else {
            gridView_2.setAdapter(null);
        }
    }

    /**
     * Rebuilds the first-departure section. The old bar is removed, and a new bar is added when
     * the rate is zero or more. The grid is filled only if there are cells; every other path falls
     * through to clearing the grid.
     */
    private void initialPass(ModelDAIndex modelDAIndex) {
        ModelDAIndexDepart firstFlight = modelDAIndex.getFirst_dep_rate();
        FrameLayout layout = (FrameLayout)rootView.findViewById(R.id.layout_initial_pass_progressbar);
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }

        if(firstFlight != null) {
            double onTimeRate = firstFlight.getOntime_rate();
            if (onTimeRate>= 0) {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.bg_progressbar_8ecdf6_and_3c779d);
                // The bar gets the truncated percentage while the text gets the formatted one. For
                // example, a rate of 0.756 gives a bar value of 75 and a label from
                // formatDecimal(75.6).
                View fragmentContent = ProgressItemFactory.createProgressItem(getActivity(), (int)(onTimeRate*100D), rightDrawable);

                TextView tvLabel = fragmentContent.findViewById(R.id.label);
                tvLabel.setText(getString(R.string.initial_pass_regular_progress));
                tvLabel.setTextColor(getResources().getColor(R.color.text_date_day));

                TextView tvPercent = fragmentContent.findViewById(R.id.percent);
                tvPercent.setTextColor(getResources().getColor(R.color.text_date_day));
                tvPercent.setText(StringUtil.formatDecimal(onTimeRate*100D) +"%");

                layout.addView(fragmentContent);
            }

            List<ModelDACell> gridList = firstFlight.getGrid();
            if(null != gridList && gridList.size() > 0) {
                initGridView(gridView_3, gridList, 4);
                // Returns so that the adapter is cleared only when there is no first-departure
                // model or no grid cells.
                return;
            }
        }
        gridView_3.setAdapter(null);
    }


    /**
     * Always rebuilds the parking bar, even without counts. With counts, it also fills the used
     * and total numbers and the stand grid.
     */
    private void initParkingPlace(ModelDAIndex modelDAIndex) {
        FrameLayout layout = (FrameLayout)rootView.findViewById(R.id.parking_progressbar);
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }

        ModelDAIndexParking parkCount = modelDAIndex.getParking_count();
        Drawable rightDrawable = getResources().getDrawable(R.drawable.bg_progressbar_8ecdf6_and_3c779d);

        // The bar shows used / (used + unused) when parkCount is present, else 0; the counts are
        // filled in only when parkCount is present.
        int useRate = parkCount != null ? (int) (parkCount.getUse() * 100D / (parkCount.getUse() + parkCount.getUn_use())) : 0;
        // Example: 30 used and 10 unused give 30 × 100 / 40 = 75. If both counts are zero, the
        // double division gives NaN, which the int cast turns into 0.
        View fragmentContent = ProgressItemFactory.createProgressItem(getActivity(), useRate, rightDrawable);
        TextView tvLabel = fragmentContent.findViewById(R.id.label);
        tvLabel.setText(getString(R.string.parking_place_use));
        tvLabel.setTextColor(getResources().getColor(R.color.text_date_day));

        // The parking sub-layout inside the bar item is made visible for this bar; the
        // first-departure bar leaves it as created.
        fragmentContent.findViewById(R.id.layout_data_analysis_index_parking).setVisibility(View.VISIBLE);
        layout.addView(fragmentContent);

        // The total shown is use plus un_use, so 30 used and 10 unused display "30" and "40".
        if(parkCount != null) {
            ((TextView)fragmentContent.findViewById(R.id.parking_use)).setText(parkCount.getUse() + "");
            ((TextView)fragmentContent.findViewById(R.id.parking_all)).setText((parkCount.getUse() + parkCount.getUn_use()) + "");

            List<ModelDAIndexParkingItem> gridParkItem = parkCount.getGrid();
            if(null != gridParkItem && gridParkItem.size() > 0) {

                // Parking items are copied into ModelDACell (x, use, all) so the shared
                // CellGridAdapter can show them, in three columns.
                List<ModelDACell> gridList = new ArrayList<>();
                for(ModelDAIndexParkingItem i : gridParkItem) {
                    ModelDACell cell = new ModelDACell();
                    cell.setX(i.getX());
                    cell.setUse(i.getUse());
                    cell.setAll(i.getAll());
                    gridList.add(cell);
                }
                initGridView(gridView_4, gridList, 3);
            } else {
                gridView_4.setAdapter(null);
            }


        }
    }

    /**
     * Looks up every view through rootView, so it must run after onViewCreated stores rootView. It
     * also sets the default selections before any data arrives.
     */
    private void initView() {
        lastTitleBgColor = getResources().getColor(R.color.bg_title);

        tvTitleName = rootView.findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.tab_data_analysis));

        tvTitleTime = rootView.findViewById(R.id.update_time);


        switchLayout = rootView.findViewById(R.id.switchLayout);
        tvSwitch = rootView.findViewById(R.id.tvSwitch);

        tvAirdromeState = rootView.findViewById(R.id.airdrome_work_status);
        mPieChart = rootView.findViewById(R.id.pie_chart);
        mLayoutLoading = (RelativeLayout)rootView.findViewById(R.id.fmk_layout_loading);

        mPieChart.setTouchEnabled(false);

        mCombinedChart = rootView.findViewById(R.id.combined_chart);

        progressBar_1 = rootView.findViewById(R.id.today_complete_progress);
        progressBar_2 = rootView.findViewById(R.id.current_complete_progress);

        gridView_1 = rootView.findViewById(R.id.grid_view_1);
        gridView_2 = rootView.findViewById(R.id.grid_view_2);
        gridView_3 = rootView.findViewById(R.id.grid_view_3);
        gridView_4 = rootView.findViewById(R.id.grid_view_4);

        btnDateLeft = rootView.findViewById(R.id.btn_date_left);
        btnDateRight = rootView.findViewById(R.id.btn_date_right);

        layoutOnTimeRate = rootView.findViewById(R.id.layout_on_time_rate_data);


        mScrollView = rootView.findViewById(R.id.scroll_view);
        mPtrFrameLayout = (MyPtrFrameLayout)rootView.findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        // A pull is allowed only when the scroll view cannot scroll further up. A release reloads
        // both datasets with mode 2, so the loading overlay is not shown.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        getIndexHttpData(2);
                        getParkingHttpData(2);
                    }

                });

        /*切换：进出港*/
        btnFlightIn = rootView.findViewById(R.id.da_btn_flight_in);
        btnFlightOut = rootView.findViewById(R.id.da_btn_flight_out);
        btnFlightIn.setOnClickListener(this);
        btnFlightOut.setOnClickListener(this);
        // Arrival is selected by default, so initInOrOut renders arrivals until the user switches.
        btnFlightIn.setSelected(true);

        /*切换：生产日/自然日*/
        btnDateLeft.setOnClickListener(this);
        btnDateRight.setOnClickListener(this);
        // Syncs the date buttons with the stored pattern, which the index request also sends as
        // statistic_pattern.
        initBtnDateType();

        rootView.findViewById(R.id.flight_safeguard).setOnClickListener(this);
        rootView.findViewById(R.id.in_or_out_current_detail_status).setOnClickListener(this);
        rootView.findViewById(R.id.flight_parking_msg).setOnClickListener(this);
        rootView.findViewById(R.id.explain_dialog).setOnClickListener(this);
        rootView.findViewById(R.id.btn_title_menu).setOnClickListener(this);
        rootView.findViewById(R.id.initial_pass).setOnClickListener(this);
        rootView.findViewById(R.id.layout_on_time_rate).setOnClickListener(this);


        // Only when ActivityMain reports special statistics mode does the title get an arrow and a
        // drop-down for changing statistics mode. The cast requires the host to be ActivityMain.
        if(((ActivityMain)getActivity()).isSpecialStatisticsModeEnable()){

            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_bold_white);
            // setCompoundDrawables draws nothing without bounds, so bounds are set here, offset
            // slightly from the drawable's minimum size.
            drawable.setBounds(0, 5, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() + 3);
            tvTitleName.setCompoundDrawables(null, null, drawable, null);
            tvTitleName.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 5));
            tvSwitch.setText(getString(R.string.index_statistics));

            rootView.findViewById(R.id.titleNameLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title toggles the panel; tapping the panel itself hides it
                    // again.
                    switchLayout.setVisibility(switchLayout.isShown()?View.GONE:View.VISIBLE);
                }
            });

            switchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchLayout.setVisibility(View.GONE);
                }
            });

            // The switch entry asks the activity to change statistics mode and then closes the
            // panel.
            tvSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityMain) getActivity()).switchStatisticsMode(true);
                    switchLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; all view setup waits for onViewCreated.
        return inflater.inflate( R.layout.fragment_data_analysis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be stored before initView runs, because initView finds every view through
        // it.
        rootView = view;
        UserDataStore.getInstance().resetTimestamp(getClass().getName());
        initView();
    }

    @Override
    public void onClick(View v) {
        // Computed before the switch, so detail screens open for the direction currently shown.
        String type = btnFlightIn.isSelected() ? "in" : "out";

        String trackEvent = "";
        // Navigation cases break out to reach the tracking call below. The toggles, the
        // explanation dialog, the menu and unknown views return without tracking.
        switch (v.getId()) {
            case R.id.da_btn_flight_in:
                btnFlightIn();
                return;
            case R.id.da_btn_flight_out:
                btnFlightOut();
                return;

            case R.id.btn_date_left:
            case R.id.btn_date_right:
                btnDateSelect();
                return;
            case R.id.in_or_out_current_detail_status: // 当日进出港状态
                startActivity(ActivityDInOrOutDetail.getIntent(getActivity(), type));
                trackEvent = "DAUA_Type_Main_AirportState";
                break;
            case R.id.flight_safeguard: //航班保障状态
                startActivity(ActivityDFlightGuard.getIntent(getActivity()));
                trackEvent = "DAUA_Type_Main_CareServiceState";
                break;
            case R.id.flight_parking_msg: //停机位
                startActivity(ActivityDParkingPlace.getIntent(getActivity()));
                trackEvent = "DAUA_Type_Main_ParkingState";
                break;
            case R.id.explain_dialog: // 说明
                showExplainDialog();
                return;
            case R.id.btn_title_menu: //切换航班进出港显示菜单
                startActivity(ActivityDMenu.getIntent(getActivity(), type));
                return;
            case R.id.initial_pass://首过
                startActivity(ActivityDInitialDepart.getIntent(getActivity()));
                trackEvent = "DAUA_Type_Main_FirstFlightOntimeRate";
                break;
            case R.id.layout_on_time_rate:// 准点率
                startActivity(ActivityDFlightOnTimeRate.getIntent(getActivity(),type));
                trackEvent = "DAUA_Type_Main_FlightOntimeRate";
                break;
            default:
                return;
        }
        UiUtils.trackEvent(trackEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each model is written back only if it is present and was fetched from the network while
        // this view existed. The index entry also stores the date pattern and update time that the
        // fallback restores.
        if (null != modelDAIndex && mIsNeedCacheMainData) {
            ModelHttpCache httpCache = new ModelHttpCache();
            httpCache.setIndexDateType(UserDataStore.getInstance().getDataAnalysisSwitchDate());
            httpCache.setUpdateTime(lastDataUpdateTime);
            httpCache.setModel(modelDAIndex);
            UserDataStore.getInstance().setUserObject(TAG + "_index", httpCache);
        }

        if (null != modelDAParking && mIsNeedCacheParkingData) {
            ModelHttpCache httpCache = new ModelHttpCache();
            httpCache.setModel(modelDAParking);
            UserDataStore.getInstance().setUserObject(TAG + "_parking", httpCache);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the data is reloaded if due and the status bar takes this page's
        // colour.
        if (!hidden) {
            checkDataOutOfTime();

            setStatusBarColor();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The reload check runs only when ActivityMain reports this fragment as its top page; for
        // any other host activity it is skipped.
        boolean isThisPageTop = getActivity() instanceof ActivityMain && ((ActivityMain) getActivity()).isThisPageTop(this);
        if (isThisPageTop) {
            checkDataOutOfTime();
        }

        // The status bar is repainted only while the fragment is visible, so a hidden fragment
        // does not recolour it.
        if(isVisible()) {
            setStatusBarColor();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Reloads both datasets with the loading overlay when RefreshChecker reports a refresh as due
     * for TAG.
     */
    private void checkDataOutOfTime() {
        if (RefreshChecker.isRefreshDue(TAG)) {
            getIndexHttpData(1);
            getParkingHttpData(1);
        }
    }



    /**
     * 显示当日最高停机位使用情况
     */
    private void displayMaxParkingValueOfToday(List<ModelDAIndexParkingPlaceDetail> modelDAIndexParkingPlaceDetails) {
        // Finds today's highest actual stand use and the hours at which it occurred. A null or
        // empty list leaves the text unchanged.
        if (modelDAIndexParkingPlaceDetails != null && modelDAIndexParkingPlaceDetails.size() != 0) {
            ModelDAIndexParkingPlaceDetail maxItem = null;
            StringBuffer timeStr = new StringBuffer();
            long currentTime = System.currentTimeMillis();
            for (ModelDAIndexParkingPlaceDetail item : modelDAIndexParkingPlaceDetails) {
                // Dates are in seconds, hence the × 1000 for DateUtils. Entries from a day other
                // than now, and entries with zero use, are skipped.
                if (!DateUtils.isSameDay(item.getDate() * 1000L, currentTime) || item.getActual() == 0) {
                    continue;
                }
                if (maxItem != null) {
                    // A strictly higher value restarts the hour list, and an equal value appends
                    // its hour after "、". Values 40, 45 and 45 at hours 08, 10 and 14 end with 45
                    // and "10时、14时".
                    if (maxItem.getActual() < item.getActual()) {
                        timeStr.setLength(0);
                        timeStr.append(DateUtils.formatMillis("HH时", item.getDate() * 1000L));
                        maxItem = item;
                    } else if (maxItem.getActual() == item.getActual()) {
                        timeStr.append("、" + DateUtils.formatMillis("HH时", item.getDate() * 1000L));
                    }
                } else {
                    timeStr.append(DateUtils.formatMillis("HH时", item.getDate() * 1000L));
                    maxItem = item;
                }
            }
            // When every entry was skipped, the text shows 0 with "--".
            if (maxItem != null) {
                ((TextView) getView().findViewById(R.id.tv_max_parking_value)).setText(getResources().getString(R.string.max_parking_value,
                        maxItem.getActual(), timeStr.toString()));
            } else {
                ((TextView) getView().findViewById(R.id.tv_max_parking_value)).setText(getResources().getString(R.string.max_parking_value,
                        0, "--"));
            }
        }
    }

    /**
     * A null model leaves the chart and the peak text as they were.
     */
    final void displayParking(ModelDAIndexParkingPlace modelIndex) {
        if (null == modelIndex) {
            return;
        }

        initCombinedChart(modelIndex);
    }

    /**
     * Sets the peak text first, then hands the whole model to the combined chart.
     */
    private void initCombinedChart(final ModelDAIndexParkingPlace model) {
        displayMaxParkingValueOfToday(model.getArray()); //显示当日最高停机位使用情况
        mCombinedChart.setChartData(getActivity(), model);
    }

    /**
     * Only an ActivityMain host gets its status bar recoloured; any other host is left alone.
     */
    private void setStatusBarColor(){
        if(getActivity() instanceof ActivityMain) {
            ((ActivityMain)getActivity()).setStatusBarColor(lastTitleBgColor);
        }
    }

    /**
     * Posts RadioSwitchEvent(0) on the default EventBus for whichever subscriber handles radio
     * switching.
     */
    private void switch2Task() {
        EventBus.getDefault().post(new RadioSwitchEvent(0));
    }

}
