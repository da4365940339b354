/*
 * Keeps one plane's track points in planes, oldest first, and mirrors them onto a FlightTrackLine.
 * updateTrack replaces the points and updatePlane appends one. Either way the whole line is
 * redrawn from a copy once there are at least two points, since a single point makes no segment.
 * All access to the list is synchronized, and after remove every update is ignored.
 */
package com.zenverio.android.adsb.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.zenverio.android.adsb.map.amap.FlightTrackLine;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 一架实时飞机最近一段时间的航迹线；新位置接在线尾。
 */
public class PlaneTrackMarker implements PlaneMarker {
    private final FlightTrackLine line;
    /**
     * Holds only points that have a map position. The last element is the newest and supplies the
     * registration and position.
     */
    private final List<AdsbPlane> planes = new ArrayList<>();
    private boolean active = true;

    public PlaneTrackMarker(Context context, AMap map, List<AdsbPlane> track) {
        this.line = new FlightTrackLine(context, map);
        updateTrack(track);
    }

    /**
     * Redraws the line from these points (oldest first); points without a position are left out.
     */
    public synchronized void updateTrack(List<AdsbPlane> track) {
        if (!active) return;
        planes.clear();
        if (track != null) {
            for (AdsbPlane p : track) {
                // Null planes and planes without a map position are dropped, so the line only gets
                // drawable points.
                if (p != null && p.getLatLng() != null) planes.add(p);
            }
        }
        if (planes.size() >= 2) {
            // The line gets a copy, so later appends to planes do not change the list it was
            // given.
            line.updatePath(new ArrayList<>(planes));
        } else {
            // With fewer than two points the line is cleared: a one-point track shows nothing.
            line.clear();
        }
    }

    @Override
    public synchronized String getAnum() {
        return planes.isEmpty() ? null : planes.get(planes.size() - 1).getAnum();
    }

    @Override
    public synchronized LatLng getLatLng() {
        if (planes.isEmpty()) return null;
        AdsbPlane last = planes.get(planes.size() - 1);
        return new LatLng(last.getLat(), last.getLng());
    }

    /**
     * A new position different from the last point extends the line (it is redrawn).
     */
    @Override
    public synchronized void updatePlane(AdsbPlane plane) {
        if (!active || plane == null || plane.getLatLng() == null) return;
        AdsbPlane last = planes.isEmpty() ? null : planes.get(planes.size() - 1);
        // A point at the same map position as the last one is skipped, so positions A, A, B are
        // stored as A, B.
        if (last != null && plane.getLatLng().equals(last.getLatLng())) return;
        planes.add(plane);
        if (planes.size() >= 2) {
            // A single first point is only stored; the line first appears when a second, different
            // point arrives.
            line.updatePath(new ArrayList<>(planes));
        }
    }

    @Override
    public void changeLabel(int model) {
        // 航迹没有标签
    }

    @Override
    public void setVisible(boolean visible) {
        line.setVisible(visible);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isSameMarker(PlaneMarker other) {
        return other == this;
    }

    @Override
    public void reset() {
    }

    @Override
    public synchronized void clear() {
        line.clear();
        // The object stays active, so a later updatePlane starts a new line from scratch.
        planes.clear();
    }

    @Override
    public synchronized void remove() {
        clear();
        active = false;
    }
}
