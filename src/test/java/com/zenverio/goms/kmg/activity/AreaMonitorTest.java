package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaGroundFlight;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaSettingCar;
import com.zenverio.goms.kmg.common.service.ServiceCarInfo;
import com.zenverio.goms.kmg.common.service.ServiceParkingPlace;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingDynamic;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingView;
import com.zenverio.goms.kmg.model.json.ModelAreaQuery;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The area monitor tab after a real login as zhaolei (KMG, a main hub, where the ground is shown):
 * the stands of the stand-in are drawn on the map, the ground button shows the planes parked on
 * them (on a five-point stand too), and tapping one opens its flight card with the ground-handling progress; the filters keep
 * one airline's planes and the vehicle types chosen; a search marks the plane found and is kept in
 * the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaMonitorTest {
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
        // The fragments' receivers stay with the shared LocalBroadcastManager unless the screen ends.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void standsAreDrawnAndATappedPlaneShowsItsFlights() throws Exception {
        ActivityMain main = openMain();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(main);
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();

        waitUntil("map not ready", () -> settled(map));
        assertEquals(List.of("101", "102", "103"), labels(map));

        // The ground button: the planes on stands 101 and 102 (103 has only a departure).
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_location));
        waitUntil("planes on stands: " + planes(map), () -> planes(map).equals(List.of("B-6123", "B-5566")));

        // Stand 102 has a five-point outline (the last point closes it): its plane lies at its centre,
        // turned along it (north to south).
        Marker second = null;
        for (Marker m : map.getMarkers()) {
            if (m.isVisible() && m.getObject() instanceof ModelAreaParkingView
                    && "102".equals(((ModelAreaParkingView) m.getObject()).getModelAreaParkingPlace().getParking_num())) {
                second = m;
            }
        }
        assertNotNull(second);
        assertEquals(25.1008, second.getPosition().latitude, 1e-6);
        assertEquals(102.9288, second.getPosition().longitude, 1e-6);
        assertEquals(180, second.getRotateAngle(), 1e-3);
        map.performMarkerClick(second);

        // The card opens on the departure (KY8802); the progress comes from getProcessTime: three of five nodes done.
        View[] card = new View[1];
        waitUntil("no flight card", () -> {
            card[0] = card(monitor, "KY8802");
            return card[0] != null
                    && "清洁完成".contentEquals(((TextView) card[0].findViewById(R.id.tv_process_status)).getText());
        });
        assertEquals("60%", ((TextView) card[0].findViewById(R.id.tv_process_percent)).getText().toString());
        assertEquals(View.VISIBLE, monitor.getView().findViewById(R.id.view_pager).getVisibility());

        // Its switch button turns to the arrival, KY8801, which has arrived.
        LoginScreens.tap(card[0].findViewById(R.id.layout_in_or_out_btn));
        waitUntil("no arrival card", () -> card(monitor, "KY8801") != null);
        assertEquals("到达", ((TextView) card(monitor, "KY8801").findViewById(R.id.tv_flight_status)).getText().toString());
    }

    @Test
    public void filtersKeepOneAirlineAndSomeVehicleTypes() throws Exception {
        ActivityMain main = openMain();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(main);
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();
        waitUntil("map not ready", () -> settled(map));
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_location));
        waitUntil("planes on stands: " + planes(map), () -> planes(map).equals(List.of("B-6123", "B-5566")));

        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_setting));
        Intent settingIntent = next(main, ActivityAreaSetting.class);
        ActivityAreaSetting setting = Robolectric.buildActivity(ActivityAreaSetting.class, settingIntent).setup().get();

        // Plane filter: airline row -> include KY.
        RecyclerView rows = setting.findViewById(R.id.recycler_view);
        waitUntil("no plane filter rows", () -> rows.getChildCount() > 1);
        LoginScreens.tap(rows.getChildAt(1));
        Intent airlineIntent = next(setting, ActivityAreaSettingAirline.class);
        ActivityAreaSettingAirline airline = Robolectric.buildActivity(ActivityAreaSettingAirline.class, airlineIntent).setup().get();
        ((EditText) airline.findViewById(R.id.et_flight_company_code)).setText("KY");
        airline.onBackPressed();
        shadowOf(setting).receiveResult(airlineIntent, shadowOf(airline).getResultCode(), shadowOf(airline).getResultIntent());

        // Vehicle filter: the types of the stand-in's vehicles; untick the fuel truck.
        LoginScreens.tap(setting.findViewById(R.id.btn_right));
        ListView[] cars = new ListView[1];
        waitUntil("no vehicle types", () -> {
            for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentAreaSettingCar && f.getView() != null) {
                    cars[0] = f.getView().findViewById(R.id.list_view);
                }
            }
            return cars[0] != null && cars[0].getAdapter() != null && cars[0].getAdapter().getCount() == 4;
        });
        cars[0].performItemClick(cars[0].getAdapter().getView(3, null, cars[0]), 3, 3);
        LoginScreens.tap(setting.findViewById(R.id.btn_confirm));
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        waitUntil("filter not applied: " + planes(map), () -> planes(map).equals(List.of("B-5566")));
        assertEquals("7001 7002 7101 ", UserDataStore.getInstance().getStringValue("area_car_setting_result"));
        assertEquals("7001 7002 7101 ", monitor.getCarSetting());
        assertEquals("{\"Airport\":[\"KMG\"],\"Airline_include\":[\"KY\"]}", monitor.getAirplaneSetting());
    }

    @Test
    public void searchFindsTheFlightAndIsKeptInTheHistory() throws Exception {
        ActivityMain main = openMain();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(main);
        View tab = monitor.getView();
        AMap map = ((MapView) tab.findViewById(R.id.map_view)).getMap();
        waitUntil("map not ready", () -> settled(map));
        // Flight numbers are searched on the ground: the ground button first.
        LoginScreens.tap(tab.findViewById(R.id.btn_location));
        waitUntil("planes on stands: " + planes(map), () -> planes(map).size() == 2);

        EditText edit = tab.findViewById(R.id.et_flight);
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_query).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_data).getVisibility());

        // Search by flight number: the plane of KY8801/KY8802 on stand 102 is the hit, the ground is shown around it.
        edit.setText("ky88");
        LoginScreens.tap(tab.findViewById(R.id.layout_query_by_flight_num));
        waitUntil("planes on stands: " + planes(map), () -> planes(map).size() == 2 && !map.isAnimating());
        assertEquals(List.of("B-5566"), hits(map));
        LatLng camera = map.getCameraPosition().target;
        assertEquals(25.1008, camera.latitude, 0.0002);
        assertEquals(102.9288, camera.longitude, 0.0002);
        assertEquals(View.GONE, tab.findViewById(R.id.layout_query).getVisibility());

        List<ModelAreaQuery> kept = UserDataStore.getInstance().getObject(FragmentAreaMonitor.class.getName(),
                new TypeToken<List<ModelAreaQuery>>() {});
        assertEquals(1, kept.size());
        assertEquals("ky88", kept.get(0).getKey());

        // The history shows it; clearing it empties the list.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(LoginScreens.findText(tab.findViewById(R.id.tag_flow_layout), "航班 ky88"));
        LoginScreens.tap(tab.findViewById(R.id.tv_clean_history_record));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_data).getVisibility());
        assertNull(UserDataStore.getInstance().getObject(FragmentAreaMonitor.class.getName(),
                new TypeToken<List<ModelAreaQuery>>() {}));
    }

    @Test
    public void aSearchedPlaneThatLeftItsStandDoesNotBreakTheReloadOrTheNextSearch() throws Exception {
        ActivityMain main = openMain();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(main);
        View tab = monitor.getView();
        AMap map = ((MapView) tab.findViewById(R.id.map_view)).getMap();
        waitUntil("map not ready", () -> settled(map));
        LoginScreens.tap(tab.findViewById(R.id.btn_location));
        waitUntil("planes on stands: " + planes(map), () -> planes(map).size() == 2);
        search(tab, "mu57");
        waitUntil("search hits: " + hits(map), () -> hits(map).equals(List.of("B-6123")) && !map.isAnimating());

        // Within the minute B-6123 leaves stand 101 and MU5810 parks on 103; then the timer reloads.
        server.store().remove("area_apron", "parking_id", "1");
        JsonObject parked = new JsonObject();
        parked.addProperty("aircraft_num", "B-6199");
        parked.addProperty("in_fid", "KMG-IN-5810");
        parked.addProperty("in_fnum", "MU5810");
        server.store().update("area_apron", "parking_id", "3", parked);
        Field requested = FragmentAreaMonitor.class.getDeclaredField("airportApronRequestTime");
        requested.setAccessible(true);
        requested.setLong(monitor, 0);
        monitor.displayParkingPlaceDynamic(true);
        waitUntil("no plane on stand 103", () -> standPlane(map, "103").isVisible());

        search(tab, "ky88");
        waitUntil("search hits: " + hits(map), () -> hits(map).equals(List.of("B-5566")));
    }

    private static void search(View tab, String text) {
        EditText edit = tab.findViewById(R.id.et_flight);
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.setText(text);
        LoginScreens.tap(tab.findViewById(R.id.layout_query_by_flight_num));
    }

    /** The plane marker of the stand numbered num. */
    private static Marker standPlane(AMap map, String num) {
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof ModelAreaParkingView
                    && num.equals(((ModelAreaParkingView) m.getObject()).getModelAreaParkingPlace().getParking_num())) {
                return m;
            }
        }
        return null;
    }

    /** The registrations of the stand planes marked as search hits. */
    private static List<String> hits(AMap map) {
        List<String> hits = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof ModelAreaParkingView) {
                ModelAreaParkingDynamic dynamic = ((ModelAreaParkingView) m.getObject()).getModelAreaParkingDynamic();
                if (dynamic != null && dynamic.isSearch()) {
                    hits.add(dynamic.getAircraft_num());
                }
            }
        }
        return hits;
    }

    /** The intent of the screen from opened last, once it is of the class expected. */
    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " not opened", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && expected.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs in as zhaolei (KMG) and opens the main screen, as LoginScreens.openMainAs does. */
    private ActivityMain openMain() throws InterruptedException {
        controller = loginAsZhaolei();
        return controller.get();
    }

    /** zhaolei's main screen after a real login, in a controller the test ends. */
    static ActivityController<ActivityMain> loginAsZhaolei() throws InterruptedException {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        LoginScreens.typeAndLogin(login, "zhaolei", "goms789");
        Intent intent = LoginScreens.waitForNextScreen(login, 10000);
        assertNotNull("no screen opened after login", intent);
        return Robolectric.buildActivity(ActivityMain.class, intent).setup();
    }

    static FragmentAreaMonitor monitor(ActivityMain main) throws InterruptedException {
        FragmentAreaMonitor[] found = new FragmentAreaMonitor[1];
        waitUntil("no area monitor", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentAreaMonitor && f.getView() != null) {
                    found[0] = (FragmentAreaMonitor) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The stands are drawn with their planes' flights, and the camera has stopped moving. */
    static boolean settled(AMap map) {
        int loaded = 0;
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof ModelAreaParkingView && ((ModelAreaParkingView) m.getObject()).getModelAreaParkingDynamic() != null) {
                loaded++;
            }
        }
        return loaded == 3 && !map.isAnimating();
    }

    /** The stand numbers on the map, in the order drawn. */
    static List<String> labels(AMap map) {
        List<String> labels = new ArrayList<>();
        for (Text t : map.getTexts()) {
            labels.add(t.getText());
        }
        return labels;
    }

    /** The registrations of the stand planes shown. */
    static List<String> planes(AMap map) {
        List<String> planes = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.isVisible() && m.getObject() instanceof ModelAreaParkingView) {
                planes.add(((ModelAreaParkingView) m.getObject()).getModelAreaParkingDynamic().getAircraft_num());
            }
        }
        return planes;
    }

    /** The shown flight card of the monitor whose flight number is fnum, or null. */
    private static View card(FragmentAreaMonitor monitor, String fnum) {
        for (Fragment f : monitor.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentAreaGroundFlight && f.getView() != null && f.isVisible()
                    && fnum.contentEquals(((TextView) f.getView().findViewById(R.id.tv_flight_num)).getText())) {
                return f.getView();
            }
        }
        return null;
    }

    /** Runs the loading services the app started, as the system would. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(ServiceParkingPlace.class.getName())) {
                Robolectric.buildIntentService(ServiceParkingPlace.class, intent).create().handleIntent();
            } else if (name.equals(ServiceCarInfo.class.getName())) {
                Robolectric.buildIntentService(ServiceCarInfo.class, intent).create().handleIntent();
            }
        }
    }

    /** Runs the main looper (its clock moving, so camera moves and animations land) until the condition holds. */
    static void waitUntil(String message, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(30);
        }
    }
}
