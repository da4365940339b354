package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityRelationAirport;
import com.zenverio.goms.kmg.module.statistics.ui.NationalAirportFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The centre tab's national page after a real login as lina (PVG): the related airports with late
 * flights today, the airports ranked by on-time departures, and the related airports screen with
 * its delayed and notified airports.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsNationalTest {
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
    public void nationalAndRelatedAirports() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        RecyclerView list = StatisticsServiceTest.openTab(main, 3, NationalAirportFragment.class);
        assertEquals("related airports and ranking", 2, list.getAdapter().getItemCount());
        // Late today: CZ3901 from Guangzhou, FM9305 to Wuhan, HO1253 from Xi'an (expected two hours late),
        // FD530 from Bangkok.
        View related = StatisticsServiceTest.card(list, 0);
        assertNotNull(LoginScreens.findText(related, "武汉天河"));
        assertNotNull(LoginScreens.findText(related, "延误1架次"));
        // Pudong: 2 of 3 departures on time (Hongqiao 1 of 1).
        View ranking = StatisticsServiceTest.card(list, 1);
        assertNotNull(LoginScreens.findText(ranking, "上海浦东国际机场"));
        assertNotNull(LoginScreens.findText(ranking, "67%"));

        LoginScreens.tap(LoginScreens.row(list, 0).findViewById(R.id.tv_card_title));
        ActivityRelationAirport airports = LoginScreens.openNext(main, ActivityRelationAirport.class);
        TabLayout tabs = airports.findViewById(R.id.tabLayout);
        LoginScreens.waitUntil("no airport counts", () -> "通报机场（2）".contentEquals(tabs.getTabAt(1).getText()));
        assertEquals("延误机场（4）", String.valueOf(tabs.getTabAt(0).getText()));
        RecyclerView delayed = airports.findViewById(R.id.recycleView);
        LoginScreens.waitUntil("no delayed airports", () -> delayed.getAdapter() != null
                && delayed.getAdapter().getItemCount() == 4
                && LoginScreens.findText(StatisticsServiceTest.laidOut(delayed), "西安咸阳") != null);
        // Tapping the other tab turns the pager to the notified airports.
        LoginScreens.tap(tabs.getTabAt(1).view);
        ViewPager pages = airports.findViewById(R.id.viewPager);
        LoginScreens.waitUntil("notified airports not shown", () -> pages.getCurrentItem() == 1);
    }
}
