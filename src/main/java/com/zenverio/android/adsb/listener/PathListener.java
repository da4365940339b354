package com.zenverio.android.adsb.listener;

import com.zenverio.android.adsb.modules.AdsbPlane;

/**
 * 航迹绘制回调
 */
public interface PathListener {

    /**
     * @param drawn 是否画出了航迹
     * @param plane 航迹对应的飞机，可为 null
     */
    void onPathChanged(boolean drawn, AdsbPlane plane);
}
