/*
 * Fetches the flight list settings from the server, turns them into section models through
 * FlightListSettingBuilder, and persists each one in UserDataStore under a key built from its type
 * code. fetchFlightListSettings runs the request off the main thread and passes the response to
 * handleFlightListSet, which also stores the user's raw selections as a CustomParam along with the
 * selected airline string. loadSettingList reads the stored sections back in screen order into the
 * shared settingList. saveSettings replaces that list, writes every entry back and records the two
 * display choices, which live as plain ints rather than stored sections.
 */
package com.zenverio.goms.kmg.module.flight.airport;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush;
import com.zenverio.goms.kmg.module.flight.data.CustomParam;
import com.zenverio.goms.kmg.module.flight.data.FlightListSetBo;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingAirlines;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingBaseNew;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingPark;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightListSettingManager {
    private static FlightListSettingManager instance;
    /**
     * Holds the sections as last loaded or saved, as a raw list mixing several model types.
     * clearSettingList sets it to null.
     */
    private List settingList = new ArrayList();

    public static FlightListSettingManager getInstance() {
        if (instance == null) {
            instance = new FlightListSettingManager();
        }
        return instance;
    }

    private ModelFlightListSettingBaseNew loadBaseSetting(int code) {
        return load(code, ModelFlightListSettingBaseNew.class);
    }

    private ModelFlightListSettingPark loadParkSetting(int code) {
        return load(code, ModelFlightListSettingPark.class);
    }

    public ModelFlightListSettingPush loadPushSetting(int code) {
        return load(code, ModelFlightListSettingPush.class);
    }

    /**
     * Every section is stored under this prefix plus its type code, so code 113 reads
     * "key_flight_display_list_setting_new113".
     */
    private <T> T load(int code, Class<T> clz) {
        String key = "key_flight_display_list_setting_new" + code;
        return UserDataStore.getInstance().getObject(key, clz);
    }

    /**
     * Push models go to the fixed 116 key. Every other entry is cast to
     * ModelFlightListSettingBaseNew, so list entries must be that type or a subtype. Its getType
     * picks the key, matching the codes that load reads.
     */
    private void saveSetting(Object model) {
        if (model instanceof ModelFlightListSettingPush) {
            savePushSetting(model);
        } else {
            ModelFlightListSettingBaseNew base = (ModelFlightListSettingBaseNew) model;
            String key = "key_flight_display_list_setting_new" + base.getType();
            UserDataStore.getInstance().setObject(key, model);
        }
    }

    /**
     * The list is adopted and each section written before the display ints and the airline string
     * are stored.
     */
    public void saveSettings(List list, int arrivalDisplaySetType, int departureDisplaySetType, String temp) {
        updateSettingList(list);
        saveDisplayAndAirlines(arrivalDisplaySetType, departureDisplaySetType, temp);
    }

    private void updateSettingList(List list) {
        settingList = list;
        saveAllSettings();
    }

    private void saveAllSettings() {
        for (Object model : settingList) {
            saveSetting(model);
        }
    }

    public void savePushSetting(Object model) {
        // The fixed key equals the prefix plus 116, which is the code loadPushSetting(116) reads.
        UserDataStore.getInstance().setObject("key_flight_display_list_setting_new116", model);
    }

    /**
     * This only starts the fetch, whose response arrives later on the main thread. The display
     * ints are therefore written before the server sections are refreshed; handleFlightListSet
     * does not touch these ints.
     */
    public void saveDisplaySet(int typeArrival, int typeDeparture) {
        fetchFlightListSettings();
        storeDisplaySet(typeArrival, typeDeparture);
    }

    private void saveDisplayAndAirlines(int arrivalDisplaySetType, int departureDisplaySetType, String selectAirlines) {
        storeDisplaySet(arrivalDisplaySetType, departureDisplaySetType);
        saveSelectedAirlines(selectAirlines);
    }

    /**
     * Goes by position: the first argument becomes arrival_display_set and the second
     * departure_display_set. These are the keys the builder reads to preselect the display items.
     */
    public void storeDisplaySet(int typeTemporary, int typeArrival) {
        UserDataStore.getInstance().setInt("arrival_display_set", typeTemporary);
        UserDataStore.getInstance().setInt("departure_display_set", typeArrival);
    }

    /**
     * Replaces settingList with the result of buildSettingList, which is the previous list when no
     * terminal section is stored.
     */
    public List loadSettingList() {
        settingList = buildSettingList();
        return settingList;
    }

    private List buildSettingList() {
        ModelFlightListSettingBaseNew terminalSetting = loadBaseSetting(113);
        // The terminal section serves as the marker that server settings were saved. Without it
        // the current settingList is returned unchanged, which may be the initial empty list or
        // null after clearSettingList.
        if (terminalSetting == null) {
            return settingList;
        }
        List temp = new ArrayList();
        // Entries follow positions 0 to 6. Loaded sections after terminal are added whatever the
        // store returns, while the two display sections are rebuilt from the stored ints on every
        // call.
        temp.add(terminalSetting);
        temp.add(loadBaseSetting(102));
        temp.add(loadBaseSetting(104));
        temp.add(load(110, ModelFlightListSettingAirlines.class));
        temp.add(loadParkSetting(111));
        temp.add(FlightListSettingBuilder.getInstance().buildArrivalDisplaySection());
        temp.add(FlightListSettingBuilder.getInstance().buildDepartureDisplaySection());


        ModelFlightListSettingPush modelFlightListSettingPush = loadPushSetting(116);
        // The push section is appended last and only when stored, so the list holds seven or eight
        // entries.
        if (modelFlightListSettingPush != null) {
            temp.add(loadPushSetting(116));
        }
        return temp;
    }


    public void fetchFlightListSettings() {
        Map<String, Object> bizMap = new HashMap<>();
        bizMap.put("uid", UserDataStore.getInstance().getUid());
        bizMap.put("action", 1);

        Map<String, Object> prMap = new HashMap();
        prMap.put("flight_push_ver", 2);

        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where all persistence in onSuccess takes place.
        IFlightApi iFlightApi = ServiceClient.getRetrofit().create(IFlightApi.class);
        iFlightApi.getFlightSetList(HttpClient.buildParams(bizMap, prMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver() {

                    @Override
                    public void onSuccess(Object baseBo) {
                        FlightListSetBo flightListSetBo = (FlightListSetBo) baseBo;
                        handleFlightListSet(flightListSetBo);
                    }

                    // Failures are ignored, so the previously stored settings stay in place.
                    @Override
                    public void onFailure(Throwable error) {
                    }
                });
    }

    private void saveCustomParam(CustomParam param) {
        UserDataStore.getInstance().setObject("custom_params", param);
    }

    private static void saveSelectedAirlines(String selectAirlines) {
        UserDataStore.getInstance().setString("setting_select_airlines_new", selectAirlines);
    }

    public String getSelectedAirlines() {
        return UserDataStore.getInstance().getStringValue("setting_select_airlines_new");
    }

    /**
     * Saves nothing when config is empty or the user block is missing. Otherwise the raw
     * selections are stored first, then one section per known config key. Unknown keys are
     * skipped, and a repeated key overwrites the earlier section under the same store key.
     */
    private void handleFlightListSet(FlightListSetBo flightListSetBo) {
        List<FlightListSetBo.ConfigBean> configBeanList = flightListSetBo.getConfig();
        FlightListSetBo.UserBean userBean = flightListSetBo.getUser();
        CustomParam param = new CustomParam();
        if (configBeanList == null || configBeanList.size() == 0 || userBean == null) {
            return;
        }
        String userTmp = userBean.getTerminal();
        String userCla = userBean.getCla();
        String userFcategory = userBean.getFcategory();
        String userAirline = userBean.getAirline();
        String userParkset = userBean.getParking();
        String segTmpDomftList = userBean.getParking_attr();
        // cla maps to attribute, fcategory to route and parking_attr to parkType.
        param.setTerminal(userTmp);
        param.setAttribute(userCla);
        param.setRoute(userFcategory);
        param.setAirline(userAirline);
        param.setParkType(segTmpDomftList);
        param.setParking(userParkset);
        saveCustomParam(param);
        saveSelectedAirlines(userAirline);


        // parking_attr is only remembered during the loop. The park section is built once
        // afterwards from the last matching config, using both the parking list and the
        // parking_attr selection.
        FlightListSetBo.ConfigBean parkConfigBean = null;
        for (FlightListSetBo.ConfigBean configBean : configBeanList) {
            String configKey = configBean.getKey();
            if (configKey != null) {
                switch (configKey) {
                    case "terminal":
                        saveSetting(FlightListSettingBuilder.getInstance().
                                buildTerminalSection(configBean, userTmp));
                        break;
                    case "cla":
                        saveSetting(FlightListSettingBuilder.getInstance().
                                buildClaSection(configBean, userCla));
                        break;
                    case "fcategory":
                        saveSetting(FlightListSettingBuilder.getInstance().
                                buildFcategorySection(configBean, userFcategory));
                        break;
                    case "airline":
                        saveSetting(FlightListSettingBuilder.getInstance().
                                buildAirlineSection(configBean, userAirline));
                        break;
                    case "parking_attr":
                        parkConfigBean = configBean;
                        break;
                }
            }
        }


        // Without a flight_push block, the previously stored push setting is kept.
        if(flightListSetBo.getFlight_push()!=null){
            getInstance().savePushSetting(flightListSetBo.getFlight_push());
        }

        getInstance().saveSetting(FlightListSettingBuilder.getInstance().
                buildParkSection(parkConfigBean, userParkset, segTmpDomftList));
    }


    /**
     * Returns the selections stored by the last fetch that got past the early return.
     */
    public CustomParam getCustomParam() {
        return UserDataStore.getInstance().getObject("custom_params", CustomParam.class);
    }

    /**
     * Drops only the in-memory list. The stored sections remain, and loadSettingList rebuilds from
     * them.
     */
    public void clearSettingList(){
        settingList = null;
    }


}
