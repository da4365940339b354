/*
 * Shows parking-stand occupancy statistics as a vertical list of progress rows and a horizontal
 * hourly list, both inside a pull-to-refresh scroll view. onCreate binds the views and initView
 * wires the widgets and adapters. getHttpData then fetches the user's parking data, and display
 * fills both lists on the main thread. The state passed to getHttpData picks the request kind: 1
 * is a first load or a retry and shows a loading indicator, and on failure it swaps the whole
 * screen for the no-data layout; 2 is a pull refresh. getPeakHour marks the busiest hourly rows,
 * and TimeListAdapter receives those positions together with the rows.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.View;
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

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.TimeListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelDAParking;
import com.zenverio.goms.kmg.model.json.ModelDAParkingProgress;
import com.zenverio.goms.kmg.model.json.ModelDAParkingWithTime;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.module.statistics.adapter.ParkingProgressAdapter;
import com.zenverio.goms.kmg.view.custom.MyRecyclerView;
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

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ActivityParkingOccupied extends ActivityBase {

    /**
     * Backing list for mAdapter; display clears and refills it in place, so the adapter keeps the
     * same list instance.
     */
    Items items;
    MultiTypeAdapter mAdapter;
    RecyclerView recyclerViewProgressBar;
    private LinearLayoutManager mLayoutManagerProgressBar;
    /**
     * Created lazily by display on the first non-empty hourly list, and set back to null when a
     * result has no hourly rows.
     */
    private TimeListAdapter listViewAdapter;
    ScrollView scrollView;
    TextView tvTitleName, tvTime;
    ImageButton imageBack, btnSetting;
    LinearLayout layoutShowOne, layoutShowTwo;
    MyRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.layoutTitle)
    RelativeLayout layoutTitle;
    /**
     * Title and status bar color from the STATUS_COLOR extra; -1 means none was given and the
     * default colors stay.
     */
    int statusColor = -1;
    /**
     * Renders one result: it stamps the update time from the device clock, ends any running pull
     * refresh, replaces the progress rows, then rebuilds the hourly list. When continuedData is
     * false, a blank ModelDAParkingWithTime is inserted at index 0 of the result's own list, which
     * shifts every later row by one. getPeakHour runs after that insert, so its positions match
     * adapter positions.
     */
    private void display(ModelDAParking data, boolean continuedData) {
        tvTime.setText(getString(R.string.last_update) + DateUtils.formatMillis("yyyy/MM/dd HH:mm", System.currentTimeMillis()));
        mPtrFrameLayout.refreshComplete();
        items.clear();
        items.addAll(data.getProgress());
        mAdapter.notifyDataSetChanged();
        List<ModelDAParkingWithTime> list = data.getList();
        // A null or empty hourly list detaches and drops the adapter, so the next non-empty result
        // builds a fresh one.
        if (list != null && list.size() > 0) {
            if (!continuedData)
                list.add(0, new ModelDAParkingWithTime());
            if (listViewAdapter == null) {
                listViewAdapter = new TimeListAdapter(this);
                mRecyclerView.setAdapter(listViewAdapter);
            } else {
                // When the adapter is reused, its old rows are cleared before the new peak
                // positions and rows are set.
                listViewAdapter.clearData();
            }
            listViewAdapter.setPeakHourList(getPeakHour(list));
            listViewAdapter.setData(list);
        } else {
            mRecyclerView.setAdapter(null);
            listViewAdapter = null;
        }
    }
    /**
     * Set for each request from getHttpData's state, and read again in onFailure to decide whether
     * to blank the screen.
     */
    boolean booleanRequestNormal = false;
    /**
     * State 1 (the first load, or a tap on the no-data layout) sets the loading-indicator flag;
     * any other value clears it. The uid map goes to HttpClient.buildParams with an empty second
     * map. The call runs on the io scheduler and its results are delivered on the main thread.
     */
    private void getHttpData(int state) {
        if (state == 1) {
            booleanRequestNormal = true;
        } else {
            booleanRequestNormal = false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> params = HttpClient.buildParams(map, new HashMap<String, Object>());
        ServiceClient.getRetrofit()
                .create(IFlightApi.class)
                .getParkingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelDAParking>(this, booleanRequestNormal) {
                    @Override
                    public void onSuccess(ModelDAParking result) {
                        // Network data always reaches display with continuedData false, so the
                        // blank leading row is inserted every time.
                        isCacheData = false;
                        // Uses the same key that initView passes to the refresh layout's
                        // setLastUpdateTimeKey.
                        UserDataStore.getInstance().markTimeNow(TAG);
                        display(result, isCacheData);
                        mLayoutNoData.setVisibility(View.GONE);
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                        // Both sections start hidden in initView and become visible only after a
                        // successful load.
                        layoutShowOne.setVisibility(View.VISIBLE);
                        layoutShowTwo.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The error text is shown through ViewUtils.showEmpty. Only a state-1
                        // request hides the refresh layout and shows the no-data layout, so a
                        // failed pull refresh leaves the lists untouched.
                        isCacheData = true;
                        mPtrFrameLayout.refreshComplete();
                        ViewUtils.showEmpty(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), t));
                        if (booleanRequestNormal) {
                            mPtrFrameLayout.setVisibility(View.GONE);
                            mLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }
    boolean isCacheData = true;
    /**
     * Returns the indices of the rows with the largest in + out total, ties included. Only indices
     * 2 through size-2 are scanned, so the inserted blank row at 0, the row at 1 and the last row
     * are never marked, and a zero total is never recorded. Example: size 6 with totals 5, 8, 8 at
     * indices 2, 3, 4. Index 2 gives [2], index 3 beats it and gives [3], and index 4 ties at 8
     * and gives [3, 4].
     */
    private ArrayList<Integer> getPeakHour(List<ModelDAParkingWithTime> list) {
        ArrayList<Integer> positions = new ArrayList<>();
        int count = list.size();
        int lastTotal = 0;
        for (int i = 2; i < count - 1; i++) {
            ModelDAParkingWithTime item = list.get(i);
            int currentTotal = item.getIn() + item.getOut();
            if (lastTotal < currentTotal) {
                positions.clear();
                positions.add(i);
                lastTotal = currentTotal;
            } else if (lastTotal == currentTotal && lastTotal != 0) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Must run after ButterKnife.bind, because layoutTitle is bound there. Both refresh and retry
     * route to getHttpData.
     */
    private void initView() {
        statusColor = getIntent().getIntExtra("STATUS_COLOR", -1);
        if (statusColor != -1) {
            layoutTitle.setBackgroundColor(statusColor);
            setStatusBarColor(statusColor);
        }
        // Tapping the no-data layout retries as a state-1 load.
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        tvTitleName.setText(getString(R.string.position_occupancy));
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(getString(R.string.last_update_none));
        imageBack = (ImageButton) findViewById(R.id.btnBack);
        imageBack.setVisibility(View.VISIBLE);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSetting = (ImageButton) findViewById(R.id.btnSetting);
        btnSetting.setVisibility(View.GONE);
        layoutShowOne =(LinearLayout) findViewById(R.id.layout_show_one);
        layoutShowOne.setVisibility(View.GONE);
        layoutShowTwo =(LinearLayout) findViewById(R.id.layout_show_two);
        layoutShowTwo.setVisibility(View.GONE);
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View ornageMapView, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, scrollView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // State 2 marks a pull refresh, so no loading indicator is requested.
                getHttpData(2);
            }
        });
        recyclerViewProgressBar = (RecyclerView) findViewById(R.id.recycler_view_progressbar);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        // Both lists sit inside the ScrollView; refusing vertical scroll leaves vertical drags to
        // it. The hourly list runs horizontally.
        mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManagerProgressBar = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManagerProgressBar.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewProgressBar.setLayoutManager(mLayoutManagerProgressBar);
        recyclerViewProgressBar.setHasFixedSize(true);
        items = new Items();
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(items);
        // Only ModelDAParkingProgress has a binder, so every entry from data.getProgress() must be
        // of that class.
        mAdapter.register(ModelDAParkingProgress.class, new ParkingProgressAdapter());
        recyclerViewProgressBar.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind and before the findViewById calls
        // in initView.
        setContentView(R.layout.activity_parking_occupied);
        ButterKnife.bind(this);
        initView();
        //从网络获取数据
        getHttpData(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop stores a newly constructed ModelHttpCache under TAG in UserDataStore.
        ModelHttpCache myHttpCache = new ModelHttpCache();
        UserDataStore.getInstance().setUserObject(TAG, myHttpCache);
    }
}
