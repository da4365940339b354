/*
 * Holds a text string, initially empty and read or replaced through its accessors, plus an enabled
 * flag that starts true.
 */
package com.zenverio.goms.kmg.common.adapter;

/**
 * Text Item
 */
public final class TextItem extends me.drakeet.multitype.MultiTypeAdapter {

    private String text = "";
    private boolean enabled = true;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
