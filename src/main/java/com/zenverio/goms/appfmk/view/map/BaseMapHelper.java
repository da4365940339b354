/*
 * Wraps an AMap MapView and its map: the owner forwards lifecycle calls here, and the class
 * applies fixed UI settings and offers camera moves. onCreate must come first, since it sets up
 * the MapView and fetches the map that every camera and settings method uses; until then map is
 * null. The class registers itself as the map's loaded and camera-change listener and leaves those
 * callbacks empty for subclasses to fill.
 */
package com.zenverio.goms.appfmk.view.map;

import android.os.Bundle;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zenverio.goms.appfmk.util.Logger;

/**
 * 高德地图基类帮手
 */
public class BaseMapHelper implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    private final String tag = "BaseMapHelper";//标签

    protected MapView mapView;//地图view
    protected AMap map;


    public BaseMapHelper(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 初始化UI
     */
    protected void initUiSettings() {
        // Turns off the zoom buttons, compass, rotation and tilt, keeps indoor maps switchable,
        // and forces the normal map type without traffic; this runs on every onCreate call.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setIndoorSwitchEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setLogoPosition(2);
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(false);
        map.setOnMapLoadedListener(this);
        map.setOnCameraChangeListener(this);
    }

    /**
     * 动画缩放到指定位置
     * @param lat,纬度
     * @param lng,经度
     * @param zoom, 放大级别
     * @see #moveToLatLngZoom(LatLng,float)
     */
    public void animateToLocation(double lat, double lng, float zoom) {
        // Stopping the running animation first lets the new 1500 ms flight start from where the
        // camera is now; bearing and tilt are reset to 0.
        this.map.stopAnimation();
        LatLng destLatLng = new LatLng(lat, lng);
        CameraPosition cameraPosition = new CameraPosition(destLatLng, zoom, 0f, 0f);
        this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1500, null);
    }

    /**
     * 地图样式类型:普通\夜模式\卫星\导航
     */
    public void setMapType(int mapType) {
        this.map.setMapType(mapType);
    }

    public void onCreate(Bundle outState) {
        mapView.onCreate(outState);
        // map is fetched and the touch listener attached only once, so a repeated onCreate reuses
        // them while initUiSettings still runs again.
        if (map == null) {
            map = mapView.getMap();
            map.setOnMapTouchListener(new AMap.OnMapTouchListener() {

                @Override
                public void onTouch(MotionEvent evt) {
                    // Keeps a scrolling parent from taking over drag gestures that start on the
                    // map.
                    mapView.getParent().requestDisallowInterceptTouchEvent(true);
                }
            });
        }
        initUiSettings();
        Logger.logInfo(tag, "onCreate");
    }

    public void onMapReady() {
    }

    /**
     * 更新map
     */
    public void updateCamera(CameraUpdate update, long duration, boolean animated) {
        updateCamera(update, duration, animated, null);
    }


    /**
     * 地图更新。
     */
    public void updateCamera(CameraUpdate update, long duration, boolean animated,
                             final AMap.CancelableCallback callback) {
        // duration and callback apply only when animated is true; moveCamera jumps at once.
        if (animated) {
            map.animateCamera(update, duration, callback);
        } else {
            map.moveCamera(update);
        }
    }

    public void moveToLatLngZoom(LatLng latLng, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * 动画缩放到指定位置
     *
     * @see #moveToLatLngZoom(LatLng, float)
     */
    public void animateToLatLngZoom(LatLng latLng, float zoom,
                                    final AMap.CancelableCallback callback) {
        map.stopAnimation();
        CameraPosition cameraPosition = new CameraPosition(latLng, zoom, 0f, 0f);
        // Uses a shorter 500 ms animation than animateToLocation, and hands callback the finish or
        // cancel notice.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, callback);
    }

    public void zoomToBounds(LatLng point1, LatLng point2) {

        if (point1 == null || point2 == null) {
            return;
        }
        map.stopAnimation();
        // Fits both points in view with no padding; if either point is null, nothing happens.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(point1, point2), 0), 1500, null);
    }

    public void onResume() {
        mapView.onResume();
        Logger.logInfo(tag, "onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        Logger.logInfo(tag, "onSaveInstanceState");
    }

    public void onPause() {
        mapView.onPause();
        Logger.logInfo(tag, "onPause");
    }

    /**
     * 销毁地图
     */
    public void onDestroy() {
        mapView.onDestroy();
        Logger.logInfo(tag, "onDestroy");
    }

    @Override
    public void onMapLoaded() {
        //地图加载完成
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) { }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) { }
}
