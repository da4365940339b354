package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
 * The soft config sync after a login as lina (PVG): the airport's config is stored, and a larger
 * taxi_site on the server posts the upgrade with the version stored before.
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
        SpUtil.clear(RuntimeEnvironment.getApplication());
        LoginScreens.openMainAs("lina", "goms456");
        EventBus.getDefault().removeStickyEvent(TaxiSiteUpgradeEvent.class);

        Robolectric.buildIntentService(SoftConfigService.class).create().handleIntent();
        assertEquals(3, SessionCache.instance.loadSoftConfig(RuntimeEnvironment.getApplication()).getTaxi_site());
        assertFalse("PVG's theme is light", AirportChecks.isDarkFidsTheme());
        TaxiSiteUpgradeEvent first = EventBus.getDefault().getStickyEvent(TaxiSiteUpgradeEvent.class);
        assertNotNull("no upgrade posted for the first config", first);
        assertEquals(0, first.getTaxiSite());

        JsonObject changes = new JsonObject();
        changes.addProperty("taxi_site", 5);
        server.store().update("soft_config", "airport_iata", "PVG", changes);
        Robolectric.buildIntentService(SoftConfigService.class).create().handleIntent();
        assertEquals(5, SessionCache.instance.loadSoftConfig(RuntimeEnvironment.getApplication()).getTaxi_site());
        assertEquals(3, EventBus.getDefault().getStickyEvent(TaxiSiteUpgradeEvent.class).getTaxiSite());
    }
}
