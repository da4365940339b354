/*
 * Covers the airport picker that the weather tab opens for following airports, after a login with
 * a KMG account. One test adds an airport from the base list. It checks the empty-search notice,
 * picks an entry, hands the picker's result to the main screen, and then waits until the server's
 * weather_attention record and the tab's list both show exactly that one airport. The other test
 * stops the server before the picker fetches the follow list. It expects the loading dialog to
 * close and a toast to show, with the picker still open.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentWAirdrome;
import com.zenverio.goms.kmg.module.flight.airport.AirportUtils;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAridromeNew;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The weather tab's airport picker of an airport outside the internal list, after a real login as
 * zhaolei (KMG): the base airports it lists come from the stand-in; a search that finds none says
 * so; 成都双流 picked there is followed in the stand-in and shown in the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAridromeNewTest {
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
    public void followAnAirportPickedFromTheBaseAirports() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("zhaolei", "goms789");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        View[] tab = new View[1];
        // The tab's fragment view exists only after the tap is processed, so it is polled and kept
        // in a one-element array for the later steps.
        waitUntil("no weather tab", () -> (tab[0] = weatherTab(main)) != null);

        LoginScreens.tap(tab[0].findViewById(R.id.btn_add));
        // The add button starts the picker for a result; Robolectric only records it, so the
        // picker is built from that intent.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no airport picker", pick);
        assertEquals(ActivitySelectAridromeNew.class.getName(), pick.intent.getComponent().getClassName());
        ActivitySelectAridromeNew picker = Robolectric.buildActivity(ActivitySelectAridromeNew.class, pick.intent).setup().get();
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        // The base airports load asynchronously; a known entry showing up means the list is
        // filled.
        waitUntil("no airports", () -> findText(airports, "成都双流") != null);

        EditText search = picker.findViewById(R.id.edit_query);
        // A query that matches no airport must show the no-result view; idling runs the
        // text-change handling before the check.
        search.setText("ZZZ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_search_result).getVisibility());
        // Clearing the query brings back the full list, so the picked entry can be found again.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();

        LoginScreens.tap(airports.findContainingItemView(findText(airports, "成都双流")));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is closed with back, after which its result is handed to the main screen.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ListView list = tab[0].findViewById(R.id.list_view);
        // The record's airports array must be exactly ["CTU"] and the tab's list must hold one
        // row; followed() is checked for null before it is used.
        waitUntil("CTU not followed", () -> followed() != null && "[\"CTU\"]".equals(followed().get("airports").toString())
                && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // An airport that was not picked must not appear in the tab.
        assertNull(findText(list, "东京成田"));
    }

    @Test
    public void followListThatCannotBeFetchedClosesTheLoading() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("zhaolei", "goms789");
        // No follow list is kept yet, so the picker has to fetch it and meets the stopped server.
        assertNull("follow list already kept", AirportUtils.getFollowAirports());
        // Stopped after the login so that only the picker's fetch fails.
        server.stop();
        ActivitySelectAridromeNew picker = Robolectric.buildActivity(ActivitySelectAridromeNew.class,
                ActivitySelectAridromeNew.getIntent(main, ActivitySelectAridromeNew.TYPE_ATTENTION)).setup().get();
        // The latest dialog at this point is taken to be the picker's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("loading not closed", () -> !loading.isShowing());
        assertNotNull("no error shown", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /**
     * Looks up the weather_attention record of uid 10006; it can be null before the follow is
     * saved, which the wait allows for.
     */
    private JsonObject followed() {
        return server.store().find("weather_attention", "uid", "10006");
    }

    /**
     * Null until the weather fragment is attached with a view.
     */
    private static View weatherTab(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentWAirdrome && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
