/*
 * Each test logs in, switches to the weather tab and uses waitForRows until the FragmentWAirdrome
 * list has three rows. Row contents are read by asking the adapter for new views (texts) rather
 * than from on-screen children. What is followed is read from the server store's weather_attention
 * row for uid 10002, whose airports JSON is compared as text. The airport picker is started for a
 * result: openPicker keeps the request in the pick field and leave uses it to hand the picker's
 * result back, so leave must come after openPicker in the same test.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
        // The user's own airport comes first, then the followed airports in stored order.
        assertEquals("[浦东 PVG, 首都 PEK, 白云 CAN]", texts(list, R.id.airdrome_name).toString());
        List<String> weather = texts(list, R.id.weather_and_temperature);
        assertTrue(weather.toString(), weather.get(0).startsWith("多云"));
        assertTrue(weather.toString(), weather.get(1).startsWith("轻雾"));
        assertTrue(weather.toString(), weather.get(2).startsWith("晴"));
        // PVG's card: its wind warning colours the card; the newer of its two notices shows.
        View pvg = list.getAdapter().getView(0, null, list);
        assertEquals(main.getResources().getColor(R.color.bg_e9a94d),
                ((CardView) pvg.findViewById(R.id.layout_root)).getCardBackgroundColor().getDefaultColor());
        assertEquals("西区除冰坪开放使用", ((TextView) pvg.findViewById(R.id.special_envent)).getText().toString());

        // Edit; delete with nothing ticked only asks to pick an airport.
        LoginScreens.tap(tab.findViewById(R.id.title_text_left));
        LoginScreens.tap(tab.findViewById(R.id.btn_delete));
        // Runs the main looper so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.select_deleted_airdrome), ShadowToast.getTextOfLatestToast());
        // The store is unchanged, because nothing was ticked.
        assertEquals("[\"PEK\",\"CAN\"]", followed().toString());

        // Tick the second row (PEK), delete.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        LoginScreens.tap(tab.findViewById(R.id.btn_delete));

        // Polls for up to 10 seconds, idling the main looper and sleeping 50 ms each pass, until
        // both the store lists only CAN and the adapter has 2 rows. Once the deadline passes, the
        // assertion fails and reports the current state.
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

        ActivitySelectAridrome picker = openPicker(main, tab);
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        // findContainingItemView turns the matched text view into its whole row, which is what the
        // tap must hit.
        LoginScreens.tap(airports.findContainingItemView(LoginScreens.findText(airports, "成都双流")));
        leave(main, picker);

        ListView list = tab.findViewById(R.id.list_view);
        // The newly followed airport makes a fourth row after the three existing ones; the check
        // after it expects that row to end with CTU.
        LoginScreens.waitUntil("CTU not followed: " + followed(), () -> followed().toString().contains("CTU")
                && list.getAdapter().getCount() == 4);
        assertTrue(texts(list, R.id.airdrome_name).get(3).endsWith("CTU"));
    }

    @Test
    public void removedAirportShowsUntickedAndIsFollowedAgain() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        View tab = waitForRows(main, 3);
        ListView list = tab.findViewById(R.id.list_view);
        LoginScreens.tap(tab.findViewById(R.id.title_text_left));
        // Ticks row 2, CAN, in edit mode.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        LoginScreens.tap(tab.findViewById(R.id.btn_delete));
        LoginScreens.waitUntil("CAN not removed: " + followed(), () -> "[\"PEK\"]".equals(followed().toString())
                && list.getAdapter().getCount() == 2);

        // The picker ticks PEK, still followed, and not CAN; a tap on CAN follows it again.
        ActivitySelectAridrome picker = openPicker(main, tab);
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        View pek = airports.findContainingItemView(LoginScreens.findText(airports, "北京首都"));
        View can = airports.findContainingItemView(LoginScreens.findText(airports, "广州白云"));
        // A selected btn_multiple_select is how the picker marks an airport as already followed.
        assertTrue("PEK not ticked", pek.findViewById(R.id.btn_multiple_select).isSelected());
        assertFalse("CAN still ticked", can.findViewById(R.id.btn_multiple_select).isSelected());
        LoginScreens.tap(can);
        leave(main, picker);
        LoginScreens.waitUntil("CAN not followed again: " + followed(), () -> "[\"PEK\",\"CAN\"]".equals(followed().toString())
                && list.getAdapter().getCount() == 3);
    }

    /**
     * Set by openPicker and read by leave, so a result is always handed back against the request
     * of the latest picker.
     */
    private ShadowActivity.IntentForResult pick;

    /** Taps add and opens the airport picker it asks for, once it lists the airports. */
    private ActivitySelectAridrome openPicker(ActivityMain main, View tab) throws InterruptedException {
        LoginScreens.tap(tab.findViewById(R.id.btn_add));
        // Takes the request the add button started; it is null if the tap started nothing for a
        // result.
        pick = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no airport picker", pick);
        ActivitySelectAridrome picker = Robolectric.buildActivity(ActivitySelectAridrome.class, pick.intent).setup().get();
        // The picker shows the airports it keeps, or loads them through its service, which the
        // host runs here.
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        // Robolectric records started services without running them, so each poll looks for a
        // ServiceAirdromeList start and runs it synchronously with handleIntent. The list fills
        // from that service or from airports the picker already keeps.
        LoginScreens.waitUntil("no airports", () -> {
            Intent started = shadowOf(picker).getNextStartedService();
            if (started != null && ServiceAirdromeList.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(ServiceAirdromeList.class, started).create().handleIntent();
            }
            return LoginScreens.findText(airports, "成都双流") != null;
        });
        return picker;
    }

    /** Leaves the picker with back and hands its result to the weather tab. */
    private void leave(ActivityMain main, ActivitySelectAridrome picker) {
        // Back ends the picker and sets whatever result it has collected for the choices made.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private JsonObject lina() {
        return server.store().find("weather_attention", "uid", "10002");
    }

    /**
     * Returns the stored JSON element, whose toString gives text such as ["PEK","CAN"] that the
     * tests compare.
     */
    private Object followed() {
        return lina().get("airports");
    }

    /** The text of the view id in every row the list's adapter makes. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds every row with a null convertView, so rows not on screen are included too.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Runs the main looper until the weather tab's list holds at least count rows. */
    private static View waitForRows(ActivityMain main, int count) throws InterruptedException {
        // Polls up to 10 seconds, idling the main looper each pass, and returns as soon as the
        // tab's adapter has at least count rows. After the deadline, the asserts report which part
        // was missing, and the exact row count.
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
        // Returns the view of the first FragmentWAirdrome that has one; a fragment without a view
        // yet is skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentWAirdrome && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
