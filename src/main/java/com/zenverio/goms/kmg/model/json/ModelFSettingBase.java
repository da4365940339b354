/*
 * One filter setting row: its option list and the chosen value, held twice as display text in
 * value and as the submitted code in serverValue, plus a description. Every field has a setter, so
 * the row is built and updated in code. Nothing here enforces the single-choice meaning of
 * itemType, so callers must clear other items themselves.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 一个筛选设置（航班属性、要客、保障进程、登机口、自动刷新等）：可选项与已选的值。
 * settingType 区分设置；itemType 0 为单选，1 为多选。
 */
public class ModelFSettingBase {

    private String key; // 设置名称
    private int settingType;
    private int itemType;
    /**
     * value and serverValue change through separate setters, so update both together when the
     * selection changes.
     */
    private String value; // 已选的显示值
    private String serverValue; // 已选的提交值
    private String description; // 已选项的说明
    private List<ModelFlightListFilterSettingItem> items; // 可选项

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getServerValue() {
        return serverValue;
    }

    public void setServerValue(String serverValue) {
        this.serverValue = serverValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ModelFlightListFilterSettingItem> getItems() {
        return items;
    }

    public void setItems(List<ModelFlightListFilterSettingItem> items) {
        this.items = items;
    }
}
