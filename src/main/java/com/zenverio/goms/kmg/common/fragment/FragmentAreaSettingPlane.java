/*
 * Builds the five-row plane filter (all flights, airline, route, flight type, VIP), opens a picker
 * activity for each detail row, and turns the outcome into a JSON filter. getSettingData makes the
 * rows from the model saved under TAG or from defaults, and each row's type equals its position,
 * so the type constants also serve as list indexes. Picker results arrive in onActivityResult,
 * which updates mSettingPlane and the row's text and then has checkIsAll recompute the ALL row.
 * getSetting saves the model, puts the JSON filter and the model into the caller's intent, and
 * stores both for the static getters.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.activity.ActivityAreaSettingAirline;
import com.zenverio.goms.kmg.activity.ActivityFSettingMultiple;
import com.zenverio.goms.kmg.activity.ActivitySelectAridrome;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.AreaSettingPlaneAdapter;
import com.zenverio.goms.kmg.common.adapter.LoadMoreAdapter;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.config.FlightFilterSettings;
import com.zenverio.goms.kmg.model.json.ModelAreaSettingAirline;
import com.zenverio.goms.kmg.model.json.ModelAreaSettingPlane;
import com.zenverio.goms.kmg.model.json.ModelAreaSettingPlaneItem;
import com.zenverio.goms.kmg.model.json.ModelFSettingBase;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.model.json.SelectedAirdromeResultModel;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAridromeNew;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class FragmentAreaSettingPlane extends FragmentAreaSettingBase {

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which picker
     * answered.
     */
    private final int Request_Code_Airline = 100;
    private final int Request_Code_Airroute = 101;
    private final int Request_Code_Flight_Type = 102;
    private final int Request_Code_Vip = 103;

    private final String KEY_SELECTED_AIRDROME_RESULT = "key_selected_airdrome_result";

    /**
     * Row types, which are also the row positions in the order getSettingData builds them.
     */
    public static final int AREA_PLANE_SETTING_ALL = 0;
    public static final int AREA_PLANE_SETTING_AIRLINE = 1;
    public static final int AREA_PLANE_SETTING_AIRROUTE = 2;
    public static final int AREA_PLANE_SETTING_FLIGHT_TYPE = 3;
    public static final int AREA_PLANE_SETTING_VIP = 4;

    private List<ModelAreaSettingPlaneItem> itemList;
    private AreaSettingPlaneAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ModelAreaSettingPlane mSettingPlane;
    private static final String KEY_MAP_MODE = "key_map_mode";
    /**
     * Ground mode from the arguments; the flight type and VIP pickers can only be opened in it.
     */
    private Boolean isGroundMode;
    /**
     * Picks the newer airport picker when true; it is set after initView, so only later clicks
     * read it.
     */
    private boolean isShowNewFlight;

    public static FragmentAreaSettingPlane getInstance(boolean isGroundMode) {
        FragmentAreaSettingPlane fragment = new FragmentAreaSettingPlane();
        Bundle bundle = new Bundle();
        // The mode travels in the arguments bundle and is read back in initView.
        bundle.putBoolean(KEY_MAP_MODE, isGroundMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_area_setting_plane, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        isShowNewFlight = AirportChecks.isNotInternalAirport();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    LoadMoreAdapter.OnItemClickListener mItemClickListener = new LoadMoreAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item) {
            if (item == null) return;
            ModelAreaSettingPlaneItem mItem = (ModelAreaSettingPlaneItem) item;
            Intent intent = null;
            int requestCode = -1;
            switch (mItem.getType()) {
                case AREA_PLANE_SETTING_ALL:
                    // The ALL row toggles in place: the button's selected state is flipped and
                    // copied to the row and to the model, and the other rows are left unchanged.
                    View mView = view.findViewById(R.id.btn_select);
                    if (mView != null) {
                        mView.setSelected(!mView.isSelected());
                        mItem.setSelected(mView.isSelected());
                        mSettingPlane.setAll(mView.isSelected());
                    }
                    break;
                case AREA_PLANE_SETTING_AIRLINE:

                    // Hands the current airline setting to the picker as JSON.
                    intent = ActivityAreaSettingAirline.getIntent(getContext(), JsonHelper.getInstance().toJson(mSettingPlane.getAirline()));
                    requestCode = Request_Code_Airline;

                    break;
                case AREA_PLANE_SETTING_AIRROUTE:

                    SelectedAirdromeResultModel inputParams = mSettingPlane.getAirroute();
                    String json = null;
                    // json stays null when no route setting exists yet; otherwise it is the list
                    // of selected airport indexes.
                    if (inputParams != null) {
                        List<Integer> list = inputParams.getSelectedAirdromeIndexes();
                        json = JsonHelper.getInstance().toJson(list);
                    }

                    if (!isShowNewFlight) {
                        intent = ActivitySelectAridrome.getIntent(getContext(), json);

                    } else {
                        intent = ActivitySelectAridromeNew.getIntent(getContext(), json);
                    }

                    requestCode = Request_Code_Airroute;

                    break;
                case AREA_PLANE_SETTING_FLIGHT_TYPE:

                    // Outside ground mode these rows show a toast and return before any activity
                    // starts.
                    if (isGroundMode) {
                        intent = ActivityFSettingMultiple.getIntent(getContext(), JsonHelper.getInstance().toJson(mSettingPlane.getFlightType()));
                        requestCode = Request_Code_Flight_Type;
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.air_disenable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case AREA_PLANE_SETTING_VIP:

                    if (isGroundMode) {
                        intent = ActivityFSettingMultiple.getIntent(getContext(), JsonHelper.getInstance().toJson(mSettingPlane.getVip()));
                        requestCode = Request_Code_Vip;
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.air_disenable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }
            // The ALL row leaves intent null and requestCode at -1, so only picker rows start an
            // activity.
            if (intent != null && requestCode != -1) {
                startActivityForResult(intent, requestCode);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing and skips checkIsAll.
        if (resultCode == Activity.RESULT_OK) {
            String str;
            ModelFSettingBase item;
            switch (requestCode) {

                case Request_Code_Airline:
                    // The airline, flight type and VIP pickers return JSON under "json", and the
                    // route picker under "key_json"; if parsing gives null, the old setting is
                    // kept.
                    ModelAreaSettingAirline airline = JsonHelper.getInstance().fromJson(data.getStringExtra("json"),
                            ModelAreaSettingAirline.class);
                    if (airline != null) {
                        mSettingPlane.setAirline(airline);
                        updateView(AREA_PLANE_SETTING_AIRLINE, airline.getValue());
                    }
                    break;
                case Request_Code_Airroute:
                    SelectedAirdromeResultModel airroute = JsonHelper.getInstance().fromJson(data.getStringExtra("key_json"),
                            SelectedAirdromeResultModel.class);
                    if (airroute != null) {
                        mSettingPlane.setAirroute(airroute);
                        // The route row shows getSelectedThreeCodes as text; getAirroute later
                        // splits that same text on spaces.
                        updateView(AREA_PLANE_SETTING_AIRROUTE, airroute.getSelectedThreeCodes());
                    }
                    break;
                case Request_Code_Flight_Type:
                    item = JsonHelper.getInstance().fromJson(data.getStringExtra("json"), ModelFSettingBase.class);
                    if (item != null) {
                        mSettingPlane.setFlightType(item);
                        updateView(AREA_PLANE_SETTING_FLIGHT_TYPE, item.getValue());
                    }
                    break;
                case Request_Code_Vip:
                    item = JsonHelper.getInstance().fromJson(data.getStringExtra("json"), ModelFSettingBase.class);
                    if (item != null) {
                        mSettingPlane.setVip(item);
                        updateView(AREA_PLANE_SETTING_VIP, item.getValue());
                    }
                    break;
            }
            // Runs after every accepted result, whichever row changed.
            checkIsAll();
        }
    }

    /**
     * ALL is selected only when every detail row, at positions 1 to 4, shows the place_all text.
     * For example, after an airline is picked, row 1 shows that airline, so ALL and the model's
     * all flag are both cleared. The check compares displayed text, so a picker that returns
     * exactly that text counts as all.
     */
    private void checkIsAll() {
        boolean isAllSelected = true;
        int size = mAdapter.getItems().size();
        for (int i = 1; i < size; i++) {
            ModelAreaSettingPlaneItem mItem = (ModelAreaSettingPlaneItem) mAdapter.getItems().get(i);
            if (!getResources().getString(R.string.place_all).equals(mItem.getValue())) {
                isAllSelected = false;
                break;
            }
        }
        ((ModelAreaSettingPlaneItem) mAdapter.getItems().get(AREA_PLANE_SETTING_ALL)).setSelected(isAllSelected);
        mSettingPlane.setAll(isAllSelected);
        mAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        isGroundMode = getArguments().getBoolean(KEY_MAP_MODE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new AreaSettingPlaneAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        // getSettingData(false) also replaces mSettingPlane with the model saved under TAG, or
        // with a default one.
        itemList = getSettingData(false);
        mAdapter.addItems(itemList);
        // The loaded rows decide whether ALL stays selected.
        checkIsAll();
        mAdapter.setOnItemClickListener(mItemClickListener);
    }

    private void updateView(int type, String str) {
        // Only the first row of the given type is changed; getSettingData creates one row per
        // type.
        for (ModelAreaSettingPlaneItem item : itemList) {
            if (item.getType() == type) {
                item.setValue(str);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void reset() {
        // Clearing the model first makes getSettingData skip the stored copy and build default
        // flight type and VIP settings, with every row showing place_all. Stored data is only
        // overwritten by the next getSetting.
        mSettingPlane = null;
        itemList = getSettingData(true);
        if (mAdapter != null) {
            mAdapter.clearItems();
            mAdapter.addItems(itemList);
        }
    }

    /**
     * Returns the model that getSetting last stored under this key.
     */
    public static ModelAreaSettingPlane getGroundPlaneSetting() {
        return UserDataStore.getInstance().getObject("ground_plane_setting", ModelAreaSettingPlane.class);
    }

    private List<ModelAreaSettingPlaneItem> getSettingData(boolean isReset) {
        List<String> values = null;
        if (!isReset) {
            // Only a normal load reads the saved model; on reset mSettingPlane was cleared and
            // stays null here.
            mSettingPlane = UserDataStore.getInstance().getObject(TAG, ModelAreaSettingPlane.class);
        }
        if (mSettingPlane != null) {
            //先默认选择全部，在根据接口的数据，是否选中，若都选中了，就是全部，默认就是全部选择。
            mSettingPlane.setAll(true);
            values = new ArrayList<>();
            // Placeholder at position 0 so that each value index matches its row type.
            values.add("");
            // Each detail row shows its setting's text, or place_all when that setting is absent.
            values.add(mSettingPlane.getAirline() != null ? mSettingPlane.getAirline().getValue() : getResources().getString(R.string.place_all));
            values.add(mSettingPlane.getAirroute() != null ? mSettingPlane.getAirroute().getSelectedThreeCodes() : getResources().getString(R.string.place_all));
            values.add(mSettingPlane.getFlightType() != null ? mSettingPlane.getFlightType().getValue() : getResources().getString(R.string.place_all));
            values.add(mSettingPlane.getVip() != null ? mSettingPlane.getVip().getValue() : getResources().getString(R.string.place_all));
        } else {
            // No saved model: a new one gets flight type and VIP settings built by
            // FlightFilterSettings with indexes 2 and 3. values stays null, so every row shows
            // place_all.
            mSettingPlane = new ModelAreaSettingPlane();
            ModelFSettingBase flightType = FlightFilterSettings.getInstance().buildSetting(2);
            List<ModelFlightListFilterSettingItem> flightTypes = FlightFilterSettings.getInstance().getFilterItems(2);
            flightType.setItems(flightTypes);
            mSettingPlane.setFlightType(flightType);
            ModelFSettingBase vip = FlightFilterSettings.getInstance().buildSetting(3);
            List<ModelFlightListFilterSettingItem> vips = FlightFilterSettings.getInstance().getFilterItems(3);
            vip.setItems(vips);
            mSettingPlane.setVip(vip);
        }
        int[] titles = {R.string.all_flight, R.string.airline, R.string.flight_line, R.string.flight_type, R.string.setting_vip};
        Integer[] types = {AREA_PLANE_SETTING_ALL, AREA_PLANE_SETTING_AIRLINE, AREA_PLANE_SETTING_AIRROUTE, AREA_PLANE_SETTING_FLIGHT_TYPE, AREA_PLANE_SETTING_VIP};
        // Flight type and VIP rows are clickable only in ground mode; the other three rows always
        // are.
        boolean[] enableClicks = {true, true, true, isGroundMode, isGroundMode};
        List<ModelAreaSettingPlaneItem> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ModelAreaSettingPlaneItem item = new ModelAreaSettingPlaneItem();
            item.setType(types[i]);
            item.setKey(getResources().getString(titles[i]));
            item.setValue(values != null && values.size() > i ? values.get(i) : getResources().getString(R.string.place_all));
            // Only the ALL row starts selected; checkIsAll in initView may clear it afterwards.
            item.setSelected(types[i] == AREA_PLANE_SETTING_ALL);
            item.setEnableClick(enableClicks[i]);
            list.add(item);
        }
        return list;
    }

    /**
     * Returns the filter JSON from the last getSetting, or {"Airport":[local code]} when none was
     * stored.
     */
    public static String getAirplaneDefaultSetting() {
        String str = UserDataStore.getInstance().getStringValue("air_plane_setting");
        if (str == null) {
            JsonObject mO = new JsonObject();
            mO.add("Airport", getAirAll());
            str = mO.toString();
        }
        return str;
    }

    private static JsonArray getAirAll() {
        JsonArray mA = new JsonArray();
        mA.add(UserDataStore.getInstance().getAirportCode());
        return mA;
    }

    private JsonArray getAirline() {
        JsonArray mA = new JsonArray();
        // Uppercases each airline code; only called when the airline setting exists and has a
        // non-empty value.
        for (String str : mSettingPlane.getAirline().getAirlines()) {
            mA.add(str.toUpperCase());
        }
        return mA;
    }

    private JsonArray getAirroute() {
        JsonArray mA = new JsonArray();
        // Each code gives two pairs, one outbound and one inbound. With local code AAA and codes
        // "BBB CCC" the array is AAA→BBB, BBB→AAA, AAA→CCC, CCC→AAA, each as an org/dst object.
        for (String str : mSettingPlane.getAirroute().getSelectedThreeCodes().split(" ")) {
            JsonObject mO1 = new JsonObject();
            mO1.addProperty("org", UserDataStore.getInstance().getAirportCode());
            mO1.addProperty("dst", str);
            JsonObject mO2 = new JsonObject();
            mO2.addProperty("org", str);
            mO2.addProperty("dst", UserDataStore.getInstance().getAirportCode());
            mA.add(mO1);
            mA.add(mO2);
        }
        return mA;
    }

    public void getSetting(Intent intent) {
        UserDataStore.getInstance().setObject(TAG, mSettingPlane);
        String str;
        JsonObject mO = new JsonObject();
        // The local airport is always included, whatever else is selected.
        mO.add("Airport", getAirAll());
        // Detail filters are added only while ALL is off.
        if (!mSettingPlane.isAll()) {
            boolean isAirlineEmpty = mSettingPlane.getAirline() == null || TextUtils.isEmpty(mSettingPlane.getAirline().getValue());
            boolean isLineEmpty = mSettingPlane.getAirroute() == null || TextUtils.isEmpty(mSettingPlane.getAirroute().getSelectedThreeCodes());
            // Flight type and VIP are read without a null check, so the model must carry both
            // here.
            boolean isTypeEmpty = TextUtils.isEmpty(mSettingPlane.getFlightType().getValue());
            boolean isVipEmpty = TextUtils.isEmpty(mSettingPlane.getVip().getValue());
            // If no detail has a value, the model is flagged all again, and the JSON carries only
            // Airport.
            if (isAirlineEmpty && isLineEmpty && isTypeEmpty && isVipEmpty) {
                mSettingPlane.setAll(true);
            }
            // Flight type and VIP only feed the all check above; they add no keys to the JSON.
            if (!isAirlineEmpty) {
                // The model's contain flag picks between include and exclude semantics for the
                // airline list.
                String key = mSettingPlane.getAirline().isContain() ? "Airline_include" : "Airline_except";
                mO.add(key, getAirline());
            }
            if (!isLineEmpty) {
                mO.add("Line", getAirroute());
            }
        }
        // Example with ALL off and one included airline XX:
        // {"Airport":[local],"Airline_include":["XX"]}, plus "Line" when routes are set.
        str = mO.toString();
        intent.putExtra("airplane", str);
        intent.putExtra("model", JsonHelper.getInstance().toJson(mSettingPlane));
        // Stored so that getAirplaneDefaultSetting and getGroundPlaneSetting can return this pick
        // later without the fragment.
        UserDataStore.getInstance().setString("air_plane_setting", str);
        UserDataStore.getInstance().setObject("ground_plane_setting", mSettingPlane);
        Logger.logInfo("筛选", str);
    }

}
