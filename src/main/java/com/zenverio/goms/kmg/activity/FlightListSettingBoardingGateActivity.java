/*
 * Lets the user pick boarding gates for the flight-list filter and returns the choice to the
 * calling screen. initView takes the list from the "json" extra, falls back to FilterDataManager's
 * gate list, and if that is still null starts ServiceParkingAndBoardingGate and waits for a local
 * broadcast whose receiver reloads the list. cacheList is the shared state: the click handler
 * toggles flags on its items, with item 0 acting as an "all" entry kept in step with the rest, and
 * exit turns the list into result extras when the user goes back.
 */
package com.zenverio.goms.kmg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.common.adapter.FilterItemAdapter;
import com.zenverio.goms.kmg.common.service.ServiceParkingAndBoardingGate;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.util.FilterDataManager;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FlightListSettingBoardingGateActivity extends ActivityBase {

    private ListView mListView;
    private FilterItemAdapter mAdapter;
    private List<ModelFlightListFilterSettingItem> cacheList;
    private LocalBroadcastReceiver myReceiver;
    private LinearLayout layout_No_Data;

    /**
     * Builds the launch intent, with the previous selection as JSON under the "json" key that
     * initView reads back. Inside the activity, the no-argument getIntent() is still the framework
     * method that returns this intent.
     */
    public static Intent getIntent(Context context, String itemJson) {
        Intent intent = new Intent();
        intent.putExtra("json", itemJson);
        intent.setClass(context, FlightListSettingBoardingGateActivity.class);
        return intent;
    }

    /**
     * The back key and the title-bar back button (onBack) both go through exit, so the result is
     * set before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    protected void initView() {
        // 先要获取上一个设置页传过来的值
        String itemJson = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(itemJson)) {
            // Gson needs the TypeToken to rebuild a generic List of items. A missing or empty
            // extra skips parsing and leaves cacheList null, which lets the fallback below run.
            cacheList = (List<ModelFlightListFilterSettingItem>) JsonHelper.getInstance().fromJson(itemJson, new TypeToken<List<ModelFlightListFilterSettingItem>>() {
            }.getType());
        }

        if (cacheList == null) {
            cacheList = FilterDataManager.getInstance().getBoardingGateList();
        }

        // On the local path initListView dismisses this dialog. Otherwise the receiver dismisses
        // it once the service answers.
        LoadingDialog.getInstance().show(this);
        TextView named = findViewById(R.id.title_name);
        named.setText(getString(R.string.select_boarding_gate));
        mListView = findViewById(R.id.list_view);

        if (cacheList != null) {
            initListView();
        } else {
            sendBroadcast();
        }

        layout_No_Data = findViewById(R.id.layout_no_data);
        // Tapping the no-data area retries the fetch. sendBroadcast reuses the receiver registered
        // on the first attempt.
        layout_No_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast();
                LoadingDialog.getInstance().show(FlightListSettingBoardingGateActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list_filter_setting_flight_status);
        initView();
    }

    @Override
    public void onBack(View view) {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myReceiver is only set once a fetch has been started, so nothing is unregistered when
        // the list came from the intent or from FilterDataManager.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        }
    }

    // 返回时要回传数据
    private void exit() {
        // A null or empty list sets no result, so the caller receives the default cancelled
        // result. Item 0 is the "all" entry: when it is selected no "value" extra is written.
        // Otherwise "value" holds the keys of the selected items; for example, gates A and C
        // selected gives ["A","C"]. "obj" carries the whole list with its flags, so it can be
        // passed back in as "json" next time.
        if (cacheList != null && cacheList.size() > 0) {
            List<String> cacheValue = null;
            if (!cacheList.get(0).isSelected()) { // 如果不是全部
                cacheValue = new ArrayList<>();
                for (ModelFlightListFilterSettingItem item : cacheList) {
                    if (item.isSelected()) {
                        cacheValue.add(item.getKey());
                    }
                }
            }

            Intent intent = new Intent();
            if (cacheValue != null) {
                // 用这个回传值
                intent.putExtra("value", JsonHelper.getInstance().toJson(cacheValue));
            }
            // 用这个显示选择的结果
            intent.putExtra("obj", JsonHelper.getInstance().toJson(cacheList));

            setResult(RESULT_OK, intent);
        }

        finish();
    }

    private void initListView() {
        // Runs every time data becomes available and builds a new adapter each time. A retry after
        // a failed fetch therefore replaces the old adapter rather than appending to it.
        mAdapter = new FilterItemAdapter(this, 1);
        mListView.setAdapter(mAdapter);
        mAdapter.appendToList(cacheList);
        mListView.setOnItemClickListener(onItemClickListener);
        mAdapter.notifyDataSetChanged();
        LoadingDialog.getInstance().dismiss();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores positions past the end of the list, then refreshes the rows once the flags
            // have changed.
            if (cacheList != null && cacheList.size() > position) {
                multipleTypeSelected(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    // 多选的时候
    private void multipleTypeSelected(int position) {
        // Toggling item 0 copies its new state to every item. Toggling any other item recomputes
        // item 0: isAll ends true if any item after 0 is unselected, and item 0 is set to its
        // negation. Example with [all, A, B] and only A selected: tapping B selects it, nothing
        // after 0 is left unselected, so "all" turns on; tapping A again turns "all" off.
        ModelFlightListFilterSettingItem item = cacheList.get(position);
        item.setIsSelected(!item.isSelected()); // 反转
        // 如果选中的是全部
        if (position == 0) {
            for (ModelFlightListFilterSettingItem value : cacheList) {
                value.setIsSelected(item.isSelected());
            }
        } else { // 如果选中的是其它
            int count = cacheList.size();
            boolean isAll = false;
            for (int i = 1; i < count; i++) {
                if (!cacheList.get(i).isSelected()) {
                    isAll = true;
                }
            }

            cacheList.get(0).setIsSelected(!isAll);
        }
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the value of Activity.RESULT_OK, and a missing extra defaults to 0, which is
            // treated as failure. On success the gate list is read again from FilterDataManager. A
            // null or empty list becomes a one-item list holding only the "all" entry, so item 0
            // still exists for the click handler and for exit.
            int result = intent.getIntExtra("result", 0);
            if (-1 == result) {
                layout_No_Data.setVisibility(View.GONE);
                cacheList = FilterDataManager.getInstance().getBoardingGateList();
                if (cacheList == null || cacheList.size() == 0) {
                    cacheList = new ArrayList<>();
                    cacheList.add(FilterDataManager.getInstance().createAllItem());
                }
                initListView();
            } else {
                // A failure without a message leaves the no-data layout as it was and shows no
                // toast. The dialog is still dismissed below.
                String msg = intent.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg)) {
                    layout_No_Data.setVisibility(View.VISIBLE);
                    LoadingDialog.getInstance().dismiss();
                    Toast.makeText(FlightListSettingBoardingGateActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
            LoadingDialog.getInstance().dismiss();
        }
    }

    private void sendBroadcast() {
        // The filter and the service intent use the same action string. The receiver is registered
        // only on the first call; later calls just start the service again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenverio.goms.kmg.flight.list.setting.boarding.gate");
        if (myReceiver == null) {
            myReceiver = new LocalBroadcastReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
        }
        Intent service = ServiceParkingAndBoardingGate.createIntent(this, "com.zenverio.goms.kmg.flight.list.setting.boarding.gate");
        startService(service);
    }
}
