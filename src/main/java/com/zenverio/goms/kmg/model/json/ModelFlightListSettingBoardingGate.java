/*
 * Closed-gate setting that inherits the deletable button list and adds boardingGateList, the full
 * set of gates to choose from. The chosen gates stay in the inherited list.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 关闭登机口设置项；boardingGateList 为可选的全部登机口。
 */
public class ModelFlightListSettingBoardingGate extends ModelFlightListSettingDelete {

    private List<ModelFlightListFilterSettingItem> boardingGateList;

    public List<ModelFlightListFilterSettingItem> getBoardingGateList() {
        return boardingGateList;
    }

    public void setBoardingGateList(List<ModelFlightListFilterSettingItem> boardingGateList) {
        this.boardingGateList = boardingGateList;
    }
}
