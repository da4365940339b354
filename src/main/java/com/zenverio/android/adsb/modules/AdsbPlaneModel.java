/*
 * Keeps the plane markers shown on an AMap, one per aircraft number, matched case-insensitively.
 * It notifies observers with the current marker count after a marker is added and after the
 * removal methods other than clearPlaneOnMap. Its own observer reacts to that count. Above
 * MAX_TRACK it drops all tracks; otherwise it restarts the one-minute track polling. Above
 * MAX_LABEL it switches labels to model 0. Tracks cover the last track_time seconds, are fetched
 * through PlaneClient and are attached to the TrackedMarker wrappers. Removing and hiding run
 * through RxJava streams whose results are handled on the Android main thread.
 */
package com.zenverio.android.adsb.modules;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.zenverio.android.adsb.IconSource;
import com.zenverio.android.adsb.PlaneClient;
import com.zenverio.android.adsb.map.AnimatedPlaneMarker;
import com.zenverio.android.adsb.map.DefaultIconConverter;
import com.zenverio.android.adsb.map.GeoArcUtils;
import com.zenverio.android.adsb.map.MarkerFactory;
import com.zenverio.android.adsb.map.PlaneMarker;
import com.zenverio.android.adsb.map.PlaneTrackMarker;
import com.zenverio.android.adsb.map.TrackedMarker;
import com.zenverio.android.adsb.map.amap.MapCoordinates;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class AdsbPlaneModel extends Observable {

    private final String TAG = AdsbPlaneModel.class.getSimpleName();
    /**
     * Tracks are fetched only while the marker count is at most 20.
     */
    private final int MAX_TRACK = 20;
    /**
     * Labels follow labelModel only while the marker count is at most 100.
     */
    private final int MAX_LABEL = 100;

    private AMap aMap;
    /**
     * removeAdsbPlanes, removePlanesOutArea and hideUnselectedPlanes all skip this plane.
     */
    private AdsbPlane selectedPlane;

    /**
     * 我们的飞机marker集合
     */
    private ConcurrentLinkedQueue<TrackedMarker> markers;

    /**
     * 航迹时间跨度
     */
    long track_time;

    private PlaneClient planeClient;
    MarkerFactory markerFactory;

    private Observer markerObserver;

    /*  aircraft Track  */
    boolean showTrack;
    /**
     * A subscription that is non-null and not disposed means track polling is running.
     */
    private Disposable trackDisposable;

    private IconSource iconConverter;

    public AdsbPlaneModel(AMap aMap, MarkerFactory factory) {
        this.aMap = aMap;
        this.markerFactory = factory;

        init();
    }

    private void init() {
        this.planeClient = new PlaneClient();
        this.markers = new ConcurrentLinkedQueue<>();
        iconConverter = new DefaultIconConverter();

        markerObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The data is the marker count that notifyMarkerSize passes in.
                int code = (int) data;
                if (showTrack) {
                    if (code > MAX_TRACK) {
                        removeTrack();
                    } else {
                        // Stopping and then starting makes the interval fire again at once, so
                        // every marker's track is fetched again each time the count changes while
                        // it is at most 20.
                        stopGetTrack();
                        startGetTrack();
                    }
                }
                // Above 100 markers, labels are forced to model 0 but labelModel is kept, so the
                // chosen model is restored once the count drops to 100 or less.
                if (code > MAX_LABEL) {
                    if (LabelModel.isNone(labelModel)) {
                        return;
                    }
                    changeLabel(0);
                } else {
                    if (LabelModel.isNone(labelModel)) {
                        return;
                    }
                    changeLabel(labelModel);
                }

            }
        };
        addObserver(markerObserver);

        track_time = 10*60;
    }

    private void notifyMarkerSize() {
        setChanged();
        notifyObservers(markers.size());
    }

    private boolean canShowTrack() {
        return showTrack && markers.size() <= MAX_TRACK;
    }

    /**
     * Label model chosen by the caller; it is kept even while labels are suppressed.
     */
    int labelModel = 0;

    private void changeLabel(int model) {
        if(markerFactory != null){
            markerFactory.changeLabel(model);
        }

        // Elements are TrackedMarker wrappers, which the loops elsewhere also treat as
        // PlaneMarker.
        Iterator iterator = this.markers.iterator();

        while (iterator.hasNext()) {
            PlaneMarker planeMarker = (PlaneMarker) iterator.next();
            planeMarker.changeLabel(model);
        }

    }

    /**
     * Linear, case-insensitive scan that skips markers with an empty aircraft number; a null anum
     * never matches, so the result is null.
     */
    private PlaneMarker getMarkerByAnum(String anum) {
        if (markers.isEmpty()) {
            return null;
        }

        for (PlaneMarker marker : markers) {
            if (!TextUtils.isEmpty(marker.getAnum()) &&
                    marker.getAnum().equalsIgnoreCase(anum)) {
                return marker;
            }
        }

        return null;
    }

    private boolean hasPlaneMarker(String anum) {
        return getMarkerByAnum(anum) != null;
    }

    private void updateAdsbPlane(AdsbPlane plane) {
        PlaneMarker marker = getMarkerByAnum(plane.getAnum());
        if (marker != null) {
            // Updates for inactive markers are dropped without notice.
            if (marker.isActive()) {
                marker.updatePlane(plane);
            }
        }
    }

    private void addPlaneMarker(AdsbPlane plane) {
        // The factory marker is wrapped so that a track can be attached to it later.
        markers.add(new TrackedMarker(markerFactory.createPlaneMarker(plane)));

        notifyMarkerSize();
    }

    public void addPlaneMarker(Marker marker) {
        if (marker == null) return;

        synchronized (AdsbPlaneModel.this) {
        }
    }

    public void addAdsbPlane(AdsbPlane plane) {
        if (plane == null) return;
        if (hasPlaneMarker(plane.getAnum())) {
            updateAdsbPlane(plane);
        } else {
            addPlaneMarker(plane);
            // The count already includes the new marker, so the 21st plane gets no track fetch
            // here.
            if (showTrack && markers.size() <= MAX_TRACK) {
                getPath(plane.getAnum());
            }
        }
    }

    /**
     * 获取航迹
     */
    private void getPath(String anum) {
        final TrackedMarker marker = (TrackedMarker) getMarker(anum);
        // Only logged; the query is still sent, and its callback does nothing because marker is
        // null.
        if (marker == null) Logger.w(TAG, "no marker:" + anum);

        // Times are in seconds: with end 1,000,000 and track_time 600, the query covers 999,400 to
        // 1,000,000.
        long end = System.currentTimeMillis() / 1000;
        long start = end - track_time;
        planeClient.queryPlaneTrack(anum, start, end, new PlaneClient.PlaneQueryCallback() {
            @Override
            public void onFinished(boolean success, String msg, List<AdsbPlane> list) {
                // Checked again on completion because tracks may have been switched off, or the
                // count may have passed 20, while the query was running.
                if (!canShowTrack()) return;
                if (marker != null && marker.isActive()) {
                    PlaneMarker mkr = marker.getPlaneMarker();
                    // An existing track marker is updated, or removed on failure; any other inner
                    // marker is replaced by a new track built from the result.
                    if (mkr != null && mkr instanceof PlaneTrackMarker) {
                        if (success && list != null) {
                            ((PlaneTrackMarker) mkr).updateTrack(list);
                        } else {
                            mkr.remove();
                        }
                    } else {
                        marker.setPlaneMarker(markerFactory.createTrack(list));
                    }


                    // The newest track point moves the marker to the latest known position.
                    if (list != null && !list.isEmpty()) {
                        AdsbPlane plane = list.get(list.size() - 1);
                        marker.updatePlane(plane);
                    }
                }
            }
        });
    }

    public void addAdsbPlanes(List<AdsbPlane> planes) {
        if (planes == null || planes.isEmpty()) return;

        for (AdsbPlane plane : planes) {
            addAdsbPlane(plane);
        }
    }

    /**
     * 替换选中的飞机
     */
    @Deprecated
    public void setSelectedPlane(AdsbPlane plane) {
        this.selectedPlane = plane;
    }

    public void removeAdsbPlane(AdsbPlane plane) {
        if (plane == null) return;

        PlaneMarker marker = getMarkerByAnum(plane.getAnum());
        if (marker != null) {
            marker.remove();

            markers.remove(marker);

            notifyMarkerSize();
        }

    }

    /**
     * 移除列表中未选中的飞机
     */
    public void removeAdsbPlanes(List<AdsbPlane> planes) {
        // Planes are compared with the selected plane through equals, not by aircraft number.
        for (AdsbPlane plane : planes) {
            //===如果删除的飞机为现在选中的飞机
            // 跳过===
            if (selectedPlane != null && selectedPlane.equals(plane)) {
                continue;
            }

            removeAdsbPlane(plane);
        }
    }

    /**
     * 移除地图范围外的飞机
     */
    public void removePlanesOutArea() {
        final List<PlaneMarker> removed = new ArrayList<PlaneMarker>();

        // Bounds are read once, so every marker is tested against the same visible area.
        final LatLngBounds bounds = GeoArcUtils.getBounds(aMap);

        io.reactivex.Observable.fromIterable(markers)
                .filter(new Predicate<TrackedMarker>() {
                    @Override
                    public boolean test(TrackedMarker mkr) throws Exception {
                        // A marker is removed only if it is not the selected plane, has a
                        // position, and that position, once converted to AMap coordinates, lies
                        // outside the bounds.
                        return (selectedPlane == null || selectedPlane.getAnum() == null
                                || !selectedPlane.getAnum().equalsIgnoreCase(mkr.getAnum()))
                                && mkr.getLatLng() != null
                                && !bounds.contains(MapCoordinates.toGaoDeLatLng(mkr.getLatLng()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<PlaneMarker>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w(TAG, "remove planes out of area failed: " + e);
                        // Markers already taken off the map are still dropped from the queue, so
                        // the queue keeps matching the map.
                        markers.removeAll(removed);
                        removed.clear();
                        notifyMarkerSize();
                    }

                    @Override
                    public void onNext(PlaneMarker value) {
                        if (value != null) {
                            value.remove();
                            removed.add(value);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Removals are collected during the stream and applied in one removeAll,
                        // followed by a single count notification.
                        markers.removeAll(removed);
                        removed.clear();
                        notifyMarkerSize();
                    }
                });
    }

    /**
     * 隐藏除了某个飞机之外的所有飞机
     */
    public void hidePlanesExclude(String anum) {
        List<String> planes = new ArrayList<String>();
        planes.add(anum);
        hidePlanesExclude(planes);
    }

    /**
     * 隐藏除了某些飞机之外的所有飞机
     */
    public void hidePlanesExclude(final List<String> anums) {
        // Only hides planes; the planes in anums are not made visible if they were already hidden,
        // and errors are ignored.
        io.reactivex.Observable.fromIterable(markers)
                .filter(new Predicate<PlaneMarker>() {
                    @Override
                    public boolean test(PlaneMarker mkr) throws Exception {
                        return !stringInList(mkr.getAnum(), anums);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<PlaneMarker>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PlaneMarker value) {
                        value.setVisible(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean stringInList(String str, List<String> list) {
        // A null or empty list matches nothing, so every marker gets hidden.
        if (list == null || list.isEmpty() || str == null) return false;
        for (String s : list) {
            if (str.equalsIgnoreCase(s)) return true;
        }

        return false;
    }

    @Deprecated
    public void hideUnselectedPlanes() {
        for (PlaneMarker mkr : markers) {
            if (selectedPlane != null && selectedPlane.getAnum() != null &&
                    selectedPlane.getAnum().equalsIgnoreCase(mkr.getAnum()))
                continue;

            mkr.setVisible(false);
        }
    }

    public void setPlaneVisibleOnMap(boolean b) {
        for (PlaneMarker mkr : markers) {
            mkr.setVisible(b);
        }
    }

    /**
     * 清空飞机
     */
    public void clearPlaneOnMap() {
        // No count notification is sent here, so the track and label rules are not re-run.
        for (PlaneMarker mkr : markers) {
            mkr.remove();
        }
        markers.clear();
    }

    /**
     * 移除航迹并停止获取航迹。
     */
    private void removeTrack() {
        // Clears the track on every marker first, then stops the polling, so no later fetch adds
        // tracks back.
        for (TrackedMarker marker : markers) {
            marker.removeTrack();
        }
        stopGetTrack();
    }


    @Deprecated
    public List<Marker> getMarkers() {
        List<Marker> markers1 = new ArrayList<>();
        for (TrackedMarker m : markers) {
            // A cleared marker has no map marker until its next position.
            if (m.getRawMarker() instanceof AnimatedPlaneMarker
                    && ((AnimatedPlaneMarker) m.getRawMarker()).getMarker() != null) {
                markers1.add(((AnimatedPlaneMarker) m.getRawMarker()).getMarker());
            }
        }
        return markers1;
    }


    public boolean isEmpty() {
        return markers.isEmpty();
    }

    /**
     * @param anum 获取飞机标记
     * @return Marker 返回地图上的飞机标记
     */
    public PlaneMarker getMarker(String anum) {
        // An empty or null anum returns null without scanning.
        if (!TextUtils.isEmpty(anum) && !markers.isEmpty()) {
            for (PlaneMarker mkr : markers) {
                if (anum.equalsIgnoreCase(mkr.getAnum())) {
                    return mkr;
                }
            }
        }
        return null;
    }

    public void setLabelModel(int model) {
        this.labelModel = model;
        // Otherwise the model is only stored, and the observer applies it once the count notified
        // is 100 or less.
        if (LabelModel.isNone(model) || markers.size() <= MAX_LABEL) {
            changeLabel(model);
        } else {
            Logger.i(TAG, "marker is too much.");
        }
    }


    public void setShowTrack(boolean showTrack) {
        // With no markers only the flag is stored; the first added marker triggers the observer,
        // which starts polling.
        if (this.showTrack == showTrack) return;

        this.showTrack = showTrack;
        if (markers.isEmpty()) return;

        if (showTrack) {
            // With more than 20 markers only the flag is set, and polling starts when the observer
            // next sees a count of 20 or less.
            if (canShowTrack()) {
                startGetTrack();
            }
        } else {

            removeTrack();
        }
    }

    private void startGetTrack() {
        if (trackDisposable != null && !trackDisposable.isDisposed()) {
            Logger.d(TAG, "get track started.");
            return;
        }
        // The first tick comes immediately and then once a minute on RxJava's computation
        // scheduler, each tick fetching the track of every marker.
        trackDisposable = io.reactivex.Observable.interval(0, 1, TimeUnit.MINUTES)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        for (TrackedMarker marker : markers) {
                            getPath(marker.getAnum());
                        }

                    }
                });
    }

    private void stopGetTrack() {
        if (trackDisposable != null && !trackDisposable.isDisposed()) {
            trackDisposable.dispose();
            trackDisposable = null;
        }
    }

    public void setIconConverter(IconSource iconConverter) {
        this.iconConverter = iconConverter;
    }

    public void setTrack_time(long track_time) {
        // Value in seconds; the next getPath uses it as the width of its time window.
        this.track_time = track_time;
    }
}
