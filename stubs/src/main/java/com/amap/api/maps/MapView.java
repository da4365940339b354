// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * An empty view that owns an AMap. Touches go to the map's touch listener; a tap becomes a
 * marker click (within 24dp of a marker) or a map click.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private String lifecycleState = "initialized";
    private float downX, downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Usable before onCreate too. */
    public synchronized AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycleState = "created";
        getMap().scheduleMapLoaded();
    }

    public void onResume() {
        lifecycleState = "resumed";
    }

    public void onPause() {
        lifecycleState = "paused";
    }

    public void onDestroy() {
        lifecycleState = "destroyed";
        if (map != null) map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    /** Stand-in helper: the last lifecycle call ("initialized", "created", "resumed", "paused", "destroyed"). */
    public String getLifecycleState() {
        return lifecycleState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap m = getMap();
        m.performTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                    m.performTap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The view's size, or the screen's while it is not laid out. */
    int mapWidth() {
        int w = getWidth();
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        int h = getHeight();
        return h > 0 ? h : getResources().getDisplayMetrics().heightPixels;
    }
}
