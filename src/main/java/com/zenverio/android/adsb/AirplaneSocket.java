package com.zenverio.android.adsb;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenverio.android.adsb.listener.TrackListener;
import com.zenverio.android.adsb.map.MarkerFactory;
import com.zenverio.android.adsb.map.PlaneMarker;
import com.zenverio.android.adsb.map.TrackedMarker;
import com.zenverio.android.adsb.modules.AdsbPath;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.AdsbPlaneModel;
import com.zenverio.android.adsb.modules.ModelTrackParam;
import com.zenverio.android.adsb.modules.SubParameter;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一张地图上的实时飞机：通过 ADS-B 长连接（{@link AdsbConnection}）按订阅条件接收飞机位置，
 * 画在地图上；可以选中一架飞机，或跟踪一架飞机的航迹。
 * <p>
 * Positions arrive on the main thread through {@link AdsbManager}. Every plane with a position
 * gets one marker (kept by an {@link AdsbPlaneModel}, matched by registration), whose object is
 * the latest AdsbPlane and whose title is the registration. Every plane, with or without a
 * position, goes to the plane listener.
 */
public class AirplaneSocket {
    private static final String TAG = "AirplaneSocket";
    private static final float Z_SELECTED = 20f;
    private static final float Z_NORMAL = 8f;
    /**
     * Without a time window from the track parameters, a track query covers the last 2 hours.
     */
    private static final long DEFAULT_TRACK_SECONDS = 2 * 60 * 60;

    /**
     * 跟踪航迹的数据回调（主线程）
     */
    public interface TrackDataListener {
        /**
         * @param success false when the track query failed
         * @param acNum   the followed registration
         * @param planes  the track points so far, oldest first (a copy)
         */
        void onTrackData(boolean success, String acNum, List<AdsbPlane> planes);
    }

    private final AMap map;
    private final Context context;
    private final MarkerFactory markerFactory;
    private final AdsbPlaneModel planeModel;
    private final PlaneClient planeClient = new PlaneClient();
    private final AdsbManager.FeedListener feed = new AdsbManager.FeedListener() {
        @Override
        public void onPlane(AdsbPlane plane) {
            onPlaneReceived(plane);
        }
    };

    private IconSource iconSource;
    private TrackListener planeListener;
    private TrackDataListener trackDataListener;
    private String subscription;
    private boolean planesVisible = true;
    private boolean routeMode;

    private Marker selectedMarker;
    private String selectedAnum;

    private String trackedAnum;
    /** While a plane outside the subscription is followed: the subscription of its registration. */
    private String trackedSubscription;
    private ModelTrackParam trackedLeg;
    private PlaneTrack planeTrack;
    private final List<AdsbPlane> trackPlanes = new ArrayList<>();

    public AirplaneSocket(AMap map) {
        this.map = map;
        this.context = BaseApplication.getAppContext();
        this.markerFactory = new MarkerFactory(context, map);
        this.planeModel = new AdsbPlaneModel(map, markerFactory);
    }

    public void setPlaneListener(TrackListener listener) {
        this.planeListener = listener;
    }

    public void setTrackDataListener(TrackDataListener listener) {
        this.trackDataListener = listener;
    }

    /**
     * Icons of the plane markers made from now on, and the icon a plane gets back when it is
     * unselected.
     */
    public void setIconSource(IconSource iconSource) {
        this.iconSource = iconSource;
        markerFactory.setIconSource(iconSource);
        planeModel.setIconConverter(iconSource);
    }

    // ---------------------------------------------------------------- connection

    /**
     * 接收数据并打开长连接；连接通过验证后发出当前订阅
     */
    public void connect() {
        AdsbManager.getInstance().addListener(feed);
        AdsbConnection.getInstance().connect();
    }

    public void reconnect() {
        AdsbManager.getInstance().addListener(feed);
        AdsbConnection.getInstance().reconnect();
    }

    /**
     * Stops receiving (the link closes when no other map listens); markers stay as they are.
     */
    public void pause() {
        AdsbManager.getInstance().removeListener(feed);
    }

    /**
     * Takes every plane off the map and receives again; the next subscription is sent even if it
     * equals the last one.
     */
    public void restart() {
        clearSelection();
        planeModel.clearPlaneOnMap();
        subscription = null;
        connect();
    }

    public void destroy() {
        pause();
        stopTracking();
        clearSelection();
        planeModel.setShowTrack(false);
        planeModel.clearPlaneOnMap();
        planeModel.deleteObservers();
    }

    // ---------------------------------------------------------------- subscription

    public void subscribe(SubParameter parameter) {
        if (parameter != null) {
            subscribeSetting(parameter.getJsonString());
        }
    }

    /**
     * Subscribes with a SubParameter JSON ({"Airport":[..], "Aircraft":[..], ..}). A changed
     * subscription takes off the map every plane except the selected one, and the followed one,
     * since they may not match it; the same one again only drops the planes outside the visible
     * map.
     */
    public void subscribeSetting(String json) {
        if (TextUtils.isEmpty(json)) return;
        if (!json.equals(subscription)) {
            subscription = json;
            List<AdsbPlane> planes = new ArrayList<>();
            for (Marker marker : planeModel.getMarkers()) {
                Object plane = marker.getObject();
                // 跟踪中的飞机保留
                if (plane instanceof AdsbPlane && !((AdsbPlane) plane).getAnum().equalsIgnoreCase(trackedAnum)) {
                    planes.add((AdsbPlane) plane);
                }
            }
            planeModel.removeAdsbPlanes(planes);
        } else {
            planeModel.removePlanesOutArea();
        }
        AdsbConnection.getInstance().subscribe(trackedSubscription != null ? trackedSubscription : json);
    }

    // ---------------------------------------------------------------- planes

    private void onPlaneReceived(AdsbPlane plane) {
        if (plane == null || TextUtils.isEmpty(plane.getAnum())) return;
        if (plane.hasPosition()) {
            planeModel.addAdsbPlane(plane);
            PlaneMarker marker = planeModel.getMarker(plane.getAnum());
            if (marker != null && !isShown(plane.getAnum())) {
                marker.setVisible(false);
            }
            if (plane.getAnum().equalsIgnoreCase(trackedAnum)) {
                addTrackPoint(plane);
            }
        }
        if (planeListener != null) {
            planeListener.onPlaneUpdate(plane);
        }
    }

    /**
     * Planes are shown unless hidden; in route mode only the selected one is.
     */
    private boolean isShown(String anum) {
        if (!planesVisible) return false;
        return !routeMode || anum.equalsIgnoreCase(selectedAnum);
    }

    public void setPlanesVisible(boolean visible) {
        planesVisible = visible;
        routeMode = false;
        planeModel.setPlaneVisibleOnMap(visible);
    }

    /**
     * 航线模式：只显示选中的飞机
     */
    public void enterRouteMode() {
        routeMode = true;
        if (selectedAnum != null) {
            planeModel.hidePlanesExclude(selectedAnum);
        } else {
            planeModel.setPlaneVisibleOnMap(false);
        }
    }

    /**
     * 地图上实时飞机的标记
     */
    public List<Marker> getPlaneMarkers() {
        return planeModel.getMarkers();
    }

    // ---------------------------------------------------------------- selection

    /**
     * Marks the plane of this marker as selected (selected icon, on top); it is kept when planes
     * outside the map are dropped.
     */
    public void selectMarker(Marker marker) {
        if (marker == null || !(marker.getObject() instanceof AdsbPlane)) return;
        clearSelection();
        AdsbPlane plane = (AdsbPlane) marker.getObject();
        selectedMarker = marker;
        selectedAnum = plane.getAnum();
        planeModel.setSelectedPlane(plane);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plane_selected));
        marker.setZIndex(Z_SELECTED);
    }

    /**
     * The selected plane gets its normal icon back.
     */
    public void clearSelection() {
        if (selectedMarker != null && isOnMap(selectedAnum)) {
            BitmapDescriptor icon = iconSource == null ? null : iconSource.getIcon(selectedAnum);
            selectedMarker.setIcon(icon != null ? icon : IconFactory.getInstance().createBitmapDescriptor());
            selectedMarker.setZIndex(Z_NORMAL);
        }
        selectedMarker = null;
        selectedAnum = null;
        planeModel.setSelectedPlane(null);
    }

    /**
     * 选中飞机的当前位置，没有选中时为 null
     */
    public LatLng getSelectedPosition() {
        if (selectedMarker == null || !isOnMap(selectedAnum)) return null;
        return selectedMarker.getPosition();
    }

    /**
     * 这架飞机的标记还在地图上
     */
    private boolean isOnMap(String anum) {
        return anum != null && planeModel.getMarker(anum) != null;
    }

    // ---------------------------------------------------------------- track

    /**
     * Follows one aircraft: its points of the track window (path, or queried when path is null)
     * are drawn as a PlaneTrack together with the line to the arrival airport, live positions
     * extend it, and the track data listener hears of every change. A plane outside the
     * subscription is subscribed by its registration until tracking stops. The registration and the
     * airports come from the first segment of param, or from param itself when it has none.
     */
    public void startTrack(ModelTrackParam param, AdsbPath path) {
        stopTracking();
        if (param == null) return;
        final ModelTrackParam leg = param.getSegments() != null && !param.getSegments().isEmpty()
                ? param.getSegments().get(0) : param;
        final String anum = leg.getAircraftNum();
        if (TextUtils.isEmpty(anum)) return;
        trackedAnum = anum;
        trackedLeg = leg;
        // A plane the subscription does not send (no live marker) is subscribed by its registration while followed.
        if (planeModel.getMarker(anum) == null) {
            trackedSubscription = new SubParameter.Builder().setAircraft(Collections.singletonList(anum)).build().getJsonString();
            AdsbConnection.getInstance().subscribe(trackedSubscription);
        }

        if (path != null) {
            showTrack(leg, anum, true, path.getValues());
            return;
        }
        long end = leg.getEndTime() > 0 ? leg.getEndTime() : System.currentTimeMillis() / 1000;
        long start = leg.getStartTime() > 0 ? leg.getStartTime()
                : (leg.getDepartureActualTime() > 0 ? leg.getDepartureActualTime() : end - DEFAULT_TRACK_SECONDS);
        planeClient.queryPlaneTrack(anum, start, end, new PlaneClient.PlaneQueryCallback() {
            @Override
            public void onFinished(boolean success, String msg, List<AdsbPlane> list) {
                // 查询期间换了跟踪对象
                if (!anum.equals(trackedAnum) || leg != trackedLeg) return;
                if (!success) Logger.w(TAG, "track of " + anum + " failed: " + msg);
                showTrack(leg, anum, success, list);
            }
        });
    }

    private void showTrack(ModelTrackParam leg, String anum, boolean success, List<AdsbPlane> list) {
        trackPlanes.clear();
        if (list != null) {
            for (AdsbPlane p : list) {
                if (p != null && p.hasPosition()) trackPlanes.add(p);
            }
        }
        if (leg.getDepPosition() != null && leg.getArrLatlng() != null) {
            PlaneMarker marker = null;
            if (!trackPlanes.isEmpty()) {
                // 与实时飞机共用一个标记
                planeModel.addAdsbPlane(trackPlanes.get(trackPlanes.size() - 1));
                PlaneMarker live = planeModel.getMarker(anum);
                if (live != null && !isShown(anum)) live.setVisible(false);
                marker = live instanceof TrackedMarker ? ((TrackedMarker) live).getRawMarker() : live;
            }
            planeTrack = new PlaneTrack(context, map, new ArrayList<>(trackPlanes), leg, marker, markerFactory);
        }
        notifyTrack(success);
    }

    private void addTrackPoint(AdsbPlane plane) {
        AdsbPlane last = trackPlanes.isEmpty() ? null : trackPlanes.get(trackPlanes.size() - 1);
        if (last != null && last.getLat() == plane.getLat() && last.getLng() == plane.getLng()) {
            return;
        }
        trackPlanes.add(plane);
        if (planeTrack != null) {
            planeTrack.addPlane(plane);
        }
        notifyTrack(true);
    }

    private void notifyTrack(boolean success) {
        if (trackDataListener != null && trackedAnum != null) {
            trackDataListener.onTrackData(success, trackedAnum, new ArrayList<>(trackPlanes));
        }
    }

    /**
     * 停止跟踪，移除航迹（飞机标记保留）
     */
    public void stopTracking() {
        if (trackedSubscription != null) {
            trackedSubscription = null;
            if (subscription != null) AdsbConnection.getInstance().subscribe(subscription);
        }
        trackedAnum = null;
        trackedLeg = null;
        trackPlanes.clear();
        if (planeTrack != null) {
            planeTrack.clear();
            planeTrack = null;
        }
    }
}
