/*
 * Draws one flight segment on an AMap map: airport markers, an arc between them, and a plane
 * marker placed by flight progress. start serialises the segment to JSON for the Intent, and
 * onCreate parses it back before calling display. display draws the static overlays and fits the
 * camera to both airports. If the aircraft is known and has departed, queryTrack asks PlaneClient
 * for the flown points and gives them to a FlightPathModel. The Activity forwards each lifecycle
 * callback to the MapView, and onDestroy tears down the path model before the map.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.zenverio.android.adsb.IconFactory;
import com.zenverio.android.adsb.PlaneClient;
import com.zenverio.android.adsb.map.MarkerFactory;
import com.zenverio.android.adsb.modules.AdsbPath;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.FlightPathModel;
import com.zenverio.android.adsb.modules.ModelTrackParam;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 航段轨迹：地图上始发站到目的站的航线（弧线），飞机按航段的飞行进度（flight_percent）标在航线上；
 * 已起飞的航段再按飞机注册号查询起飞以来的航迹（PlaneClient），由 FlightPathModel 画出。
 */
public class FlightTrackActivity extends ActivityBase {

    /**
     * Extra keys shared by start and onCreate.
     */
    private static final String KEY_FLIGHT_NUM = "key_flight_num";
    private static final String KEY_SEGMENT = "key_segment";

    /** 地图边距（像素） */
    private static final int MAP_PADDING = 120;

    /**
     * Created in onCreate with the saved state and fed every lifecycle callback below; the map
     * misbehaves if any callback is skipped.
     */
    private MapView mMapView;
    /**
     * Only assigned inside queryTrack, so it stays null when no track was requested; onDestroy
     * checks for that.
     */
    private FlightPathModel mPathModel;

    /**
     * @param flightInfo 航班信息（标题用航班号）
     * @param segment    要显示的航段
     */
    public static void start(Context context, ModelFlightDetails.FlightInfoBean flightInfo,
                             ModelFlightDetails.FlightSegmentsBean segment) {
        // The segment bean travels as a JSON string and is parsed back with the same JsonHelper in
        // onCreate.
        Intent intent = new Intent(context, FlightTrackActivity.class);
        // A null flightInfo leaves the extra null, and onCreate then falls back to the generic
        // flight_track title.
        intent.putExtra(KEY_FLIGHT_NUM, flightInfo == null ? null : flightInfo.funm);
        intent.putExtra(KEY_SEGMENT, JsonHelper.getInstance().toJson(segment));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_track);
        mMapView = findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before getMap is used in display.
        mMapView.onCreate(savedInstanceState);

        String flightNum = getIntent().getStringExtra(KEY_FLIGHT_NUM);
        ((TextView) findViewById(R.id.title_name)).setText(flightNum == null
                ? getString(R.string.flight_track) : StringUtil.formatFlightNumber(flightNum));
        ModelFlightDetails.FlightSegmentsBean segment = JsonHelper.getInstance()
                .parseJson(getIntent().getStringExtra(KEY_SEGMENT), ModelFlightDetails.FlightSegmentsBean.class);
        // If parsing yields null, only the title is shown and the map stays empty.
        if (segment != null) {
            display(segment);
        }
    }

    private void display(ModelFlightDetails.FlightSegmentsBean segment) {
        TextView routeText = findViewById(R.id.tv_route);
        // The percent in the text is clamped to 0–100 in the same way as the plane position: 130
        // shows as 100 and -5 as 0.
        routeText.setText(getString(R.string.flight_track_route, airportName(segment.forg_info, segment.forg),
                airportName(segment.fdst_info, segment.fdst), Math.max(0, Math.min(100, segment.flight_percent))));
        // Coordinates come only from the two airport infos, so without both only the route text is
        // shown.
        if (segment.forg_info == null || segment.fdst_info == null) {
            return;
        }
        LatLng start = new LatLng(segment.forg_info.getAirport_lat(), segment.forg_info.getAirport_lon());
        LatLng end = new LatLng(segment.fdst_info.getAirport_lat(), segment.fdst_info.getAirport_lon());

        AMap map = mMapView.getMap();
        // Removes any existing overlays, so markers are not stacked if the segment is drawn again.
        map.clear();
        map.addMarker(new MarkerOptions().position(start).title(airportName(segment.forg_info, segment.forg))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_track_airport)).anchor(0.5f, 0.5f));
        map.addMarker(new MarkerOptions().position(end).title(airportName(segment.fdst_info, segment.fdst))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_track_airport)).anchor(0.5f, 0.5f));
        // The arc runs through middle(), which bows the route north of the straight line.
        map.addArc(new ArcOptions().point(start, middle(start, end), end)
                .strokeColor(Color.parseColor("#26ACA4")).strokeWidth(6f));

        // 飞机：按进度在两站之间插值，机头朝向目的站
        float percent = Math.max(0, Math.min(100, segment.flight_percent)) / 100f;
        // Plain linear interpolation in latitude and longitude. For start (0,0), end (10,20) and
        // 25 %, the plane sits at (2.5,5).
        LatLng plane = new LatLng(start.latitude + (end.latitude - start.latitude) * percent,
                start.longitude + (end.longitude - start.longitude) * percent);
        // rotateAngle points the nose toward the destination; zIndex 2 puts the plane above the
        // airport markers and arc, which set no zIndex.
        map.addMarker(new MarkerOptions().position(plane).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_track_plane))
                .rotateAngle(bearing(start, end)).zIndex(2f));

        // Bounds cover both airports, and the interpolated plane always lies between them, so it
        // stays in view; MAP_PADDING leaves room at the edges.
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING));
        // The track is fetched only when the registration is known and the departure actual time
        // is positive, that is, after take-off.
        if (segment.aircraft_num != null && segment.forg_info.actual_time > 0) {
            queryTrack(map, segment, start, end);
        }
    }

    /** 已飞的航迹：实际起飞到实际到达（未到达时到现在）的点 */
    private void queryTrack(AMap map, ModelFlightDetails.FlightSegmentsBean segment, LatLng start, LatLng end) {
        // final because the PlaneClient callback reads it later.
        final ModelTrackParam param = new ModelTrackParam();
        param.setAircraftNum(segment.aircraft_num);
        param.setDepPosition(start);
        param.setArrLatlng(end);
        param.setDepartureActualTime(segment.forg_info.actual_time);
        param.setStartTime(segment.forg_info.actual_time);
        // The end time is the arrival actual time as given; setArr records whether that time is
        // positive.
        param.setEndTime(segment.fdst_info.actual_time);
        param.setArrivalEstimateTime(segment.fdst_info.estimated_time);
        param.setArr(segment.fdst_info.actual_time > 0);
        MarkerFactory markerFactory = new MarkerFactory(this, map);
        // Kept in a field so onDestroy can call destroyFlyTrack; the icon lambda ignores anum and
        // returns a descriptor from IconFactory on every call.
        mPathModel = new FlightPathModel(map, anum -> IconFactory.getInstance().createBitmapDescriptor(), markerFactory);
        new PlaneClient().queryPlaneTrack(param.getAircraftNum(), param.getStartTime(), param.getEndTime(),
                new PlaneClient.PlaneQueryCallback() {
                    @Override
                    public void onFinished(boolean success, String msg, List<AdsbPlane> list) {
                        // Draws only on success with at least one point and while the Activity is
                        // not finishing; the last point in the list is passed as the plane's
                        // latest position.
                        if (success && !list.isEmpty() && !isFinishing()) {
                            mPathModel.addFlyTrack(param, new AdsbPath(list), list.get(list.size() - 1));
                        }
                    }
                });
    }

    /** 弧线经过的点：两站中点向北偏移航线长度的十分之一 */
    private static LatLng middle(LatLng start, LatLng end) {
        // Works in raw degrees. For start (0,0) and end (30,40), the length is 50 and the midpoint
        // (15,20) is shifted north to (20,20).
        double dLat = end.latitude - start.latitude;
        double dLon = end.longitude - start.longitude;
        double length = Math.sqrt(dLat * dLat + dLon * dLon);
        return new LatLng((start.latitude + end.latitude) / 2 + length / 10, (start.longitude + end.longitude) / 2);
    }

    /** 由 start 指向 end 的方位角（度，正北为 0，逆时针为地图标记的旋转方向） */
    private static float bearing(LatLng start, LatLng end) {
        // atan2(dLon, dLat) measures the angle clockwise from north, in the range -180 to 180. Due
        // east gives 90 and returns 270; due west gives -90, so 450 % 360 returns 90; due north
        // returns 0.
        double angle = Math.toDegrees(Math.atan2(end.longitude - start.longitude, end.latitude - start.latitude));
        return (float) (360 - angle) % 360;
    }

    /**
     * Prefers the Chinese airport name, then falls back to the IATA code through orDash; the same
     * ForgInfoBean type is passed for both origin and destination.
     */
    private static String airportName(ModelFlightDetails.FlightSegmentsBean.ForgInfoBean info, String iata) {
        if (info != null && info.airport_name_cn != null && info.airport_name_cn.length() > 0) {
            return info.airport_name_cn;
        }
        return StringUtil.orDash(iata);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle forwarding that the MapView requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The path model draws on the map, so its track is destroyed before mMapView.onDestroy.
        if (mPathModel != null) {
            mPathModel.destroyFlyTrack();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
