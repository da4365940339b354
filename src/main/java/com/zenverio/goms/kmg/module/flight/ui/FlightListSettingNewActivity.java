/*
 * An Android screen where the user edits flight-list filters and submits them to the server. The
 * filter sections live in one shared item list, mItems, which a multi-type RecyclerView shows;
 * helpers find each section by its integer type code (110, 111, 113 and so on). The sections come
 * from local storage, or from the server when nothing is stored, and picker screens feed their
 * choices back through onActivityResult. Save first checks the typed airline codes, then
 * handleSettingArgs copies the selections into fields, and postSetting sends those fields,
 * broadcasts them as a CustomParam and stores the list locally. Reset sets each section back to
 * its first button.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ListUtil;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.common.adapter.FlightPushSettingAdapter;
import com.zenverio.goms.kmg.common.service.ServiceParkingAndBoardingGate;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush;
import com.zenverio.goms.kmg.model.json.PushCheckModel;
import com.zenverio.goms.kmg.model.json.SelectedAirlineResultModel;
import com.zenverio.goms.kmg.model.json.SettingParkingModel;
import com.zenverio.goms.kmg.module.flight.adapter.AirlineViewBinder;
import com.zenverio.goms.kmg.module.flight.adapter.BaseSettingViewBinder;
import com.zenverio.goms.kmg.module.flight.adapter.ParkViewBinder;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingBuilder;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper;
import com.zenverio.goms.kmg.module.flight.data.CustomParam;
import com.zenverio.goms.kmg.module.flight.data.FlightListSetBo;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingAirlines;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingBaseNew;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingPark;
import com.zenverio.goms.kmg.module.flight.data.event.FlightSettingAirlinesClearEvent;
import com.zenverio.goms.kmg.module.flight.data.event.SettingUpdateEvent;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.AirlineDataLoader;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.ParkingManager;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Every entry in mItems must be a ModelFlightListSettingBaseNew or one of its model classes,
 * because the lookups cast entries to that type while searching by type code.
 */
public class FlightListSettingNewActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Intent extra key under which the airline picker returns its result as JSON;
     * onActivityResultOfAirline reads it.
     */
    public static final String KEY_JSON = "key_json";

    /**
     * Index of the selected button in section 108; mOutCustom is the same for section 115. Both
     * are 0 when nothing is selected, and both go into CustomParam and the local save.
     */
    private int mInCustom = 0;
    private int mOutCustom = 0;
    private MultiTypeAdapter mAdapter;
    private Items mItems = new Items();
    private Button btnSave;
    /**
     * These strings hold the comma-joined ids of selected buttons, written by handleSettingArgs
     * and sent by postSetting. mAirline holds the trimmed text of the airline field, and mParking
     * holds the park number.
     */
    private String mTerminal = "";
    private String mFlightAttribute = "";
    private String mFlightType = "";
    private String mAirline = "";
    private String mParkingAttr = "";
    private String mParking = "";
    private EditText mEtAirline;
    private TextView mTvReset;
    private TextView mTvCancel;
    /**
     * Result of the push section's getPushString; postSetting sends it only when it is not empty.
     */
    private String mFlightPush = "";

    // 所有的航空公司
    private List<ModelAirline> mAllAirlines;

    /**
     * Two-letter airline codes that have no match among AirlineUtils.getLinkAirlines();
     * mLinkAirline holds the ones that match. Each code has a leading space, for example " ZZ" or
     * " MU CA", because setUnlinkAndLinkAirline fills both fields.
     */
    private String mUnLinkAirline;
    private String mLinkAirline;
    /**
     * Kept as a field because the airline EditText is read from this binder whenever the row has
     * been bound.
     */
    private AirlineViewBinder airlineViewBinder;

    public static Intent getIntent(Context context) {
        return new Intent(context, FlightListSettingNewActivity.class);
    }

    /**
     * Returns the item whose type is 110, cast to the airline section.
     */
    private ModelFlightListSettingAirlines getAirlines() {
        int airlinesPosition = getPositionOfThisTypeInItems(110);
        ModelFlightListSettingAirlines airlines = (ModelFlightListSettingAirlines)
                mItems.get(airlinesPosition);
        return airlines;
    }

    /**
     * Returns the index of the first selected button. For example, [off, on, on] gives 1. An empty
     * list, or a list with nothing selected, gives 0, the same as when the first button is
     * selected.
     */
    private int getArrOrDepDisplaySettingItemArg(List<ModelFlightListSettingBtnItem> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }

        for (int i = 0; i < list.size(); i++) {
            ModelFlightListSettingBtnItem baseItem = list.get(i);
            if (baseItem.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Refreshes mEtAirline on every call. It uses the bound row's EditText when the binder has
     * one; otherwise it uses a new EditText that is not on screen, so callers then read an empty
     * airline text.
     */
    private EditText getEtAirline() {
        if (airlineViewBinder != null && airlineViewBinder.getEditText() != null) {
            mEtAirline = airlineViewBinder.getEditText();
        }else{
            mEtAirline = new EditText(this);
        }
        return mEtAirline;
    }

    /**
     * Linear search that returns the index of the first item with the given type, or -1 when none
     * matches. getSetting and the other callers pass that index straight to mItems.get.
     */
    private int getPositionOfThisTypeInItems(int typeTemp) {
        for (int i = 0; i < mItems.size(); i++) {
            ModelFlightListSettingBaseNew baseNew = (ModelFlightListSettingBaseNew) mItems.get(i);
            int type = baseNew.getType();
            if (type == typeTemp)
                return i;
        }
        return -1;
    }

    /**
     * Collects key to range pairs from the in list, then the out list, of every push item; entries
     * with a null range are skipped. Because map puts overwrite, a key that appears in both lists
     * keeps the out value: in {1→30} and out {1→60} gives {"1":"60"}.
     */
    private String getPushRangeStr() {
        Map<String, String> pushRange = new HashMap<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ModelFlightListSettingPush) {
                ModelFlightListSettingPush settingPush = (ModelFlightListSettingPush) mItems.get(i);
                List<PushCheckModel> in = settingPush.getIn();
                if (!ListUtil.isEmpty(in)) {
                    for (PushCheckModel checkModel : in) {
                        Integer range = checkModel.getRange();
                        if (range != null) {
                            pushRange.put(String.valueOf(checkModel.getKey()), String.valueOf(range));
                        }
                    }
                }
                List<PushCheckModel> out = settingPush.getOut();
                if (!ListUtil.isEmpty(out)) {
                    for (PushCheckModel checkModel : out) {
                        Integer range = checkModel.getRange();
                        if (range != null) {
                            pushRange.put(String.valueOf(checkModel.getKey()), String.valueOf(range));
                        }
                    }
                }
            }
        }
        return JsonUtils.toJson(pushRange);
    }

    /**
     * Resets the section in place and returns the same object that mItems already holds.
     */
    private ModelFlightListSettingBaseNew getResetSettingItem(int type) {
        ModelFlightListSettingBaseNew setting = getSetting(type);
        List<ModelFlightListSettingBtnItem> list = setting.getList();
        resetSettingItem(list);
        setting.setList(list);
        return setting;
    }

    private ModelFlightListSettingBaseNew getSetting(int type) {
        int position = getPositionOfThisTypeInItems(type);
        ModelFlightListSettingBaseNew setting = (ModelFlightListSettingBaseNew)
                mItems.get(position);
        return setting;
    }

    /**
     * Joins the ids of the selected buttons with commas and trims the last comma: selected ids T1
     * and T2 give "T1,T2". A selected button with an empty id stops the scan, so [A✓, ""✓, B✓]
     * gives "A", and a selected empty-id first button gives "".
     */
    private String getSettingItemArg(List<ModelFlightListSettingBtnItem> list) {
        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuilder argsSb = new StringBuilder();
        for (ModelFlightListSettingBtnItem baseItem : list) {
            if (!baseItem.isSelected())
                continue;
            String itemId = baseItem.getId();

            // The break ends the scan, so selected buttons after an empty-id one are never added.
            if (StringUtils.isEmpty(itemId)) {
                break;
            }

            argsSb.append(itemId);
            argsSb.append(",");
        }

        // Drops the trailing comma that the loop adds after every id.
        if (!StringUtils.isEmpty(argsSb.toString())) {
            return argsSb.substring(0, argsSb.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * If several push items exist, the last one in mItems wins; with none, the result is "".
     */
    private String getSettingPush() {
        String flightPush = "";
        ModelFlightListSettingPush flightListSettingPush = null;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ModelFlightListSettingPush) {
                flightListSettingPush = (ModelFlightListSettingPush) mItems.get(i);
            }
        }

        if (flightListSettingPush != null) {
            flightPush = flightListSettingPush.getPushString();
        }
        return flightPush;
    }

    /**
     * Reads mEtAirline without refreshing it, so getEtAirline must run first; onClick does this
     * through isAirlinesIATA. All fields must be set before postSetting and loadCustomParams read
     * them.
     */
    private void handleSettingArgs() {
        mAirline = mEtAirline.getText().toString().trim();

        // 航空公司
        int airlinesPosition = getPositionOfThisTypeInItems(110);

        ModelFlightListSettingAirlines airlines = (ModelFlightListSettingAirlines)
                mItems.get(airlinesPosition);
        // Stores the typed text in the airline section so that the local save made after a
        // successful post holds it.
        airlines.setAirline(mAirline);

        // 进出港楼
        mTerminal = getSettingItemArg(getSetting(113).getList());

        // 国际国内
        mFlightAttribute = getSettingItemArg(getSetting(102).getList());

        // 进出港
        mFlightType = getSettingItemArg(getSetting(104).getList());

        // 停机坪
        int parkIndex = getPositionOfThisTypeInItems(111);
        ModelFlightListSettingPark park = (ModelFlightListSettingPark) mItems.get(parkIndex);
        mParkingAttr = getSettingItemArg(park.getList());
        // An empty park number leaves mParking unchanged, which on the first save is its starting
        // value "".
        if (StringUtil.isNotEmpty(park.getParkNum())) {
            mParking = park.getParkNum();
        }

        // Only the selected indices of sections 108 and 115 are kept, not their ids.
        mInCustom = getArrOrDepDisplaySettingItemArg(getSetting(108).getList());
        mOutCustom = getArrOrDepDisplaySettingItemArg(getSetting(115).getList());
        mFlightPush = getSettingPush();

    }

    /**
     * Starts the parking service only when no parking list is saved locally. Then it makes sure
     * the airline list has been requested, and splits the saved airline selection into linked and
     * unlinked codes for onActivityResultOfAirline.
     */
    private void initData() {
        ArrayList<SettingParkingModel> settingParkingList = ParkingManager.instance.getSavedParkingList();
        if (settingParkingList == null || settingParkingList.size() == 0) {
            Intent serviceIntent = ServiceParkingAndBoardingGate.createIntent(this,
                    "com.zenverio.goms.kmg.flight.list.setting.parking");
            startService(serviceIntent);
        }

        mAllAirlines = AirlineUtils.getAllAirlines();
        if (mAllAirlines == null || mAllAirlines.size() == 0) {
            // Downloads the airline library first; it then fills the airlines isAirlinesIATA reads.
            AirlineDataLoader.loadAirlineData();
            mAllAirlines = AirlineUtils.getAllAirlines();
        }
        String saveAirlineValue = FlightListSettingManager.getInstance().getSelectedAirlines();
        setUnlinkAndLinkAirline(saveAirlineValue);
    }

    /**
     * Registers one binder per section model class, so each class in mItems is drawn by its own
     * binder. The adapter shares the mItems instance, which is why later code changes mItems and
     * then only notifies the adapter.
     */
    private void initView() {
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        btnSave = (Button) findViewById(R.id.btn_save);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiTypeAdapter();

        airlineViewBinder = new AirlineViewBinder();
        mAdapter.register(ModelFlightListSettingBaseNew.class, new BaseSettingViewBinder());
        mAdapter.register(ModelFlightListSettingAirlines.class, airlineViewBinder);
        mAdapter.register(ModelFlightListSettingPark.class, new ParkViewBinder());
        mAdapter.register(ModelFlightListSettingPush.class, new FlightPushSettingAdapter());

        mItems.clear();
        mAdapter.setItems(mItems);
        recyclerView.setAdapter(mAdapter);

        mTvReset.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // Called before any row is bound, so mEtAirline may not yet be the on-screen field; later
        // uses go through getEtAirline again.
        mEtAirline = getEtAirline();

        // A locally saved section list is shown as it is, with no request. The server is asked,
        // through loadData, only when nothing is stored.
        List<ModelFlightListSettingBaseNew> tempSettingList = FlightListSettingManager.getInstance().loadSettingList();
        if (tempSettingList != null && tempSettingList.size() != 0) {
            mItems.addAll(tempSettingList);
            mAdapter.notifyDataSetChanged();
        } else {
            loadData();
        }
    }

    /**
     * Returns true for empty text. Text shorter than two characters fails with a toast. Longer
     * text is split on single spaces, and every part must be a known code according to
     * AirlineUtils.hasAllCodes; otherwise a toast is shown and the method returns false.
     */
    private boolean isAirlinesIATA() {
        EditText airline = getEtAirline();
        String text = airline.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            return true;
        }

        if (text.length() >= 2) {
            String[] airlines = text.split(" ");
            // Read again: the airlines loaded when the screen opened arrive after it.
            mAllAirlines = AirlineUtils.getAllAirlines();
            boolean hasAllCodesFlag = AirlineUtils.hasAllCodes(airlines, mAllAirlines);

            if (!hasAllCodesFlag) {
                ToastUtils.showToastThrottled(getString(R.string.airline_iata_error));
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtils.showToastThrottled(getString(R.string.airline_iata_error));
            return false;
        }
    }

    /**
     * Returns true only when no top-level parking entry and no direct child is selected; deeper
     * levels are not checked.
     */
    private boolean isParkListAllNotSelect(ArrayList<SettingParkingModel> parkList) {
        for (SettingParkingModel model : parkList) {
            if (model.isSelected()) {
                return false;
            }

            if (model.getChildrenParking() != null) {
                for (SettingParkingModel childModel : model.getChildrenParking()) {
                    if (childModel.isSelected()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds the broadcast payload from the fields that handleSettingArgs set, so it must run
     * after that method. The push settings are not part of it.
     */
    private CustomParam loadCustomParams() {
        CustomParam customParam = new CustomParam();
        customParam.setTerminal(mTerminal);
        customParam.setAttribute(mFlightAttribute);
        customParam.setRoute(mFlightType);
        customParam.setAirline(mAirline);
        customParam.setParkType(mParkingAttr);
        customParam.setParking(mParking);

        customParam.setInCustom(mInCustom);
        customParam.setOutCustom(mOutCustom);
        return customParam;
    }

    /**
     * Requests the current configuration with action 1 through the same endpoint that postSetting
     * uses with action 2. The body sends flight_push_ver 2 in both cases.
     */
    private void loadData() {
        Map<String, Object> p = new HashMap<>();
        p.put("uid", UserDataStore.getInstance().getUid());
        p.put("action", 1);

        Map<String, Object> b = new HashMap<>();
        b.put("flight_push_ver", 2);

        ServiceClient
                .getRetrofit()
                .create(IFlightApi.class)
                .getFlightSetList(HttpClient.buildParams(p, b))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FlightListSetBo>() {

                    // Returns without changing mItems if the config list is empty or the user part
                    // is missing, so the screen then stays empty. Otherwise each config key builds
                    // its section with the user's saved value preselected.
                    public void onSettingsLoaded(FlightListSetBo setBo) {
                        List<FlightListSetBo.ConfigBean> configList = setBo.getConfig();
                        FlightListSetBo.UserBean userBean = setBo.getUser();
                        if (configList == null || configList.size() == 0 || userBean == null) {
                            return;
                        }

                        ModelFlightListSettingBaseNew arrTerminal = null;
                        ModelFlightListSettingBaseNew flightAttr = null;
                        ModelFlightListSettingBaseNew arrDep = null;
                        ModelFlightListSettingAirlines airlines = null;
                        ModelFlightListSettingPark park = null;
                        ModelFlightListSettingPush flightPush = null;

                        FlightListSetBo.ConfigBean parkConfigBean = null;

                        String terminal = userBean.getTerminal();
                        String cla = userBean.getCla();
                        String fcategory = userBean.getFcategory();
                        String airline = userBean.getAirline();
                        String park_attr = userBean.getParking_attr();
                        String parking = userBean.getParking();

                        // Config entries with keys that are not listed here are ignored.
                        for (FlightListSetBo.ConfigBean configBean : configList) {
                            String type = configBean.getKey();

                            if ("terminal".equals(type)) {
                                arrTerminal = FlightListSettingBuilder.getInstance().buildTerminalSection(configBean, terminal);
                            } else if ("cla".equals(type)) {
                                flightAttr = FlightListSettingBuilder.getInstance().buildClaSection(configBean, cla);
                            } else if ("airline".equals(type)) {
                                airlines = FlightListSettingBuilder.getInstance().buildAirlineSection(configBean, airline);
                            } else if ("fcategory".equals(type)) {
                                arrDep = FlightListSettingBuilder.getInstance().buildFcategorySection(configBean, fcategory);
                            } else if ("parking_attr".equals(type)) {
                                // The parking config is only remembered here, because its section
                                // is built after the loop from both the parking and the
                                // parking_attr user values.
                                parkConfigBean = configBean;
                            }
                        }

                        park = FlightListSettingBuilder.getInstance().buildParkSection(parkConfigBean, parking, park_attr);

                        // This append order sets the row order on screen; resetSetting rebuilds
                        // the list in the same order.
                        mItems.add(arrTerminal);
                        mItems.add(flightAttr);
                        mItems.add(arrDep);
                        mItems.add(airlines);
                        mItems.add(park);

                        // The two display sections come from the local builder, not from the
                        // server response.
                        mItems.add(FlightListSettingBuilder.getInstance().buildArrivalDisplaySection());
                        mItems.add(FlightListSettingBuilder.getInstance().buildDepartureDisplaySection());

                        flightPush = setBo.getFlight_push();
                        if (flightPush != null) {
                            mItems.add(flightPush);
                            // Keeps a copy of the push section so that resetSetting can restore it
                            // with loadPushSetting(116).
                            FlightListSettingManager.getInstance().savePushSetting(flightPush);
                        }

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(FlightListSetBo data) {
                        onSettingsLoaded(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed load closes the screen instead of showing it empty.
                        finish();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void airlinesClear(FlightSettingAirlinesClearEvent event){
        setUnLinkAirlineNull();
        setLinkAirlineNull();
    }

    /**
     * Merges the picker's code with the codes typed in the field. Non-blank field text is split
     * again into linked and unlinked codes. If unlinked codes exist, the section gets picker code
     * + unlinked codes; otherwise it gets the picker code alone. The field itself is then set to
     * the picker code only.
     */
    private void onActivityResultOfAirline(Intent data) {
        String json = data.getStringExtra(KEY_JSON);
        if (TextUtils.isEmpty(json)) return;

        SelectedAirlineResultModel result
                = JsonHelper.getInstance().fromJson(json, SelectedAirlineResultModel.class);
        if (result == null) return;
        String selectedAirLine = result.getSelectedIata();
        int airlinePosition = getPositionOfThisTypeInItems(110);
        ModelFlightListSettingAirlines airlines = (ModelFlightListSettingAirlines)
                mItems.get(airlinePosition);
        EditText etAirline = getEtAirline();
        String inputStr = etAirline.getText().toString();
        // Without non-blank input, the split made in initData from the saved selection, or an
        // earlier split, stays in use.
        if(StringUtil.isNotEmpty(inputStr)&& StringUtil.isNotEmpty(inputStr.trim())){
            setUnLinkAirlineNull();
            setLinkAirlineNull();
            setUnlinkAndLinkAirline(inputStr);
        }
        if (StringUtil.isNotEmpty(mUnLinkAirline) && StringUtil.isNotEmpty(mUnLinkAirline.trim())) {
            String airlineValue;
            if (StringUtil.isNotEmpty(selectedAirLine)) {
                if (StringUtil.isNotEmpty(mLinkAirline)) {
                    // If the pick equals the current linked codes (trimmed, case ignored), the
                    // method returns before the field or the section is touched. For example,
                    // field "MU ZZ" with MU linked gives linked " MU", so picking "MU" changes
                    // nothing.
                    if (selectedAirLine.equalsIgnoreCase(mLinkAirline.trim()))
                        return;
                    // The linked codes are replaced only when some already existed; a first pick
                    // leaves mLinkAirline empty.
                    mLinkAirline = selectedAirLine;
                }
                // The unlinked part starts with a space, so "CA" + " ZZ" becomes "CA ZZ".
                airlineValue = selectedAirLine + mUnLinkAirline;
            } else if (StringUtil.isNotEmpty(mLinkAirline)) {
                // An empty pick with earlier linked codes keeps only the unlinked codes, with
                // their leading space. An empty pick with no linked codes returns without a
                // change.
                airlineValue = mUnLinkAirline;
            } else
                return;
            airlines.setAirline(airlineValue);
        } else {
            airlines.setAirline(selectedAirLine);
        }
        etAirline.setText(selectedAirLine);
        mAdapter.notifyItemChanged(airlinePosition);
    }

    /**
     * Rebuilds the parking section from the selection saved in ParkingManager. The selected
     * parking numbers are cleared before any early return, so an empty store or an all-unselected
     * store leaves the section with no parking numbers.
     */
    private void onActivityResultOfParking() {
        int parkIndex = getPositionOfThisTypeInItems(111);
        ModelFlightListSettingPark park = (ModelFlightListSettingPark) mItems.get(parkIndex);


        // The park's own list is cleared in place, so the children picked below replace any
        // earlier numbers.
        ArrayList<String> selectedParking = park.getParkingList();
        selectedParking.clear();
        ArrayList<SettingParkingModel> settingParkList = ParkingManager.instance.getParkingList(false);

        if (settingParkList == null || settingParkList.size() == 0) {
            return;
        }

        if (isParkListAllNotSelect(settingParkList)) {
            return;
        }

        // Walks the saved parking entries in order and maps each one onto the park section's
        // buttons. Buttons with an empty id act as the all button in this mapping.
        List<ModelFlightListSettingBtnItem> list = park.getList();
        for (SettingParkingModel model : settingParkList) {
            // A selected all entry selects the empty-id buttons and deselects every button that
            // has an id, then notifies and returns, so entries after it are not examined.
            if (model.getAllButton()) {
                if (model.isSelected()) {
                    for (ModelFlightListSettingBtnItem item : list) {
                        if (StringUtil.isNotEmpty(item.getId())) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                            }
                        } else {
                            if (!item.isSelected()) {
                                item.setSelected(true);
                            }
                        }
                    }
                    mAdapter.notifyItemChanged(parkIndex);
                    return;
                } else {
                    // An unselected all entry deselects only the first empty-id button.
                    for (ModelFlightListSettingBtnItem item : list) {
                        if (!StringUtil.isNotEmpty(item.getId())) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                            }
                            break;
                        }
                    }
                }

            } else if (model.getLabelButton()) {
                for (ModelFlightListSettingBtnItem item : list) {
                    if (model.getParking_attr() != null &&
                            item.getId().equalsIgnoreCase(model.getParking_attr().toString())) {
                        // A selected label selects that button. An unselected label deselects it
                        // and adds the parking numbers of its selected children to the park list.
                        // For example, children P1✓ and P2 give the list ["P1"].
                        if (model.isSelected()) {
                            if (StringUtil.isNotEmpty(item.getId()) && !item.isSelected()) {
                                item.setSelected(true);
                            }
                        } else {
                            if (StringUtil.isNotEmpty(item.getId()) && item.isSelected()) {
                                item.setSelected(false);
                            }
                            if (model.getChildrenParking() != null && model.getChildrenParking().size() > 0) {
                                for (SettingParkingModel cModel : model.getChildrenParking()) {
                                    if (cModel.isSelected()) {
                                        selectedParking.add(cModel.getParking_num());
                                        if (!StringUtil.isNotEmpty(item.getId()) && item.isSelected()) {
                                            item.setSelected(false);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        mAdapter.notifyItemChanged(parkIndex);
    }

    /**
     * Copies the in and out lists from the returned "data" extra into every push item in mItems.
     * When mItems has no push item, nothing changes.
     */
    private void onActivityResultOfPush(Intent data) {
        ModelFlightListSettingPush tempPush = (ModelFlightListSettingPush)
                data.getSerializableExtra("data");

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ModelFlightListSettingPush) {
                ((ModelFlightListSettingPush)mItems.get(i)).setIn(tempPush.getIn());
                ((ModelFlightListSettingPush)mItems.get(i)).setOut(tempPush.getOut());
            }
        }
    }

    /**
     * Sends the fields set by handleSettingArgs with action 2. flight_push and push_range are
     * added only when their strings are not empty.
     */
    private void postSetting() {
        Map<String, Object> p = new HashMap<>();
        p.put("uid", UserDataStore.getInstance().getUid());
        p.put("action", 2);

        Map<String, Object> b = new HashMap<>();
        b.put("terminal", mTerminal);
        b.put("cla", mFlightAttribute);
        b.put("fcategory", mFlightType);
        b.put("airline", mAirline);
        b.put("parking_attr", mParkingAttr);
        b.put("parking", mParking);
        b.put("flight_push_ver", 2);
        if (!StringUtils.isEmpty(mFlightPush)) {
            b.put("flight_push", mFlightPush);
        }

        String pushRangeStr = getPushRangeStr();
        if (!StringUtils.isEmpty(pushRangeStr)) {
            b.put("push_range", pushRangeStr);
        }

        ServiceClient
                .getRetrofit()
                .create(IFlightApi.class)
                .getFlightSetList(HttpClient.buildParams(p, b))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FlightListSetBo>() {

                    // Sets the FlightTabHelper flag and sends the new filters over EventBus. It
                    // saves mItems locally, so the next open of this screen shows them without a
                    // request, and then closes.
                    public void onSettingsSaved(FlightListSetBo setBo) {
                        FlightTabHelper.setNewCustom(true);
                        EventBus.getDefault().post(new SettingUpdateEvent(loadCustomParams()));
                        FlightListSettingManager.getInstance().saveSettings(mItems, mInCustom, mOutCustom, mAirline);
                        ToastUtils.showToastThrottled(getString(R.string.save_settings_success));
                        finish();
                    }

                    @Override
                    public void onSuccess(FlightListSetBo data) {
                        onSettingsSaved(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    /**
     * Selects the first button of sections 113, 102, 104, 108 and 115 and of the parking section.
     * It also clears the airline text and the parking numbers, rebuilds mItems in the loadData
     * order, and clears both airline code lists.
     */
    private void resetSetting() {
        ModelFlightListSettingBaseNew tempTerminalSetting = getResetSettingItem(113);
        ModelFlightListSettingBaseNew tempFlightAttrSetting = getResetSettingItem(102);
        ModelFlightListSettingBaseNew tempArrAndDepartureSetting = getResetSettingItem(104);

        ModelFlightListSettingAirlines airlines = getAirlines();
        airlines.setAirline("");

        int parkTypePosition = getPositionOfThisTypeInItems(111);
        ModelFlightListSettingPark park = (ModelFlightListSettingPark) mItems.get(parkTypePosition);
        List<ModelFlightListSettingBtnItem> list = park.getList();
        resetSettingItem(list);
        park.setList(list);
        park.getParkingList().clear();

        ModelFlightListSettingBaseNew tempArrDisplaySetting = getResetSettingItem(108);
        ModelFlightListSettingBaseNew tempDepDisplaySetting = getResetSettingItem(115);

        // The list is cleared only after every section has been taken out of it, because the
        // lookups above need the old positions.
        mItems.clear();
        mItems.add(tempTerminalSetting);
        mItems.add(tempFlightAttrSetting);
        mItems.add(tempArrAndDepartureSetting);
        mItems.add(airlines);
        mItems.add(park);
        mItems.add(tempArrDisplaySetting);
        mItems.add(tempDepDisplaySetting);

        // The push section is replaced with the copy stored on load, so any push changes made
        // since then are dropped. If no copy is stored, the push row is removed.
        ModelFlightListSettingPush push = FlightListSettingManager.getInstance().loadPushSetting(116);
        if(push != null) {
            mItems.add(push);
        }
        mAdapter.notifyDataSetChanged();

        setUnLinkAirlineNull();
        setLinkAirlineNull();
        Snackbar.make(mTvReset, getString(R.string.has_reset), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Leaves only index 0 selected: [a, b✓, c✓] becomes [a✓, b, c]. An empty list is left as it
     * is.
     */
    private void resetSettingItem(List<ModelFlightListSettingBtnItem> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ModelFlightListSettingBtnItem item = list.get(i);
            if (i == 0) {
                if (!item.isSelected()) {
                    item.setSelected(true);
                }
            } else {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * Sets the field to "" only when it holds text; an empty value is left untouched.
     */
    private void setLinkAirlineNull() {
        if (StringUtil.isNotEmpty(mLinkAirline)) {
            mLinkAirline = "";
        }
    }

    private void setUnLinkAirlineNull() {
        if (StringUtil.isNotEmpty(mUnLinkAirline)) {
            mUnLinkAirline = "";
        }
    }

    /**
     * Splits on single spaces and keeps only two-letter tokens. Tokens that match a base airline
     * code in AirlineUtils.getLinkAirlines() go to mLinkAirline, and the rest go to
     * mUnLinkAirline, each with a leading space. For example, "MU ZZ ABC" with MU matching gives "
     * MU" and " ZZ", and ABC is dropped.
     */
    private void setUnlinkAndLinkAirline(String value) {
        boolean isLinkAirline = false;
        List<ModelAirline> linkAirlines = AirlineUtils.getLinkAirlines();
        if (StringUtil.isNotEmpty(value)) {
            String[] airlineArray = value.split(" ");
            // Returns early with both fields unchanged, so callers clear them first when they need
            // a fresh split.
            if (airlineArray.length == 0 || linkAirlines == null || linkAirlines.size() == 0) {
                return;
            }

            StringBuilder linkAirlineSb = new StringBuilder();
            StringBuilder unLinkAirlineSb = new StringBuilder();

            for (String airline : airlineArray) {
                if (airline.length() == 2) {
                    // a code counts as linked when it matches a known airline, or when no airline could be compared
                    isLinkAirline = true;
                    for (ModelAirline linkAirline : linkAirlines) {
                        if (linkAirline.getBaseAirline() == null) continue;
                        if (airline.equalsIgnoreCase((linkAirline.getBaseAirline().getCode()))) {
                            isLinkAirline = true;
                            break;
                        }
                        isLinkAirline = false;
                    }
                    if (isLinkAirline) {
                        linkAirlineSb.append(" ").append(airline);
                    } else {
                        unLinkAirlineSb.append(" ").append(airline);
                    }
                }
            }

            // A field is set only when some code went into it; otherwise its earlier value stays.
            if (unLinkAirlineSb.length() > 0) {
                mUnLinkAirline = unLinkAirlineSb.toString();
            }

            if (linkAirlineSb.length() > 0) {
                mLinkAirline = linkAirlineSb.toString();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Request codes 110, 111 and 116 each go to their own
        // handler, and any other code is ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 110:
                onActivityResultOfAirline(data);
                break;

            case 111:
                onActivityResultOfParking();
                break;

            case 116:
                onActivityResultOfPush(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvReset) {
            resetSetting();
        } else if (v == btnSave) {
            if (!isAirlinesIATA()) {
                return;
            }
            handleSettingArgs();
            postSetting();
        } else if (v == mTvCancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        setContentView(R.layout.activity_flight_list_setting_new);

        // initView runs before initData, so the list and its rows are set up, or a load is
        // requested, before the parking service and airline data are started.
        setStatusBarColor(getResources().getColor(R.color.white));

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
