/*
 * Drives the area monitor's filter screens against a local Server started for each test. Each test
 * logs in through AreaMonitorTest's login helper and opens ActivityAreaSetting, either from the
 * monitor's settings button or directly. Robolectric records the screens the app starts but does
 * not run them, so the tests build each started screen from its intent and pass its result back by
 * hand with receiveResult. The helper next pulls those intents from the opening screen's shadow,
 * and vipRow scrolls the plane rows so that position 4 exists before it is tapped. vipFlightsOnly
 * reads the saved choice back through the static FragmentAreaSettingPlane.getGroundPlaneSetting().
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.AreaMonitorTest.monitor;
import static com.zenverio.goms.kmg.activity.AreaMonitorTest.planes;
import static com.zenverio.goms.kmg.activity.AreaMonitorTest.settled;
import static com.zenverio.goms.kmg.activity.AreaMonitorTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaSettingPlane;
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

import java.util.List;

/**
 * The area monitor's VIP filter, picked on ActivityFSettingMultiple, after a real login as zhaolei
 * (KMG): tapping the choice already made keeps the picker open; VIP flights only leaves the plane
 * whose departure (MU5702) is a VIP flight; the empty stand of the VIP MU5811 shows no plane.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaVipFilterTest {
    /**
     * The app logs in against this server; setUp starts it before its baseUrl() is read into the
     * login property.
     */
    private final Server server = new Server();
    /**
     * Kept in a field so tearDown can end the main screen; it stays null when a test fails before
     * the login returns, which tearDown checks.
     */
    private ActivityController<ActivityMain> controller;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Points LoginInitializer at this server's address; tearDown clears it again so it does
        // not carry into other test classes in the same JVM.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // UserDataStore is a singleton that outlives each test, so any login kept from an earlier
        // test is dropped first.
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
    public void vipFlightsOnly() throws Exception {
        // Stored at once so tearDown destroys the main screen even if an assertion below fails.
        controller = AreaMonitorTest.loginAsZhaolei();
        ActivityMain main = controller.get();

        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(main);
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();
        // settled and planes are AreaMonitorTest helpers; waitUntil polls them until the map
        // reports ready.
        waitUntil("map not ready", () -> settled(map));
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_location));
        // Before any filter both planes are on stands, and the list equality makes their order
        // part of the check. The message string is built once, so on timeout it shows the planes
        // as they were when the wait began.
        waitUntil("planes on stands: " + planes(map), () -> planes(map).equals(List.of("B-6123", "B-5566")));

        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_setting));
        // The started intent is taken from main's shadow, and the setting screen is built by hand
        // with it.
        Intent settingIntent = next(main, ActivityAreaSetting.class);
        ActivityAreaSetting setting = Robolectric.buildActivity(ActivityAreaSetting.class, settingIntent).setup().get();
        RecyclerView rows = setting.findViewById(R.id.recycler_view);
        // Five plane filter rows are expected; vipRow depends on the VIP row being at adapter
        // position 4.
        waitUntil("no plane filter rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);

        // The car filter's switch stands out from its background and turns the page; back to planes.
        TextView car = setting.findViewById(R.id.btn_right);
        // A switch text in the same colour as its background would be invisible; the cast to
        // ColorDrawable also fails the test if the background is any other drawable.
        assertNotEquals(car.getCurrentTextColor(), ((ColorDrawable) car.getBackground()).getColor());
        LoginScreens.tap(car);
        // Page index 1 is the vehicle page that the car switch turns to.
        assertEquals(1, ((ViewPager) setting.findViewById(R.id.view_pager)).getCurrentItem());
        // Back to page 0, so the rows vipRow scrolls are the plane rows.
        LoginScreens.tap(setting.findViewById(R.id.btn_left));

        // The VIP row: all flights, or VIP flights only.
        LoginScreens.tap(vipRow(rows));
        Intent vipIntent = next(setting, ActivityFSettingMultiple.class);
        ActivityFSettingMultiple vip = Robolectric.buildActivity(ActivityFSettingMultiple.class, vipIntent).setup().get();
        ListView choices = vip.findViewById(R.id.list_view);
        // Two choices: all flights and VIP flights only.
        assertEquals(2, choices.getAdapter().getCount());
        // Position 0 is the choice already in force, so tapping it must leave the picker open.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        assertFalse("the choice made already closed the picker", vip.isFinishing());
        // Position 1 picks VIP flights only, which finishes the picker with RESULT_OK.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        // Robolectric matches vipIntent to the request the setting screen started, then delivers
        // the picker's result code and data to it as the system would.
        shadowOf(setting).receiveResult(vipIntent, Activity.RESULT_OK, shadowOf(vip).getResultIntent());
        // Each poll calls vipRow again, so the value text is read from a freshly bound holder.
        waitUntil("VIP not shown", () -> "VIP航班".contentEquals(((TextView) vipRow(rows).findViewById(R.id.tv_value)).getText()));

        LoginScreens.tap(setting.findViewById(R.id.btn_confirm));
        assertTrue(setting.isFinishing());
        // Forwards the setting screen's result to main, which then applies the filter to the map.
        shadowOf(main).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        // Only B-6123 remains once the VIP filter is applied.
        waitUntil("filter not applied: " + planes(map), () -> planes(map).equals(List.of("B-6123")));

        // Opened again and confirmed, the saved VIP choice is kept: not all flights.
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_setting));
        // A second opening builds a new setting screen, whose rows come from what the first
        // confirm saved.
        ActivityAreaSetting again = Robolectric.buildActivity(ActivityAreaSetting.class, next(main, ActivityAreaSetting.class)).setup().get();
        RecyclerView savedRows = again.findViewById(R.id.recycler_view);
        waitUntil("no plane filter rows", () -> savedRows.getAdapter() != null && savedRows.getAdapter().getItemCount() == 5);
        LoginScreens.tap(again.findViewById(R.id.btn_confirm));
        // Read from the static setting after this confirm; isAll() returning true would mean the
        // reopened screen had reset the saved VIP choice.
        assertFalse("VIP filter dropped", FragmentAreaSettingPlane.getGroundPlaneSetting().isAll());
    }

    @Test
    public void confirmAfterTheScreenTurnsClosesTheSetting() throws Exception {
        controller = AreaMonitorTest.loginAsZhaolei();
        // Built directly from getIntent rather than through the monitor, so the map is never
        // involved here.
        ActivityController<ActivityAreaSetting> setting = Robolectric.buildActivity(ActivityAreaSetting.class,
                ActivityAreaSetting.getIntent(controller.get(), true)).setup();
        // Turned: the pages come back from the saved state.
        setting.recreate();
        // After recreate, setting.get() is the new activity instance rebuilt from saved state, so
        // it is fetched again rather than reused.
        LoginScreens.tap(setting.get().findViewById(R.id.btn_confirm));
        assertTrue("confirm did nothing", setting.get().isFinishing());
        // RESULT_OK shows that confirm set a result, not only that the screen finished.
        assertEquals(Activity.RESULT_OK, shadowOf(setting.get()).getResultCode());
    }

    @Test
    public void carFilterResetIsKept() throws Exception {
        controller = AreaMonitorTest.loginAsZhaolei();
        ActivityMain main = controller.get();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = monitor(main);

        // One vehicle type left out and confirmed, then reset to all and confirmed.
        ActivityAreaSetting setting = carSetting(main, monitor);
        ListView cars = setting.findViewById(R.id.list_view);
        // Position 1 toggles one vehicle type; performItemClick goes through the list's click
        // listener, as a tap would.
        cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
        LoginScreens.tap(setting.findViewById(R.id.btn_confirm));
        // With a type left out, the result carries the area_setting_car extra; the final check
        // expects it to be absent once all types are chosen again.
        assertNotNull(shadowOf(setting).getResultIntent().getStringExtra("area_setting_car"));
        // The first screen's result is never passed back to main, and each carSetting call opens a
        // fresh screen from the monitor.
        ActivityAreaSetting reset = carSetting(main, monitor);
        // title_text_right resets the vehicle page to all types.
        LoginScreens.tap(reset.findViewById(R.id.title_text_right));
        LoginScreens.tap(reset.findViewById(R.id.btn_confirm));

        // Opened again and confirmed, all vehicle types stay chosen.
        ActivityAreaSetting again = carSetting(main, monitor);
        LoginScreens.tap(again.findViewById(R.id.btn_confirm));
        assertNull("old vehicle filter back", shadowOf(again).getResultIntent().getStringExtra("area_setting_car"));
    }

    /** The monitor's settings, opened on the vehicle page with its types shown. */
    private static ActivityAreaSetting carSetting(ActivityMain main, FragmentAreaMonitor monitor) throws InterruptedException {
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_setting));
        ActivityAreaSetting setting = Robolectric.buildActivity(ActivityAreaSetting.class, next(main, ActivityAreaSetting.class)).setup().get();
        // btn_right turns to the vehicle page, whose list_view holds the types.
        LoginScreens.tap(setting.findViewById(R.id.btn_right));
        ListView cars = setting.findViewById(R.id.list_view);
        // Waits for more than two entries, so the types have loaded before any position is tapped.
        waitUntil("no vehicle types", () -> cars.getAdapter() != null && cars.getAdapter().getCount() > 2);
        return setting;
    }

    /** The last row, VIP, in view. */
    private static View vipRow(RecyclerView rows) {
        // RecyclerView binds only the rows in view; scrolling and then idling the main looper runs
        // the layout pass, so position 4 gets a holder.
        rows.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Throws a NullPointerException if position 4 still has no holder, for example with fewer
        // than five rows.
        return rows.findViewHolderForAdapterPosition(4).itemView;
    }

    /** The intent of the screen from opened last, once it is of the class expected. */
    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable; the matching intent
        // is carried out through it.
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " not opened", () -> {
            // getNextStartedActivity removes each intent it returns, so every poll moves through
            // the queue and drops intents of other classes.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && expected.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            // Once set, the slot stays set, so later polls that drain more intents cannot clear
            // it.
            return found[0] != null;
        });
        return found[0];
    }
}
