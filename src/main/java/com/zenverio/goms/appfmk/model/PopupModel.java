package com.zenverio.goms.appfmk.model;

/**
 * One row of a popup list: the text shown, the value handed back on selection, and whether the
 * row is the current choice.
 */
public class PopupModel {
    private String name;
    private String value;
    private boolean selected;

    public PopupModel(String name, String value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May be null, e.g. for an "all" row.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
