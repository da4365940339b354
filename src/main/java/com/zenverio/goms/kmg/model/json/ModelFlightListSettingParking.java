/*
 * Stand filter with a two-level choice in parkingList. Its two output lists start empty, have no
 * setters and are filled in place.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * 机位设置项：parkingList 首位为“全部”，其后为机位类别（可展开为各机位）。
 * 保存前选中的类别放入 serverValue，未选类别下选中的机位放入 parkingNumServer。
 */
public class ModelFlightListSettingParking extends ModelFlightListSettingBase {

    private ArrayList<SettingParkingModel> parkingList;
    private List<String> serverValue = new ArrayList<>();
    /**
     * For example, with class A selected and stand 101 of unselected class B ticked, serverValue
     * gets A and this list gets 101.
     */
    private List<String> parkingNumServer = new ArrayList<>();

    public ArrayList<SettingParkingModel> getParkingList() {
        return parkingList;
    }

    public void setParkingList(ArrayList<SettingParkingModel> parkingList) {
        this.parkingList = parkingList;
    }

    public List<String> getServerValue() {
        return serverValue;
    }

    public List<String> getParkingNumServer() {
        return parkingNumServer;
    }
}
