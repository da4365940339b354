/*
 * Returns IconFactory's default bitmap descriptor for every request, whatever the data string
 * holds, null included.
 */
package com.zenverio.android.adsb.map;

import com.amap.api.maps.model.BitmapDescriptor;
import com.zenverio.android.adsb.IconFactory;
import com.zenverio.android.adsb.IconSource;

/**
 * 所有飞机同一个默认（日间）图标
 */
public class DefaultIconConverter implements IconSource {

    @Override
    public BitmapDescriptor getIcon(String data) {
        return IconFactory.getInstance().createBitmapDescriptor();
    }
}
