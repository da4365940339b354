/*
 * Holds two fixed instances that differ only in the icon resource they load. Callers pick the day
 * or the night instance and ask it for a descriptor.
 */
package com.zenverio.android.adsb;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.zenverio.goms.pvg.R;

/**
 * 飞机图标：日间和夜间（深色地图）各一种。
 */
public final class IconFactory {
    private static final IconFactory DAY = new IconFactory(R.mipmap.ic_plane_default);
    private static final IconFactory NIGHT = new IconFactory(R.mipmap.ic_plane_night);

    private final int iconRes;

    private IconFactory(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * 默认（日间）
     */
    public static IconFactory getInstance() {
        return DAY;
    }

    public static IconFactory getDayFactory() {
        return DAY;
    }

    public static IconFactory getNightFactory() {
        return NIGHT;
    }

    /**
     * Calls BitmapDescriptorFactory on every call and caches nothing here. AirplaneSocket uses the
     * day instance as the fallback icon for an unselected plane when its icon source gives none.
     */
    public BitmapDescriptor createBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(iconRes);
    }
}
