/*
 * Holds the airline filter choice for a list screen, adding selected airline codes and indexes to
 * the inherited settings. getAirlineBtnList turns a list of airlines into buttons, each selected
 * and deletable. initSelectedIata rebuilds the selected-code list from the same input. Both take
 * the airline code from getAirlines_iata.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页航司筛选
 */

public class ModelFlightListSettingAirline extends ModelFlightListSettingDelete {

    /**
     * Null until initSelectedIata runs with non-empty input or setSelectedIata is called.
     */
    private List<String> selectedIata;
    /**
     * Only stored and returned here; no method in this class fills it or keeps it in step with
     * selectedIata.
     */
    private List<Integer> selectedIndexes;

    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null.
     */
    public List<ModelFlightListSettingBtnItem> getAirlineBtnList(List<ModelAirline> airlines) {
        if (airlines == null
                || airlines.size() == 0) {
            return null;
        }

        List<ModelFlightListSettingBtnItem> btnItemList = new ArrayList<>();
        for (ModelAirline airline : airlines) {
            ModelFlightListSettingBtnItem btnItem = new ModelFlightListSettingBtnItem();
            // Label and server value are both the airline code, so what is shown and what is sent
            // are the same string.
            btnItem.setLabel(airline.getAirlines_iata());
            btnItem.setServerValue(airline.getAirlines_iata());
            btnItem.setSelected(true);
            btnItem.setShowDeleteBtn(true);
            btnItemList.add(btnItem);
        }

        return btnItemList;
    }

    /**
     * Null or empty input returns early and keeps the previous selection, so passing an empty list
     * doesn't clear it.
     */
    public void initSelectedIata(List<ModelAirline> airlineList) {
        if (airlineList == null
                || airlineList.size() == 0) {
            return;
        }

        if (selectedIata == null) {
            selectedIata = new ArrayList<>();
        } else {
            // Reuses the existing list object, so a list handed out earlier by getSelectedIata
            // sees the new codes.
            selectedIata.clear();
        }

        for (ModelAirline airline : airlineList) {
            selectedIata.add(airline.getAirlines_iata());
        }
    }

    public List<String> getSelectedIata() {
        return selectedIata;
    }

    public void setSelectedIata(List<String> selectedIata) {
        this.selectedIata = selectedIata;
    }

    public List<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public void setSelectedIndexes(List<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

}
