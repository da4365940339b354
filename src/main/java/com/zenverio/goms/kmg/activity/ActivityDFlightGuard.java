/*
 * Shows one screen of process-node data. It requests a ModelDAFlightGuard for the current user and
 * statistic pattern, then renders that single model as the only item of a RecyclerView. A request
 * starts from onResume when RefreshChecker allows it, from a pull-to-refresh, or from a tap on the
 * no-data panel. Each result reaches displayData on the main thread, and onStop saves the held
 * model with its update time under TAG, but only after a fetch in this activity instance
 * succeeded.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.common.adapter.FlightGuardItemBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelDAFlightGuard;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 流程节点 - 保障管控
 */

public class ActivityDFlightGuard extends ActivityDABase {

    private RecyclerView mRecyclerView;
    private TextView tvTitleTime;
    private FrameLayout mLayoutNoData;
    private ModelDAFlightGuard modelDAFlightGuard;
    /**
     * Epoch milliseconds shown as the last update: the local clock at a successful fetch, or the
     * time stored in the cache when the model was read from there.
     */
    private long lastDataUpdateTime;
    /**
     * Set only by a successful fetch, so a model that was only read from the cache is never
     * written back by onStop.
     */
    private boolean mIsNeedCacheData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_process_guard);
        initView();
    }

    private void initView() {
        TextView tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.process_guard));
        mLayoutNoData = findViewById(R.id.layout_no_data);
        tvTitleTime = findViewById(R.id.update_time);
        mRecyclerView = findViewById(R.id.recyclerView);
        mPtrFrameLayout = findViewById(R.id.list_view_ptr_frame);
        // Gives the pull header its own key, the screen TAG, for the last-update time it keeps.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the frame's content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data panel retries as a first load, with the loading dialog.
                getHttpData(1);
            }
        });
    }

    private void getHttpData(int requestType) {
        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> bodyParams = new HashMap<>();
        // The switch date value is turned into its string form by string concatenation.
        bodyParams.put("statistic_pattern",
                UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // onResult may touch views. The Disposable is kept in mDisposable_1 for the loading
        // dialog.
        mDisposable_1 = HttpClient.request(ApiUrls.getProcessNodeList(), queryParamsMap, bodyParams, ModelDAFlightGuard.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(requestType, true) {
                    @Override
                    public void onResult(Object data) {
                        // A null result means the request gave no data, so the last cached copy
                        // under TAG is loaded instead. The cache is read only while no model is
                        // held, so it never replaces one fetched earlier in this session.
                        if (data != null) {
                            modelDAFlightGuard = (ModelDAFlightGuard) data;
                            lastDataUpdateTime = System.currentTimeMillis();
                            mIsNeedCacheData = true;
                            // Records the time of this successful fetch under the same TAG.
                            UserDataStore.getInstance().markTimeNow(TAG);
                        } else if (modelDAFlightGuard == null) {
                            ModelHttpCache<ModelDAFlightGuard> cache = UserDataStore.getInstance()
                                    .getUserObject(TAG, new TypeToken<ModelHttpCache<ModelDAFlightGuard>>() {
                                    });
                            if (cache != null) {
                                lastDataUpdateTime = cache.getUpdateTime();
                                modelDAFlightGuard = cache.getModel();
                            }

                        }
                        // Runs on every result. With no model held, displayData only recolors the
                        // no-permission panel and leaves the rest of the screen as it was.
                        displayData(modelDAFlightGuard);
                    }
                });
        // 1: first load, shows the loading dialog; 2: pull to refresh
        if (requestType == 1) {
            showLoadingDialog(mDisposable_1);
        }
        UiUtils.trackEvent("DAUA_Type_SD_CareService");
    }

    /**
     * Rebuilds the adapter on each call and puts the whole model in as a single item, drawn by
     * FlightGuardItemBinder.
     */
    private void displayData(ModelDAFlightGuard modelDAFlightGuard) {
        FrameLayout mLayoutNoPermission = findViewById(R.id.layout_no_permission);
        // This runs before the null check, so the no-permission panel is recolored even when there
        // is no data.
        if (mLayoutNoPermission != null && mLayoutNoPermission.isShown()) {
            mLayoutNoPermission.setBackgroundColor(getResources().getColor(R.color.fmk_white_99));
        }
        if (modelDAFlightGuard == null) {
            return;
        }
        // Called on every display, for fetched and cached models alike, before the binder receives
        // the model.
        modelDAFlightGuard.initListChildren();
        mRecyclerView.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(ModelDAFlightGuard.class, new FlightGuardItemBinder());
        List<ModelDAFlightGuard> list = new ArrayList<>();
        list.add(modelDAFlightGuard);
        adapter.setItems(list);
        mRecyclerView.setAdapter(adapter);
        // Shows the fetch time, not the display time. A model fetched on 1 March at 14:05 reads
        // 03/01 14:05 after the label, also when it is later shown from the cache.
        tvTitleTime.setText(getString(R.string.last_update) + DateUtils.formatMillis("MM/dd HH:mm", lastDataUpdateTime));
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDFlightGuard.class);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The only automatic load: a type 1 request with the dialog, started whenever
        // RefreshChecker approves TAG on a resume, including the first one.
        if (RefreshChecker.shouldRefresh(TAG)) {
            getHttpData(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop stores the cache each time the screen leaves view, not only when the
        // activity is destroyed.
        if (modelDAFlightGuard != null) {
            if (mIsNeedCacheData) {
                ModelHttpCache<ModelDAFlightGuard> cache = new ModelHttpCache<>();
                cache.setUpdateTime(lastDataUpdateTime);
                cache.setModel(modelDAFlightGuard);
                UserDataStore.getInstance().setUserObject(TAG, cache);
            }
        }
    }
}
