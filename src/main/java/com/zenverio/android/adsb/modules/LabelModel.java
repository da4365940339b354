package com.zenverio.android.adsb.modules;

/**
 * Label mode of the plane markers on the map. 0 shows no label; the other values are the label
 * kinds passed through to the markers.
 */
public final class LabelModel {
    public static final int NONE = 0;

    private LabelModel() {
    }

    public static boolean isNone(int model) {
        return model == NONE;
    }
}
