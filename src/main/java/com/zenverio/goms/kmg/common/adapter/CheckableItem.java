/*
 * Holds one checked flag, false until set, which its two accessors write and read on top of the
 * multitype adapter base.
 */
package com.zenverio.goms.kmg.common.adapter;

/**
 * Checkable Item
 */
public final class CheckableItem extends me.drakeet.multitype.MultiTypeAdapter {

    private boolean checked;

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
