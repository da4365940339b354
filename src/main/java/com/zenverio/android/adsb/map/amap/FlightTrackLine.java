/*
 * Draws one aircraft's flight path as a single AMap polyline, with one colour per segment taken
 * from getColorValue for each pair of consecutive positions. updatePath rebuilds all points and
 * colours from a full position list and creates the polyline on first use. appendPlane then
 * extends that polyline one position at a time and relies on lastPlane as left by the previous
 * call, so it does nothing until updatePath has run. clear, setVisible and isVisible act only
 * while a polyline exists.
 */
package com.zenverio.android.adsb.map.amap;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zenverio.goms.pvg.R;
import com.zenverio.android.adsb.map.AbstractPlaneOverlay;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 *          航迹线
 */
public class FlightTrackLine extends AbstractPlaneOverlay {

    private final String tag = FlightTrackLine.class.getSimpleName();
    protected AMap map;


    private Polyline trackLine;
    /**
     * Newest position drawn so far; appendPlane uses it as the start of the next segment when no
     * previous plane is passed in.
     */
    private AdsbPlane lastPlane;

    public FlightTrackLine(Context context, AMap map) {
        super(context);
        this.map = map;
    }

    /**
     * 清除
     */
    @Override
    public void clear() {
        if (trackLine != null) {
            trackLine.remove();
            trackLine = null;
        }
    }

    @Override
    public void updatePath(List<AdsbPlane> list) {
        // At least two positions are needed because each colour belongs to the segment between two
        // points.
        if (list == null || list.isEmpty() || list.size() < 2) {
            Logger.w(tag, "path list is illegal");
            return;
        }
        this.lastPlane = list.get(list.size() - 1);
        List<LatLng> points = new ArrayList<>();
        List<Integer> color_list = new ArrayList<>();
        points.add(list.get(0).getLatLng());
        // For n positions this builds n points and n-1 colours; with 3 positions, colour 0 covers
        // positions 0 to 1 and colour 1 covers positions 1 to 2.
        for (int i = 1; i < list.size(); i++) {
            points.add(list.get(i).getLatLng());
            color_list.add(getColorValue(list.get(i - 1), list.get(i)));
        }

        PolylineOptions options = new PolylineOptions();
        options.setDottedLine(false);
        options.colorValues(color_list);
        options.width(context.getResources().getDimension(R.dimen.width_fly_track_line));
        if (trackLine == null) {
            this.trackLine = map.addPolyline(options);
            trackLine.setPoints(points);
        } else {
            trackLine.setPoints(points);
            // On an existing line the new colour list is written into the options object returned
            // by getOptions, not into a new PolylineOptions.
            trackLine.getOptions().colorValues(color_list);
        }

    }

    @Override
    public void setVisible(boolean b) {
        if (trackLine != null) {
            trackLine.setVisible(b);
        }
    }

    @Override
    public boolean isVisible() {
        return trackLine != null && trackLine.isVisible();
    }

    @Override
    protected void finalize() throws Throwable {
        clear();
        super.finalize();
    }

    @Override
    protected synchronized void appendPlane(final AdsbPlane pre, final AdsbPlane last) {
        // A position that arrives before updatePath has created the line is logged and dropped.
        if (trackLine == null || trackLine.getOptions() == null) {
            Logger.w(tag, "path line is empty");
            return;
        }

        List<LatLng> points = trackLine.getPoints();
        points.add(last.getLatLng());
        trackLine.setPoints(points);

        // A null pre falls back to the last position drawn, so consecutive appends chain segment
        // to segment.
        AdsbPlane pre_plane = pre == null ? lastPlane : pre;
        int color = getColorValue(pre_plane, last);
        // Updated only after the colour is computed, so the next append starts its segment at this
        // position.
        lastPlane = last;

        List<Integer> colorValues = trackLine.getOptions().getColorValues();
        colorValues.add(color);
        trackLine.getOptions().colorValues(colorValues);
    }
}
