package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightListMain;
import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.kmg.common.fragment.FragmentWAirdrome;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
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
 * The main screen after a real login as lina (one airport, PVG): each bottom tab, pressed as a
 * person would, shows its own fragment and hides the others; a recreate keeps the centre tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        LoginScreens.typeAndLogin(login, "lina", "goms456");
        Intent intent = LoginScreens.waitForNextScreen(login, 10000);
        assertNotNull("no screen opened after login", intent);

        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        ActivityMain main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // PVG is an internal, non-regional airport: the old flight list and the new statistics.
        assertShown(main, FragmentFlightListMain.class);

        pressTab(main, R.id.radio_weather);
        assertShown(main, FragmentWAirdrome.class);
        pressTab(main, R.id.radio_analysis);
        assertShown(main, StatisticsHomeFragment.class);
        // Recreated on the centre tab, the screen comes back to the statistics, not the task home.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, StatisticsHomeFragment.class);
        pressTab(main, R.id.radio_monitor);
        assertShown(main, FragmentAreaMonitor.class);
        pressTab(main, R.id.radio_mine);
        assertShown(main, FragmentMine.class);
        pressTab(main, R.id.radio_flight);
        assertShown(main, FragmentFlightListMain.class);
    }

    private static void pressTab(ActivityMain main, int id) {
        LoginScreens.tap(main.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(ActivityMain main, Class<? extends Fragment> expected) {
        List<Fragment> visible = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the tab container: Glide keeps its own headless fragment in the same manager.
            if (f.getId() == R.id.main_framelayout && f.isAdded() && !f.isHidden()) {
                visible.add(f);
            }
        }
        assertEquals("visible fragments " + visible, 1, visible.size());
        assertTrue("expected " + expected.getSimpleName() + " but was " + visible.get(0),
                expected.isInstance(visible.get(0)));
        assertTrue(visible.get(0).isVisible());
    }
}
