/*
 * Process setting built like the boarding-gate one. Chosen processes stay in the inherited
 * deletable list, while processGuardList holds every option to pick from.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 保障进程设置项；processGuardList 为可选的全部进程。
 */
public class ModelFlightListSettingProcessGuard extends ModelFlightListSettingDelete {

    private List<ModelFlightListFilterSettingItem> processGuardList;

    public List<ModelFlightListFilterSettingItem> getProcessGuardList() {
        return processGuardList;
    }

    public void setProcessGuardList(List<ModelFlightListFilterSettingItem> processGuardList) {
        this.processGuardList = processGuardList;
    }
}
