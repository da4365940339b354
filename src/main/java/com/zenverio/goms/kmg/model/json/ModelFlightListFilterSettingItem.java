/*
 * One selectable filter option, mutable through setters so its state can be toggled.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 筛选页的一个选项：显示文字、提交值与选中状态。
 */
public class ModelFlightListFilterSettingItem {

    private String key; // 显示文字
    /**
     * Spelled serveValue, unlike serverValue in the setting row, so code copying between the two
     * must map the names by hand.
     */
    private String serveValue; // 提交给服务端的值
    private String description; // 选项说明
    private boolean isSelected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServeValue() {
        return serveValue;
    }

    public void setServeValue(String serveValue) {
        this.serveValue = serveValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Both this and setSelected write the same flag. This one matches the field name, the other
     * matches the isSelected getter, so either name works for callers or bean-style tools.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
