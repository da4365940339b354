/*
 * Shows the vehicle types as a multi-select list whose first row stands for all of them, and turns
 * the picks into an intent extra. initView checks the hub flag first. It then reuses the list
 * saved under Area_Setting_Car while fewer than seven days have passed since the last fetch;
 * otherwise getHttpData asks the server for the type names and builds the rows itself. Taps go
 * through multipleTypeSelected, which keeps row 0 in step with the other rows. getSetting writes
 * the chosen keys into the caller's intent and saves the list, and reset marks every row selected
 * again. All of these share mSettingCars, which stays null when the hub check fails.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FilterItemAdapter;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FragmentAreaSettingCar extends FragmentBase {

    /**
     * Key for both the cached row list in UserDataStore and the intent extra that carries the
     * chosen vehicle keys.
     */
    public static final String Area_Setting_Car = "area_setting_car";
    /**
     * Key of the timestamp refreshed after each successful fetch; the cached list counts as fresh
     * for seven days from it.
     */
    public static final String Area_Setting_Car_Time = "area_setting_car_time";

    private ListView mListView;

    /**
     * Rows shown in the list, with the all row at index 0 and vehicle types after it; null until
     * loaded from cache or server.
     */
    List<ModelFlightListFilterSettingItem> mSettingCars;

    private FilterItemAdapter mAdapter;

    //地勤车辆
    private String result = null;
    /**
     * Joined keys and serve values of the current pick, set by multipleTypeSelected on each tap.
     */
    private String serveResult = null;

    private boolean isSettingChanged = false;

    public static FragmentAreaSettingCar getInstance() {
        FragmentAreaSettingCar fragment = new FragmentAreaSettingCar();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_area_setting_car, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        mListView = getView().findViewById(R.id.list_view);
        mLayoutLoading = (RelativeLayout) getView().findViewById(R.id.fmk_layout_loading);
        mLayoutNoData = (FrameLayout) getView().findViewById(R.id.layout_no_data);
        // On a non-main hub the list is never filled, and getSetting and reset return early on the
        // same check.
        if (!AirportChecks.isMainHub()) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            TextView no_data_text = (TextView) mLayoutNoData.findViewById(R.id.no_data_text);
            no_data_text.setText(getResources().getString(R.string.current_disenable));
            return;
        }

        // Reads the row list last saved by getSetting, with each row's selected state as the user
        // left it.
        mSettingCars = (List<ModelFlightListFilterSettingItem>) UserDataStore.getInstance().getObject(Area_Setting_Car, new TypeToken<List<ModelFlightListFilterSettingItem>>() {
        });
        if (mSettingCars != null && mSettingCars.size() > 0) {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. The cache is used only if it is non-empty
            // and this window has not passed since the last fetch. Saving the list in getSetting
            // does not touch the timestamp, so once seven days have passed the list is rebuilt
            // from the server with every row selected.
            if (!UserDataStore.getInstance().isTimeExpired(Area_Setting_Car_Time, 7 * 24 * 60 * 60 * 1000)) { //7天
                initListView();
                return;
            }
        }

        getHttpData();
    }

    private void getHttpData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("type", "car_type");

        mLayoutLoading.setVisibility(View.VISIBLE);
        // Asks for the car_type names for this user; the response is parsed as a list of strings,
        // the request runs on the io scheduler, and the result is delivered on the main thread.
        mDisposable = HttpClient.request(ApiUrls.getTypeListUrl(), params, null, new TypeToken<List<String>>() {
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(1, true) {


                    @Override
                    public void onResult(Object response) {
                        super.onResult(response);
                        // Stays true for a null or empty response, which shows the no-data view
                        // instead of the list.
                        boolean hasNoData = true;
                        if (response != null) {
                            List<String> request = (List<String>) response;
                            if (request != null && request.size() > 0) {
                                hasNoData = false;
                                mSettingCars = new ArrayList<>();

                                /* ---------- 地勤车辆 ----------*/
                                ModelFlightListFilterSettingItem item = new ModelFlightListFilterSettingItem();
                                // The all row is added ahead of the server names so that position
                                // 0 keeps its meaning in the click handler and in
                                // multipleTypeSelected.
                                item.setKey(getResources().getString(R.string.place_all));
                                item.setSelected(true);
                                mSettingCars.add(item);

                                for (String plane : request) {
                                    ModelFlightListFilterSettingItem mItem = new ModelFlightListFilterSettingItem();
                                    mItem.setKey(plane);
                                    // Every type starts selected, matching the selected all row.
                                    mItem.setSelected(true);
                                    mSettingCars.add(mItem);
                                }
                                // 更新请求的数据更新时间
                                UserDataStore.getInstance().updateTimestamp(Area_Setting_Car_Time);
                                initListView();
                            }

                        }
                        if (hasNoData) {
                            mLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    void initListView() {
        // Each call makes a new adapter and fills it from mSettingCars; taps change those items
        // and then only ask the adapter to redraw.
        mAdapter = new FilterItemAdapter(getContext(), 1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        mAdapter.appendToList(mSettingCars);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Ignores positions beyond the rows, for example when the list is still empty.
            if (mSettingCars != null && mSettingCars.size() > position) {
                multipleTypeSelected(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /*
    设置车辆选择
    result 车辆字符串，
     */
    private void multipleTypeSelected(int position) {
        ModelFlightListFilterSettingItem item = mSettingCars.get(position);
        item.setIsSelected(!item.isSelected()); //点中之后，设置为反，不是为true，确保，点两次，变回没有点的状态。

        isSettingChanged = true;
        // Tapping the all row copies its new state onto every row. On deselect result is cleared,
        // but serveResult keeps its last value.
        if (position == 0) {   //点了全部
            if (item.isSelected()) {// 点中
                for (ModelFlightListFilterSettingItem mItem : mSettingCars) {
                    mItem.setIsSelected(true);
                }

                result = item.getKey();
                serveResult = item.getServeValue();
            } else {
                for (ModelFlightListFilterSettingItem mItem : mSettingCars) {
                    mItem.setIsSelected(false);
                }
                result = null;
            }
        } else {

            // For any other row, walks rows 1 to n: keys of selected rows are joined with spaces
            // into result, and their serve values with commas into serveResult. isAllSelected is
            // set when any row is unselected. Example with rows [all, A, B, C] after B is
            // deselected: result is "A C" and the all row is cleared. If A, B and C are all
            // selected, the all row is selected and its own key and serve value are used.
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer serveResultBuffer = new StringBuffer();
            boolean isAllSelected = false;
            int size = mSettingCars.size();
            for (int i = 1; i < size; i++) {
                if (mSettingCars.get(i).isSelected()) {
                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(mSettingCars.get(i).getKey());
                    } else {
                        stringBuffer.append(" " + mSettingCars.get(i).getKey());
                        serveResultBuffer.append(",");
                    }
                    serveResultBuffer.append(mSettingCars.get(i).getServeValue());
                } else {
                    isAllSelected = true;
                }
            }
            if (isAllSelected) {
                result = stringBuffer.toString();
                serveResult = serveResultBuffer.toString();
                mSettingCars.get(0).setIsSelected(false);
            } else {
                result = mSettingCars.get(0).getKey();
                serveResult = mSettingCars.get(0).getServeValue();
                mSettingCars.get(0).setIsSelected(true);
            }
        }
    }

    /*
    发送选择车辆的选择
     */
    public void getSetting(Intent intent) {
        if (!AirportChecks.isMainHub()) {
            return;
        }
        if (mSettingCars == null || mSettingCars.size() == 0) {
            return;
        }
        // With "all" selected, the intent gets no Area_Setting_Car extra; the full selection is still persisted.
        if (mSettingCars.get(0).isSelected()) {
            UserDataStore.getInstance().setObject(Area_Setting_Car, mSettingCars);
            return;
        }
        // Joins the keys of the selected rows, each followed by a space; row 0 is unselected on
        // this path and so is left out. With A and C selected the extra is "A C ".
        StringBuffer stringBuffer = new StringBuffer();
        for (ModelFlightListFilterSettingItem item : mSettingCars) {
            if (item.isSelected()) {
                stringBuffer.append(item.getKey() + " ");
            }
        }
        intent.putExtra(Area_Setting_Car, stringBuffer.toString());//发送的车辆数据，是去除了全部的。

        //默认选择全部，从接口拿到数据，每次进入界面，会在目前的mSettingCars上，检测哪个选中了即可。
        UserDataStore.getInstance().setObject(Area_Setting_Car, mSettingCars);
    }


    public void reset() {
        if (!AirportChecks.isMainHub()) {
            return;
        }
        // Every row, the all row included, is marked selected and redrawn; nothing is saved until
        // getSetting runs.
        isSettingChanged = true;

        if (mSettingCars != null && mSettingCars.size() > 0) {
            for (ModelFlightListFilterSettingItem item : mSettingCars) {
                item.setSelected(true);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

}
