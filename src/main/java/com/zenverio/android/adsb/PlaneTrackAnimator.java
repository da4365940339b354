/*
 * Animates a plane along a straight segment between two points, treating latitude and longitude as
 * flat coordinates. The constructor derives the line's slope and intercept and places the plane at
 * a percentage of the way, taken from the param or from departure and ETA times. It then draws
 * done and remaining polylines split at that point and creates or updates the marker. When the
 * param's start time is still ahead, a thread calls advance each second, moving progress along one
 * axis by stepDelta and shifting the marker and split; cancel makes advance post removal of the
 * marker and lines to the main thread.
 */
package com.zenverio.android.adsb;

import com.zenverio.goms.pvg.R;
import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zenverio.android.adsb.map.AnimatedPlaneMarker;
import com.zenverio.android.adsb.map.MarkerFactory;
import com.zenverio.android.adsb.map.PlaneMarker;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.ModelTrackParam;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.ArrayList;

public class PlaneTrackAnimator {
    private LatLng startPoint, endPoint;
    private PlaneMarker planeMarker;
    private Polyline donePolyline = null, remainPolyline = null;
    private Thread animThread = null;
    private Handler handler = null;
    /**
     * donePoints runs from the start to the plane; remainingPoints starts at the plane and ends at
     * the end point.
     */
    private ArrayList<LatLng> donePoints = new ArrayList<>(), remainingPoints = new ArrayList<>();
    private Context context;

    private boolean cancelled = false;

    private AMap map = null;

    public PlaneTrackAnimator(AMap mapView, Context context, double velocity, LatLng p1, LatLng p2,
                              ModelTrackParam param, PlaneMarker marker, MarkerFactory markerFactory) {

        this.context = context;
        handler = new Handler(context.getMainLooper());
        this.map = mapView;
        this.startPoint = p1;
        this.endPoint = p2;
        this.planeMarker = marker;

        if (0 != velocity) {
            // Degrees moved per tick; e.g. a velocity of 900 gives 0.0025.
            this.speedScale = velocity/(360000);
        } else {
            this.speedScale = 0;
        }

        currentAngle = bearing(p1, p2);
        Logger.debug("tag", "currentAngle:"+currentAngle);
        this.slope = slopeOf(p1, p2);
        this.intercept = interceptOf(slope, p1);

        // forward means the driving axis value decreases toward the end: westward for horizontal
        // lines, southward otherwise.
        this.forward = isForward(p1, p2, slope);


        // 得出当前应该的 位置
        if (param.getPercentage() == 0) {
            // Zero is taken as unknown; the computed percentage is written back into param.
            int percentage = progressPercent(param.getDepartureActualTime(), param.getArrivalEstimateTime(), param.isArr());
            param.setPercentage(percentage);

            Logger.debug("tag", String.format("cal percent, %d,%d, %d", param.getPercentage(), param.getDepartureActualTime(), param.getArrivalEstimateTime()));
        }

        this.currentPoint = pointAt(param.getPercentage());

        // 时间没到？
        boolean setStart =  param.getStartTime() > System.currentTimeMillis()/1000;

        // 飞机是否已经到达
        if (param.isArr()) {
            // An arrived plane sits at the end point whatever the percentage.
            currentPoint = endPoint;
        }

// 加完成线 未完成线 和 飞机
		/*
		 *  Draw done Polyline
		 */

        donePoints.add(startPoint);
        donePoints.add(currentPoint);

        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.setDottedLine(false);
        lineOptions.color(context.getResources().getColor(R.color.gray_a4a9b1));
        lineOptions.width(context.getResources().getDimension(R.dimen.width_fly_track_line));
        donePolyline = map.addPolyline(lineOptions);

        donePolyline.setPoints(donePoints);

		/*
		 *  Draw remain Polyline
		 */
        remainingPoints.add(currentPoint);
        remainingPoints.add(endPoint);


        PolylineOptions lineOptionsRemain = new PolylineOptions();
        lineOptionsRemain.setDottedLine(false);
        lineOptionsRemain.color(context.getResources().getColor(R.color.gray_a4a9b1));
        lineOptionsRemain.width(context.getResources().getDimension(R.dimen.width_fly_track_line));
        remainPolyline = map.addPolyline(lineOptionsRemain);
        remainPolyline.setPoints(remainingPoints);

        AdsbPlane planeBase = new AdsbPlane();
        planeBase.setAnum(param.getAircraftNum());
        planeBase.setLatLng(currentPoint);
        planeBase.setLat(currentPoint.latitude);
        planeBase.setLng(currentPoint.longitude);
        planeBase.setAng(-currentAngle);
        if (this.planeMarker == null) {
            this.planeMarker = markerFactory.createMarker(planeBase);
        } else {
            if (setStart) {
                this.planeMarker.updatePlane(planeBase);
            }
        }

        if (forward) {
            stepDelta = xStep(slope);
        } else {
            stepDelta = -1*xStep(slope);
        }

        // Progress is the position on the driving axis: longitude for horizontal lines, latitude
        // otherwise.
        progress = axisValue(currentPoint, slope);

        if (setStart) {
            this.animThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean next = true;
                    // Ends only when advance returns false, which happens after cancel.
                    while(next) {
                        try {
                            Thread.sleep(1000);
                            next = advance();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            this.animThread.start();
        }
    }

    private double slope;
    private double intercept;

    /**
     * Intercept b of latitude = k * longitude + b; for the example line below, 30 - 0.5 * 120 =
     * -30.
     */
    private double interceptOf(double k, LatLng p) {
        return p.latitude - k * p.longitude;
    }

    private double axisValue(LatLng p, double k) {
        return k == 0 ? p.longitude : p.latitude;
    }

    /**
     * Double.MAX_VALUE marks a vertical line (equal longitudes); e.g. (30,120) to (31,122) gives
     * 0.5.
     */
    private double slopeOf(LatLng start, LatLng end) {
        return  end.longitude == start.longitude ?
                Double.MAX_VALUE : (end.latitude-start.latitude)/(end.longitude- start.longitude);
    }

    private boolean isForward(LatLng start, LatLng end, double slope) {
        return  slope == 0 ?
                start.longitude > end.longitude : start.latitude > end.latitude;
    }

    private double speedScale = 0;

    /**
     * Per-tick change on the driving axis: the latitude share of a step of speedScale along the
     * line, e.g. k = 0.5 and 0.0025 give about 0.00112.
     */
    private double xStep(double k) {
        return k == 0 || k == Double.MAX_VALUE ?
                speedScale
                : Math.abs(speedScale*k/Math.sqrt(k*k+1));
    }

    /**
     * Degrees; vertical lines give 0 heading north and 180 south. For (30,120) to (31,122):
     * atan(0.5) is 26.57, m is 0, result -63.43, and the marker gets its negation, 63.43.
     */
    private double bearing( LatLng start, LatLng end) {
        double slope = slopeOf( start, end);

        if (slope == Double.MAX_VALUE) {
            return end.latitude > start.latitude ? 0 : 180;
        }

        float m = (end.latitude - start.latitude)*slope < 0 ? 180 : 0;

        return Math.atan(slope)/Math.PI*180 + m - 90;
    }




    // 平滑飞机移动曲线 计算
    private LatLng currentPoint;
    private double progress;
    private double stepDelta;
    private boolean forward;

    private double axisValueOf(LatLng p, double k) {
        return k == 0 ? p.longitude : p.latitude;
    }

    /**
     * Interpolates by percent; sloped lines interpolate latitude, then solve the line for
     * longitude, e.g. 50% of the example line gives y 30.5, x (30.5 + 30) / 0.5 = 121.
     */
    private LatLng pointAt(int progress) {

        // 按百分比计算起点到终点之间的位置
        double x, y;

        if (slope == 0) {
            y = startPoint.latitude;
            x = forward ?
                    startPoint.longitude -
                            (startPoint.longitude - endPoint.longitude) * progress/100.0
                    :
                    startPoint.longitude +
                            (endPoint.longitude - startPoint.longitude) * progress/100.0;
        }
        else if (slope == Double.MAX_VALUE) {
            x = startPoint.longitude;
            y =	forward ?
                    startPoint.latitude +
                            (endPoint.latitude - startPoint.latitude) * progress/100.0
                    :
                    startPoint.latitude -
                            (startPoint.latitude - endPoint.latitude) * progress/100.0;
        } else {
            y = forward ?
                    startPoint.latitude -
                            (startPoint.latitude - endPoint.latitude) * progress/100.0
                    :
                    startPoint.latitude +
                            (endPoint.latitude - startPoint.latitude) * progress/100.0;
            x = (y - intercept) / slope;
        }

        return new LatLng(y, x);
    }

    /**
     * Elapsed share of departure-to-ETA, clamped to 0..100; e.g. departure 1000, ETA 4600, now
     * 2800 gives 50. Arrived gives 100, an unset departure 0.
     */
    private int progressPercent(long startTime, long endTime, boolean isOverDue) {
        if (isOverDue) return 100;
        if (startTime == 0) return 0;
        long now = System.currentTimeMillis()/1000;
        long s = now - startTime;
        long delta = endTime - startTime;
        int p = (int)(s*100/delta);
        return MathUtils.clamp(p, 100, 0);
    }

    /**
     * Takes effect at the next tick, which posts the cleanup to the main thread and ends the loop;
     * without a running thread the cleanup is posted at once.
     */
    public void cancel() {
        cancelled = true;
        if (animThread == null) {
            advance();
        }
    }

    /**
     * Only the marker; the polylines keep their visibility.
     */
    public void setVisible(boolean isVisible) {
        planeMarker.setVisible(isVisible);
    }

    public PlaneMarker getPlaneMarker() {
        return planeMarker;
    }

    private double currentAngle;

    /**
     * Returns true on every tick until cancelled, so the thread keeps running after the plane
     * reaches the end.
     */
    private boolean advance() {
        if (cancelled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PlaneTrackAnimator.this.planeMarker.setVisible(false);
                    donePolyline.setVisible(false);
                    remainPolyline.setVisible(false);
                    PlaneTrackAnimator.this.planeMarker.remove();
                    donePolyline.remove();
                    remainPolyline.remove();
                }
            });
            return  false;
        }
        // True while progress has not passed the end point's axis value in the direction of
        // travel.
        boolean inRange = (progress > axisValueOf(endPoint, slope)) == forward;
        if (inRange) {
            // Rebuilds the point from progress: fixed latitude for horizontal lines, fixed
            // longitude for vertical ones, else longitude from the line equation.
            LatLng point = slope == 0 ?
                    new LatLng(currentPoint.latitude, progress)
                    :
                    (slope == Double.MAX_VALUE ?
                            new LatLng(progress, currentPoint.longitude)
                            :
                            new LatLng(progress, (progress-intercept)/slope));

            // Other marker types are not moved; only the lines change.
            if (planeMarker instanceof AnimatedPlaneMarker)
                ((AnimatedPlaneMarker)planeMarker).moveTo(point);

            donePoints.add(point);
            donePolyline.setPoints(donePoints);
            // Replaces the head of the remaining line with the new position so it starts at the
            // plane.
            this.remainingPoints.remove(0);
            this.remainingPoints.add(0, point);
            this.remainPolyline.setPoints(this.remainingPoints);
        }
        // Keeps stepping even out of range, so the drawing stays at the last in-range point.
        progress -= stepDelta;
        return true;
    }
}
