/*
 * Flight-list setting entry used when picking stands. It keeps the chosen stand numbers in a list.
 */
package com.zenverio.goms.kmg.module.flight.data;

import java.util.ArrayList;

/**
 * @desc 选择机位时
 */
public final class ModelFlightListSettingPark extends ModelFlightListSettingBaseNew {

    private ArrayList<String> parkingList = new ArrayList<>();

    /**
     * Joins parkingList with commas, adding a separator only when something has already been
     * written. For example, [A1, B2] gives "A1,B2" and an empty list gives "". Because an empty
     * first element writes nothing, ["", B2] gives "B2" with no leading comma.
     */
    public final String getParkNum() {
        StringBuilder parkNum = new StringBuilder();
        for (String next : parkingList) {
            if (parkNum.length() > 0) {
                parkNum.append(",");
            }
            parkNum.append(next);
        }
        return parkNum.toString();
    }

    public final ArrayList<String> getParkingList() {
        return parkingList;
    }

    public final void setParkingList(ArrayList<String> arrayList) {
        parkingList = arrayList;
    }
}
