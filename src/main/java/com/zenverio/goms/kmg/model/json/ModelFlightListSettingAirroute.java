/*
 * Holds the route filter choice for a list screen, adding selected airport codes and indexes to
 * the inherited settings. getAirRouteBtnList turns a list of airports into buttons, each selected
 * and deletable. initSelectedThreeCodes rebuilds the selected-code list from the same input. Both
 * take the code from getAirport_iata.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.kmg.model.ModelAirdrome;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页航线筛选
 */

public class ModelFlightListSettingAirroute extends ModelFlightListSettingDelete {


    /**
     * Null until initSelectedThreeCodes gets non-empty input or the setter is called.
     */
    private List<String> selectedThreeCodes;
    /**
     * Only stored and returned here; nothing in this class keeps it matched to selectedThreeCodes.
     */
    private List<Integer> selectedAirdromeIndexes;

    /**
     * Gives null for null or empty input; each button uses the airport code as both label and
     * server value.
     */
    public List<ModelFlightListSettingBtnItem> getAirRouteBtnList(List<ModelAirdrome> list) {
        if (list == null
                || list.size() == 0) {
            return null;
        }

        List<ModelFlightListSettingBtnItem> btnItemList = new ArrayList<>();
        for (ModelAirdrome airdrome : list) {
            ModelFlightListSettingBtnItem btnItem = new ModelFlightListSettingBtnItem();
            btnItem.setLabel(airdrome.getAirport_iata());
            btnItem.setServerValue(airdrome.getAirport_iata());
            btnItem.setSelected(true);
            btnItem.setShowDeleteBtn(true);
            btnItemList.add(btnItem);
        }

        return btnItemList;
    }

    /**
     * Null or empty input leaves the current codes in place; otherwise the existing list is
     * cleared and refilled in input order, so references handed out earlier see the change.
     */
    public void initSelectedThreeCodes(List<ModelAirdrome> list) {
        if (list == null
                || list.size() == 0) {
            return;
        }

        if (selectedThreeCodes == null) {
            selectedThreeCodes = new ArrayList<>();
        } else {
            selectedThreeCodes.clear();
        }

        for (ModelAirdrome airdrome : list) {
            selectedThreeCodes.add(airdrome.getAirport_iata());
        }

    }

    public List<String> getSelectedThreeCodes() {
        return selectedThreeCodes;
    }

    public void setSelectedThreeCodes(List<String> selectedThreeCodes) {
        this.selectedThreeCodes = selectedThreeCodes;
    }

    public List<Integer> getSelectedAirdromeIndexes() {
        return selectedAirdromeIndexes;
    }

    public void setSelectedAirdromeIndexes(List<Integer> selectedAirdromeIndexes) {
        this.selectedAirdromeIndexes = selectedAirdromeIndexes;
    }
}
