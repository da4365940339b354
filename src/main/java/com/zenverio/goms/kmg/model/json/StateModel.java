package com.zenverio.goms.kmg.model.json;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * One line of the process state shown above the nodes: key is the label, value the figure, color
 * its text color as "#rrggbb".
 */
public class StateModel {
    private String key;
    private String value;
    private String color;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    /**
     * The color of the text; dark gray when color is missing or not a color.
     */
    public int getTextColor() {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // falls through to the default
            }
        }
        return Color.parseColor("#42424a");
    }
}
