package com.zenverio.goms.kmg.util;

import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班列表筛选的可选项：登机口、航站楼和保障进程。服务（ServiceParkingAndBoardingGate、
 * ServiceProcessGuard）取到后存在这里（按用户保存），筛选页从这里读，列表首项是“全部”。
 */
public final class FilterDataManager {

    private static final String KEY_BOARDING_GATES = "key_filter_boarding_gates";
    private static final String KEY_TERMINALS = "key_filter_terminals";
    private static final String KEY_PROCESS_GUARDS = "key_filter_process_guards";

    private static final FilterDataManager INSTANCE = new FilterDataManager();

    private FilterDataManager() {
    }

    public static FilterDataManager getInstance() {
        return INSTANCE;
    }

    /** 筛选页列表首项“全部”，默认选中 */
    public ModelFlightListFilterSettingItem createAllItem() {
        ModelFlightListFilterSettingItem item = new ModelFlightListFilterSettingItem();
        item.setKey(FlightListSettingFactory.getAllButtonText());
        item.setServeValue("");
        item.setIsSelected(true);
        return item;
    }

    /** 设置页的“全部”按钮，默认选中 */
    public ModelFlightListSettingBtnItem getAllButtonItem() {
        ModelFlightListSettingBtnItem item = new ModelFlightListSettingBtnItem();
        item.setLabel(FlightListSettingFactory.getAllButtonText());
        item.setServerValue("");
        item.setSelected(true);
        return item;
    }

    /** 只有一个选中的“全部”按钮的列表（不筛选） */
    public List<ModelFlightListSettingBtnItem> getAllItems() {
        List<ModelFlightListSettingBtnItem> list = new ArrayList<>();
        list.add(getAllButtonItem());
        return list;
    }

    /** 登机口选项（首项“全部”，全选）；还没取到时为 null */
    public List<ModelFlightListFilterSettingItem> getBoardingGateList() {
        return toItems(load(KEY_BOARDING_GATES));
    }

    /** 保存服务取到的登机口 */
    public void setBoardingGates(List<String> gates) {
        UserDataStore.getInstance().setUserObject(KEY_BOARDING_GATES, gates);
    }

    /** 航站楼选项（首项“全部”，全选）；还没取到时为 null */
    public List<ModelFlightListFilterSettingItem> getTerminalList() {
        return toItems(load(KEY_TERMINALS));
    }

    /** 保存服务取到的航站楼 */
    public void setTerminals(List<String> terminals) {
        UserDataStore.getInstance().setUserObject(KEY_TERMINALS, terminals);
    }

    /** 保障进程选项（首项“全部”，全选）；还没取到时为 null */
    public List<ModelFlightListFilterSettingItem> getProcessGuardList() {
        List<ModelFlightListFilterSettingItem> saved = UserDataStore.getInstance().getUserObject(KEY_PROCESS_GUARDS,
                new TypeToken<List<ModelFlightListFilterSettingItem>>() {
                });
        if (saved == null) {
            return null;
        }
        List<ModelFlightListFilterSettingItem> list = new ArrayList<>();
        list.add(createAllItem());
        for (ModelFlightListFilterSettingItem item : saved) {
            item.setIsSelected(true);
            list.add(item);
        }
        return list;
    }

    /** 保存服务取到的保障进程（key 为显示文字，serveValue 为进程状态） */
    public void setProcessGuardList(List<ModelFlightListFilterSettingItem> items) {
        UserDataStore.getInstance().setUserObject(KEY_PROCESS_GUARDS, items);
    }

    private List<String> load(String key) {
        return UserDataStore.getInstance().getUserObject(key, new TypeToken<List<String>>() {
        });
    }

    private List<ModelFlightListFilterSettingItem> toItems(List<String> values) {
        if (values == null) {
            return null;
        }
        List<ModelFlightListFilterSettingItem> list = new ArrayList<>();
        list.add(createAllItem());
        for (String value : values) {
            ModelFlightListFilterSettingItem item = new ModelFlightListFilterSettingItem();
            item.setKey(value);
            item.setServeValue(value);
            item.setIsSelected(true);
            list.add(item);
        }
        return list;
    }
}
