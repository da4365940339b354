/*
 * Lets the user choose terminals for the flight-list filter and returns the selection to the
 * calling screen. If the "json" extra holds a list it is shown directly. Otherwise
 * ServiceParkingAndBoardingGate is started with a terminal action, and a local broadcast receiver
 * reads FilterDataManager's terminal list when the service reports back. Taps toggle selection
 * flags in the shared cacheList, where item 0 is an "all" entry kept in step with the others. exit
 * turns the list into result extras.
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

public class FlightListSettingTerminalActivity extends ActivityBase {

    private ListView mListView;
    private FilterItemAdapter mAdapter;
    private List<ModelFlightListFilterSettingItem> cacheList;
    private LocalBroadcastReceiver myReceiver;
    private LinearLayout layout_No_Data;


    /**
     * Stores the previous selection JSON under "json". Inside the activity, the argument-less
     * getIntent() still returns the framework intent that carries it.
     */
    public static Intent getIntent(Context context, String itemJson) {
        Intent intent = new Intent();
        intent.putExtra("json", itemJson);
        intent.setClass(context, FlightListSettingTerminalActivity.class);
        return intent;
    }

    /**
     * Back key and onBack both call exit, so the result is set before finish.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    protected void initView() {
        // 获取上一个传过来的值
        String itemJson = getIntent().getStringExtra("json");
        // Gson needs the TypeToken for the generic List type. When the extra is absent or empty,
        // cacheList stays null and the terminals are fetched from the service instead.
        if (!TextUtils.isEmpty(itemJson)) {
            cacheList = (List<ModelFlightListFilterSettingItem>) JsonHelper.getInstance().fromJson(itemJson, new TypeToken<List<ModelFlightListFilterSettingItem>>() {
            }.getType());
        }

        List<ModelFlightListFilterSettingItem> list = cacheList;

        // Either initListView or the receiver dismisses this dialog, depending on whether a fetch
        // is needed.
        LoadingDialog.getInstance().show(FlightListSettingTerminalActivity.this);
        TextView named = findViewById(R.id.title_name);
        named.setText(getResources().getString(R.string.chose_terminal));
        mListView = findViewById(R.id.list_view);

        if (cacheList != null) {
            initListView();
        } else {
            sendBroadcast();
        }

        layout_No_Data = findViewById(R.id.layout_no_data);
        // Tapping the no-data layout fetches again. The receiver from the first attempt is reused
        // rather than registered twice.
        layout_No_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast();
                LoadingDialog.getInstance().show(FlightListSettingTerminalActivity.this);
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

    private void exit() {
        // No result is set for a null or empty list, leaving the caller with the default cancelled
        // result. A selected "all" entry (item 0) means no "value" extra. Otherwise "value" is the
        // JSON array of selected keys; with T1 and T2 selected it holds both keys. "obj" keeps the
        // whole list with flags for display and for the next "json".
        if (cacheList != null && cacheList.size() > 0) {
            List<String> cacheValue = null;
            if (!cacheList.get(0).isSelected()) {
                cacheValue = new ArrayList<>();
                for (ModelFlightListFilterSettingItem item : cacheList) {
                    if (item.isSelected()) {
                        cacheValue.add(item.getKey());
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
     * Builds a new adapter on every call, so data loaded after a retry replaces the earlier rows.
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
            // Clicks beyond the list size are ignored. Otherwise the flags are toggled and the
            // rows redrawn.
            if (cacheList != null && cacheList.size() > position) {
                multipleTypeSelected(position);
                mAdapter.notifyDataSetChanged();

            }
        }
    };

    private void multipleTypeSelected(int position) {
        // Toggling item 0 applies its new state to all items. Toggling another item sets isAll to
        // true if any item after 0 is unselected, and item 0 becomes the opposite. Example with
        // [all, T1, T2] and only T2 selected: tapping T1 leaves none unselected, so "all" is
        // turned on.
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
            // -1 equals Activity.RESULT_OK, and a missing extra defaults to 0, which takes the
            // failure branch.
            int result = intent.getIntExtra("result", 0);
            // On success the fetched terminals are shown. Missing or empty data still yields a
            // one-item list holding "all".
            if (-1 == result) {
                layout_No_Data.setVisibility(View.GONE);
                cacheList = FilterDataManager.getInstance().getTerminalList();
                if (cacheList == null || cacheList.size() == 0) {
                    cacheList = new ArrayList<>();
                    cacheList.add(FilterDataManager.getInstance().createAllItem());
                }
                initListView();
            } else {
                // A failure that carries no message changes neither the no-data layout nor shows a
                // toast. The dialog is still dismissed after the branch.
                String msg = intent.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg)) {
                    layout_No_Data.setVisibility(View.VISIBLE);
                    LoadingDialog.getInstance().dismiss();
                    Toast.makeText(FlightListSettingTerminalActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
            LoadingDialog.getInstance().dismiss();
        }
    }

    private void sendBroadcast() {
        IntentFilter filter = new IntentFilter();
        //自定义频道
        filter.addAction("com.zenverio.goms.kmg.flight_list_setting_terminal");
        // Registers the receiver only on the first call. The service is started with the same
        // action string the filter listens for.
        if (myReceiver == null) {
            myReceiver = new LocalBroadcastReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
        }
        Intent service = ServiceParkingAndBoardingGate.createIntent(this, "com.zenverio.goms.kmg.flight_list_setting_terminal");
        startService(service);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a fetch created the receiver.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        }
    }
}
