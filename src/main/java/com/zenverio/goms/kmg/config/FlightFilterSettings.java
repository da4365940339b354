/*
 * Builds the default entries of the flight-list filter screen. buildSetting creates one setting
 * row per type code, and getFilterItems returns the selectable options for the same type codes 2,
 * 3 and 6. Each row starts with the localized "all" label as its value and an empty server value.
 * Each option list starts with an "all" option whose server value is also empty. Labels come from
 * string resources through GOMSApplication.appContext, so that context must be set before the
 * lazily created shared instance is first requested.
 */
package com.zenverio.goms.kmg.config;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.ModelProcessGuard;
import com.zenverio.goms.kmg.model.ModelProcessGuardItem;
import com.zenverio.goms.kmg.model.json.ModelFSettingBase;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 *         功 能：用来配置过滤器的信息
 */


public class FlightFilterSettings {
    private static FlightFilterSettings instance;

    public static FlightFilterSettings getInstance() {
        // The instance is created on the first call and reused afterwards; constructing it also
        // resolves allLabel from resources.
        if (instance == null) {
            instance = new FlightFilterSettings();
        }
        return instance;
    }

    //为设置项分配默认值
    public ModelFSettingBase buildSetting(int type) {
        ModelFSettingBase modelFSettingBase = new ModelFSettingBase();
        // Each type code sets the key label, a setting type equal to the code, and an item type.
        // Type 11 leaves the item type unset, and any other code leaves the key unset as well, but
        // every result still gets the "all" defaults below.
        if (type == 2) {
            modelFSettingBase.setKey(GOMSApplication.appContext.getString(R.string.setting_flight_property));
            modelFSettingBase.setSettingType(2);
            modelFSettingBase.setItemType(1);
        } else if (type == 3) {
            modelFSettingBase.setKey(GOMSApplication.appContext.getString(R.string.setting_vip));
            modelFSettingBase.setSettingType(3);
            modelFSettingBase.setItemType(0);
        } else if (type == 6) {
            modelFSettingBase.setKey(GOMSApplication.appContext.getString(R.string.setting_process_guard_status));
            modelFSettingBase.setSettingType(6);
            modelFSettingBase.setItemType(1);
        } else if (type == 10) {
            modelFSettingBase.setKey(GOMSApplication.appContext.getString(R.string.boarding_gate_type_two));
            modelFSettingBase.setSettingType(10);
            modelFSettingBase.setItemType(1);
        } else if (type == 11) {
            modelFSettingBase.setKey(GOMSApplication.appContext.getString(R.string.auto_refresh));
            modelFSettingBase.setSettingType(11);
        }

        // Every row defaults to "all", which matches the first option of each filter list, whose
        // server value is also empty.
        modelFSettingBase.setValue(allLabel);
        modelFSettingBase.setServerValue("");// 初始装填数据

        return modelFSettingBase;
    }

    /**
     * Field initializers run when the instance is constructed, so allLabel is ready before
     * buildSetting, declared above it, can be called.
     */
    public final String allLabel = GOMSApplication.appContext.getString(R.string.place_all);

    //构造航班列表航班类型过滤值
    public List<ModelFlightListFilterSettingItem> getFlightTypeFilterItems() {
        List<ModelFlightListFilterSettingItem> datas = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<String> serverValues = new ArrayList<>();

        labels.add(allLabel);
        labels.add(GOMSApplication.appContext.getString(R.string.internal));
        labels.add(GOMSApplication.appContext.getString(R.string.international));
        labels.add(GOMSApplication.appContext.getString(R.string.region));
        labels.add(GOMSApplication.appContext.getString(R.string.unknow));

        // These values pair with labels by index: all→"", internal→"0", international→"1",
        // region→"2", unknow→"5". Both lists must keep the same length and order, or items pair
        // wrongly or the loop runs out of range.
        serverValues.add("");
        serverValues.add("0");
        serverValues.add("1");
        serverValues.add("2");
        serverValues.add("5");

        int len = labels.size();
        for (int i = 0; i < len; i++) {
            ModelFlightListFilterSettingItem modelFlightListFilterSettingItem = new ModelFlightListFilterSettingItem();
            modelFlightListFilterSettingItem.setKey(labels.get(i));
            modelFlightListFilterSettingItem.setServeValue(serverValues.get(i));
            // Every flight-type option starts selected.
            modelFlightListFilterSettingItem.setIsSelected(true);
            datas.add(modelFlightListFilterSettingItem);
        }
        return datas;
    }

    public List<ModelFlightListFilterSettingItem> getFilterItems(int type) {
        if (type == 2) {
            return getFlightTypeFilterItems();
        } else if (type == 3) {
            return getVipFilterItems();
        } else if (type == 6) {
            return getProcessGuardFilterItems();
        }
        // Types with no option list, such as 10 and 11 from buildSetting, get null, so callers
        // must check for it.
        return null;
    }

    //构造航班列表Vip类型过滤值
    public List<ModelFlightListFilterSettingItem> getVipFilterItems() {
        List<ModelFlightListFilterSettingItem> datas = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<String> serverValues = new ArrayList<>();
        List<Boolean> isSelec = new ArrayList<>();


        labels.add(allLabel);
        labels.add("VIP\u822a\u73ed");
        serverValues.add("");
        serverValues.add("1");
        // Only the "all" option starts selected; the second option, with server value "1", starts
        // cleared.
        isSelec.add(true);
        isSelec.add(false);

        int len = labels.size();
        for (int i = 0; i < len; i++) {
            ModelFlightListFilterSettingItem modelFlightListFilterSettingItem = new ModelFlightListFilterSettingItem();
            modelFlightListFilterSettingItem.setKey(labels.get(i));
            modelFlightListFilterSettingItem.setServeValue(serverValues.get(i));
            modelFlightListFilterSettingItem.setIsSelected(isSelec.get(i));
            datas.add(modelFlightListFilterSettingItem);
        }
        return datas;
    }

    public List<ModelFlightListFilterSettingItem> getProcessGuardFilterItems() {
        UserDataStore dm = UserDataStore.getInstance();
        // Reads the cached process-guard configuration; with no cache or no nodes, the method
        // returns null rather than an empty list.
        ModelProcessGuard modelProcessGuard = dm.getObject(".user.process.guard.setting.", ModelProcessGuard.class);
        if (modelProcessGuard == null) {
            return null;
        }

        List<ModelProcessGuardItem> process_node_list = modelProcessGuard.getProcess_node_list();
        if (process_node_list == null || process_node_list.size() == 0) {
            return null;
        }

        List<ModelFlightListFilterSettingItem> datas = new ArrayList<>();

        ModelProcessGuardItem modelProcessGuardItem = new ModelProcessGuardItem();
        modelProcessGuardItem.setNode_id("");
        modelProcessGuardItem.setNode_name(allLabel);
        // The "all" entry is inserted at index 0 of the list returned by getProcess_node_list, so
        // the loop sees one more item than the nodes read.
        process_node_list.add(0, modelProcessGuardItem);

        int size = process_node_list.size();
        for (int i = 0; i < size; i++) {
            ModelFlightListFilterSettingItem modelFlightListFilterSettingItem = new ModelFlightListFilterSettingItem();
            modelFlightListFilterSettingItem.setKey(process_node_list.get(i).getNode_name());
            // Index 0 is the inserted "all" entry and gets an empty server value. The other
            // options send the node name, not the node id, so nodes A and B give all→"", A→"A",
            // B→"B".
            modelFlightListFilterSettingItem.setServeValue(i == 0 ? "" : process_node_list.get(i).getNode_name());
            modelFlightListFilterSettingItem.setIsSelected(true);
            datas.add(modelFlightListFilterSettingItem);
        }
        return datas;
    }
}
