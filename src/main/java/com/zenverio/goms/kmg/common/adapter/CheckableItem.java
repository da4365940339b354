package com.zenverio.goms.kmg.common.adapter;

/**
 * Checkable Item
 */
public final class CheckableItem extends me.a.a.f_2 {

    /**
     * Defaults to false until setChecked is called.
     */
    private boolean checked;

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
