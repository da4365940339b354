package com.zenverio.android.adsb.listener;

import com.zenverio.android.adsb.modules.AdsbPlane;

/**
 * 飞机位置更新回调
 */
public interface TrackListener {

    /**
     * A new position of a plane; plane may be null when a track has no point yet.
     */
    void onPlaneUpdate(AdsbPlane plane);
}
