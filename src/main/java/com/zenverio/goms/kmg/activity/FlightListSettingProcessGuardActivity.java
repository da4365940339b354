/*
 * Lets the user pick process states for the flight-list filter and hands the selection back to the
 * calling screen. The starting list comes from the "json" extra or FilterDataManager's
 * process-guard list. If both are null, ServiceProcessGuard is started and a local broadcast
 * receiver loads the list when it replies. Taps toggle selection flags in the shared cacheList,
 * with item 0 as an "all" entry kept consistent with the others. exit converts the list into
 * key-and-status pairs for the result.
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
import com.zenverio.goms.kmg.common.service.ServiceProcessGuard;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.model.json.ModelProcessGuardKeyAndId;
import com.zenverio.goms.kmg.util.FilterDataManager;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FlightListSettingProcessGuardActivity extends ActivityBase {

    private ListView mListView;
    private FilterItemAdapter mAdapter;
    private List<ModelFlightListFilterSettingItem> cacheList;
    private LocalBroadcastReceiver myReceiver;
    private LinearLayout layout_No_Data;

    /**
     * Packs the earlier selection JSON under "json" for initView. Calls to getIntent() with no
     * arguments inside the activity still reach the framework's own intent getter.
     */
    public static Intent getIntent(Context context, String itemJson) {
        Intent intent = new Intent();
        intent.putExtra("json", itemJson);
        intent.setClass(context, FlightListSettingProcessGuardActivity.class);
        return intent;
    }


    /**
     * Both the back key and onBack call exit so the selection is returned before finishing.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    protected void initView() {
        String itemJson = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(itemJson)) {
            // The TypeToken gives Gson the generic List type. If the extra is missing or empty,
            // cacheList stays null and the FilterDataManager fallback runs.
            cacheList = (List<ModelFlightListFilterSettingItem>) JsonHelper.getInstance().fromJson(itemJson, new TypeToken<List<ModelFlightListFilterSettingItem>>() {
            }.getType());
        }
        if (cacheList == null) {
            cacheList = FilterDataManager.getInstance().getProcessGuardList();
        }
        // Dismissed by initListView if data is already here, or by the receiver after the service
        // replies.
        LoadingDialog.getInstance().show(this);
        TextView named = findViewById(R.id.title_name);
        named.setText(getString(R.string.select_process_state));
        mListView = findViewById(R.id.list_view);
        if (cacheList != null) {
            initListView();
        } else {
            sendBroadcast();
        }
        layout_No_Data = findViewById(R.id.layout_no_data);
        // The no-data area acts as a retry button. The receiver registered by the first
        // sendBroadcast is kept and reused.
        layout_No_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast();
                LoadingDialog.getInstance().show(FlightListSettingProcessGuardActivity.this);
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
        // The receiver exists only if a fetch was started, so the null check skips unregistering
        // when no fetch happened.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        }
    }

    private void exit() {
        // With a null or empty list no result is set, and the caller gets the default cancelled
        // result. If "all" (item 0) is selected, "value" is omitted. Otherwise each selected item
        // becomes a ModelProcessGuardKeyAndId holding its key and its getServeValue as
        // process_status; two selected states give a two-element JSON array. "obj" holds the full
        // list with flags for redisplay and reuse as "json".
        if (cacheList != null && cacheList.size() > 0) {
            List<ModelProcessGuardKeyAndId> cacheValue = null;
            if (!cacheList.get(0).isSelected()) {
                cacheValue = new ArrayList<>();
                for (ModelFlightListFilterSettingItem item : cacheList) {
                    if (item.isSelected()) {
                        ModelProcessGuardKeyAndId keyId = new ModelProcessGuardKeyAndId();
                        keyId.setKey(item.getKey());
                        keyId.setProcess_status(item.getServeValue());
                        cacheValue.add(keyId);
                    }
                }
            }
            Intent intent = new Intent();
            if (cacheValue != null) {
                intent.putExtra("value", JsonHelper.getInstance().toJson(cacheValue));
            }
            intent.putExtra("obj", JsonHelper.getInstance().toJson(cacheList));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Creates a fresh adapter on each call, so loading again after a retry does not add rows to
     * the previous adapter.
     */
    private void initListView() {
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
            // The size check drops clicks on positions outside cacheList before the flags are
            // toggled and the rows redrawn.
            if (cacheList != null && cacheList.size() > position) {
                multipleTypeSelected(position);
                mAdapter.notifyDataSetChanged();

            }
        }
    };

    private void multipleTypeSelected(int position) {
        // Item 0 is the "all" entry. Tapping it sets every item to its new state. Tapping another
        // item sets isAll to true if any item from index 1 on is unselected, and item 0 takes the
        // negation. Example: [all, X, Y] with X and Y selected and "all" on; tapping Y unselects
        // it, isAll becomes true, and "all" turns off.
        ModelFlightListFilterSettingItem item = cacheList.get(position);
        item.setIsSelected(!item.isSelected());
        if (position == 0) {
            for (ModelFlightListFilterSettingItem value : cacheList) {
                value.setIsSelected(item.isSelected());
            }
        } else {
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
            // A result of -1 (Activity.RESULT_OK) means success, and a missing extra reads as 0,
            // which counts as failure. On success the list is reloaded from FilterDataManager. If
            // the list is null or empty it is replaced with just the "all" item, so index 0 always
            // exists afterwards.
            int result = intent.getIntExtra("result", 0);
            if (-1 == result) {
                layout_No_Data.setVisibility(View.GONE);
                cacheList = FilterDataManager.getInstance().getProcessGuardList();
                if (cacheList == null || cacheList.size() == 0) {
                    cacheList = new ArrayList<>();
                    cacheList.add(FilterDataManager.getInstance().createAllItem());
                }
                initListView();
            } else {
                // Without a message the failure shows neither a toast nor the no-data layout. The
                // dialog is dismissed after this branch either way.
                String msg = intent.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg)) {
                    layout_No_Data.setVisibility(View.VISIBLE);
                    LoadingDialog.getInstance().dismiss();
                    Toast.makeText(FlightListSettingProcessGuardActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
            LoadingDialog.getInstance().dismiss();
        }
    }

    private void sendBroadcast() {
        // The same action string is used for the filter and for the service intent. The receiver
        // is registered only once; repeated calls only restart the service.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenverio.goms.kmg.flight.list.setting.process.guade");
        if (myReceiver == null) {
            myReceiver = new LocalBroadcastReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
        }
        Intent service = ServiceProcessGuard.createIntent(this, "com.zenverio.goms.kmg.flight.list.setting.process.guade");
        startService(service);
    }
}
