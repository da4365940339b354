/*
 * Drives the main activity and the airport weather detail under Robolectric against a local HTTP
 * server started for each test. The tests tap the radar and play buttons, then check the ground
 * overlay, the cached radar JSON and the toasts that follow. Each test logs in through the
 * LoginScreens or AreaMonitorTest helpers, then polls with waitUntil. waitUntil advances the main
 * looper in 100 ms steps and runs queued intent services by hand, because Robolectric only records
 * started services and does not run them. Two tests stop the server before the request to check
 * how failure is handled, and tearDown destroys the activity controller only when a test has set
 * one.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLngBounds;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.common.fragment.FragmentWAirdrome;
import com.zenverio.goms.kmg.common.service.ServiceCarInfo;
import com.zenverio.goms.kmg.common.service.ServiceLoadWeaRadarImage;
import com.zenverio.goms.kmg.common.service.ServiceParkingPlace;
import com.zenverio.goms.kmg.model.json.ModelWeaRadar;
import com.zenverio.goms.kmg.model.json.ModelWeaRadarPart;
import com.zenverio.goms.kmg.util.JsonHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The radar button of the area monitor (zhaolei, KMG): the nationwide radar of the stand-in is
 * fetched, its pictures are loaded into the cache by ServiceLoadWeaRadarImage and played as a
 * ground overlay over the radar's bounds; the play button of an airport's weather detail plays
 * that airport's radar the same way, and closing the detail stops the loading service; an airport
 * without a radar says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRadarTest {
    /**
     * One server per test instance, started in setUp and stopped in tearDown; tests build request
     * URLs from its baseUrl.
     */
    private final Server server = new Server();
    /**
     * Only the tests that log in through AreaMonitorTest set this, so for the others it stays null
     * and tearDown skips the lifecycle calls.
     */
    private ActivityController<ActivityMain> controller;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Must be set before any login so that login goes to this test's server; tearDown clears
        // it so it does not carry into other test classes.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears stored user data so that a login from an earlier test does not carry over into
        // this one.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy run in lifecycle order so the activity winds down before the
            // server is stopped.
            controller.pause().stop().destroy();
        }
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void radarButtonPlaysTheRadarPicturesOverTheMap() throws Exception {
        controller = AreaMonitorTest.loginAsZhaolei();
        ActivityMain main = controller.get();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = AreaMonitorTest.monitor(main);
        AMap map = ((MapView) monitor.getView().findViewById(R.id.map_view)).getMap();
        // The map must settle before the tap, so that the overlay is added to the same AMap this
        // test holds.
        waitUntil("map not ready", () -> AreaMonitorTest.settled(map));

        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_weather_radar));
        waitUntil("no radar overlay", () -> !map.getGroundOverlays().isEmpty());

        assertEquals(View.VISIBLE, monitor.getView().findViewById(R.id.layout_wea_radar).getVisibility());
        GroundOverlay overlay = map.getGroundOverlays().get(0);
        LatLngBounds bounds = overlay.getBounds();
        // These are the nationwide radar bounds the server serves: south-west 18.0, 73.5 and
        // north-east 53.5, 135.0, each compared within 1e-6.
        assertEquals(18.0, bounds.southwest.latitude, 1e-6);
        assertEquals(73.5, bounds.southwest.longitude, 1e-6);
        assertEquals(53.5, bounds.northeast.latitude, 1e-6);
        assertEquals(135.0, bounds.northeast.longitude, 1e-6);

        // The frame shown is the stand-in's first picture, loaded into the app's cache.
        String cached = RefreshChecker.getCache(main, "wea_randar_all");
        // Reads the radar JSON back from the cache under the key the app writes; if it is null,
        // the fetch never finished.
        assertNotNull(cached);
        String source = overlay.getImage().getSource();
        // The overlay image source is a cache file path behind a "path:" prefix; passing source as
        // the message prints the actual value if the check fails.
        assertTrue(source, source.startsWith("path:" + new File(main.getCacheDir(), "wea_radar")));
        // Strips the prefix to get the frame file on disk.
        File frame = new File(source.substring("path:".length()));
        ModelWeaRadarPart shown = null;
        ModelWeaRadar radar = JsonHelper.getInstance().fromJson(cached, ModelWeaRadar.class);
        assertEquals(6, radar.getImgs().size());
        // Finds the part that owns this frame by comparing its stored image path with the file's
        // absolute path; if several parts matched, the last one would win.
        for (ModelWeaRadarPart part : radar.getImgs()) {
            if (frame.getAbsolutePath().equals(part.getImgPath())) {
                shown = part;
            }
        }
        assertNotNull(cached, shown);
        byte[] served;
        // Fetches the same picture straight from the server by the part's time, so the next
        // assertion can prove the cached file is a byte-for-byte copy.
        try (InputStream in = new URL(server.baseUrl() + "weather/radar/png/0/" + shown.getTime() + ".png").openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(Arrays.equals(served, Files.readAllBytes(frame.toPath())));
    }

    @Test
    public void playOnAnAirportsWeatherShowsItsRadar() throws Exception {
        // The weather tab lists lina's own airport first; its detail plays PVG's radar.
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        ListView list = followedAirports(main);
        // Clicking the first row starts the detail screen; its intent is replayed into a
        // controller so the test can destroy that activity later.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActivityController<ActivityWAirdromeDetail> screen = Robolectric.buildActivity(ActivityWAirdromeDetail.class,
                LoginScreens.waitForNextScreen(main, 10000)).setup();
        ActivityWAirdromeDetail detail = screen.get();
        AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();

        LoginScreens.tap(detail.findViewById(R.id.play));
        // Playback is asynchronous, so the test waits for the first overlay instead of checking
        // right after the tap.
        waitUntil("no radar overlay", () -> !map.getGroundOverlays().isEmpty());

        LatLngBounds bounds = map.getGroundOverlays().get(0).getBounds();
        // The expected PVG bounds run from 29.1 to 33.1 latitude and from 119.6 to 124.0
        // longitude.
        assertEquals(29.1, bounds.southwest.latitude, 1e-6);
        assertEquals(119.6, bounds.southwest.longitude, 1e-6);
        assertEquals(33.1, bounds.northeast.latitude, 1e-6);
        assertEquals(124.0, bounds.northeast.longitude, 1e-6);
        // The playing bar names the frame shown, one of the stand-in's six.
        ModelWeaRadar radar = JsonHelper.getInstance().fromJson(RefreshChecker.getCache(detail, "wea_randar_PVG"), ModelWeaRadar.class);
        assertEquals(6, radar.getImgs().size());
        String shown = ((TextView) detail.findViewById(R.id.play_time)).getText().toString();
        boolean known = false;
        for (ModelWeaRadarPart part : radar.getImgs()) {
            // known becomes true once any part's display time equals the text shown in the bar.
            known |= shown.equals(part.getShowTime());
        }
        assertTrue(shown, known);

        // Closing the detail stops the service that loads the radar pictures.
        screen.pause().stop().destroy();
        Intent stopped;
        // Drains stopped services in order until the radar loader turns up; if the queue runs out
        // first, the result is null and the assertion fails.
        do {
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            assertNotNull("radar service not stopped", stopped);
        } while (!ServiceLoadWeaRadarImage.class.getName().equals(stopped.getComponent().getClassName()));
    }

    @Test
    public void anAirportWithoutRadarSaysSo() throws Exception {
        // lina follows PEK, second in her list, which has no radar of its own.
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        // A one-slot array lets the lambda pass the list out, since a lambda can only capture
        // effectively final locals.
        ListView[] list = new ListView[1];
        waitUntil("no followed airports", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentWAirdrome && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list_view);
                }
            }
            // More than one row is needed because the second row, index 1, is clicked.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 1;
        });
        list[0].performItemClick(list[0].getAdapter().getView(1, null, list[0]), 1, 1);
        ActivityWAirdromeDetail detail = LoginScreens.openNext(main, ActivityWAirdromeDetail.class);

        LoginScreens.tap(detail.findViewById(R.id.play));
        // Waiting for the app's no-radar toast shows that the request came back with no radar.
        waitUntil("no answer shown", () -> "暂无该地点的天气雷达数据".equals(ShadowToast.getTextOfLatestToast()));
        // The play button stays visible, so the user can still tap it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void aFailedRadarRequestGivesThePlayButtonBack() throws Exception {
        controller = AreaMonitorTest.loginAsZhaolei();
        ActivityMain main = controller.get();
        LoginScreens.tap(main.findViewById(R.id.radio_monitor));
        FragmentAreaMonitor monitor = AreaMonitorTest.monitor(main);
        waitUntil("map not ready", () -> AreaMonitorTest.settled(((MapView) monitor.getView().findViewById(R.id.map_view)).getMap()));

        // The network is gone: the spinner stops and the play button is back to try again.
        server.stop();
        LoginScreens.tap(monitor.getView().findViewById(R.id.btn_weather_radar));
        View player = monitor.getView().findViewById(R.id.layout_wea_radar);
        // A hidden progress bar means loading has ended, whether it succeeded or failed.
        waitUntil("still loading", () -> player.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The play button is visible again, so the user can retry.
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void aFailedAirportRadarRequestSaysSo() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        // The list loads while the server is still up, so only the detail's own requests fail.
        ListView list = followedAirports(main);
        // The network goes before the detail opens, so its radar is never fetched.
        server.stop();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActivityWAirdromeDetail detail = LoginScreens.openNext(main, ActivityWAirdromeDetail.class);

        LoginScreens.tap(detail.findViewById(R.id.play));
        // The failed weather request says so too, in either order.
        waitUntil("no answer shown", () -> ShadowToast.showedToast("未获取到数据，请稍后再试"));
        // After the failure the play button is still there for another try.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play).getVisibility());
    }

    /** The weather tab's list of followed airports, once it lists some. */
    private static ListView followedAirports(ActivityMain main) throws InterruptedException {
        // A one-slot array, filled inside the lambda, for the same reason as in the test above.
        ListView[] list = new ListView[1];
        waitUntil("no followed airports", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentWAirdrome && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list_view);
                }
            }
            // Any row will do here, because callers click only the first row.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /** Runs the services the app started, as the system would. */
    private static void runStartedServices() {
        Intent intent;
        // Drains the queue of started-service intents; each known service is built and its
        // handleIntent runs at once on this thread, while any other intent is dropped from the
        // queue without running.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(ServiceParkingPlace.class.getName())) {
                Robolectric.buildIntentService(ServiceParkingPlace.class, intent).create().handleIntent();
            } else if (name.equals(ServiceCarInfo.class.getName())) {
                Robolectric.buildIntentService(ServiceCarInfo.class, intent).create().handleIntent();
            } else if (name.equals(ServiceLoadWeaRadarImage.class.getName())) {
                Robolectric.buildIntentService(ServiceLoadWeaRadarImage.class, intent).create().handleIntent();
            }
        }
    }

    private static void waitUntil(String message, BooleanSupplier condition) throws InterruptedException {
        // Sets a 15-second deadline in wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the main looper by 100 ms, running the posted work and delayed callbacks
            // that fall due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Work run on the looper may start services, so the queue is drained before the
            // condition is checked.
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with the message once the deadline has passed; the condition has already been
            // checked once in this pass.
            assertTrue(message, System.currentTimeMillis() < end);
            // A real sleep lets background threads, such as network calls, make progress between
            // passes.
            Thread.sleep(30);
        }
    }
}
