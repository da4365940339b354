/*
 * Wraps a plane marker and an optional track marker so callers can treat them as one PlaneMarker.
 * Registration, position, active state, identity, label changes and reset go to the raw marker
 * only. updatePlane, setVisible and clear reach both markers, and remove removes the raw marker
 * and drops the track. setPlaneMarker removes a previous track from the map before storing a new
 * one.
 */
package com.zenverio.android.adsb.map;

import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.LatLng;

/**
 * 飞机标记加上它的航迹：raw 是飞机图标，plane marker 是航迹（没有航迹时为 null）。
 * 位置更新两者都收到，移除时一起移除。
 */
public class TrackedMarker implements PlaneMarker {
    private final PlaneMarker rawMarker;
    private PlaneMarker trackMarker;

    public TrackedMarker(PlaneMarker rawMarker) {
        this.rawMarker = rawMarker;
    }

    public PlaneMarker getRawMarker() {
        return rawMarker;
    }

    /**
     * 航迹标记，没有时为 null
     */
    public PlaneMarker getPlaneMarker() {
        return trackMarker;
    }

    /**
     * Replaces the track; an earlier one is removed from the map.
     */
    public void setPlaneMarker(PlaneMarker marker) {
        // Setting the same track again does not remove it.
        if (trackMarker != null && trackMarker != marker) {
            trackMarker.remove();
        }
        trackMarker = marker;
    }

    /**
     * 移除航迹，飞机图标保留
     */
    public void removeTrack() {
        setPlaneMarker(null);
    }

    @Override
    public String getAnum() {
        return rawMarker.getAnum();
    }

    @Override
    public LatLng getLatLng() {
        return rawMarker.getLatLng();
    }

    @Override
    public void updatePlane(AdsbPlane plane) {
        rawMarker.updatePlane(plane);
        // A track that has already been removed gets no more points.
        if (trackMarker != null && trackMarker.isActive()) {
            trackMarker.updatePlane(plane);
        }
    }

    @Override
    public void changeLabel(int model) {
        rawMarker.changeLabel(model);
    }

    @Override
    public void setVisible(boolean visible) {
        rawMarker.setVisible(visible);
        if (trackMarker != null) trackMarker.setVisible(visible);
    }

    @Override
    public boolean isActive() {
        // Only the raw marker's state counts; the track's is not consulted.
        return rawMarker.isActive();
    }

    @Override
    public boolean isSameMarker(PlaneMarker other) {
        // Delegating lets the raw marker's own rule, which unwraps TrackedMarker, decide the
        // comparison.
        return rawMarker.isSameMarker(other);
    }

    @Override
    public void reset() {
        rawMarker.reset();
    }

    @Override
    public void clear() {
        rawMarker.clear();
        // The track reference is kept, so the same track can be filled again after clear.
        if (trackMarker != null) trackMarker.clear();
    }

    @Override
    public void remove() {
        rawMarker.remove();
        // removeTrack removes the track and sets the reference to null.
        removeTrack();
    }
}
