/*
 * Turns server-provided setting configs and the user's current selections into the section models
 * shown on the flight list settings screen. Each build method stamps a section with a fixed type
 * code and position: terminal 113/0, cla 102/1, fcategory 104/2, airline 110/3, parking 111/4,
 * arrival display 108/5 and departure display 115/6. Option lists come from the shared buildItems,
 * which marks items selected by matching their ids against a comma-separated selection string. The
 * two display sections instead take their selection from ints kept in UserDataStore. The single
 * instance holds no state of its own.
 */
package com.zenverio.goms.kmg.module.flight.airport;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;
import com.zenverio.goms.kmg.module.flight.data.FlightListSetBo;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingAirlines;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingBaseNew;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingPark;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlightListSettingBuilder {
    /**
     * Label for the single fallback item used when a config has no data. It is read from resources
     * when the class loads, so the application context must already be set by then.
     */
    public static final String placeAll = GOMSApplication.appContext.getString(R.string.place_all);
    private static FlightListSettingBuilder instance;


    /**
     * Creates the one shared instance on the first call and returns it afterwards.
     */
    public static FlightListSettingBuilder getInstance() {
        if (instance == null) {
            instance = new FlightListSettingBuilder();
        }
        return instance;
    }

    /**
     * Terminal section, type 113 at position 0, with items selected from the user's terminal
     * string.
     */
    public ModelFlightListSettingBaseNew buildTerminalSection(FlightListSetBo.ConfigBean configBean, String userTmp) {
        return buildSection(configBean, userTmp, 113, 0);
    }

    /**
     * Common path for the option-list sections. The title comes from the config and the items from
     * buildItems in non-parking mode, so an empty selection string picks only empty-id items.
     */
    private ModelFlightListSettingBaseNew buildSection(FlightListSetBo.ConfigBean configBean, String string, int typeTerminal, int position) {
        ModelFlightListSettingBaseNew model = new ModelFlightListSettingBaseNew();
        model.setType(typeTerminal);
        model.setLabel(configBean.getTitle());
        model.setPosition(position);
        model.setList(buildItems(configBean.getData(), string));
        return model;
    }

    public ModelFlightListSettingBaseNew buildClaSection(FlightListSetBo.ConfigBean configBean, String cla) {
        return buildSection(configBean, cla, 102, 1);
    }

    public ModelFlightListSettingBaseNew buildFcategorySection(FlightListSetBo.ConfigBean configBean, String cla) {
        return buildSection(configBean, cla, 104, 2);
    }


    /**
     * Builds no item list. The section keeps only the selected airline code string and a
     * right-hand prompt label, as type 110 at position 3.
     */
    public ModelFlightListSettingAirlines buildAirlineSection(FlightListSetBo.ConfigBean configBean, String airline) {
        ModelFlightListSettingAirlines model = new ModelFlightListSettingAirlines();
        model.setType(110);
        model.setLabel(configBean.getTitle());
        model.setRightLabel(GOMSApplication.appContext.getString(R.string.setting_select_airline));
        model.setPosition(3);
        model.setAirline(airline);//航空公司代码

        return model;
    }

    /**
     * Items are matched against selectCode, the parking attribute selection. The parking string
     * only switches buildItems into parking mode and supplies the parking list.
     */
    public ModelFlightListSettingPark buildParkSection(FlightListSetBo.ConfigBean parkConfigBean, String parking, String selectCode) {
        ModelFlightListSettingPark model = new ModelFlightListSettingPark();
        model.setType(111);
        model.setLabel(parkConfigBean.getTitle());
        model.setPosition(4);

        // A non-empty parking string turns on parking mode, where an item with an empty id is
        // forced unselected instead of being picked by an empty selection.
        boolean isParking=StringUtil.isNotEmpty(parking);
        List<ModelFlightListSettingBtnItem> flightListSettingBtnItems = buildItems(parkConfigBean.getData(), selectCode,isParking);
        model.setList(flightListSettingBtnItems);

        if(isParking){
            // Example: "A1,B2" becomes the list [A1, B2]. With an empty parking string, no parking
            // list is set at all.
            String[] str = parking.split(",");
            ArrayList<String> strings = new ArrayList<>(Arrays.asList(str));
            model.setParkingList(strings);
        }

        return model;
    }

    /**
     * Built from locally stored state only, not from server config.
     */
    public ModelFlightListSettingBaseNew buildArrivalDisplaySection() {
        ModelFlightListSettingBaseNew model = new ModelFlightListSettingBaseNew();
        model.setType(108);
        model.setLabel(GOMSApplication.appContext.getString(R.string.arrival_display_setting));
        model.setPosition(5);

        List<ModelFlightListSettingBtnItem> items = buildArrivalItems();
        model.setList(items);

        return model;
    }

    public ModelFlightListSettingBaseNew buildDepartureDisplaySection() {
        ModelFlightListSettingBaseNew model = new ModelFlightListSettingBaseNew();
        model.setType(115);
        model.setLabel(GOMSApplication.appContext.getString(R.string.departure_display));
        model.setPosition(6);

        List<ModelFlightListSettingBtnItem> items = buildDepartureItems();
        model.setList(items);

        return model;
    }

    /**
     * Non-parking variant, used by every section except parking.
     */
    private List<ModelFlightListSettingBtnItem> buildItems(List<FlightListSetBo.ConfigBean.DataBean> list, String key) {
        return buildItems(list, key, false);
    }

    // Selects items whose id is in the comma-separated key; with an empty key the item with an empty id is selected.
    private List<ModelFlightListSettingBtnItem> buildItems(List<FlightListSetBo.ConfigBean.DataBean> list, String key, boolean ishaveParking) {
        List<ModelFlightListSettingBtnItem> items = new ArrayList<>();
        // With no server data the section still gets one selected "all" item with an empty id, so
        // the returned list is never empty.
        if(list==null||list.size()==0){
            ModelFlightListSettingBtnItem item = new ModelFlightListSettingBtnItem();
            item.setSelected(true);
            item.setLabel(placeAll);
            item.setServerValue(placeAll);
            item.setId("");
            items.add(item);
            return items;
        }
        String[] temp = null;
        // The key is split once before the loop. temp stays null for an empty key, so no item can
        // be matched.
        if(!StringUtils.isEmpty(key)){
            temp = key.split(",");
        }
        for (FlightListSetBo.ConfigBean.DataBean bean : list) {
            ModelFlightListSettingBtnItem modelItem = new ModelFlightListSettingBtnItem();
            String id = bean.getId();
            boolean switchItem;
            // In parking mode, non-empty ids go on to matching and empty ids are explicitly
            // unselected.
            if(ishaveParking){
                if(!StringUtils.isEmpty(id)){
                    switchItem = true;
                }else {
                    switchItem = false;
                    modelItem.setSelected(false);
                }
            }else {
                // In non-parking mode, a non-empty key drives matching. Otherwise only empty-id
                // items are selected: ids "" and "T1" give true and false.
                if(!StringUtils.isEmpty(key)){
                    switchItem = true;
                }else {
                    switchItem = false;
                    modelItem.setSelected(StringUtils.isEmpty(id));
                }
            }
            // Ids are compared case-insensitively against each token, so key "t1,T3" selects id
            // "T1". An item that matches no token gets no setSelected call and keeps the item
            // model's default.
            if(switchItem&&temp!=null){
                for (String aTems : temp) {
                    if(aTems.equalsIgnoreCase(id)){
                        modelItem.setSelected(true);
                        break;
                    }
                }
            }
            // The display name doubles as the server value, and the id is kept separately for
            // later matching.
            String label = bean.getName();
            modelItem.setLabel(label);
            modelItem.setServerValue(label);
            modelItem.setId(bean.getId());
            items.add(modelItem);
        }
        return items;
    }

    /**
     * Selection comes from the stored arrival_display_set int: 0 is stand, 1 is baggage turntable
     * and 2 is runway. Any other value leaves all three unselected. These items have fixed server
     * values and no id.
     */
    private List<ModelFlightListSettingBtnItem> buildArrivalItems(){
        int type= UserDataStore.getInstance().getIntValue("arrival_display_set");
        List<ModelFlightListSettingBtnItem> items = new ArrayList<>();

        ModelFlightListSettingBtnItem item;
        item = new ModelFlightListSettingBtnItem();
        item.setLabel(GOMSApplication.appContext.getString(R.string.seg_bottom_stand));
        item.setSelected(type == 0);
        item.setServerValue("arrival_stand");
        items.add(item);

        item = new ModelFlightListSettingBtnItem();
        item.setLabel(GOMSApplication.appContext.getString(R.string.baggage_turntable_setting));
        item.setSelected(type == 1);
        item.setServerValue("baggage_turntable");
        items.add(item);

        item = new ModelFlightListSettingBtnItem();
        item.setLabel(GOMSApplication.appContext.getString(R.string.runway));
        item.setSelected(type == 2);
        item.setServerValue("runway");
        items.add(item);

        return items;
    }

    /**
     * Same scheme with departure_display_set: 0 is stand and 1 is boarding gate.
     */
    private List<ModelFlightListSettingBtnItem> buildDepartureItems(){
        int type= UserDataStore.getInstance().getIntValue("departure_display_set");
        List<ModelFlightListSettingBtnItem> items = new ArrayList<>();

        ModelFlightListSettingBtnItem item;
        item = new ModelFlightListSettingBtnItem();
        item.setLabel(GOMSApplication.appContext.getString(R.string.seg_bottom_stand));
        item.setSelected(type == 0);
        item.setServerValue("departure_stand");
        items.add(item);

        item = new ModelFlightListSettingBtnItem();
        item.setLabel(GOMSApplication.appContext.getString(R.string.setting_boarding_gate));
        item.setSelected(type == 1);
        item.setServerValue("boarding_gate");
        items.add(item);

        return items;
    }
}
