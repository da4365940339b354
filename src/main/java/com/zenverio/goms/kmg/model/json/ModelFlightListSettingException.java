/*
 * Exception filter that extends the button group with delay tags, chosen delay levels and types,
 * and a minute range typed as text. Both lists and both bounds start non-null, and the bound
 * setters turn null into an empty string, so emptiness checks need no null test. delayList has no
 * default and stays null until set.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常设置项：延误标签（前 3 个为延误类型，第 5 个起为延误等级）与延误时长区间（分钟）。
 */
public class ModelFlightListSettingException extends ModelFlightListSettingMulti {

    private List<ModelFlightListSettingBtnItem> delayList; // 延误标签按钮
    private List<String> delayLevel = new ArrayList<>(); // 选中的延误等级
    private List<String> listString = new ArrayList<>(); // 选中的延误类型（"0"~"2"）
    private String editTextMinString = ""; // 延误时长下限，未填为空串
    private String editTextMaxString = ""; // 延误时长上限，未填为空串

    public List<ModelFlightListSettingBtnItem> getDelayList() {
        return delayList;
    }

    public void setDelayList(List<ModelFlightListSettingBtnItem> delayList) {
        this.delayList = delayList;
    }

    /**
     * Returns the live list with no setter to replace it, so callers add and remove selections in
     * place.
     */
    public List<String> getDelayLevel() {
        return delayLevel;
    }

    public List<String> getListString() {
        return listString;
    }

    public String getEditTextMinString() {
        return editTextMinString;
    }

    public String getEditTextMaxString() {
        return editTextMaxString;
    }

    public void setEditTextMinString(String editTextMinString) {
        this.editTextMinString = editTextMinString == null ? "" : editTextMinString;
    }

    public void setEditTextMaxString(String editTextMaxString) {
        this.editTextMaxString = editTextMaxString == null ? "" : editTextMaxString;
    }
}
