/*
 * Draws and maintains one followed aircraft's flight path on an AMap map. addFlyTrack clears
 * earlier drawing by default and records the aircraft number. It then builds a PlaneTrack from the
 * path's recorded points, or a PlaneTrackAnimator between the departure and arrival positions when
 * the path is empty, and notifies the listeners. updatePath later feeds only planes whose number
 * matches the recorded one. The first plane marker produced is kept in lastMarker and handed to
 * every later track, so it is shared across redraws until resetMarker or changePlaneMarker
 * replaces it.
 */
package com.zenverio.android.adsb.modules;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenverio.android.adsb.PlaneTrack;
import com.zenverio.android.adsb.IconSource;
import com.zenverio.android.adsb.PlaneTrackAnimator;
import com.zenverio.goms.pvg.R;
import com.zenverio.android.adsb.listener.PathListener;
import com.zenverio.android.adsb.listener.TrackListener;
import com.zenverio.android.adsb.map.GeoArcUtils;
import com.zenverio.android.adsb.map.MarkerFactory;
import com.zenverio.android.adsb.map.PlaneMarker;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FlightPathModel {

    private static final String TAG = "FlightPathModel";
    private PathListener pathListener;
    private TrackListener trackListener;
    private AMap aMap;
    /**
     * Newest recorded-point track; updatePath, getCurrentPath, setPathVisilbe and setIconConverter
     * act on it alone, while annotationAdsbList holds every track built since the last
     * destroyFlyTrack.
     */
    private PlaneTrack currentAnnotationAdsb;
    private List<PlaneTrack> annotationAdsbList;
    private List<Arc> flyArcs;
    /**
     * Newest animator, built when a path has no points; annotationByFlightList keeps all of them
     * so destroyFlyTrack can cancel each.
     */
    private PlaneTrackAnimator annotationByFlight;
    private List<PlaneTrackAnimator> annotationByFlightList;
    private Marker lastPlaneMarker;
    /**
     * Number that updatePath compares incoming planes against, ignoring case; destroyFlyTrack sets
     * it to empty, so planes with a non-empty number stop matching until the next addFlyTrack.
     */
    private String anumAdsb;
    /**
     * Shared marker: the first track built while this is null supplies it, and each later track
     * receives it through its constructor.
     */
    private PlaneMarker lastMarker;

    MarkerFactory markerFactory;
    private IconSource iconConverter;

    public FlightPathModel(AMap map, IconSource iconConverter, MarkerFactory markerFactory) {
        this.aMap = map;
        this.iconConverter = iconConverter;
        this.markerFactory = markerFactory;
    }

    /**
     * Uses a centre-anchored marker with the icon for the param's aircraft number. The marker sits
     * at the last track point, titled with that point's number, or at the departure position when
     * the track is null or empty.
     */
    private Marker createMarker(ModelTrackParam iTrackParam, List<AdsbPlane> iFlyTrack) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(iconConverter.getIcon(iTrackParam.getAircraftNum()));
        markerOption.anchor(0.5f, 0.5f);

        if (iFlyTrack != null && !iFlyTrack.isEmpty()) {
            markerOption.position(iFlyTrack.get(iFlyTrack.size() - 1).getLatLng());
            markerOption.title(iFlyTrack.get(iFlyTrack.size() - 1).getAnum());
        } else if (iTrackParam != null) {
            markerOption.position(iTrackParam.getDepPosition());
            markerOption.title(iTrackParam.getAircraftNum());
        }
        return aMap.addMarker(markerOption);
    }

    private void onFlightPath(boolean iIsDrawPath, AdsbPlane iAdsb) {
        if (pathListener == null) {
            return;
        }
        pathListener.onPathChanged(iIsDrawPath, iAdsb);
    }

    private void removePrePlane() {
        if (currentAnnotationAdsb != null) {
            currentAnnotationAdsb.release();
        }
        if (annotationByFlight != null) {
            annotationByFlight.setVisible(false);
        }
    }

    public synchronized void addFlyTrack(ModelTrackParam iTrackParam, AdsbPath iFlyTrack, AdsbPlane iPlane) {
        addFlyTrack(iTrackParam, iFlyTrack, iPlane, true);
    }

    /**
     * With iIsClear false, earlier tracks and arcs stay drawn and the new track is appended to its
     * list. The aircraft number is read before the path is inspected, so iTrackParam and iFlyTrack
     * must both be non-null.
     */
    public synchronized void addFlyTrack(ModelTrackParam iTrackParam, AdsbPath iFlyTrack, AdsbPlane iPlane, boolean iIsClear) {
        if (iIsClear) {
            destroyFlyTrack();
        }
        anumAdsb = iTrackParam.getAircraftNum();
        // A path with points is drawn from those points. An empty path falls back to animating
        // from departure to arrival at the param's speed.
        if (iFlyTrack.getValues().size() != 0) {
            onFlightPath(true, iPlane);

            if (annotationAdsbList == null) {
                annotationAdsbList = new ArrayList<>();
            }
            currentAnnotationAdsb = new PlaneTrack(BaseApplication.getAppContext(),
                    aMap, iFlyTrack.getValues(), iTrackParam, lastMarker
                    , markerFactory);

            if (lastMarker == null) {
                lastMarker = currentAnnotationAdsb.getPlaneMarker();
            }
            annotationAdsbList.add(currentAnnotationAdsb);

            // The listener receives the newest recorded point, which is the last element of the
            // path.
            if (trackListener != null) {
                List<AdsbPlane> iFlyList = iFlyTrack.getValues();
                AdsbPlane iTrackPlane = iFlyList.get(iFlyList.size() - 1);
                trackListener.onPlaneUpdate(iTrackPlane);
            }
        } else {
            onFlightPath(true, iPlane);

            if (annotationByFlightList == null) {
                annotationByFlightList = new ArrayList<>();
            }
            annotationByFlight = new PlaneTrackAnimator(aMap,
                    BaseApplication.getAppContext(),
                    iTrackParam.getSpeed(),
                    iTrackParam.getDepPosition(),
                    iTrackParam.getArrLatlng(),
                    iTrackParam, lastMarker, markerFactory);

            if (lastMarker == null) {
                lastMarker = annotationByFlight.getPlaneMarker();
            }
            annotationByFlightList.add(annotationByFlight);

            // iPlane is passed on as given, including null.
            if (trackListener != null) {
                if (iPlane != null) {
                    trackListener.onPlaneUpdate(iPlane);
                } else {
                    trackListener.onPlaneUpdate(null);
                }
            }
        }
    }


    /**
     * Draws each consecutive pair of points as its own arc through a middle point from
     * GeoArcUtils.getArcPoint, so n points give n-1 arcs; for example, 4 points give 3. Lists with
     * fewer than two points draw nothing. Position 0 strokes gray and 1 strokes blue; any other
     * value sets no colour.
     */
    public void addMapFlightArc(ArrayList<LatLng> iSmoothList, int iPosition) {
        if (iSmoothList.isEmpty() || iSmoothList.size() <= 1) {
            return;
        }

        ArcOptions options = new ArcOptions();
        if (iPosition == 0) {
            options.strokeColor(BaseApplication.getAppContext().getResources().getColor(R.color.gray_text_color_home_tab));
        } else if (iPosition == 1) {
            options.strokeColor(BaseApplication.getAppContext().getResources().getColor(R.color.blue_text));
        }
        options.strokeWidth(BaseApplication.getAppContext().getResources().getDimension(R.dimen.width_fly_track_line));
        options.zIndex(100f);

        if (flyArcs == null) {
            flyArcs = new ArrayList<>();
        }
        // One options object is reused, with its three points overwritten before each addArc;
        // every arc is kept for destroyFlyTrack to remove.
        for (int i = 0; i < iSmoothList.size() - 1; i++) {
            options.point(iSmoothList.get(i)
                    , GeoArcUtils.getArcPoint(iSmoothList.get(i), iSmoothList.get(i + 1), 15)
                    , iSmoothList.get(i + 1));
            flyArcs.add(aMap.addArc(options));
        }
    }

    /**
     * 更改模型跟踪的飞行器图标样式
     *
     * @param iMarker 目标模型图标
     */
    public void changePlaneMarker(PlaneMarker iMarker) {
        if (iMarker == null) {
            Logger.warn(TAG, "marker is null");
            return;
        }
        if (iMarker.isSameMarker(lastMarker)) {
            return;
        }
        // The number is read before clear() and restored after destroyFlyTrack empties it, so
        // updatePath keeps matching the same aircraft. The old shared marker is cleared and the
        // new one is used by tracks added later.
        String anum = iMarker.getAnum();
        iMarker.clear();
        resetMarker();
        lastMarker = iMarker;

        destroyFlyTrack();
        anumAdsb = anum;
    }

    /**
     * Leaves lastMarker and currentAnnotationAdsb assigned; arcs are popped from the front until
     * the list is empty.
     */
    public void destroyFlyTrack() {
        anumAdsb = "";
        if (annotationByFlight != null) {
            annotationByFlight.cancel();
            annotationByFlight = null;
        }
        if (flyArcs != null) {
            while (!flyArcs.isEmpty()) {
                flyArcs.remove(0).remove();
            }
        }
        // Each track is cleared from the map and each animator cancelled before the lists are
        // emptied; the lists themselves are kept for reuse.
        if (annotationAdsbList != null && !annotationAdsbList.isEmpty()) {
            for (PlaneTrack currentAnnotationAdsb : annotationAdsbList) {
                currentAnnotationAdsb.clear();
            }
            annotationAdsbList.clear();
        }
        if (annotationByFlightList != null && !annotationByFlightList.isEmpty()) {
            for (PlaneTrackAnimator trackByFlight : annotationByFlightList) {
                trackByFlight.cancel();
            }
            annotationByFlightList.clear();
        }
    }

    /**
     * 获取所有的飞行路径
     *
     * @return 所有的飞行路径
     */
    public List<AdsbPlane> getAllPath() {
        // Returns null rather than an empty list when no track exists; otherwise joins each
        // track's planes in the order the tracks were added.
        if (annotationAdsbList == null || annotationAdsbList.isEmpty()) {
            return null;
        }
        List<AdsbPlane> planes = new ArrayList<AdsbPlane>();
        for (PlaneTrack trackpanel : annotationAdsbList) {
            planes.addAll(trackpanel.getPlanes());
        }
        return planes;
    }

    /**
     * 提供当前路径信息
     *
     * @return 当前的飞行路径
     */
    public List<AdsbPlane> getCurrentPath() {
        if (currentAnnotationAdsb == null) {
            return null;
        }
        return currentAnnotationAdsb.getPlanes();
    }

    public PlaneMarker getLastMarker() {
        return lastMarker;
    }


    /**
     * After this, the next addFlyTrack takes a fresh marker from the track it builds.
     */
    public void resetMarker() {
        if (lastMarker != null) {
            lastMarker.clear();
            lastMarker = null;
        }
    }

    public void setIconConverter(IconSource iconConverter) {
        this.iconConverter = iconConverter;
        // 如果在飞行轨迹中，更改轨迹icon
        if (currentAnnotationAdsb != null) {
            currentAnnotationAdsb.setIconSource(iconConverter);
        }
    }

    @Deprecated
    public void setPathListener(PathListener iPathListener) {
        pathListener = iPathListener;
    }

    /**
     * set the path's visibility
     */
    public void setPathVisilbe(boolean iVisible) {
        // Acts only on the newest track and animator; earlier ones in the lists keep their
        // visibility.
        if (currentAnnotationAdsb != null) {
            if (iVisible) {
                currentAnnotationAdsb.show();
            } else {
                currentAnnotationAdsb.hide();
            }
        }
        if (annotationByFlight != null) {
            annotationByFlight.setVisible(iVisible);
        }
    }

    public void setTrackListener(TrackListener iTrackListener) {
        trackListener = iTrackListener;
    }

    /**
     * Returns true on a case-insensitive number match even when only an animator exists and
     * nothing is appended; the listener is notified in either case. A null plane is logged and
     * rejected.
     */
    public boolean updatePath(AdsbPlane iPlane) {
        if (iPlane == null) {
            Logger.error(TAG, "updatePath plane is null");
            return false;
        } else if (iPlane.getAnum() != null && iPlane.getAnum().equalsIgnoreCase(anumAdsb)) {
            if (currentAnnotationAdsb != null) {
                currentAnnotationAdsb.addPlane(iPlane);
            }
            if (trackListener != null) {
                trackListener.onPlaneUpdate(iPlane);
            }
            return true;
        }
        return false;
    }
}
