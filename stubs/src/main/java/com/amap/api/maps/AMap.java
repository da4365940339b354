// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map controller of a MapView. Nothing is drawn: it holds the overlays added to it, the
 * camera and the listeners. Camera listeners are told on the main looper after each camera
 * change; an animated change lands (and its callback's onFinish runs) after its duration.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;
    private static final long DEFAULT_ANIMATION_MS = 250;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Arc> arcs = new CopyOnWriteArrayList<>();
    private final List<Text> texts = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> groundOverlays = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, loaded;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private Runnable animationEnd;
    private CancelableCallback animationCallback;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }
    public void setOnMapLoadedListener(OnMapLoadedListener l) { mapLoadedListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { mapTouchListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, polylines);
        polylines.add(p);
        return p;
    }

    public Arc addArc(ArcOptions options) {
        Arc a = new Arc(options, arcs);
        arcs.add(a);
        return a;
    }

    public Text addText(TextOptions options) {
        Text t = new Text(options, texts);
        texts.add(t);
        return t;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay g = new GroundOverlay(options, groundOverlays);
        groundOverlays.add(g);
        return g;
    }

    /** Removes every overlay from the map. */
    public void clear() {
        for (Marker m : markers) m.remove();
        for (Polyline p : polylines) p.remove();
        for (Arc a : arcs) a.remove();
        for (Text t : texts) t.remove();
        for (GroundOverlay g : groundOverlays) g.remove();
    }

    /** The visible markers whose position is inside the current view. */
    public List<Marker> getMapScreenMarkers() {
        LatLngBounds bounds = getProjection().getVisibleRegion().latLngBounds;
        List<Marker> list = new ArrayList<>();
        for (Marker m : markers) {
            if (m.isVisible() && bounds.contains(m.getPosition())) list.add(m);
        }
        return list;
    }

    // Stand-in helpers: what is on the map now, in the order it was added.
    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }
    public List<Polyline> getPolylines() { return Collections.unmodifiableList(polylines); }
    public List<Arc> getArcs() { return Collections.unmodifiableList(arcs); }
    public List<Text> getTexts() { return Collections.unmodifiableList(texts); }
    public List<GroundOverlay> getGroundOverlays() { return Collections.unmodifiableList(groundOverlays); }

    // ---- camera ----

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    /** Jumps at once; a running animation is cancelled. Listeners hear of it on the main looper. */
    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        camera = update.applyTo(camera, view.mapWidth(), view.mapHeight());
        final CameraPosition now = camera;
        main.post(() -> notifyCameraChanged(now));
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    /**
     * The camera reaches the target after duration ms on the main looper; then the camera
     * listener and callback.onFinish run. A running animation is cancelled first.
     */
    public void animateCamera(CameraUpdate update, long duration, final CancelableCallback callback) {
        stopAnimation();
        final CameraPosition target = update.applyTo(camera, view.mapWidth(), view.mapHeight());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                synchronized (AMap.this) {
                    if (animationEnd != this) return;
                    animationEnd = null;
                    animationCallback = null;
                }
                camera = target;
                notifyCameraChanged(target);
                if (callback != null) callback.onFinish();
            }
        };
        synchronized (this) {
            animationEnd = end;
            animationCallback = callback;
        }
        main.postDelayed(end, Math.max(0, duration));
    }

    /** Stops a running animation where it is (here: where it began) and calls its onCancel. */
    public void stopAnimation() {
        CancelableCallback cb;
        synchronized (this) {
            if (animationEnd == null) return;
            main.removeCallbacks(animationEnd);
            cb = animationCallback;
            animationEnd = null;
            animationCallback = null;
        }
        if (cb != null) cb.onCancel();
    }

    /** Stand-in helper: true while an animateCamera has not landed. */
    public synchronized boolean isAnimating() {
        return animationEnd != null;
    }

    private void notifyCameraChanged(CameraPosition position) {
        OnCameraChangeListener l = cameraChangeListener;
        if (l != null) {
            l.onCameraChange(position);
            l.onCameraChangeFinish(position);
        }
    }

    // ---- events (stand-in helpers; MapView calls them for touches) ----

    /** MapView.onCreate: performMapLoaded runs next on the main looper. */
    void scheduleMapLoaded() {
        main.post(this::performMapLoaded);
    }

    /** Calls the map-loaded listener once; MapView.onCreate posts this. */
    public void performMapLoaded() {
        if (loaded) return;
        loaded = true;
        if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
    }

    public void performTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    /** Gives the marker to the click listener; without one, or if it returns false, shows the info window. */
    public boolean performMarkerClick(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        marker.showInfoWindow();
        return false;
    }

    /** A tap at view pixel (x, y): the top visible marker within radius pixels, else a map click. */
    void performTap(float x, float y, float radius) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker m : markers) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= radius && (hit == null || m.getZIndex() >= hit.getZIndex())) hit = m;
        }
        if (hit != null) {
            performMarkerClick(hit);
        } else {
            performMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /** MapView.onDestroy: pending animations and notifications are dropped, overlays removed. */
    void destroy() {
        synchronized (this) {
            animationEnd = null;
            animationCallback = null;
        }
        main.removeCallbacksAndMessages(null);
        clear();
    }
}
