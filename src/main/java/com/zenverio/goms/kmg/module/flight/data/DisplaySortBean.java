/*
 * One sort option for display: a key, the sort value, and whether it is selected. All three can be
 * changed after construction.
 */
package com.zenverio.goms.kmg.module.flight.data;

public class DisplaySortBean {
    private String sort;
    private boolean selected = false;
    private String key;

    /**
     * The arguments run key, sort, selected, which is not the field order. Swapping the first two
     * strings still compiles without complaint.
     */
    public DisplaySortBean(String key, String sort,boolean selected){
        this.sort = sort;
        this.selected = selected;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getSort() {
        return sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
