/*
 * Shows parking-space usage: it fetches a ModelDAParking for the current uid and statistic
 * pattern, then renders one inflated progress row per progress entry and a horizontal time list
 * with peak hours marked. A fetch starts from onResume when RefreshChecker reports one is due
 * (dataFrom 1, with a loading dialog), or from pull-to-refresh (dataFrom 2). A successful response
 * replaces the held model and flags it for caching. A failed request redisplays the held model,
 * or, if none is held yet, restores one from the ModelHttpCache stored under TAG. onStop writes
 * the model back to that cache only when it came from the network.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.TimeListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDAParking;
import com.zenverio.goms.kmg.model.json.ModelDAParkingProgress;
import com.zenverio.goms.kmg.model.json.ModelDAParkingProgressItem;
import com.zenverio.goms.kmg.model.json.ModelDAParkingWithTime;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.custom.MyRecyclerView;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车位利用信息
 */
public class ActivityDParkingPlace extends ActivityDABase {

    /**
     * Rebuilt on every display, with one inflated row per progress entry.
     */
    private LinearLayout layoutProgressbarList;

    /**
     * Shows the last-update label followed by lastDataUpdateTime formatted as MM/dd HH:mm.
     */
    private TextView tvTitleTime;

    private MyRecyclerView mRecyclerView;

    /**
     * Pull-to-refresh checks this view, so a refresh can start only when the scroll view can be
     * pulled down, as judged by PtrDefaultHandler.
     */
    private ScrollView scrollView;

    /**
     * Created lazily on the first non-empty list and set to null when a list is empty, so the next
     * non-empty list gets a fresh adapter.
     */
    private TimeListAdapter listViewAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * The model last shown; it is kept across failed requests so that a failed refresh redisplays
     * it.
     */
    private ModelDAParking modelDAParking;

    /**
     * True only when the held model came from the network, false after a cache restore; onStop
     * reads it to decide whether to write the cache.
     */
    private boolean mIsNeedCacheData;

    /**
     * Milliseconds time of the shown data: set to now on success, or taken from the cache entry on
     * restore.
     */
    private long lastDataUpdateTime;

    /**
     * Builds a plain explicit intent with no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDParkingPlace.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_parking_place);

        initView();
    }

    private void initView() {
        TextView tvTitleName = (TextView) this.findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.parking_place_message));
        tvTitleTime = (TextView) this.findViewById(R.id.update_time);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        layoutProgressbarList = (LinearLayout) findViewById(R.id.layout_progress_bar_list);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);

        // A horizontal layout lays the time list out sideways.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mPtrFrameLayout = findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            // Pull-to-refresh uses dataFrom 2, which skips the loading dialog shown for dataFrom
            // 1.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                getHttpData(2);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // A resume fetches only when RefreshChecker says so for this TAG; otherwise the views keep
        // what they last showed.
        boolean isNeedReget = RefreshChecker.isNeedRefresh(TAG);
        if (isNeedReget) {
            getHttpData(1);
        }
    }

    /**
     * Sends the parking request and routes its result to displayData; dataFrom 1 means a resume
     * fetch, 2 means pull-to-refresh.
     */
    private void getHttpData(final int dataFrom) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserDataStore.getInstance().getUid());

        Map<String, String> pushMap = new HashMap<>();
        // The data-analysis switch date goes as statistic_pattern; the empty-string concatenation
        // turns it into a String.
        pushMap.put("statistic_pattern", "" + UserDataStore.getInstance().getDataAnalysisSwitchDate());

        // Runs the request on the io scheduler and delivers on the main thread, so onResult may
        // touch views directly.
        mDisposable_1 = HttpClient.request(ApiUrls.getParkingInfo(), paramsMap, pushMap, ModelDAParking.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback(dataFrom, true) {
                    @Override
                    public void onResult(Object dataModel) {

                        boolean isError = false;
                        if (dataModel != null) {
                            modelDAParking = (ModelDAParking) dataModel;
                            lastDataUpdateTime = System.currentTimeMillis();
                            mIsNeedCacheData = true;

                            // Records the fetch time for this TAG in UserDataStore.
                            UserDataStore.getInstance().markTimeNow(ActivityDParkingPlace.this.TAG);
                        } else {

                            // The cache is read only when nothing is held yet; otherwise the model
                            // from an earlier success is redisplayed unchanged.
                            if (null == modelDAParking) {
                                ModelHttpCache cache = UserDataStore.getInstance().getUserObject(ActivityDParkingPlace.this.TAG, new TypeToken<ModelHttpCache<ModelDAParking>>() {
                                });

                                if (cache != null) {
                                    mIsNeedCacheData = false;
                                    lastDataUpdateTime = cache.getUpdateTime();
                                    modelDAParking = (ModelDAParking) cache.getModel();
                                }
                            }

                            // Still counts as an error after a cache restore, so displayData does
                            // not prepend the blank list row.
                            isError = true;
                        }

                        displayData(modelDAParking, isError);
                    }
                });

        // Only the resume fetch shows a dialog; a pull refresh already shows its own header.
        if (dataFrom == 1) {
            showLoadingDialog(mDisposable_1);
        }


        // 事件统计
        UiUtils.trackEvent("DAUA_Type_SD_Parking");
    }

    /**
     * Fills the screen from a model; isError is true when the model is a held or cached one rather
     * than a fresh response.
     */
    private void displayData(ModelDAParking item, boolean isError) {
        FrameLayout layoutNoPermission = findViewById(R.id.layout_no_permission);
        if (layoutNoPermission != null && layoutNoPermission.isShown()) {
            layoutNoPermission.setBackgroundColor(getResources().getColor(R.color.fmk_white_99));
        }

        // With no model (a failure with nothing held or cached), only the overlay tint above has
        // been applied.
        if (item == null) {
            return;
        }

        tvTitleTime.setText(getString(R.string.last_update) + DateUtils.formatMillis("MM/dd HH:mm", lastDataUpdateTime));

        // Old rows are removed first so that repeated displays do not stack duplicate rows.
        if (layoutProgressbarList.getChildCount() > 0) {
            layoutProgressbarList.removeAllViews();
        }

        if (layoutProgressbarList.getChildCount() > 0) {
            layoutProgressbarList.removeAllViews();
        }

        List<ModelDAParkingProgress> progress = item.getProgress();
        if (progress != null && progress.size() != 0) {
            for (ModelDAParkingProgress modelProgress : progress) {
                View pbLayout = getProgressBar(modelProgress);
                layoutProgressbarList.addView(pbLayout);
            }
        }

        List<ModelDAParkingWithTime> list = item.getList();
        if (list != null && list.size() > 0) {
            // Only a fresh response gets a blank ModelDAParkingWithTime at index 0, which shifts
            // the real entries to index 1 onward.
            if (!isError) {
                list.add(0, new ModelDAParkingWithTime());
            }

            if (listViewAdapter == null) {
                listViewAdapter = new TimeListAdapter(this);
                mRecyclerView.setAdapter(listViewAdapter);
            } else {
                listViewAdapter.clearData();
            }

            // Peaks are computed on the list after the insertion, so their indices line up with
            // the list handed to the adapter.
            ArrayList<Integer> peakHour = getPeakHour(list);
            listViewAdapter.setPeakHourList(peakHour);
            listViewAdapter.setData(list);
        } else {
            // An empty or missing list detaches the adapter, and the next non-empty list rebuilds
            // it.
            mRecyclerView.setAdapter(null);
            listViewAdapter = null;
        }
    }

    /**
     * Returns the indices whose in+out total is the largest, scanning only from index 2 up to
     * size-2. Example: totals 5, 8, 8 at indices 2, 3, 4 of a six-item list give [2], then [3],
     * then [3,4]; index 5 is never examined. Because max starts at 0 and a tie is kept only when
     * max is non-zero, an all-zero list returns an empty result.
     */
    private ArrayList<Integer> getPeakHour(List<ModelDAParkingWithTime> list) {
        ArrayList<Integer> integers = new ArrayList<>();

        int bisection = 2;
        int size = list.size();
        int max = 0;
        for (int i = bisection; i < size - 1; i++) {
            ModelDAParkingWithTime bean = list.get(i);
            int sum = bean.getIn() + bean.getOut();
            if (max < sum) {
                integers.clear();
                integers.add(i);
                max = sum;
            } else if (max == sum && max != 0) {
                integers.add(i);
            }
        }
        return integers;
    }

    /**
     * Inflates one progress row showing the label, occupied and free counts, a percent bar and an
     * optional expandable detail panel.
     */
    private View getProgressBar(final ModelDAParkingProgress bean) {

        View parentLayout = LayoutInflater.from(ActivityDParkingPlace.this).inflate(R.layout.view_data_analysis_parking_place_progressbar, null, false);

        TextView tvLabel = parentLayout.findViewById(R.id.label);

        String labelContent = StringUtil.formatLabel(bean.getX());
        tvLabel.setText(labelContent);

        TextView tvPercent = parentLayout.findViewById(R.id.percent);
        final ProgressBar progressBar = parentLayout.findViewById(R.id.progress_bar);

        //use用量，un_use剩余量
        int use = bean.getUse();
        int unUse = bean.getUn_use();
        if (use > 0 || unUse > 0) {
            String value = "占用" + use + "/空闲" + unUse;
            tvPercent.setText(value);

            // Integer percentage of occupied spaces: use 3, unUse 7 gives 300/10 = 30.
            progressBar.setProgress(use * 100 / (use + unUse));
        } else {
            // When both counts are zero, the text is "--" and the bar keeps its layout default.
            tvPercent.setText("--");
        }

        final LinearLayout layoutDetail = (LinearLayout) parentLayout.findViewById(R.id.layout_parking_palce_detail);
        final ImageButton btnDetail = (ImageButton) parentLayout.findViewById(R.id.btn_detail);

        List<ModelDAParkingProgressItem> array = bean.getArray();
        // The detail panel is wired only when there are sub-items and at least one count is
        // positive; otherwise the expand button is hidden.
        if (array != null && array.size() != 0 && (bean.getUn_use() > 0 || bean.getUse() > 0)) {
            FrameLayout frame;
            List<FrameLayout> frameLayoutList = new ArrayList<>();

            frame = (FrameLayout) parentLayout.findViewById(R.id.item_1);
            frameLayoutList.add(frame);

            frame = (FrameLayout) parentLayout.findViewById(R.id.item_2);
            frameLayoutList.add(frame);

            frame = (FrameLayout) parentLayout.findViewById(R.id.item_3);
            frameLayoutList.add(frame);

            frame = (FrameLayout) parentLayout.findViewById(R.id.item_4);
            frameLayoutList.add(frame);

            frame = (FrameLayout) parentLayout.findViewById(R.id.item_5);
            frameLayoutList.add(frame);

            // The layout provides five slots, item_1 to item_5, and entry i fills slot i.
            int size = array.size();
            for (int i = 0; i < size; i++) {
                ModelDAParkingProgressItem pItem = array.get(i);
                FrameLayout item = frameLayoutList.get(i);
                item.setVisibility(View.VISIBLE);

                // The first slot hides its left divider line.
                if (i == 0) {
                    item.findViewById(R.id.line_left).setVisibility(View.GONE);
                }

                TextView tvUse = (TextView) item.findViewById(R.id.use);
                TextView tvUnUse = (TextView) item.findViewById(R.id.un_use);
                TextView tvParkingType = (TextView) item.findViewById(R.id.tv_parking_type);

                tvUse.setText(String.valueOf(pItem.getUse()));
                // The slash prefix makes the two texts read as use/un_use.
                tvUnUse.setText("/" + pItem.getUn_use());

                tvParkingType.setText(getString(R.string.parking_place_type, StringUtil.formatLabel(pItem.getX())));
            }

            View layoutTop = parentLayout.findViewById(R.id.layout_top);
            // Tapping the top row toggles the panel; the button's selected state records whether
            // the panel is open.
            layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnDetail.isSelected()) {
                        btnDetail.setSelected(false);
                        layoutDetail.setVisibility(View.GONE);
                    } else {
                        btnDetail.setSelected(true);
                        layoutDetail.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            btnDetail.setVisibility(View.GONE);
        }

        return parentLayout;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only network data is cached, paired with its fetch time, under the same TAG that
        // getHttpData reads on a failure.
        if (modelDAParking != null && mIsNeedCacheData) {
            ModelHttpCache<ModelDAParking> cache = new ModelHttpCache<>();

            cache.setUpdateTime(lastDataUpdateTime);
            cache.setModel(modelDAParking);
            UserDataStore.getInstance().setUserObject(TAG, cache);
        }
    }
}
