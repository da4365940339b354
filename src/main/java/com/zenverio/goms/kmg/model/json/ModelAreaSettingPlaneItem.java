/*
 * Mutable row for the plane filter list: a type, a label key, a chosen value, and selection and
 * clickability flags, all read and written through getters and setters.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 场面飞机筛选页的一行。
 */
public class ModelAreaSettingPlaneItem {

    /**
     * Int row kind, 0 until setType is called.
     */
    private int type;
    private String key; // 名称
    private String value; // 已选的值
    private boolean selected;
    /**
     * Defaults to false, so a row is not clickable until setEnableClick(true) is called.
     */
    private boolean enableClick;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }
}
