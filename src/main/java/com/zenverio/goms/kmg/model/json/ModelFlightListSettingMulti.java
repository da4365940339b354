/*
 * Base for button-group settings. The button list can be replaced, while serverValue is one fixed
 * list filled in place.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮组设置项：list 首位为“全部”按钮；保存前把选中按钮的值放入 serverValue。
 */
public class ModelFlightListSettingMulti extends ModelFlightListSettingBase {

    private List<ModelFlightListSettingBtnItem> list;
    /**
     * Has no setter, so callers refill this same list, clearing it first so a second save does not
     * add duplicates.
     */
    private List<String> serverValue = new ArrayList<>(); // 提交给服务端的值，空表示不筛选

    public List<ModelFlightListSettingBtnItem> getList() {
        return list;
    }

    public void setList(List<ModelFlightListSettingBtnItem> list) {
        this.list = list;
    }

    public List<String> getServerValue() {
        return serverValue;
    }
}
