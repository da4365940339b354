package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentWAirdrome;
import com.zenverio.goms.kmg.common.service.ServiceAirdromeList;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather tab after a real login as lina (PVG): her own airport first, then the two airports
 * she follows in the seed, each with its current weather; removing one through edit mode takes it
 * out of her list in the stand-in and off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAirdromeTest {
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
    public void weatherTabListsFollowedAirportsAndRemovesOne() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");

        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        View tab = waitForRows(main, 3);
        ListView list = tab.findViewById(R.id.list_view);
        assertEquals("[浦东 PVG, 首都 PEK, 白云 CAN]", texts(list, R.id.airdrome_name).toString());
        List<String> weather = texts(list, R.id.weather_and_temperature);
        assertTrue(weather.toString(), weather.get(0).startsWith("多云"));
        assertTrue(weather.toString(), weather.get(1).startsWith("轻雾"));
        assertTrue(weather.toString(), weather.get(2).startsWith("晴"));

        // Edit; delete with nothing ticked only asks to pick an airport.
        LoginScreens.tap(tab.findViewById(R.id.title_text_left));
        LoginScreens.tap(tab.findViewById(R.id.btn_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.select_deleted_airdrome), ShadowToast.getTextOfLatestToast());
        assertEquals("[\"PEK\",\"CAN\"]", followed().toString());

        // Tick the second row (PEK), delete.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        LoginScreens.tap(tab.findViewById(R.id.btn_delete));

        long end = System.currentTimeMillis() + 10000;
        while (!"[\"CAN\"]".equals(followed().toString()) || list.getAdapter().getCount() != 2) {
            assertTrue("not removed: " + followed() + " rows " + list.getAdapter().getCount(),
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("[浦东 PVG, 白云 CAN]", texts(list, R.id.airdrome_name).toString());
    }

    @Test
    public void airportPickedInTheListIsFollowed() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        View tab = waitForRows(main, 3);

        LoginScreens.tap(tab.findViewById(R.id.btn_add));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no airport picker", pick);
        ActivitySelectAridrome picker = Robolectric.buildActivity(ActivitySelectAridrome.class, pick.intent).setup().get();
        // The picker shows the airports it keeps, or loads them through its service, which the
        // host runs here.
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("no airports", () -> {
            Intent started = shadowOf(picker).getNextStartedService();
            if (started != null && ServiceAirdromeList.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(ServiceAirdromeList.class, started).create().handleIntent();
            }
            return LoginScreens.findText(airports, "成都双流") != null;
        });
        LoginScreens.tap(airports.findContainingItemView(LoginScreens.findText(airports, "成都双流")));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ListView list = tab.findViewById(R.id.list_view);
        LoginScreens.waitUntil("CTU not followed: " + followed(), () -> followed().toString().contains("CTU")
                && list.getAdapter().getCount() == 4);
        assertTrue(texts(list, R.id.airdrome_name).get(3).endsWith("CTU"));
    }

    private JsonObject lina() {
        return server.store().find("weather_attention", "uid", "10002");
    }

    private Object followed() {
        return lina().get("airports");
    }

    /** The text of the view id in every row the list's adapter makes. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Runs the main looper until the weather tab's list holds at least count rows. */
    private static View waitForRows(ActivityMain main, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        View tab = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            tab = weatherTab(main);
            ListView list = tab == null ? null : (ListView) tab.findViewById(R.id.list_view);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() >= count) {
                return tab;
            }
            Thread.sleep(50);
        }
        assertNotNull("no weather tab", tab);
        ListView list = tab.findViewById(R.id.list_view);
        assertNotNull("no list in the weather tab", list.getAdapter());
        assertEquals("rows in the weather tab", count, list.getAdapter().getCount());
        return tab;
    }

    private static View weatherTab(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentWAirdrome && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
