/*
 * Creates every PlaneMarker for one AMap. Live planes and track planes become AnimatedPlaneMarkers
 * with an icon picked by iconOf, and tracks become PlaneTrackMarkers. The icon source and label
 * mode are read only when a marker is created, so changing them later leaves markers already on
 * the map as they were.
 */
package com.zenverio.android.adsb.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.zenverio.android.adsb.IconFactory;
import com.zenverio.android.adsb.IconSource;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.LabelModel;

import java.util.List;

/**
 * 在一张地图上创建飞机标记和航迹。
 */
public class MarkerFactory {
    private final Context context;
    private final AMap map;
    private IconSource iconSource;
    /**
     * Starts at NONE, so live markers have no label until changeLabel is called.
     */
    private int labelModel = LabelModel.NONE;

    public MarkerFactory(Context context, AMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Icons of markers made from now on, by registration; without a source every plane gets the
     * default day icon.
     */
    public void setIconSource(IconSource iconSource) {
        this.iconSource = iconSource;
    }

    /**
     * 之后创建的实时飞机标记使用的标签模式
     */
    public void changeLabel(int model) {
        this.labelModel = model;
    }

    private BitmapDescriptor iconOf(AdsbPlane plane) {
        // A null plane asks the source for a null registration. If the source returns null, the
        // plane also gets the default icon.
        BitmapDescriptor icon = iconSource == null ? null : iconSource.getIcon(plane == null ? null : plane.getAnum());
        return icon != null ? icon : IconFactory.getInstance().createBitmapDescriptor();
    }

    /**
     * 实时飞机的标记（带当前标签模式）
     */
    public PlaneMarker createPlaneMarker(AdsbPlane plane) {
        return new AnimatedPlaneMarker(map, plane, iconOf(plane), labelModel);
    }

    /**
     * 航迹上的飞机标记（无标签）
     */
    public PlaneMarker createMarker(AdsbPlane plane) {
        // Always NONE, whatever labelModel is set to.
        return new AnimatedPlaneMarker(map, plane, iconOf(plane), LabelModel.NONE);
    }

    /**
     * 航迹线，list 可为 null（空航迹）
     */
    public PlaneMarker createTrack(List<AdsbPlane> list) {
        return new PlaneTrackMarker(context, map, list);
    }
}
