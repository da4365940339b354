/*
 * Draws an airport area map with two modes: stand mode (mapMode 0) shows a label and a
 * parked-plane marker for each stand, and plane mode (mapMode 1) shows live aircraft from an
 * AirplaneSocket. drawParkingPlaces builds one ModelAreaParkingView per stand in parkingViews,
 * keyed by parking_id. displayDynamicPlanes then applies stand dynamic data through the ground
 * filter, the search state and the parent/child stand rules, and in stand mode a 60 s timer
 * repeats that refresh through the fragment. switchMode, camera changes (below zoom 14 switches to
 * plane mode) and search decide which layer is visible, while click handlers track one selected
 * stand plane and one selected live plane. onCreate builds the socket, onResume connects it and
 * registers on EventBus, onPause pauses it and unregisters, and onDestroy destroys it.
 */
package com.zenverio.goms.kmg.view.areamonitor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.zenverio.android.adsb.AdsbConnection;
import com.zenverio.android.adsb.AirplaneSocket;
import com.zenverio.android.adsb.IconFactory;
import com.zenverio.android.adsb.IconSource;
import com.zenverio.android.adsb.listener.TrackListener;
import com.zenverio.android.adsb.map.GeoArcUtils;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.ModelTrackParam;
import com.zenverio.android.adsb.modules.SubParameter;
import com.zenverio.android.adsb.modules.ValidateFailedEvent;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.appfmk.view.map.LatLngUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.model.json.ModelAreaAircraft;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingDynamic;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingPlace;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingView;
import com.zenverio.goms.kmg.model.json.ModelAreaSettingPlane;
import com.zenverio.goms.kmg.model.json.ModelFSettingBase;
import com.zenverio.goms.kmg.util.SocketInitializer;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Map helper for the area monitor screen. The constructor registers it as the map's click and
 * marker-click listener, so onMapClick and onMarkerClick receive every tap on this map.
 */
public class AreaMonitorMapHelper extends WeaRadarTimeBarMapHelper implements AMap.OnMapClickListener, AMap.OnMarkerClickListener {

    /**
     * Loaded once in the constructor from a font in the app assets and applied to every stand
     * label created afterwards.
     */
    private Typeface labelTypeface;

    /**
     * Owning screen: it supplies filter settings, the search model, the selected aircraft and
     * buttons, and receives the click, update and reload callbacks.
     */
    private FragmentAreaMonitor fragment;
    //按停机位id存储的停机位视图
    protected SparseArray<ModelAreaParkingView> parkingViews;
    protected Context context2;                    //获取颜色资源的上下文

    public final int zoomSearch             = 15;   //停机位模式的缩放级别，达到此级别时显示停机位标签
    public final int zoomSearchAirport      = 12;   //飞机模式的缩放级别
    public final int zoomSearchPlane        = 14;   //低于此级别时切换到飞机模式
    public final int zIndexParking          = 6;    //停机位飞机的层级，高于标签(5)
    public final int refreshIntervalMs      = 60 * 1000;  //定时刷新停机位动态的间隔，毫秒
    public final int markerPlaceholderDelay = 500;  //地图动画时长，毫秒

    /**
     * Set to true only by switchMode case 4 and back to false by cases 1 and 5.
     */
    private boolean planeSearchMode;                //搜索模式标记

    /**
     * switchMode assigns only 0 or 1 here, but several checks below also treat the value 2 as
     * plane mode.
     */
    public int mapMode;                         //0：停机位模式，1：飞机模式
    /**
     * Zoom of the last finished camera move, recorded by onCameraChangeFinish.
     */
    private float zoomLevel;
    /**
     * Lets onCameraChangeFinish change label visibility only when the zoom crosses zoomSearch,
     * while it resizes fonts on every move at or above that level.
     */
    private boolean labelsShown = false;   //是不是正显示着所有停机位名称
    /**
     * Set through setTrackMode. When true, map clicks are ignored, low zoom does not switch to
     * plane mode, and the track listener frames the departure and arrival airports.
     */
    private boolean trackMode;

    /**
     * Both search lists are emptied at the start of every search; resetSearch and showAirplanes
     * show their markers again after a mode switch.
     */
    private List<Marker> searchedMarkers = new ArrayList<>();    //搜索命中的停机位飞机
    private List<Marker> searchedPlaneMarkers = new ArrayList<>();    //搜索命中的空中飞机

    /**
     * Aircraft number of the last clicked stand plane; displayDynamicPlanes uses it through
     * isSelectedAircraft so a refresh keeps that plane's selected icon.
     */
    private String selectedAircraftNumForParking;
    /**
     * Built in onCreate; the icon provider returns it for live planes that do not match the
     * search, and clearSearch puts it back on every live marker.
     */
    private BitmapDescriptor defaultPlaneIcon;

    /**
     * Camera zoom saved when route mode (switchMode 2) starts and restored when it ends
     * (switchMode 3).
     */
    private float previousZoom;
    /**
     * Mode 2 sets it and mode 3 clears it. While it is true, a zoomed-out camera subscribes only
     * to the selected aircraft instead of the general plane setting.
     */
    private boolean trackingSelected;//被选中的飞机绘制轨迹
    /**
     * Newest track position from the feed. Case 3 of switchMode falls back to it when the socket
     * has no selected position, and showTrack resets it to null.
     */
    private LatLng lastPlaneLatLng;
    /**
     * Number of the live plane being operated on. Null means no selection: the track listener then
     * stops tracking, and plane updates from the socket are dropped.
     */
    private String selectedAircraftNum; //操作飞机
    /**
     * Live-plane marker last clicked; its searched icon is restored when the selection moves or
     * the map is tapped.
     */
    private Marker selectedMarker;

    /**
     * Set only by a type 1 search and cleared by clearSearch; matchesSearch and the icon provider
     * compare against it case-insensitively.
     */
    private String searchText;
    /**
     * Makes resetSearch or showAirplanes run once per animated switchMode, even when both onFinish
     * and onCancel of the camera callback fire.
     */
    private boolean callbackDone;
    private AirplaneSocket airplaneSocket;//飞机轨迹
    /**
     * Replaced by each showTrack call through registerTrackListener and handed to the socket.
     */
    private AirplaneSocket.TrackDataListener adsbListener;
    /**
     * Handle of the periodic stand-dynamic refresh; it is non-null while that timer runs and is
     * nulled by cancelRefreshTimer.
     */
    private Disposable refreshDisposable;
    private Disposable hideDisposable;
    /**
     * Stand whose plane marker shows the selected icon; refreshSelectedParkingIcon and
     * clearSelectedPlane restore its normal icon.
     */
    private ModelAreaParkingView selectedParkingView;
    /**
     * Set by showTrack; when true, track callbacks move the camera and adopt the tracked aircraft
     * as the selection.
     */
    private boolean followingTrack;//flight track follow
    /**
     * Set through setRefreshPaused. When true, onResume does not reconnect the socket, and camera
     * moves in track mode do not resubscribe.
     */
    private boolean trackRefreshPaused;

    private final String logTag = "AreaMonitorMapHelper";

    /**
     * Keeps the context for colour and resource lookups and loads the label font before any stand
     * is drawn, so every label created later shares one typeface.
     */
    public AreaMonitorMapHelper(Context context, FragmentAreaMonitor fragment, MapView mapView) {
        super(context, mapView);
        this.context2 = context;
        this.fragment = fragment;
        // Installing this helper as the map's listeners replaces any click or marker-click
        // listener set on this map before.
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnMarkerClickListener(this);

        AssetManager mgr = context.getResources().getAssets();
        // Typeface.createFromAsset throws a RuntimeException if the font asset cannot be loaded,
        // so the constructor fails in that case.
        labelTypeface = Typeface.createFromAsset(mgr, "fonts/HelveticaNeueLTPro-Md.otf");
    }

    /**
     * 创建停机位上的飞机Marker，默认隐藏。
     */
    private Marker createPlaneMarker(ModelAreaParkingView parkingView, List<LatLng> latLngList) {
        Marker marker;
        MarkerOptions options = new MarkerOptions();
        // Every stand plane starts with the default icon; displayDynamicPlanes later swaps in the
        // searched, selected or default icon.
        options.icon(BitmapDescriptorFactory.fromResource(planeIconRes(0))).anchor(0.5f, 0.5f);
        // With exactly five outline points, the plane is rotated by the angle between the midpoint
        // of points 0–1 and the midpoint of points 2–3, plus 270, and placed at the centre of
        // points 1–4. Any other count centres it on the whole polygon.
        if (latLngList.size() == 5) {
            options.rotateAngle(StringUtil.angleBetween(
                    StringUtil.midpoint(latLngList.get(0), latLngList.get(1)),
                    StringUtil.midpoint(latLngList.get(2), latLngList.get(3))
            ) + 270).position(StringUtil.quadCenter(latLngList.get(1), latLngList.get(2), latLngList.get(3), latLngList.get(4)));
        } else {
            options.position(StringUtil.polygonCenter(latLngList));
        }

        marker = map.addMarker(options);
        // Linking the marker to its stand view lets onMarkerClick, isSearchHit and clearSearch get
        // back from a marker to the stand and its dynamic data.
        marker.setObject(parkingView);

        // Hidden until dynamic data shows the stand is occupied and passes the filter.
        marker.setVisible(false);
        // z-index 6 keeps the plane above the stand label, which is drawn at z-index 5.
        marker.setZIndex(zIndexParking);
        return marker;
    }

    /**
     * 创建停机位编号标签。
     */
    private Text createParkingText(ModelAreaParkingPlace parkingPlace, int fontSize) {

        // Stands without a number get no label, so every caller must allow getParkingNum() to be
        // null.
        if (TextUtils.isEmpty(parkingPlace.getParking_num()))
            return null;

        Text text;
        TextOptions options = new TextOptions();
        LatLng position;
        // Label placement: a child stand uses its first point; a stand with at least five points
        // uses the centre of points 1–4; otherwise the first point is moved 0.00012 degrees north,
        // for example latitude 25.0 becomes 25.00012.
        if (!StringUtil.isBlank(parkingPlace.getParent_parking_id()))//子停机位使用首坐标
            position = parkingPlace.getLatLngs().get(0);
        else if (parkingPlace.getLatLngs().size() >= 5) {
            LatLng latLng1 = parkingPlace.getLatLngs().get(1);
            LatLng latLng2 = parkingPlace.getLatLngs().get(2);
            LatLng latLng3 = parkingPlace.getLatLngs().get(3);
            LatLng latLng4 = parkingPlace.getLatLngs().get(4);
            position = StringUtil.quadCenter(latLng1, latLng2, latLng3, latLng4);
        }
        else
            position = new LatLng(parkingPlace.getLatLngs().get(0).latitude + 0.00012, parkingPlace.getLatLngs().get(0).longitude);//首坐标纬度偏移0.00012度作为标签位置

        // The same font colour as the 2D branch of setParkingColors, on a background of 0 (fully
        // transparent).
        options.fontColor(context2.getResources().getColor(R.color.bg_209b9a)).text(parkingPlace.getParking_num()).backgroundColor(0).fontSize(fontSize).typeface(labelTypeface).position(position);
        options.zIndex(5);
        text = map.addText(options);

        return text;
    }

    /**
     * Sets label and plane visibility for one stand and its related parent or child stands.
     * Showing a parent hides all of its children. Showing a child shows the labels of its siblings
     * and hides the parent's label and plane. When the stand is not shown and has children, the
     * parent label appears only if no child is occupied (has an in_fid); for example, with
     * children "11,12" and only 12 occupied, the parent and 11 lose their labels and 12 keeps its
     * label. Because callers go through stands in ascending id order, a later stand can override
     * an earlier one's result.
     */
    private void updateParkingVisibility(SparseArray<ModelAreaParkingDynamic> flightSparseArray, ModelAreaParkingView parkingView, boolean planeVisible) {

        int top         = parkingView.getModelAreaParkingPlace().getParking_id();
        String parentId = parkingView.getModelAreaParkingPlace().getParent_parking_id();
        String childrenId = parkingView.getModelAreaParkingPlace().getChild_parking_id();
        // A non-numeric parent id makes Integer.valueOf throw NumberFormatException; an empty id
        // counts as "no parent".
        int parent      = TextUtils.isEmpty(parentId) ? 0 : Integer.valueOf(parentId);


        if (planeVisible) {

            setViewVisibility(parkingView, true, planeVisible);

            if (!TextUtils.isEmpty(childrenId)) {
                setChildrenVisibility(false, childrenId, -1);

            } else if (parent > 0) {
                ModelAreaParkingView parentView = parkingViews.get(parent);
                if (parentView != null && !TextUtils.isEmpty(parentView.getModelAreaParkingPlace().getChild_parking_id()))
                    setChildrenVisibility(true, parentView.getModelAreaParkingPlace().getChild_parking_id(), top);
                setViewVisibility(parkingViews.get(parent), false, false);
            }
        }
        else {

            // A stand that is hidden and has no children returns here, so its label keeps whatever
            // state it had.
            if (TextUtils.isEmpty(childrenId)) {
                return;
            }

            // A blank entry leaves its slot in ids at 0, so the second loop then looks up key 0 in
            // both arrays.
            String[] children = childrenId.split(",");
            int[] ids = new int[children.length];
            boolean exists = false;
            for (int i = 0; i < children.length; i++) {

                String child = children[i];
                if (TextUtils.isEmpty(child))
                    continue;

                ids[i] = Integer.valueOf(child);
                ModelAreaParkingDynamic flight = flightSparseArray.get(ids[i]);
                if (flight != null && !TextUtils.isEmpty(flight.getIn_fid()))
                    exists = true;

            }

            // The parent label stays visible only while none of its children holds a flight with
            // an in_fid.
            setViewVisibility(parkingView, !exists, false);

            // Children with no dynamic entry are left untouched; only children present in this
            // refresh have their visibility changed.
            for (int i = 0; i < ids.length; i++) {
                ModelAreaParkingDynamic flight = flightSparseArray.get(ids[i]);
                if (flight != null) {
                    if (!TextUtils.isEmpty(flight.getIn_fid()))
                        setViewVisibility(parkingViews.get(ids[i]), true, planeVisible);
                    else
                        setViewVisibility(parkingViews.get(ids[i]), !exists, false);
                }
            }
        }
    }

    /**
     * Shows a label or plane only in stand mode (mapMode 0); hiding applies in every mode. A null
     * view is ignored.
     */
    private void setViewVisibility(ModelAreaParkingView view,  boolean showLabel, boolean showFlight) {

        if (view == null)
            return;

        if (showLabel && mapMode == 0) {
            if (view.getParkingNum() != null) {
                if (!view.getParkingNum().isVisible()) {
                    view.getParkingNum().setVisible(true);
                    view.getParkingNum().setPosition(view.getParkingNum().getPosition());

                }
            }
        }
        else {
            if (view.getParkingNum() != null) {
                if (view.getParkingNum().isVisible()) {
                    view.getParkingNum().setVisible(false);
                }
            }
        }

        if (view.getParkingPlane() != null) {
            if (showFlight) {
                if (mapMode == 0) {
                    if (!view.getParkingPlane().isVisible()) {
                        view.getParkingPlane().setVisible(true);
                        view.getParkingPlane().setPosition(view.getParkingPlane().getPosition());
                    }
                }
            } else {
                if (view.getParkingPlane().isVisible()) {
                    view.getParkingPlane().setVisible(false);
                }
            }
        }
    }

    /**
     * Hides or shows the labels of the listed child stands. Hiding hides their planes too; showing
     * leaves each plane as it is, since a sibling stand can hold a plane of its own. Blank
     * entries and the entry equal to parentId are skipped.
     */
    private void setChildrenVisibility(boolean visible, String childrenId, int parentId) {
        String[] children = childrenId.split(",");
        // Guards input made only of commas: ",".split(",") returns an empty array, while an empty
        // string yields one empty entry, which the loop skips.
        if (children.length <= 0) {
            return;
        }

        for (String child : children) {
            int childId = -1;
            if (!TextUtils.isEmpty(child)) {
                childId = Integer.valueOf(child);
            }
            if (childId > 0 && parentId != childId) {
                ModelAreaParkingView view = parkingViews.get(childId);
                // When showing, the plane flag repeats the plane's current visibility so it does
                // not change; when hiding, the flag is false and the plane is hidden too.
                setViewVisibility(view, visible, visible && view != null && view.getParkingPlane() != null && view.getParkingPlane().isVisible());
            }
        }
    }

    /**
     * 判断某一航班是否满足筛选条件
     */
    private boolean passesFilter(ModelAreaParkingDynamic flight) {
        //没有航班号的航班不予处理
        if (flight == null || (
                TextUtils.isEmpty(flight.getIn_fnum()) && TextUtils.isEmpty(flight.getOut_fnum())
                ))
            return false;

        // Criteria combine with AND: each active criterion (VIP, route, airline, type) returns
        // false as soon as it fails, and only a flight that passes all of them reaches the final
        // true.
        boolean satisfyAll = true;
        ModelAreaSettingPlane setting = fragment.getGroundPlaneSetting();
        // With no setting, or with "all" selected, the result depends only on whether the stand is
        // occupied.
        if (setting == null)
            return flight.isHasPlane();

        if (setting.isAll())
            return flight.isHasPlane();

        //VIP
        ModelFSettingBase vip = setting.getVip();
        if (vip != null && !TextUtils.isEmpty(vip.getServerValue())) {
            // The VIP criterion is active whenever it has a server value, and it needs the arrival
            // or the departure flight to be flagged 1.
            satisfyAll = flight.getIn_is_vip() == 1 || flight.getOut_is_vip() == 1;
            if (!satisfyAll) return false;
        }
        //执飞航路
        if (setting.getAirroute() != null && !TextUtils.isEmpty(setting.getAirroute().getSelectedThreeCodes())) {

            // Matching is a case-insensitive substring test on the joined selection string. For
            // example, with "KMG,PEK" selected, an arrival from "pek" passes because "kmg,pek"
            // contains it.
            String selectedARoutes = setting.getAirroute().getSelectedThreeCodes().toLowerCase();

            //arrival
            boolean satisfied1 = false;
            if (!TextUtils.isEmpty(flight.getIn_forg_iata())
                    && selectedARoutes.contains(flight.getIn_forg_iata().toLowerCase())) {
                satisfied1 = true;
            }

            //departure
            boolean satisfied2 = false;
            if (!TextUtils.isEmpty(flight.getOut_fdst_iata())
                    && selectedARoutes.contains(flight.getOut_fdst_iata().toLowerCase())) {
                satisfied2 = true;
            }

            if (!satisfied1 && !satisfied2)
                return false;
        }

        //航空公司
        if (setting.getAirline() != null && !TextUtils.isEmpty(setting.getAirline().getValue())) {

            // An empty airline code on one side leaves that side false, so a flight with only one
            // airline code is judged on that side alone.
            boolean satisfied1 = false;
            boolean satisfied2 = false;

            String selectedAirlines = setting.getAirline().getValue().toLowerCase();

            //是否包含
            if (setting.getAirline().isContain()) {

                if (!TextUtils.isEmpty(flight.getIn_airlines_iata())) {
                    satisfied1 = selectedAirlines.contains(flight.getIn_airlines_iata().toLowerCase());
                }

                if (!TextUtils.isEmpty(flight.getOut_airlines_iata())) {
                    satisfied2 = selectedAirlines.contains(flight.getOut_airlines_iata().toLowerCase());
                }

                if (!satisfied1 && !satisfied2)
                    return false;

            } else {

                // Exclude mode: the flight passes if at least one of its airlines is not in the
                // selection, so a flight whose arrival airline is excluded but whose departure
                // airline is not still passes.
                if (!TextUtils.isEmpty(flight.getIn_airlines_iata())) {
                    satisfied1 = !selectedAirlines.contains(flight.getIn_airlines_iata().toLowerCase());
                }

                if (!TextUtils.isEmpty(flight.getOut_airlines_iata())) {
                    satisfied2 = !selectedAirlines.contains(flight.getOut_airlines_iata().toLowerCase());
                }

                if (!satisfied1 && !satisfied2)
                    return false;
            }
        }

        //航班类型
        if (setting.getFlightType() != null && !TextUtils.isEmpty(setting.getFlightType().getServerValue())) {

            // Unlike the route and airline tests, this comparison is case-sensitive.
            String selectedTypes = setting.getFlightType().getServerValue();

            boolean satisfied1 = false;
            boolean satisfied2 = false;
            //是否包含
            if (!TextUtils.isEmpty(flight.getIn_fcategory())) {
                satisfied1 = selectedTypes.contains(flight.getIn_fcategory());
            }

            if (!TextUtils.isEmpty(flight.getOut_fcategory())) {
                satisfied2 = selectedTypes.contains(flight.getOut_fcategory());
            }

            if (!satisfied1 && !satisfied2)
                return false;

        }

        return true;
    }

    /**
     * 注册接收adsb飞机数据回调的listener
     */
    private void registerTrackListener(final ModelTrackParam trackParam) {
        // The socket calls this for each batch of track data. Before any camera move or update, it
        // checks the batch against the current mode, the follow flag and the selection.
        adsbListener = new AirplaneSocket.TrackDataListener() {
            @Override
            public void onTrackData(boolean success, String acNum, List<AdsbPlane> planes) {

                // When a batch fails or is empty, track mode still frames both airports of the
                // first segment; outside track mode nothing happens.
                if (!success || planes == null || planes.size() == 0) {

                    if (!trackMode)
                        return;

                    if (trackParam == null || trackParam.getSegments() == null || trackParam.getSegments().isEmpty())
                        return;

                    ModelTrackParam segment = trackParam.getSegments().get(0);

                    //地图视野仅包括起降机场
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                    boundsBuilder.include(segment.getDepPosition());
                    boundsBuilder.include(segment.getArrLatlng());

                    LatLngBounds bounds = boundsBuilder.build();
                    int padding = fragment.getResources().getDimensionPixelOffset(R.dimen.blank_130dp);
                    AMap.CancelableCallback callback = null;
                    GeoArcUtils.animateCamera(map, CameraUpdateFactory.newLatLngBounds(bounds, padding), 500, callback);

                    return;

                }

                // Outside track mode, tracking stops when nothing is followed or selected. Batches
                // for any aircraft other than the fragment's selected one are ignored.
                if (!trackMode) {
                    if (!followingTrack && selectedAircraftNum == null) {
                        airplaneSocket.stopTracking();
                        return;
                    }
                    ModelAreaAircraft aircraft = fragment.getSelectedAirPlaneModel();
                    if (aircraft == null)
                        return;

                    if (!TextUtils.equals(aircraft.getAircraft_num(), acNum))
                        return;
                }
                else {
                    // In track mode each batch renews the single-aircraft subscription for that
                    // aircraft.
                    tryUseCachedRadar(acNum);
                }

                // Following makes the tracked aircraft the selection, so the stop check below
                // passes.
                if (followingTrack) {
                    selectedAircraftNum = acNum;

                    if (trackMode) {
                        if (trackParam == null || trackParam.getSegments() == null || trackParam.getSegments().isEmpty())
                            return;

                        ModelTrackParam segment = trackParam.getSegments().get(0);

                        // When the departure and arrival points differ, the view fits both
                        // airports and every track point. When they are the same point, the camera
                        // centres on the newest point instead.
                        if (!segment.getDepPosition().equals(segment.getArrLatlng())) {
                            //地图视野包括起降机场和飞机位置
                            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                            boundsBuilder.include(segment.getDepPosition());

                            for (AdsbPlane plane : planes) {
                                boundsBuilder.include(plane.getLatLng());
                            }

                            boundsBuilder.include(segment.getArrLatlng());

                            LatLngBounds bounds = boundsBuilder.build();
                            int padding = fragment.getResources().getDimensionPixelOffset(R.dimen.blank_130dp);
                            AMap.CancelableCallback callback = null;
                            GeoArcUtils.animateCamera(map, CameraUpdateFactory.newLatLngBounds(bounds, padding), 500, callback);
                        }
                        else {
                            lastPlaneLatLng = planes.get(planes.size() - 1).getLatLng();
                            GeoArcUtils.animateTo(map, lastPlaneLatLng, 500);
                        }

                    } else {
                        //follow the latest plane if exist
                        lastPlaneLatLng = planes.get(planes.size() - 1).getLatLng();
                        GeoArcUtils.animateTo(map, lastPlaneLatLng, 500);
                    }
                }

                // Checked after the camera step, so a cleared selection stops the feed before any
                // plane update is sent.
                if (selectedAircraftNum == null) {//选中的飞机已经改变，或者被清空
                    airplaneSocket.stopTracking();
                    return;
                }

                // The recent speed is copied onto the newest point so the fragment always receives
                // a speed with the position; when no speed is known (-1), no update is sent.
                double speed = latestSpeed(planes);
                if (speed > 0) {
                    planes.get(planes.size() - 1).setSpd(speed);
                    // Delivers the update on the Android main thread because the fragment updates
                    // views.
                    Observable.just(planes.get(planes.size() - 1)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<AdsbPlane>() {
                        @Override
                        public void accept(AdsbPlane plane) throws Exception {
                            fragment.onAirPlaneUpdate(plane);
                        }
                    });

                }

            }
        };

        airplaneSocket.setTrackDataListener(adsbListener);
    }

    private void tryUseCachedRadar(String acNum) {
        // Narrows the socket subscription to this one aircraft number.
        SubParameter.Builder subParamsBuilder = new SubParameter.Builder();
        List<String> aircraftNums = new ArrayList<>();
        aircraftNums.add(acNum);
        subParamsBuilder.setAircraft(aircraftNums);
        airplaneSocket.subscribe(subParamsBuilder.build());
        Logger.logInfo("flight track 1", "sub msg is " + aircraftNums.toString());
    }

    /**
     * 判断一个停机飞机是否被搜索命中
     */
    private boolean isSearchHit(ModelAreaParkingDynamic dynamic) {
        // Compares with equals against the dynamic held by each previously searched stand marker,
        // so the search state can carry over to a refreshed dynamic.
        if (searchedMarkers.size() > 0 ) {
            for (Marker marker : searchedMarkers) {
                if (dynamic.equals(((ModelAreaParkingView) marker.getObject()).getModelAreaParkingDynamic()))
                    return true;
            }
        }

        return false;
    }

    //returns a negative number if no velocity information is available
    private double latestSpeed(List<AdsbPlane> planes) {

        // Walks from the newest point back, comparing each point's time in seconds with now.
        // Example: now 1000 and points at 985, 992 and 995, each with speed 0: ages 5 and 8 have
        // no speed, then age 15 exceeds 10, so the result is -1 even if older points carry a
        // speed.
        long now = System.currentTimeMillis()/1000;

        for (int i = planes.size() - 1; i >= 0; i--) {

            AdsbPlane plane = planes.get(i);

            long interval_plane = now - plane.getTime();

            //plane data is too old
            if (interval_plane > 10 ) {
                return -1;
            }
            if (plane.getSpd() > 0) {
                return planes.get(i).getSpd();
            }
        }

        return -1;
    }

    //return icon res. 0 for default, 1 for searched, 2 for selected, 3 for vip
    private int planeIconRes(int flag) {
        // Any other flag, including 0, returns the default icon.
        int iconRes;
        switch (flag) {
            case 1:
                iconRes = R.mipmap.ic_plane_searched;
                break;
            case 2:
                iconRes = R.mipmap.ic_plane_selected;
                break;
            case 3:
                iconRes = R.mipmap.ic_plane_vip;
                break;
            default:
                iconRes = R.mipmap.ic_plane_default;
        }
        return iconRes;
    }

    private void loadCachedRadar(String number) {
        // Shows the loading dialog and asks the fragment to fetch flight data by aircraft number
        // with zero altitude and speed; search uses this when no live marker matches.
        LoadingDialog.getInstance().show(fragment.getActivity());
        fragment.getFlightByAricraft(number, 0, 0, true, false);
    }

    private boolean isSelectedAircraft(ModelAreaParkingDynamic dynamic) {
        // Matches only the aircraft number stored from the last stand-plane click.
        if (selectedAircraftNumForParking == null || dynamic == null)
            return false;
        return selectedAircraftNumForParking.equals(dynamic.getAircraft_num());
    }

    private int searchFlag(ModelAreaParkingDynamic dynamic) {
        // Returns only 0 or 1, so a null dynamic and an unsearched dynamic both map to the default
        // icon.
        if (dynamic == null || !dynamic.isSearch())
            return 0;
        else
            return 1;
    }

    /**
     * 根据当前搜索条件，查看指定的飞机是否命中
     */
    private boolean matchesSearch(String aircraftNum) {
        // Case-insensitive substring test; for example, search "123" matches "B-1234". An empty
        // search or an empty number never matches.
        if (TextUtils.isEmpty(searchText) || TextUtils.isEmpty(aircraftNum))
            return false;
        else
            return aircraftNum.toLowerCase().contains(searchText.toLowerCase());
    }

    /*
    飞机轨迹回调监听
     */

    private TrackListener createPlaneListener() {
        // Passes socket position updates to the fragment only for the currently selected aircraft,
        // switching to the main thread first.
        return new TrackListener() {
            @Override
            public void onPlaneUpdate(final AdsbPlane plane) {
                if (selectedAircraftNum == null || plane == null || !selectedAircraftNum.equals(plane.getAnum())) {
                    return;
                }

                // The value emitted is a dummy; the chain only moves the fragment call onto the
                // main thread.
                Observable.just(Integer.valueOf(0)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        fragment.onAirPlaneUpdate(plane);
                    }
                });
            }
        };
    }

    private IconSource createIconProvider() {
        // The socket asks for an icon for each plane by its number. Planes matching searchText get
        // a searched icon, built anew on each call; all others share defaultPlaneIcon.
        return new IconSource() {
            @Override
            public BitmapDescriptor getIcon(String rno) {

                if (TextUtils.isEmpty(searchText) || TextUtils.isEmpty(rno))
                    return defaultPlaneIcon;

                boolean contains = rno.toLowerCase().contains(searchText.toLowerCase());
                if (contains) {
                    return BitmapDescriptorFactory.fromResource(planeIconRes(1));
                }
                else
                    return defaultPlaneIcon;
            }
        };
    }

    /*
    飞机轨迹回调监听结束
     */

    @Override
    public void onCreate(Bundle bundle) {
        // enableAirplaneSocket runs before the socket exists, so here it only initialises the
        // socket setup and skips connect; the connection is made in onResume.
        super.onCreate(bundle);

        enableAirplaneSocket();

        defaultPlaneIcon = IconFactory.getInstance().createBitmapDescriptor();
        // The socket draws its plane markers on this map; both listeners must be set before data
        // arrives.
        airplaneSocket = new AirplaneSocket(map);//创建飞机轨迹
        airplaneSocket.setPlaneListener(createPlaneListener());
        airplaneSocket.setIconSource(createIconProvider());
    }

    private void enableAirplaneSocket() {
        // Reconnects only when the socket already exists, as on resume, reconnect or failed
        // validation.
        Logger.logInfo(logTag, "enable air plane socket");
        SocketInitializer.init();
        if (airplaneSocket != null) {
            airplaneSocket.connect();
        }
    }

    //切换到停机位模式
    private void resetSearch() {

        // With an active search model, the stand hits are shown again and the camera pans to the
        // first hit. Without one, the hits are shown and the list is cleared.
        if (fragment.getSearchModel() != null) {
            for (Marker marker : searchedMarkers) {
                marker.setVisible(true);
                marker.setPosition(marker.getPosition());
            }

            //quick jump to the first searched plane
            if (searchedMarkers.size() > 0)
                updateCamera(CameraUpdateFactory.newLatLng(searchedMarkers.get(0).getPosition()), 500, true);

        } else {
            if (searchedMarkers.size() > 0) {

                for (Marker marker : searchedMarkers) {
                    marker.setVisible(true);
                    marker.setPosition(marker.getPosition());
                }
                searchedMarkers.clear();
            }
        }

        // Leaving plane mode clears the live selection, hides live planes, reloads stand dynamics
        // and restarts the periodic refresh.
        fragment.hideAllExtraView(false);
        airplaneSocket.clearSelection();
        airplaneSocket.setPlanesVisible(false);
        fragment.displayParkingPlaceDynamic(false);
        startRefreshTimer();

    }

    //切换到飞机模式
    private void showAirplanes() {

        // Entering plane mode reconnects if needed, stops the stand refresh, hides every stand
        // label and plane, and drops both selections.
        if (!AdsbConnection.getInstance().isConnected()) {
            enableAirplaneSocket();
        }

        fragment.hideAllExtraView(false);

        cancelRefreshTimer();

        hideGroundData();
        disposeHideTimer();

        refreshSelectedParkingIcon();
        clearSelectedAircraft();

        // With a search model, the live hits are shown, the stand hits are hidden, and the camera
        // moves to the first live hit.
        if (fragment.getSearchModel() != null) {
            for (Marker marker : searchedPlaneMarkers) {
                marker.setVisible(true);
                marker.setPosition(marker.getPosition());
            }

            if (searchedMarkers.size() > 0) {
                for (Marker marker : searchedMarkers) {
                    marker.setVisible(false);
                }
            }

            //move camera
            if (searchedPlaneMarkers.size() > 0) {


                CameraUpdate cameraUpdate;
                // Keeps the zoom at 6 or more: at zoom 4 the camera goes to the hit at zoom 6,
                // while at zoom 9 it only pans.
                if(map.getCameraPosition().zoom < 6){
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(searchedPlaneMarkers.get(0).getPosition(),  6);
                }else {
                    cameraUpdate = CameraUpdateFactory.newLatLng(searchedPlaneMarkers.get(0).getPosition());
                }
                updateCamera(cameraUpdate, 500, true);

            }
        }

        // Subscribes to the fragment's plane setting before showing the socket's planes.
        airplaneSocket.subscribeSetting(fragment.getAirplaneSetting());
        Logger.logInfo("flight track 2", "sub msg is " + fragment.getAirplaneSetting());
        airplaneSocket.setPlanesVisible(true);
    }

    /**
     * 启动定时刷新定时器
     */
    private void startRefreshTimer() {
        // Cancelling first leaves at most one timer running. Observable.interval emits its first
        // tick after a full 60 s, not immediately.
        cancelRefreshTimer();
        Observable.interval(refreshIntervalMs, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long value) {
                fragment.displayParkingPlaceDynamic(true);
            }

            @Override
            public void onSubscribe(Disposable mDisposable) {
                // The handle is captured here so cancelRefreshTimer can stop the interval later.
                refreshDisposable = mDisposable;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 取消刷新
     */
    private void cancelRefreshTimer() {
        // Leaves refreshDisposable null after disposing, so the next start begins clean.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    /**
     * 隐藏所有停机位标签和飞机
     */
    private void hideGroundData() {
        // Hides labels and planes but leaves labelsShown unchanged.
        if (parkingViews != null && parkingViews.size() > 0) {
            Logger.logInfo(logTag, "hide ground data begin");

            final int size = parkingViews.size();

            for (int i = 0; i < size; i++) {
                final ModelAreaParkingView parkingView = parkingViews.valueAt(i);
                if (parkingView.getParkingNum() != null) {
                    parkingView.getParkingNum().setVisible(false);
                    parkingView.getParkingNum().setPosition(parkingView.getParkingNum().getPosition());
                }

                if (parkingView.getParkingPlane() != null) {
                    parkingView.getParkingPlane().setVisible(false);
                }
            }

            Logger.logInfo(logTag, "hide ground data finish");
        }
    }

    private void disposeHideTimer() {
        // Disposes without nulling the field; the isDisposed check makes repeated calls harmless.
        if (hideDisposable != null && !hideDisposable.isDisposed())
            hideDisposable.dispose();
    }

    private void clearSelectedAircraft() {
        selectedAircraftNum = null;

    }

    /**
     * 恢复选中停机位飞机的图标
     */
    private void refreshSelectedParkingIcon() {

        // Puts back the searched or default icon but keeps selectedParkingView, unlike
        // clearSelectedPlane.
        if (selectedParkingView != null) {
            int res = planeIconRes(searchFlag(selectedParkingView.getModelAreaParkingDynamic()));
            selectedParkingView.getParkingPlane().setIcon(BitmapDescriptorFactory.fromResource(res));
        }
    }

    /**
     * 返回指定编号停机位的中心坐标
     */
    public LatLng showLocation(String parking_num) {
        // Linear scan over all stands. If two stands share a number, the last match in id order
        // wins. Returns null for an empty number or no match.
        LatLng latLng = null;

        if (TextUtils.isEmpty(parking_num))
            return latLng;

        if (parkingViews != null && parkingViews.size() > 0) {
            final int size = parkingViews.size();

            for (int i = 0; i < size; i++) {
                ModelAreaParkingPlace parkPlace = parkingViews.valueAt(i).getModelAreaParkingPlace();

                if (parkPlace != null && parking_num.equals(parkPlace.getParking_num())) {
                    // Uses the whole polygon's centre, which for five-point stands can differ from
                    // where createPlaneMarker places the plane.
                    latLng = StringUtil.polygonCenter(parkPlace.getLatLngs());
                }
            }
        }

        return latLng;
    }

    /**
     * 切换地图模式
     */
    public void switchMode(int mode, boolean animate) {
        // Modes: 0 stand view, 1 plane view, 2 route view of the selected plane, 3 leave route
        // view, 4 search request that forces stand mode, 5 end that search. Any other value only
        // logs.
        LatLng target;

        Logger.logInfo("adsb", "switchBtnMode, mode = " + mode);
        switch (mode) {
            case 0:
                target = null;
                // mapMode changes before the camera moves. The target zoom of 15 is not below 14,
                // so onCameraChangeFinish does not switch back to plane mode.
                mapMode = 0;
                airplaneSocket.stopTracking();
                float zoom = zoomSearch;
                fragment.initSearchEditHint(0);
                AMap.CancelableCallback cb = null;
                // Reset before each new animation so its callback runs resetSearch once.
                callbackDone = false;
                if (animate) {
                    // Animated switches fly to the airport position from the login data; without
                    // animation the camera stays where it is and resetSearch runs at once.
                    target = LatLngUtils.toLatLng(UserDataStore.getInstance().getLoginModel().airport_info);
                    cb = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (!callbackDone){
                                resetSearch();
                                callbackDone = true;
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (!callbackDone){
                                resetSearch();
                                callbackDone = true;
                            }
                        }
                    };
                } else {
                    resetSearch();
                }
                if (animate)
                    animateToLatLngZoom(target, zoom, cb);

                break;
            case 1:
                target = null;
                // Set before the animation to zoom 12, so onCameraChangeFinish sees mode 1 and
                // does not switch again.
                mapMode = 1;
                fragment.initSearchEditHint(1);

                //使两个按钮都不被选中
                if (fragment.btnAirOrGround.isSelected())
                    fragment.btnAirOrGround.setSelected(false);

                if (fragment.btnCar.isSelected())
                    fragment.btnCar.setSelected(false);

                planeSearchMode = false;

                zoom = zoomSearchAirport;
                cb = null;
                callbackDone = false;

                if (animate) {
                    target = LatLngUtils.toLatLng(UserDataStore.getInstance().getLoginModel().airport_info);
                    cb = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (!callbackDone){
                                showAirplanes();
                                callbackDone = true;
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (!callbackDone){
                                showAirplanes();
                                callbackDone = true;
                            }
                        }
                    };
                } else {
                    showAirplanes();
                }

                if (animate)
                    animateToLatLngZoom(target, zoom, cb);
                break;
            case 2:
                // Route mode saves the current zoom for case 3 and fits the origin and destination
                // airports with 30 dp padding.
                trackingSelected = true;

                airplaneSocket.enterRouteMode();

                previousZoom = map.getCameraPosition().zoom;
                ModelAreaAircraft plane = fragment.getSelectedAirPlaneModel();
                if (plane != null)
                    GeoArcUtils.animateToBounds(map, DensityUtil.dpToPxInt(context2, 30), 500, plane.getForgLatLng(context2), plane.getFdstLatLng(context2));
                break;

            case 3:
                // Leaving route mode shows live planes again and returns to the saved zoom,
                // centred on the socket's selected plane or else on the last track point; with
                // neither, the camera does not move.
                trackingSelected = false;
                airplaneSocket.setPlanesVisible(true);
                if (airplaneSocket.getSelectedPosition() != null)//if a real-time track is selected, center to current plane location
                    target = airplaneSocket.getSelectedPosition();
                else
                    target = lastPlaneLatLng;

                if (target != null)
                    GeoArcUtils.animateToZoom(map, target, previousZoom, 500);

                break;

            case 4:
                planeSearchMode = true;

                // Forces an animated switch to stand mode only when not already in it, and marks
                // the ground button as selected.
                if (mapMode != 0) {
                    switchModeWithAnimation(0);
                    fragment.btnAirOrGround.setSelected(true);
                }
                break;
            case 5:
                planeSearchMode = false;
                disposeHideTimer();
                break;

        }
    }

    /**
     * Draws a gray 2 dp geodesic line between the first segment's departure and arrival points and
     * fits both airports in view; without segments nothing happens.
     */
    public void showTrackLine(ModelTrackParam trackParam) {
        if (trackParam == null || trackParam.getSegments() == null || trackParam.getSegments().isEmpty())
            return;

        ModelTrackParam segment = trackParam.getSegments().get(0);

        PolylineOptions plineOpts = new PolylineOptions()
                .add(segment.getDepPosition(), segment.getArrLatlng())
                .width(DensityUtil.dpToPx(fragment.getContext(), 2f))
                .geodesic(true)
                .color(Color.GRAY);

        map.addPolyline(plineOpts);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(segment.getDepPosition());
        boundsBuilder.include(segment.getArrLatlng());
        LatLngBounds bounds = boundsBuilder.build();
        int padding = fragment.getResources().getDimensionPixelOffset(R.dimen.blank_130dp);
        AMap.CancelableCallback callback = null;
        GeoArcUtils.animateCamera(map, CameraUpdateFactory.newLatLngBounds(bounds, padding), 500, callback);
    }

    /**
     * 显示飞机实时航迹
     **/
    public void showTrack(ModelTrackParam trackParam, boolean follow) {
        // Clears the old position, starts the socket track, then records the follow flag and
        // installs a new listener bound to this track.
        lastPlaneLatLng = null;
        airplaneSocket.startTrack(trackParam, null);

        this.followingTrack = follow;
        registerTrackListener(trackParam);
    }

    /**
     * draw parking places and record their location for future searching
     */
    public void drawParkingPlaces(List<ModelAreaParkingPlace> parkingPlaces) {
        // Empty or null input leaves the stands already drawn untouched.
        if (parkingPlaces == null || parkingPlaces.size() == 0) {
            return;
        }

        // Stops any running camera animation before the stands are rebuilt.
        map.stopAnimation();

        // Entries are keyed by parking_id. A duplicate id replaces the earlier view. Stands drawn
        // before leave the map first.
        if (parkingViews == null) parkingViews = new SparseArray<>();
        else {
            for (int i = 0; i < parkingViews.size(); i++) {
                if (parkingViews.valueAt(i).getParkingNum() != null) parkingViews.valueAt(i).getParkingNum().remove();
                // Every stored view has a plane marker, because createPlaneMarker always returns
                // one.
                parkingViews.valueAt(i).getParkingPlane().remove();
            }
            parkingViews.clear();
        }

        // The font size comes from the current zoom, so labels drawn now match what
        // onCameraChangeFinish would set.
        int fontSize = StringUtil.fontSizeForZoom(context2, map.getCameraPosition().zoom);
        for (ModelAreaParkingPlace place : parkingPlaces) {
            // Stands without coordinates get no view and therefore never receive dynamic data.
            if (place.getLatLngs() == null || place.getLatLngs().size() == 0)
                continue;
            ModelAreaParkingView parkingView = new ModelAreaParkingView();
            parkingView.setModelAreaParkingPlace(place);
            parkingView.setParkingNum(createParkingText(place, fontSize));
            // Outside stand mode new labels start hidden; plane markers are always created hidden.
            if (mapMode != 0)
                if (parkingView.getParkingNum() != null)
                    parkingView.getParkingNum().setVisible(false);

            parkingView.setParkingPlane(createPlaneMarker(parkingView, place.getLatLngs()));
            parkingViews.put(place.getParking_id(), parkingView);
        }
        Logger.logInfo(logTag, "draw ground data finish");
    }

    public void setTrackMode(boolean trackMode) {
        this.trackMode = trackMode;
    }

    /**
     * 根据输入查询停机位上的飞机和空中飞机
     *
     * @param number
     * @param type   0 = parking plane, 1 = air plane
     */
    public boolean search(String number, int type){

        // Each search stops tracking and clears the previous hits and icons before matching again.
        airplaneSocket.stopTracking();
        clearSearch();
        searchedMarkers.clear();
        searchedPlaneMarkers.clear();

        if (type==1) {
            // Only plane searches set searchText, so only they highlight live planes through the
            // icon provider.
            searchText = number;
        }

        final List<Marker> acceptedList = airplaneSocket.getPlaneMarkers();

        //地面航班数据与空中航班都为空的情况
        if (parkingViews == null && (acceptedList == null || acceptedList.size() == 0)) {
            StringUtil.hideKeyboard(fragment.getActivity());

            View v;
            int strId;

            // When connected, a plane search goes to the cached lookup and a stand search shows
            // "no data". When disconnected, the socket reconnects and a message is shown.
            if (AdsbConnection.getInstance().isConnected()) {
                if (type != 0) {
                    loadCachedRadar(number);
                    return false;
                }
                else {
                    v = fragment.getView();
                    strId = R.string.no_plane_data;
                }
            }
            else {
                //重新连接
                airplaneSocket.reconnect();
                v = fragment.getView();
                strId = R.string.socket_not_connected;
            }

            Snackbar.make(v, strId, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        // Matching is a case-insensitive substring test; for example, "mu57" matches flight
        // "MU5735".
        String lowerCase = number.toLowerCase();

        //停机位上的飞机
        if (parkingViews != null && parkingViews.size() > 0) {

            final int size = parkingViews.size();

            boolean isIn;
            Marker marker;
            boolean isOut;

            for (int i = 0; i < size; i++) {
                final ModelAreaParkingView parkingView = parkingViews.valueAt(i);
                final ModelAreaParkingDynamic dynamic = parkingView.getModelAreaParkingDynamic();

                if (dynamic != null && parkingView.getParkingPlane() != null) {
                    // A stand search (type 0) matches the inbound or the outbound flight number; a
                    // plane search matches the aircraft number.
                    if (type == 0) {
                        isIn = dynamic.getIn_fnum() != null && dynamic.getIn_fnum().toLowerCase().contains(lowerCase);
                        isOut = dynamic.getOut_fnum() != null && dynamic.getOut_fnum().toLowerCase().contains(lowerCase);
                        isIn = isIn || isOut;
                    }
                    else
                        isIn = dynamic.getAircraft_num() != null && dynamic.getAircraft_num().toLowerCase().contains(lowerCase);

                    if (isIn) {
                        searchedMarkers.add(parkingView.getParkingPlane());

                        dynamic.setSearch(true);
                        marker = parkingView.getParkingPlane();
                        marker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(1)));
                    }
                    else if (dynamic.isSearch()) {//如果上一次被命中搜索，这一次未被命中

                        dynamic.setSearch(false);
                        marker = parkingView.getParkingPlane();
                        marker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(searchFlag(dynamic))));
                    }
                }
            }
        }

        // Live planes are searched only for type 1.
        if (acceptedList != null && acceptedList.size() > 0 && type == 1) {  //plane mode

            boolean hit;
            for (Marker marker : acceptedList) {

                final AdsbPlane plane = (AdsbPlane) marker.getObject();
                if (plane == null || plane.getAnum() == null)
                    continue;

                hit = plane.getAnum().toLowerCase().contains(lowerCase);
                if (hit) {
                    searchedPlaneMarkers.add(marker);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(1)));
                }
                Log.i("adsb marker", "num is " + plane.getAnum() + ", " + hit);
            }
        }

        // With no hits, a stand search shows a toast and a plane search falls back to the cached
        // lookup; both still return true.
        if (searchedMarkers.size() == 0 && searchedPlaneMarkers.size() == 0) {

            if (type == 0) {
                Toast.makeText(context2, context2.getResources().getString(R.string.no_this_plane), Toast.LENGTH_LONG).show();
            } else
                loadCachedRadar(number);

            return true;
        }

        //Update map model
        if (searchedMarkers.size() > 0 && searchedPlaneMarkers.size() > 0) {
            if (mapMode == 2 || mapMode == 1) {//当前在飞机模式下，保持飞机模式
                switchMode(1, false);
            } else
                switchMode(0, false);
        }
        else {
            if (searchedMarkers.size() > 0) {
                switchMode(0, mapMode != 0);//if the current mode is parking map, no need to animate
            }
            else {
                switchMode(1, mapMode != 2 && mapMode != 1);
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connects only when track refresh is not paused.
        if (!trackRefreshPaused)
            airplaneSocket.connect();

        // Guarded because onResume can run again without a matching onPause.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 根据停机位动态数据刷新停机位飞机的显示
     */
    public void displayDynamicPlanes(List<ModelAreaParkingDynamic> dynamics) {
        // With no stands drawn, it asks the fragment to load stand data and proceeds only if that
        // filled parkingViews.
        if (parkingViews == null || parkingViews.size() == 0) {
            fragment.initParkingData();
            if (parkingViews == null || parkingViews.size() == 0)
                return;
        }

        final int size = parkingViews.size();
        if (dynamics != null && dynamics.size() != 0) {
            // Dynamics are indexed by parking_id; a later entry with the same id replaces an
            // earlier one.
            SparseArray<ModelAreaParkingDynamic> flightSparseArray = new SparseArray<>();
            for (ModelAreaParkingDynamic dynamic : dynamics) {
                flightSparseArray.put(dynamic.getParking_id(), dynamic);
            }

            for (int i = 0; i < size; i++) {
                final ModelAreaParkingView parkingView = parkingViews.valueAt(i);
                // Every stand gets its dynamic replaced, so stands missing from this refresh end
                // up with a null dynamic.
                ModelAreaParkingDynamic dynamic = flightSparseArray.get(parkingView.getModelAreaParkingPlace().getParking_id());
                boolean hasPlane;
                boolean passFilter;
                if (dynamic != null) {
                    // A stand counts as occupied when its dynamic has a non-empty in_fid; the
                    // result is stored on both the dynamic and the view.
                    hasPlane = !TextUtils.isEmpty(dynamic.getIn_fid());
                    dynamic.setHasPlane(hasPlane);
                    passFilter = passesFilter(dynamic);
                    dynamic.setSetting_filter(passFilter);
                } else {
                    hasPlane = false;
                    passFilter = false;
                }
                parkingView.setHasPlane(hasPlane);
                parkingView.setModelAreaParkingDynamic(dynamic);
                if (hasPlane) {
                    // Icon priority: selected stand plane first, then search hit, then default.
                    dynamic.setSearch(isSearchHit(dynamic));
                    parkingViews.valueAt(i).getParkingPlane()
                            .setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(isSelectedAircraft(dynamic) ? 2 : searchFlag(dynamic))));
                }
                // The plane is visible only when the stand is occupied and passes the filter;
                // parent and child stands are adjusted as well.
                updateParkingVisibility(flightSparseArray, parkingView, hasPlane && passFilter);
            }
        } else {
            // With no dynamics at all, every stand plane is hidden and the labels keep their
            // state.
            for (int i = 0; i < size; i++) {
                Marker plane = parkingViews.valueAt(i).getParkingPlane();
                parkingViews.valueAt(i).setHasPlane(false);
                if (plane != null && plane.isVisible()) {
                    plane.setVisible(false);
                }
            }
        }
        Logger.logInfo(logTag, "display dynamic plane finish");
    }

    @Override
    public void onDestroy() {
        // Destroys and drops the socket, then stops the stand refresh timer.
        super.onDestroy();
        if (airplaneSocket != null) {
            airplaneSocket.destroy();
            airplaneSocket = null;
        }

        cancelRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (airplaneSocket != null) {
            // Pauses the socket, and the helper stops receiving EventBus events until onResume
            // registers it again.
            airplaneSocket.pause();
        }

        EventBus.getDefault().unregister(this);

        Logger.logInfo(logTag, "onPause()");
    }

    /**
     * 根据筛选设置重新过滤停机位飞机
     */
    public void refreshFilter(boolean needChange) {
        // Recomputes the filter result for each stand that has a dynamic. Without a ground setting
        // nothing changes.
        if (parkingViews != null && parkingViews.size() > 0) {
            final ModelAreaSettingPlane setting = fragment.getGroundPlaneSetting();
            if (setting == null)
                return;

            final int size = parkingViews.size();
            boolean passFilter;
            for (int i = 0; i < size; i++) {
                final ModelAreaParkingView parkingView = parkingViews.valueAt(i);
                if (parkingView.getModelAreaParkingDynamic() == null)
                    continue;
                passFilter = passesFilter(parkingView.getModelAreaParkingDynamic());
                parkingView.getModelAreaParkingDynamic().setSetting_filter(passFilter);
                // As in refreshParkingVisibility, a plane shows where one stands and passes.
                if (needChange) {
                    // When needChange is true, plane visibility is set directly, without the mode
                    // check and without the parent/child rules of updateParkingVisibility.
                    if (parkingView.getParkingPlane() != null) {
                        parkingView.getParkingPlane().setVisible(passFilter && parkingView.getModelAreaParkingDynamic().isHasPlane());
                    }
                }
            }
        }
    }
    /**
     * The 3D look uses the fmk_black_50 background with white text; the flat look uses a
     * transparent background and the label colour from createParkingText.
     */
    public void setParkingColors(boolean threeD) {
        if (parkingViews != null && parkingViews.size() > 0) {
            int bgColor = threeD ? context2.getResources().getColor(R.color.fmk_black_50) : context2.getResources().getColor(R.color.transparent);
            int fontColor = threeD ? context2.getResources().getColor(R.color.white) : context2.getResources().getColor(R.color.bg_209b9a);
            final int size = parkingViews.size();
            for (int i = 0; i < size; i++) {
                final ModelAreaParkingView parkingView = parkingViews.valueAt(i);
                if (parkingView.getParkingNum() == null)
                    continue;
                parkingView.getParkingNum().setBackgroundColor(bgColor);
                parkingView.getParkingNum().setFontColor(fontColor);
            }
        }
    }

    public void displayRadar() {

    }

    /**
     * Read by onResume and by onCameraChangeFinish in track mode.
     */
    public void setRefreshPaused(boolean refreshPaused) {
        trackRefreshPaused = refreshPaused;
    }

    public void switchModeWithAnimation(int mode) {
        switchMode(mode, true);
    }

    public void startPlayback() {
        // Restarts the socket and resubscribes it to the fragment's current plane setting.
        airplaneSocket.restart();
        airplaneSocket.subscribeSetting(fragment.getAirplaneSetting());
        Logger.logInfo("flight track 3", "sub msg is " + fragment.getAirplaneSetting());
    }

    /**
     * Returns the stored array itself, so callers see and share later changes.
     */
    public SparseArray<ModelAreaParkingView> sendFrameProgress() {
        return parkingViews;
    }

    /**
     * Rebuilds plane visibility from the filter and occupancy flags stored on each dynamic; stands
     * without a dynamic are skipped, and mapMode is not checked.
     */
    public void refreshParkingVisibility( ) {
        if (parkingViews != null && parkingViews.size() > 0) {

            final int size = parkingViews.size();
            Marker plane;
            for (int i = 0; i < size; i++) {
                final ModelAreaParkingView parkingView = parkingViews.valueAt(i);
                plane = parkingView.getParkingPlane();
                if (plane == null)
                    continue;

                ModelAreaParkingDynamic dynamic = parkingView.getModelAreaParkingDynamic();
                if (dynamic == null)
                    continue;

                //set visibility of parking view
                plane.setVisible(dynamic.isSetting_filter() && dynamic.isHasPlane());

                plane.setPosition(plane.getPosition());
            }
        }
    }

    public void stopSocket() {
        airplaneSocket.stopTracking();
    }

    /**
     * Clears searchText, resets every searched stand to unsearched with the default icon, and
     * gives every live marker the default icon; the hit lists themselves are emptied by search.
     */
    public void clearSearch() {
        searchText = null;
        if (searchedMarkers.size() > 0) {
            ModelAreaParkingDynamic pass;
            for (Marker marker : searchedMarkers) {
                pass = ((ModelAreaParkingView) marker.getObject()).getModelAreaParkingDynamic();
                if (pass != null)
                    pass.setSearch(false);
                // After setSearch(false) searchFlag returns 0, so even a stand plane with the
                // selected icon gets the default icon here.
                marker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(searchFlag(pass))));
            }
        }

        final List<Marker> acceptedList = airplaneSocket.getPlaneMarkers();

        if (acceptedList != null && acceptedList.size() > 0) {

            for (Marker marker : acceptedList) {
                marker.setIcon(defaultPlaneIcon);
            }
        }
    }

    public void clearSelectedPlane() {
        // Restores the stand plane's searched or default icon and drops the stand selection.
        if (selectedParkingView != null) {
            int res = planeIconRes(searchFlag(selectedParkingView.getModelAreaParkingDynamic()));
            selectedParkingView.getParkingPlane().setIcon(BitmapDescriptorFactory.fromResource(res));
            selectedParkingView = null;
        }
    }

    /**
     * 地图停止。在缩放地图后，重新刷新停机位号大小
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);

        // Below zoom 14 in stand mode, outside track mode, the map switches to plane mode with
        // animation and skips the rest. For example, zoom 13.5 in mode 0 switches.
        zoomLevel = cameraPosition.zoom;

        boolean togglePlaneMode = zoomLevel < zoomSearchPlane && mapMode != 1 && mapMode != 2;
        if (togglePlaneMode && !trackMode) {
            switchModeWithAnimation(1);
            return;
        }

        if (parkingViews != null && parkingViews.size() > 0) {

            final int size = parkingViews.size();

            // Below zoom 15 the labels are hidden once on crossing. At 15 and above, fonts are
            // resized on every move and the labels are shown on the first crossing, whatever
            // mapMode is.
            if (cameraPosition.zoom < zoomSearch) {
                //隐藏停机位标签
                if (labelsShown) {
                    for (int i = 0; i < size; i++) {
                        Text text = parkingViews.valueAt(i).getParkingNum();
                        if (text == null)
                            continue;
                        text.setVisible(false);
                    }

                    labelsShown = false;

                }

            } else {
                //显示停机位标签
                final int fontSize = StringUtil.fontSizeForZoom(context2, cameraPosition.zoom);
                for (int i = 0; i < size; i++) {
                    Text text = parkingViews.valueAt(i).getParkingNum();
                    if (text == null)
                        continue;
                    text.setFontSize(fontSize);
                    text.setZIndex(5);
                    if (!labelsShown) {
                        text.setVisible(true);
                        text.setPosition(text.getPosition());
                    }
                }

                labelsShown = true;
            }
        }

        // Track mode renews the single-aircraft subscription unless paused. Otherwise, at zoom 12
        // or below, the socket subscribes to the selected aircraft while its route is shown, or
        // else to the fragment's plane setting.
        if (trackMode) {
            if (!trackRefreshPaused && !TextUtils.isEmpty(selectedAircraftNum)) {
                tryUseCachedRadar(selectedAircraftNum);
            }
        }
        else if (cameraPosition.zoom <= zoomSearchAirport) {

            boolean followingFlight = trackingSelected && !TextUtils.isEmpty(selectedAircraftNum) && fragment.planeFlyTrackEnable();

            if (followingFlight) {
                SubParameter.Builder subParamsBuilder = new SubParameter.Builder();
                List<String> aircraftNums = new ArrayList<>();
                aircraftNums.add(selectedAircraftNum);
                subParamsBuilder.setAircraft(aircraftNums);
                airplaneSocket.subscribe(subParamsBuilder.build());
                Logger.logInfo("flight track 4", "sub msg is " + fragment.getAirplaneSetting());
            }
            else {
                if (!TextUtils.isEmpty(fragment.getAirplaneSetting())) {
                    airplaneSocket.subscribeSetting(fragment.getAirplaneSetting());
                    Logger.logInfo("flight track 5", "sub msg is " + fragment.getAirplaneSetting());
                }
                else
                    return;
            }

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // Map taps are ignored in track mode.
        if (trackMode)
            return;

        // With the path button selected, a tap leaves route mode and unselects the button;
        // otherwise it clears both the live and the stand selection.
        if (fragment.btnPlanePath.isSelected()){
            switchModeWithAnimation(3);
            fragment.unSelecteTrackBtn();
        } else {
            airplaneSocket.stopTracking();

            airplaneSocket.clearSelection();
            //恢复上次选中飞机的搜索图标
            if (selectedMarker != null) {

                // Gives the previously selected live plane its searched icon back if it still
                // matches the search.
                if (matchesSearch(selectedMarker.getTitle()))
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(1)));
            }

            fragment.onMapClicked();
            selectedAircraftNum = null;
            selectedMarker = null;

            clearSelectedPlane();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Info windows are turned off for every clicked marker. Returning false for a marker
        // without an object leaves the tap to the map's default handling.
        marker.setInfoWindowEnable(false);

        final Object object = marker.getObject();
        if (object == null)
            return false;
        else if (object instanceof ModelAreaParkingView) {
            // Clicking a stand plane clears the live selection, restores the previous stand's
            // icon, and marks this plane as selected.
            airplaneSocket.clearSelection();


            refreshSelectedParkingIcon();

            final ModelAreaParkingView model = (ModelAreaParkingView) object;

            if (model.getModelAreaParkingDynamic() != null)
            {
                selectedAircraftNumForParking = ((ModelAreaParkingView) object).getModelAreaParkingDynamic().getAircraft_num();
            }

            marker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(2)));
            // The selected stand plane is set to z-index 2, below the labels at 5.
            marker.setZIndex(2f);
            selectedParkingView = model;

            // The fragment receives this stand's dynamic, which may be null.
            fragment.onPlaneClicked(selectedParkingView.getModelAreaParkingDynamic());
            return true;
        }
        else if (object instanceof AdsbPlane) {
            final AdsbPlane plane = (AdsbPlane) object;

            // Clicking the plane that is already selected changes nothing.
            if (selectedAircraftNum != null) {
                if (plane.getAnum() != null && selectedAircraftNum.equals(plane.getAnum()))
                    return true;
            }

            //清除掉选中的停机位要素
            clearSelectedPlane();

            //请求航线等数据
            fragment.getFlightByAricraft(plane.getAnum(), plane.getAlt(), plane.getSpd(), false, false);

            // The socket selects the new marker first; then the previous marker gets its searched
            // icon back if it still matches, and the new selection is recorded.
            airplaneSocket.selectMarker(marker);

            if (selectedMarker != null && matchesSearch(selectedMarker.getTitle())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(planeIconRes(1)));
            }

            selectedAircraftNum = plane.getAnum();
            selectedMarker = marker;

        }
        else {
            //清除掉选中的停机位要素
            clearSelectedPlane();

        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onValidateFailedEvent(ValidateFailedEvent event) {
        // Delivered on the main thread; a failed validation re-runs the socket setup and
        // reconnects an existing socket.
        enableAirplaneSocket();
    }
}
