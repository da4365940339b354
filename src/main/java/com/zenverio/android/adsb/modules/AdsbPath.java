package com.zenverio.android.adsb.modules;

import java.util.ArrayList;
import java.util.List;

/**
 * 一架飞机的航迹点，按时间先后。
 */
public class AdsbPath {
    private final List<AdsbPlane> values;

    /**
     * A null list gives an empty path. The list is kept, not copied: PlaneTrack trims it in place.
     */
    public AdsbPath(List<AdsbPlane> values) {
        this.values = values == null ? new ArrayList<AdsbPlane>() : values;
    }

    public List<AdsbPlane> getValues() {
        return values;
    }
}
