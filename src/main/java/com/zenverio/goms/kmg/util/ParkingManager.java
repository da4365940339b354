/*
 * Keeps one stored list of parking-stand categories, each with its own stands, for each user,
 * together with which entries are selected. The list is kept under one key in UserDataStore, and
 * index 0 always holds an "all" entry. setParkingData merges a fresh server list with the
 * selections already stored and writes the result back. getParkingList reads the list, puts the
 * "all" entry back at the front if it is missing, and can reset the selection. saveParkingList
 * writes back whatever the selection page returns.
 */
package com.zenverio.goms.kmg.util;

import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.SettingParkingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班列表筛选的机位数据：服务取到的机位类别（各类别下是机位）连同用户的选择一起按用户保存。
 * 列表首项是“全部”按钮。
 */
public final class ParkingManager {

    public static final ParkingManager instance = new ParkingManager();

    /**
     * Storage key shared by the read and write paths; getUserObject and setUserObject keep it
     * separate for each user.
     */
    private static final String KEY_PARKING_LIST = "key_filter_parking_list";

    private ParkingManager() {
    }

    /** 保存的机位列表（含选择），还没取到时为 null */
    public ArrayList<SettingParkingModel> getSavedParkingList() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can rebuild
        // SettingParkingModel items rather than generic maps.
        return UserDataStore.getInstance().getUserObject(KEY_PARKING_LIST,
                new TypeToken<ArrayList<SettingParkingModel>>() {
                });
    }

    /**
     * 机位列表：首项为“全部”按钮，其后为各类别，全部收起。
     *
     * @param reset 为 true 时丢掉保存的选择，只选中“全部”
     * @return 还没有机位数据时为 null
     */
    public ArrayList<SettingParkingModel> getParkingList(boolean reset) {
        ArrayList<SettingParkingModel> list = getSavedParkingList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // A stored list that does not start with the "all" entry gets a new one at index 0, which
        // createAllButton builds already selected.
        if (!list.get(0).getAllButton()) {
            list.add(0, createAllButton());
        }
        // Each top-level entry is initialised. With reset, the "all" entry and its subtree become
        // selected and every other category and stand becomes unselected. Nothing is saved here,
        // so the caller must pass the list to saveParkingList to keep the change.
        for (SettingParkingModel model : list) {
            model.init();
            if (reset) {
                setSelected(model, model.getAllButton());
            }
        }
        return list;
    }

    /** 服务取到的机位类别：保留已有选择中仍存在的机位类别和机位，新出现的默认不选 */
    public void setParkingData(List<SettingParkingModel> parkList) {
        ArrayList<SettingParkingModel> list = new ArrayList<>();
        SettingParkingModel all = createAllButton();
        list.add(all);
        // The old list is read before the new one is saved, so earlier selections can be carried
        // over.
        ArrayList<SettingParkingModel> old = getSavedParkingList();
        if (parkList != null) {
            for (SettingParkingModel model : parkList) {
                // Null items and any "all" entry sent by the server are dropped, so the list holds
                // only the one "all" entry created above.
                if (model == null || model.getAllButton()) {
                    continue;
                }
                // Matching is by server value among the old non-"all" entries, and the first match
                // wins. The incoming objects themselves are changed and stored.
                SettingParkingModel previous = find(old, model);
                // Example: the old list has category A selected, with child A1 selected and A2
                // not, and the new data has A with A1 and A3. Then A and A1 stay selected and A3
                // starts unselected.
                keepSelected(model, previous);
                list.add(model);
            }
        }
        // The "all" entry stays selected when there is no old list, when the old list did not
        // start with an "all" entry, or when the old "all" entry was selected. It is unselected
        // only when an old "all" entry at index 0 was unselected.
        SettingParkingModel oldAll = old == null || old.isEmpty() ? null : old.get(0);
        all.setSelected(oldAll == null || !oldAll.getAllButton() || oldAll.isSelected());
        saveParkingList(list);
    }

    /** 保存选择后的机位列表（机位选择页返回时） */
    public void saveParkingList(ArrayList<SettingParkingModel> list) {
        // Overwrites the whole stored list for the current user; setParkingData and the selection
        // page both go through here.
        UserDataStore.getInstance().setUserObject(KEY_PARKING_LIST, list);
    }

    /**
     * New "all" entries start selected, so a fresh list shows everything.
     */
    private static SettingParkingModel createAllButton() {
        SettingParkingModel all = new SettingParkingModel();
        all.setAllButton(true);
        all.setSelected(true);
        return all;
    }

    private static void keepSelected(SettingParkingModel model, SettingParkingModel previous) {
        // An entry is selected only if its match in the old list was selected; with no match, it
        // and its whole subtree end up unselected.
        model.setSelected(previous != null && previous.isSelected());
        if (model.getChildrenParking() != null) {
            for (SettingParkingModel child : model.getChildrenParking()) {
                // Children are matched only among the children of the matched old parent, so a
                // stand that moves to another category loses its selection.
                keepSelected(child, previous == null ? null : find(previous.getChildrenParking(), child));
            }
        }
    }

    /**
     * Applies one value to an entry and to every descendant, depth first.
     */
    private static void setSelected(SettingParkingModel model, boolean selected) {
        model.setSelected(selected);
        if (model.getChildrenParking() != null) {
            for (SettingParkingModel child : model.getChildrenParking()) {
                setSelected(child, selected);
            }
        }
    }

    private static SettingParkingModel find(List<SettingParkingModel> list, SettingParkingModel target) {
        if (list == null) {
            return null;
        }
        for (SettingParkingModel model : list) {
            // "All" entries are skipped so that an entry can never match the "all" button.
            if (!model.getAllButton() && model.getServerValue().equals(target.getServerValue())) {
                return model;
            }
        }
        return null;
    }
}
