/*
 * Holds the state of one filter option next to its CustomParam: whether it is selected, enabled,
 * single- or multi-select, whether show-all applies, and whether it has changed. Each flag is set
 * and read through its own accessor, and no accessor checks one flag against another.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import com.zenverio.goms.kmg.module.flight.data.CustomParam;

import me.drakeet.multitype.MultiTypeAdapter;

public class FilterState extends MultiTypeAdapter {

    private CustomParam customParam;

    /**
     * A new option starts unselected.
     */
    private boolean selected = false;

    private boolean enabled=true;//默认可用

    private boolean multiSelect=false;//单选还是多选，默认单选

    /**
     * Show-all starts on until setShowAll turns it off.
     */
    private boolean showAll=true;

    /**
     * No initializer, so this starts as false.
     */
    private boolean hasChanged;

    public void setCustomParam(CustomParam customParam) {
        this.customParam = customParam;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public CustomParam getCustomParam() {
        return customParam;
    }

    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
