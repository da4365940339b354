/*
 * Shows departing-flight statistics for a chosen date range. The first load, a pull-down or a
 * date-picker choice sets the shared startDate, endDate and typeDate fields. getHttpData sends
 * those fields to the server, and its callback passes the parsed model to displayData. displayData
 * rebuilds the progress bars, the cell grid, the pie chart with its legend, and the ranking list.
 * When a request returns no result and no model is held yet, the last model and its date range are
 * read back from UserDataStore under TAG; onStop writes them there only after a live result has
 * arrived.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.GridCellAdapter;
import com.zenverio.goms.kmg.common.adapter.GridViewAdapter;
import com.zenverio.goms.kmg.common.adapter.RankListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDACell;
import com.zenverio.goms.kmg.model.json.ModelDAInitialDepart;
import com.zenverio.goms.kmg.model.json.ModelDAInitialDepartRank;
import com.zenverio.goms.kmg.model.json.ModelDAXY;
import com.zenverio.goms.kmg.model.json.ModelDAXYColorStr;
import com.zenverio.goms.kmg.model.json.ModelDialogDate;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.picker.OnTimeRangeSelectListener;
import com.zenverio.goms.kmg.view.picker.TimePickerBuilder;
import com.zenverio.goms.kmg.view.picker.TimePickerView;
import com.zenverio.goms.kmg.view.chart.GOMSAnalysisPieChart;
import com.zenverio.goms.kmg.view.custom.TouchListView;
import com.zenverio.goms.pvg.R;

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
 * Screen for departure statistics; its view fields are found once in initView, and
 * modelDAInitialDepart holds the model currently shown.
 */
public class ActivityDInitialDepart extends ActivityDABase implements View.OnClickListener {

    private ImageButton btnDate;
    private TextView tvTitleTime;
    private ScrollView scrollView;
    private LinearLayout layoutProgressbarList;
    private GOMSAnalysisPieChart mPieChart;
    private GridView mPieLegendGridView, mGridView;
    private GridViewAdapter gridViewAdapter;
    private TouchListView mListView;

    // 数据
    private ModelDAInitialDepart modelDAInitialDepart;

    // 时间范围切换标识
    private TimePickerView mPickerView;
    /**
     * Day and month toggles taken from the picker's custom layout; they stay null until
     * customLayout has run.
     */
    private Button mBtnDay;
    private Button mBtnMonth;

    // 是否需要缓存数据
    private boolean mIsNeedCacheData;


    /**
     * Builds an explicit intent for this screen with no extras; the caller starts it.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDInitialDepart.class);
        return intent;
    }


    /**
     * 初始化View
     */
    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText(getString(R.string.initial_pass));

        tvTitleTime = (TextView) findViewById(R.id.update_time);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        layoutProgressbarList = (LinearLayout) findViewById(R.id.layout_progress_bar_list);

        btnDate = (ImageButton) findViewById(R.id.btn_date);
        btnDate.setVisibility(View.VISIBLE);
        btnDate.setOnClickListener(this);

        mPieChart = (GOMSAnalysisPieChart) findViewById(R.id.pie_chart);
        mPieLegendGridView = (GridView) findViewById(R.id.pie_legend_grid_view);

        mGridView = (GridView) findViewById(R.id.grid_view);
        mListView = (TouchListView) findViewById(R.id.list_view);

        // The pull header shows the last update time under TAG.
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when scrollView is scrolled to its top, because the
                // check is made against scrollView rather than the frame's own content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passes loadType 2, so getHttpData does not open the loading dialog, which it
                // opens only for 1.
                getHttpData(2);
            }
        });

        // The default range is today to today with day granularity; these fields must be set
        // before the first getHttpData, which puts them into the request.
        startDate = DateUtils.formatMillis("yyyy-MM-dd", System.currentTimeMillis());
        endDate = DateUtils.formatMillis("yyyy-MM-dd", System.currentTimeMillis());
        typeDate = "d";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_initial_depart);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first fetch happens here rather than in onCreate, and only when RefreshChecker
        // reports that TAG needs a refresh.
        if (RefreshChecker.needRefresh(TAG))
            getHttpData(1);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Caching needs a model and at least one non-null server result; a model restored only
        // from the cache is not written back. The saved range is whatever the fields hold now.
        if (modelDAInitialDepart != null && mIsNeedCacheData) {
            ModelHttpCache httpCache = new ModelHttpCache();
            httpCache.setStartDate(startDate);
            httpCache.setEndDate(endDate);
            httpCache.setTypeDate(typeDate);
            httpCache.setModel(modelDAInitialDepart);
            UserDataStore.getInstance().setUserObject(TAG, httpCache);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnDate) {
            dialogDate();
        }
    }

    /**
     * 切换时间
     */
    private void dialogDate() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The current range strings are parsed with the pattern that matches typeDate, so they can
        // be handed to the picker as calendars.
        long startTime = DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), this.startDate);
        long endTime = DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), this.endDate);
        startDate.setTimeInMillis(startTime);
        endDate.setTimeInMillis(endTime);
        // Columns shown are year and month always, day unless typeDate is "m", and hour only when
        // it is "h"; minute and second are off.
        mPickerView = ((TimePickerBuilder) new TimePickerBuilder(this, new OnTimeRangeSelectListener() {
            @Override
            public void onTimeRangeSelect(Date startDate, Date endDate, int position) {
                // The picker turns the raw dates and the chosen tab position into formatted range
                // strings and a type. These replace the fields, then the data is refetched with
                // the loading dialog.
                ModelDialogDate selectedDate = mPickerView.getSelectedRange(startDate, endDate, position);
                ActivityDInitialDepart.this.startDate = selectedDate.getStartTime();
                ActivityDInitialDepart.this.endDate = selectedDate.getEndTime();
                ActivityDInitialDepart.this.typeDate = selectedDate.getType();
                getHttpData(1);
            }
        }).setLayout(R.layout.layout_time_range_switch_time_picker, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View customView) {
                mBtnDay = (Button) customView.findViewById(R.id.btnLeft);
                // Hiding the middle button leaves only the day and month choices.
                customView.findViewById(R.id.btnMiddle).setVisibility(View.GONE);
                mBtnMonth = (Button) customView.findViewById(R.id.btnRight);
                mBtnDay.setText(getString(R.string.by_day));
                mBtnMonth.setText(getString(R.string.by_month));
                customView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPickerView.dismiss();
                    }
                });
                customView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPickerView.submit();
                    }
                });
                setSwitchButton();
            }
        }).setTextSize(14).setType(new boolean[]{true, true, !"m".equals(typeDate), "h".equals(typeDate), false, false})
                .setStartDate(startDate).setEndDate(endDate).setCancelable(true)).build();
        mPickerView.show();
        // setSwitchButton is called both here and inside customLayout; it acts only when the
        // picker field and both buttons are non-null.
        setSwitchButton();
    }


    /**
     * 网络请求
     */
    private void getHttpData(final int loadType) {
        // The server gets the user id and the current range as strings, so the fields must hold
        // values in the pattern for typeDate.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("start", startDate);
        params.put("end", endDate);
        params.put("date_type", typeDate + "");
        // The request runs on the io scheduler and delivers on the main thread; the disposable is
        // kept so showLoadingDialog can be tied to it.
        mHttpDisposable = HttpClient.request(ApiUrls.getDepartingFlightStatus(), params, null, ModelDAInitialDepart.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(loadType, true) {
                    @Override
                    public void onResult(Object result) {
                        // 更新内存数据
                        if (result != null) {
                            // A fresh result replaces the model in memory and allows onStop to
                            // cache it.
                            modelDAInitialDepart = (ModelDAInitialDepart) result;
                            mIsNeedCacheData = true;
                        } else {
                            // The cache is read only when nothing has been loaded yet; otherwise a
                            // null result leaves the current model in place and it is redrawn.
                            // Restoring the saved dates keeps the title consistent with the cached
                            // data.
                            if (modelDAInitialDepart == null) {
                                // 请求无结果时读取缓存
                                ModelHttpCache httpCache = UserDataStore.getInstance().getUserObject(TAG, new TypeToken<ModelHttpCache<ModelDAInitialDepart>>() {
                                });
                                if (httpCache != null) {
                                    // 恢复缓存的时间条件
                                    startDate = httpCache.getStartDate();
                                    endDate = httpCache.getEndDate();
                                    typeDate = httpCache.getTypeDate();
                                    // 缓存的数据
                                    modelDAInitialDepart = (ModelDAInitialDepart) httpCache.getModel();
                                }
                            }
                        }
                        // Called on every outcome; displayData returns at once if the model is
                        // still null.
                        displayData(modelDAInitialDepart);
                    }
                });
        // Only loadType 1 shows the blocking dialog.
        if (loadType == 1) {
            showLoadingDialog(mHttpDisposable);
        }

        // Logs one event per granularity; any value other than "h" or "d", including "m", counts
        // as month.
        if (typeDate.equals("h")) {
            UiUtils.trackEvent("DAUA_Type_SD_FirstFOntime_HH");
        } else if (typeDate.equals("d")) {
            UiUtils.trackEvent("DAUA_Type_SD_FirstFOntime_DD");
        } else {
            UiUtils.trackEvent("DAUA_Type_SD_FirstFOntime_MM");
        }
    }


    /**
     * 显示数据
     */
    private void displayData(ModelDAInitialDepart modelDAInitialDepart) {
        // A null model leaves every view as it was.
        if (modelDAInitialDepart == null)
            return;

        // 标题时间
        tvTitleTime.setText(startDate + " - " + endDate);

        // 进度条数据
        if (layoutProgressbarList.getChildCount() > 0) {
            // Old bars are removed first, so repeated loads do not stack new rows under the old
            // ones.
            layoutProgressbarList.removeAllViews();
        }
        List<ModelDAXY> progressList = modelDAInitialDepart.getProgress();
        if (progressList != null && progressList.size() != 0) {
            for (ModelDAXY progress : progressList) {
                layoutProgressbarList.addView(getProgressBar(progress));
            }
        }

        // 网格数据
        mGridView.setAdapter(null);
        List<ModelDACell> gridViewList = modelDAInitialDepart.getGrid();
        if (gridViewList != null && gridViewList.size() > 0) {
            int size = gridViewList.size();
            // Columns are capped at 4 and reduced to the cell count when there are fewer cells.
            int columnCount = 4;    // 最多4列
            if (size < 4) {
                columnCount = size;
            }
            mGridView.setBackgroundColor(getResources().getColor(R.color.bg_title));
            mGridView.setNumColumns(columnCount);
            ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
            // Height is rows × 55dp. For example, 6 cells give 4 columns and ceil(6/4)=2 rows, so
            // 110dp; 3 cells give 3 columns, 1 row and 55dp.
            layoutParams.height = (int) (Math.ceil(size / (double) columnCount))
                    * StringUtil.dpToPx(this, 55f);
            mGridView.setLayoutParams(layoutParams);
            GridCellAdapter gridCellAdapter = new GridCellAdapter(this, columnCount);
            mGridView.setAdapter(gridCellAdapter);
            gridCellAdapter.appendToList(gridViewList);
        } else {
            mGridView.setAdapter(null);
        }

        // 饼图和图例
        List<ModelDAXYColorStr> pieList = modelDAInitialDepart.getPie();
        mPieChart.setData(this, pieList, 1);

        // 高亮最大值
        if (pieList != null) {
            // Finds the largest slice. Because value starts at 0, only strictly positive y values
            // count, and ties keep the first index. If every value is zero or negative, temp stays
            // -1 and nothing is highlighted.
            int size = pieList.size();
            double value = 0;
            int temp = -1;
            for (int i = 0; i < size; i++) {
                ModelDAXYColorStr modelDAXYColorStr = pieList.get(i);
                if (value < modelDAXYColorStr.getY()) {
                    value = modelDAXYColorStr.getY();
                    temp = i;
                }
            }
            if (temp >= 0)
                mPieChart.highlightValue(temp, 0);
        }
        if (pieList != null && pieList.size() > 0) {
            // The legend's columns and adapter are set up only on the first non-empty pie; later
            // loads clear and refill the same adapter. Column width is screen width minus 80dp
            // split evenly; for example, with 80dp at 240px on a 1080px screen and 4 slices, each
            // column is 210px.
            if (gridViewAdapter == null) {
                int columnWidth = (DensityUtil.getScreenWidth(this)
                        - StringUtil.dpToPx(this, 80f))
                        / pieList.size();
                mPieLegendGridView.setNumColumns(pieList.size());
                mPieLegendGridView.setColumnWidth(columnWidth);
                gridViewAdapter = new GridViewAdapter(this);
                mPieLegendGridView.setAdapter(gridViewAdapter);
            } else {
                gridViewAdapter.clear();
            }
            gridViewAdapter.appendToList(pieList);
        } else {
            // Dropping the adapter makes the next non-empty pie rebuild the legend sizing.
            mPieLegendGridView.setAdapter(null);
            gridViewAdapter = null;
        }

        // 列表数据
        List<ModelDAInitialDepartRank> initialDepartRankList = new ArrayList<>();
        // The first row is a header whose column titles are stored in the same fields as the data
        // rows, so the list adapter gets it at position 0.
        ModelDAInitialDepartRank header = new ModelDAInitialDepartRank();
        header.setUnfinish("未出港");
        header.setReturn_num("返航");
        header.setCancel("取消出港");
        header.setDelay("延误出港");
        header.setNormal("正常出港");
        header.setFinish("已出港");
        header.setName("航司名称");
        header.setPlan("计划始发");
        initialDepartRankList.add(header);
        List<ModelDAInitialDepartRank> parking_rank = modelDAInitialDepart.getParking_rank();
        // Row order is parking_rank, then rank, then all, then other_rank.
        initialDepartRankList.addAll(parking_rank);
        List<ModelDAInitialDepartRank> topRank = modelDAInitialDepart.getRank();
        if (topRank != null) {
            for (int i = 0; i < topRank.size(); i++) {
                ModelDAInitialDepartRank initialDepartRank = topRank.get(i);
                // Only the rank entries get numbers, starting at 1 for the first.
                initialDepartRank.setRank(i + 1);
            }
            initialDepartRankList.addAll(topRank);
        }
        List<ModelDAInitialDepartRank> allRank = modelDAInitialDepart.getAll();
        initialDepartRankList.addAll(allRank);
        List<ModelDAInitialDepartRank> otherRank = modelDAInitialDepart.getOther_rank();
        initialDepartRankList.addAll(otherRank);
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        // The list is sized to show every row inside the scroll view: 35dp for the header and 50dp
        // for each other row. For example, 11 items give 10×50+35 = 535dp.
        layoutParams.height = StringUtil.dpToPx(this, (float) ((initialDepartRankList.size() - 1) * 50 + 35));
        mListView.setLayoutParams(layoutParams);
        RankListAdapter rankListAdapter = new RankListAdapter(this);
        mListView.setAdapter(rankListAdapter);
        rankListAdapter.appendToList((List) initialDepartRankList);

    }

    /**
     * 获取及时率进度
     */
    private View getProgressBar(ModelDAXY modelDAXY) {
        View layout = LayoutInflater.from(this).inflate(
                R.layout.view_progressbar_data_analysis_depart, null, false);
        TextView label = (TextView) layout.findViewById(R.id.label);
        TextView percent = (TextView) layout.findViewById(R.id.percent);
        ProgressBar progressBar = (ProgressBar) layout
                .findViewById(R.id.progress_bar);
        label.setText(StringUtil.formatValue(modelDAXY.getX()));
        double y = modelDAXY.getY(); // 进度
        // y is a fraction, so 0.853 shows formatDouble(85.3)+"%" and a bar at 85; a negative y
        // shows "--".
        percent.setText(y >= 0 ? StringUtil.formatDouble(y * 100) + "%" : "--");
        progressBar.setProgress((int) (y * 100));
        return layout;
    }


    private void setSwitchButton() {
        // 页卡切换
        if (mPickerView != null && mBtnMonth != null && mBtnDay != null) {
            // Only the month and day buttons are handed to the picker; the other slots are null.
            mPickerView.setButtons(null, mBtnMonth, mBtnDay, null, null, null);
        }
    }
}
