package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.AreaMonitorTest.monitor;
import static com.zenverio.goms.kmg.activity.AreaMonitorTest.settled;
import static com.zenverio.goms.kmg.activity.AreaMonitorTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaAirFlight;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The planes in the air on the area monitor tab of zhaolei (KMG): the stand-in's ADS-B socket sends
 * the flights to and from KMG, which appear and move on the map; tapping one shows its flight card
 * and the route button follows it alone; an airline filter is sent to the socket, which then sends
 * that airline's planes only; a plane searched outside the filter is subscribed while followed.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaAirTest {
    private final Server server = new Server();
    private ActivityController<ActivityMain> controller;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void planesFlyAndATappedOneIsFollowed() throws Exception {
        FragmentAreaMonitor monitor = openMonitor();
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();

        // The flights to or from KMG (not SHA-PEK), as the socket sends them.
        waitUntil("planes in the air: " + airborne(map), () -> airborne(map).equals(List.of("B-1018", "B-30AE", "B-6302")));
        assertEquals("{\"Airport\":[\"KMG\"]}", subscription());
        Marker plane = marker(map, "B-1018");
        LatLng first = plane.getPosition();
        waitUntil("B-1018 does not move", () -> !first.equals(marker(map, "B-1018").getPosition()));

        // Tapping it: its flight card, from the flight the stand-in has for this registration.
        map.performMarkerClick(marker(map, "B-1018"));
        View[] card = new View[1];
        waitUntil("no flight card", () -> (card[0] = card(monitor)) != null);
        assertEquals("MU5705", ((TextView) card[0].findViewById(R.id.tv_flight_num)).getText().toString());
        assertEquals("/B-1018", ((TextView) card[0].findViewById(R.id.tv_plane_num)).getText().toString());
        assertEquals("浦东", ((TextView) card[0].findViewById(R.id.tv_departure)).getText().toString());
        assertEquals("长水", ((TextView) card[0].findViewById(R.id.tv_destination)).getText().toString());
        assertEquals(View.VISIBLE, monitor.getView().findViewById(R.id.air_plane_detail).getVisibility());
        // The distance still to fly, and the arrival times at the card's right edge.
        assertTrue(((TextView) card[0].findViewById(R.id.tv_fly_distance)).getText().toString().startsWith("剩余 "));
        View arrivalTimes = card[0].findViewById(R.id.layout_des_time);
        waitUntil("arrival times not placed", () -> arrivalTimes.getX() > 0);
        assertEquals(((View) arrivalTimes.getParent()).getWidth(), arrivalTimes.getX() + arrivalTimes.getWidth(), 1);

        // The route button: only the followed plane stays on the map, with the track flown so far.
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_plane_path));
        waitUntil("others still shown: " + airborne(map), () -> airborne(map).equals(List.of("B-1018")));
        assertTrue(monitor.getView().findViewById(R.id.btn_plane_path).isSelected());
        waitUntil("no track drawn", () -> !map.getPolylines().isEmpty());
    }

    @Test
    public void anAirlineFilterIsSentToTheSocket() throws Exception {
        FragmentAreaMonitor monitor = openMonitor();
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();
        waitUntil("planes in the air: " + airborne(map), () -> airborne(map).size() == 3);

        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_setting));
        ActivityMain main = controller.get();
        Intent settingIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAreaSetting.class.getName(), settingIntent.getComponent().getClassName());
        ActivityAreaSetting setting = Robolectric.buildActivity(ActivityAreaSetting.class, settingIntent).setup().get();
        RecyclerView rows = setting.findViewById(R.id.recycler_view);
        waitUntil("no plane filter rows", () -> rows.getChildCount() > 1);
        LoginScreens.tap(rows.getChildAt(1));
        Intent airlineIntent = shadowOf(setting).getNextStartedActivity();
        ActivityAreaSettingAirline airline = Robolectric.buildActivity(ActivityAreaSettingAirline.class, airlineIntent).setup().get();
        ((EditText) airline.findViewById(R.id.et_flight_company_code)).setText("KY");
        airline.onBackPressed();
        shadowOf(setting).receiveResult(airlineIntent, shadowOf(airline).getResultCode(), shadowOf(airline).getResultIntent());
        LoginScreens.tap(setting.findViewById(R.id.btn_confirm));
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        waitUntil("filter not sent: " + subscription(),
                () -> "{\"Airport\":[\"KMG\"],\"Airline_include\":[\"KY\"]}".equals(subscription()));
        waitUntil("planes in the air: " + airborne(map), () -> airborne(map).equals(List.of("B-30AE")));
        assertFalse(monitor.getView().findViewById(R.id.btn_plane_path).isSelected());
    }

    @Test
    public void aSearchedPlaneOutsideTheFilterIsFollowedAndMoves() throws Exception {
        FragmentAreaMonitor monitor = openMonitor();
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();
        waitUntil("planes in the air: " + airborne(map), () -> airborne(map).size() == 3);

        // B-6011 flies SHA-PEK, outside zhaolei's filter (KMG): searched, it is followed on its own.
        EditText edit = monitor.getView().findViewById(R.id.et_flight);
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.setText("B-6011");
        LoginScreens.tap(monitor.getView().findViewById(R.id.layout_query_by_plane_num));
        waitUntil("B-6011 not drawn", () -> marker(map, "B-6011") != null);
        assertEquals("{\"Aircraft\":[\"B-6011\"]}", subscription());
        LatLng first = marker(map, "B-6011").getPosition();
        waitUntil("B-6011 does not move", () -> !first.equals(marker(map, "B-6011").getPosition()));
    }

    /** Logs in as zhaolei (KMG) and opens the area monitor tab, its map settled. */
    private FragmentAreaMonitor openMonitor() throws InterruptedException {
        controller = AreaMonitorTest.loginAsZhaolei();
        LoginScreens.tap(controller.get().findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(controller.get());
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();
        waitUntil("map not ready", () -> settled(map));
        return monitor;
    }

    /** The subscription the socket holds for zhaolei (uid 10006), as JSON. */
    private String subscription() {
        JsonObject kept = server.store().find("adsb_subscriptions", "uid", "10006");
        return kept == null ? null : kept.get("data").toString();
    }

    /** The registrations of the planes in the air shown, sorted. */
    private static List<String> airborne(AMap map) {
        List<String> planes = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.isVisible() && m.getObject() instanceof AdsbPlane) {
                planes.add(((AdsbPlane) m.getObject()).getAnum());
            }
        }
        planes.sort(null);
        return planes;
    }

    private static Marker marker(AMap map, String anum) {
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof AdsbPlane && anum.equals(((AdsbPlane) m.getObject()).getAnum())) {
                return m;
            }
        }
        return null;
    }

    /** The shown card of a plane in the air, or null. */
    private static View card(FragmentAreaMonitor monitor) {
        for (Fragment f : monitor.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentAreaAirFlight && f.getView() != null && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }
}
