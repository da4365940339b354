/*
 * Shows arrival or departure flight data on one screen, with a button pair that switches between
 * the two directions. Each direction has its own model, update time, cache flag, Disposable and
 * cache key (TAG plus "_in" or "_out"), and the selected button decides which one getHttpData
 * requests. Both directions call the same URL and differ only in the in_or_out query parameter.
 * displayData turns a model into a header of progress rows plus a content list. onDestroy saves
 * each direction that was fetched successfully, so that a later empty result can fall back to it.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.common.adapter.InOrOutContentAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDACell;
import com.zenverio.goms.kmg.model.json.ModelDAInOrOut;
import com.zenverio.goms.kmg.model.json.ModelDAInOrOutContent;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.ProgressViewHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班进出港数据
 */

public class ActivityDInOrOutDetail extends ActivityDABase implements View.OnClickListener {

    private FrameLayout mLayoutNoData;
    private ListView mListView;
    private InOrOutContentAdapter mAdapter;
    private LinearLayout headView;
    private TextView tvTitleName;
    private TextView tvTitleTime;
    private ModelDAInOrOut modelDAIn;
    private ModelDAInOrOut modelDAOut;
    /**
     * Zero means nothing has been loaded for that direction yet; each callback reads the cache
     * only while its time is still zero.
     */
    private long lastDataUpdateTimeOfFlightIn = 0;
    private long lastDataUpdateTimeOfFlightOut = 0;
    private Button btnFlightIn;
    private Button btnFlightOut;
    /**
     * Set only by a successful fetch of that direction, so onDestroy never writes back a model
     * that came from the cache.
     */
    private boolean mIsNeedCacheInData;
    private boolean mIsNeedCacheOutData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_in_or_out);
        initView();
    }

    private void initView() {
        tvTitleName = findViewById(R.id.title_name);
        tvTitleTime = findViewById(R.id.update_time);
        mListView = findViewById(R.id.list_view);
        mLayoutNoData = findViewById(R.id.layout_no_data);
        findViewById(R.id.layout_btn_in_or_out).setVisibility(View.VISIBLE);
        btnFlightIn = findViewById(R.id.btn_flight_in);
        btnFlightOut = findViewById(R.id.btn_flight_out);
        mPtrFrameLayout = findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
        String inOrOutIntent = getIntent().getStringExtra("in_or_out");
        // Only "in", in any letter case, selects arrivals; any other value, including an absent
        // extra, selects departures. Calling equalsIgnoreCase on the literal keeps a null extra
        // from throwing.
        if ("in".equalsIgnoreCase(inOrOutIntent)) {
            btnFlightIn.setSelected(true);
            btnFlightOut.setSelected(false);
            tvTitleName.setText(getString(R.string.flight_in_data));
        } else {
            btnFlightIn.setSelected(false);
            btnFlightOut.setSelected(true);
            tvTitleName.setText(getString(R.string.flight_out_data));
        }

        btnFlightIn.setOnClickListener(this);
        btnFlightOut.setOnClickListener(this);
        mLayoutNoData.setOnClickListener(this);
    }

    // 1: first load, shows the loading dialog; 2: pull to refresh
    private void getHttpData(int requestType) {
        // The direction comes from the button state, not the intent, so after a toggle every
        // refresh follows the user's choice.
        if (btnFlightIn.isSelected()) {
            getHttpDataOfFlightIn(requestType);
        } else {
            getHttpDataOfFlightOut(requestType);
        }
        // The event is logged once per call, whichever direction is requested.
        UiUtils.trackEvent("DAUA_Type_SD_AirportState");
    }

    // 出港
    private void getHttpDataOfFlightOut(int requestType) {
        // The query names the user and the direction, and the body carries the statistic pattern
        // as a string.
        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("uid", UserDataStore.getInstance().getUid());
        queryParamsMap.put("in_or_out", "out");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("statistic_pattern",
                UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");
        // Departure requests are held in mDisposable_2 and arrival ones in mDisposable_1, so a
        // toggle can dispose both while a pull refresh runs.
        mDisposable_2 = HttpClient.request(ApiUrls.outputInoutActualCondition(), queryParamsMap, bodyParams, ModelDAInOrOut.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(requestType, true) {
                    @Override
                    public void onResult(Object data) {
                        if (data != null) {
                            modelDAOut = (ModelDAInOrOut) data;
                            lastDataUpdateTimeOfFlightOut = System.currentTimeMillis();
                            mIsNeedCacheOutData = true;
                        } else if (lastDataUpdateTimeOfFlightOut == 0) {
                            ModelHttpCache<ModelDAInOrOut> cacheData = UserDataStore.getInstance().getUserObject(TAG + "_out",
                                    new TypeToken<ModelHttpCache<ModelDAInOrOut>>() {
                                    });
                            if (cacheData != null) {
                                lastDataUpdateTimeOfFlightOut = cacheData.getUpdateTime();
                                modelDAOut = cacheData.getModel();
                            }
                        }
                        // With no model at all, displayData returns before touching the list.
                        displayData(modelDAOut);
                    }
                });
        if (requestType == 1) {
            showLoadingDialog(mDisposable_2);
        }
    }

    // 进港
    private void getHttpDataOfFlightIn(int requestType) {
        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("uid", UserDataStore.getInstance().getUid());
        queryParamsMap.put("in_or_out", "in");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("statistic_pattern",
                UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");
        mDisposable_1 = HttpClient.request(ApiUrls.outputInoutActualCondition(), queryParamsMap, bodyParams, ModelDAInOrOut.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(requestType, true) {
                    @Override
                    public void onResult(Object data) {
                        if (data != null) {
                            modelDAIn = (ModelDAInOrOut) data;
                            lastDataUpdateTimeOfFlightIn = System.currentTimeMillis();
                            mIsNeedCacheInData = true;
                        } else if (lastDataUpdateTimeOfFlightIn == 0) {
                            ModelHttpCache<ModelDAInOrOut> cacheData = UserDataStore.getInstance().getUserObject(TAG + "_in",
                                    new TypeToken<ModelHttpCache<ModelDAInOrOut>>() {
                                    });
                            if (cacheData != null) {
                                lastDataUpdateTimeOfFlightIn = cacheData.getUpdateTime();
                                modelDAIn = cacheData.getModel();
                            }
                        }
                        displayData(modelDAIn);
                    }
                });
        if (requestType == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A type 1 load of the selected direction, started whenever RefreshChecker approves TAG on
        // a resume.
        if (RefreshChecker.shouldRefresh(TAG)) {
            getHttpData(1);
        }
    }

    private void displayData(ModelDAInOrOut modelDAInOrOut) {
        FrameLayout mLayoutNoPermission = findViewById(R.id.layout_no_permission);
        if (mLayoutNoPermission != null && mLayoutNoPermission.isShown()) {
            mLayoutNoPermission.setBackgroundColor(getResources().getColor(R.color.fmk_white_99));
        }
        // With no model, the list, header and update time keep whatever was last shown.
        if (modelDAInOrOut == null) {
            return;
        }
        // Shows the stored update time of the displayed direction, including data taken from the cache.
        long updateTime = modelDAInOrOut == modelDAIn ? lastDataUpdateTimeOfFlightIn : lastDataUpdateTimeOfFlightOut;
        tvTitleTime.setText(getString(R.string.last_update) + DateUtils.formatMillis("MM/dd HH:mm", updateTime));
        mListView.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
        // The header is rebuilt before the list content is replaced.
        initProgressBar(modelDAInOrOut.getCondition_percent());
        initContentListView(modelDAInOrOut.getCondition_data());
    }

    /**
     * The adapter is made once and kept on the ListView; later calls clear it and append the new
     * rows instead of setting a new adapter.
     */
    private void initContentListView(List<ModelDAInOrOutContent> modelDAInOrOutContentList) {
        if (mAdapter == null) {
            mAdapter = new InOrOutContentAdapter(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
        }
        mAdapter.appendToList(modelDAInOrOutContentList);
    }

    // 进出港数据的进度条
    private void initProgressBar(List<ModelDACell> modelDACellList) {
        // The previous header is removed first, so each display leaves exactly one header of
        // progress rows.
        if (mListView.getHeaderViewsCount() > 0) {
            if (headView != null) {
                mListView.removeHeaderView(headView);
            } else {
                mListView.removeAllViews();
            }
        }
        headView = new LinearLayout(this);
        headView.setOrientation(LinearLayout.VERTICAL);
        headView.setBackgroundColor(getResources().getColor(R.color.bg_title));
        // 15 dp of bottom padding, converted to pixels for this screen's density.
        headView.setPadding(0, 0, 0, StringUtil.dip2px(this, 15.0F));
        // One progress view per cell, in list order, built from its x and y values; an empty list
        // leaves only the padded background.
        for (ModelDACell cell : modelDACellList) {
            View view = ProgressViewHelper.createProgressView(this, cell.getX(), cell.getY());
            headView.addView(view);
        }
        mListView.addHeaderView(headView);
    }

    /**
     * The extra key "in_or_out" is the one initView reads: pass "in" for arrivals, and anything
     * else opens departures.
     */
    public static Intent getIntent(Context context, String inOrOut) {
        Intent intent = new Intent();
        intent.putExtra("in_or_out", inOrOut);
        intent.setClass(context, ActivityDInOrOutDetail.class);
        return intent;
    }

    /***
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Either button flips the direction, so tapping the button that is already selected also
        // switches to the other direction.
        if (v == btnFlightIn || v == btnFlightOut) {
            btnFlightInOrOutClick();
        } else if (v == mLayoutNoData) {
            getHttpData(1);
        }
    }

    /***
     * 出港或者进港切换
     */
    private void btnFlightInOrOutClick() {
        if (btnFlightIn.isSelected()) {
            btnFlightIn.setSelected(false);
            btnFlightOut.setSelected(true);
            tvTitleName.setText(getString(R.string.flight_out_data));
        } else {
            btnFlightIn.setSelected(true);
            btnFlightOut.setSelected(false);
            tvTitleName.setText(getString(R.string.flight_in_data));
        }

        // A running pull refresh is ended and both pending requests are disposed, so no result for
        // the old direction reaches displayData after the switch.
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
            if (mDisposable_1 != null && !mDisposable_1.isDisposed()) {
                mDisposable_1.dispose();
            }
            if (mDisposable_2 != null && !mDisposable_2.isDisposed()) {
                mDisposable_2.dispose();
            }
        }
        // Each switch requests the newly selected direction as a first load, with the loading
        // dialog, even if its data is already held.
        getHttpData(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Caching happens on destroy, not on stop. Each direction is saved under its own key only
        // if this instance fetched it, and the keys match the ones the fallback reads.
        super.onDestroy();
        if (modelDAIn != null && mIsNeedCacheInData) {
            ModelHttpCache<ModelDAInOrOut> cacheInOrOutData = new ModelHttpCache<>();
            cacheInOrOutData.setUpdateTime(lastDataUpdateTimeOfFlightIn);
            cacheInOrOutData.setModel(modelDAIn);
            UserDataStore.getInstance().setUserObject(TAG + "_in", cacheInOrOutData);
        }

        if (modelDAOut != null && mIsNeedCacheOutData) {
            ModelHttpCache<ModelDAInOrOut> cacheInOrOutData = new ModelHttpCache<>();
            cacheInOrOutData.setUpdateTime(lastDataUpdateTimeOfFlightOut);
            cacheInOrOutData.setModel(modelDAOut);
            UserDataStore.getInstance().setUserObject(TAG + "_out", cacheInOrOutData);
        }
    }
}
