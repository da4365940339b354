/*
 * Runs the soft config sync service by hand after a login and checks what it stores and what it
 * posts. The login only records the service intent, so the test builds the IntentService from that
 * intent and calls handleIntent on the test thread. Between two runs it raises taxi_site in the
 * server's store, and the sticky TaxiSiteUpgradeEvent from the second run must carry the value the
 * first run stored.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenverio.android.ui.SpUtil;
import com.zenverio.goms.appfmk.model.event.TaxiSiteUpgradeEvent;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.SoftConfigService;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.server.Server;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The soft config sync that a login as wangfang (SHA) starts: the airport's dark config is stored,
 * and a larger taxi_site on the server posts the upgrade with the version stored before.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftConfigTest {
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
    public void configIsStoredAndTaxiSiteUpgradeAnnounced() throws Exception {
        // Stored preferences are cleared before the login, so no config from an earlier test is
        // held when the first sync runs.
        SpUtil.clear(RuntimeEnvironment.getApplication());
        LoginScreens.openMainAs("wangfang", "goms789");
        // The default EventBus is shared across the process, so any leftover sticky upgrade event
        // is removed and the event read below comes from this test's sync.
        EventBus.getDefault().removeStickyEvent(TaxiSiteUpgradeEvent.class);

        // The sync that the login started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no config sync started by the login", started);
        assertEquals(SoftConfigService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work synchronously, so the assertions that follow see
        // its results.
        Robolectric.buildIntentService(SoftConfigService.class, started).create().handleIntent();
        // 2 is the taxi_site the server holds for this airport before any change.
        assertEquals(2, SessionCache.instance.loadSoftConfig(RuntimeEnvironment.getApplication()).getTaxi_site());
        assertTrue("SHA's theme is dark", AirportChecks.isDarkFidsTheme());
        TaxiSiteUpgradeEvent first = EventBus.getDefault().getStickyEvent(TaxiSiteUpgradeEvent.class);
        assertNotNull("no upgrade posted for the first config", first);
        // The first event carries 0, the taxi_site held before this sync, because the preferences
        // were cleared.
        assertEquals(0, first.getTaxiSite());

        JsonObject changes = new JsonObject();
        changes.addProperty("taxi_site", 5);
        // Raises the SHA record's taxi_site to 5 in the server's store, so the next sync sees a
        // larger value.
        server.store().update("soft_config", "airport_iata", "SHA", changes);
        // This second run is built without the login's intent.
        Robolectric.buildIntentService(SoftConfigService.class).create().handleIntent();
        assertEquals(5, SessionCache.instance.loadSoftConfig(RuntimeEnvironment.getApplication()).getTaxi_site());
        // The event now carries 2, the version stored by the first sync, not the new 5.
        assertEquals(2, EventBus.getDefault().getStickyEvent(TaxiSiteUpgradeEvent.class).getTaxiSite());
    }
}
