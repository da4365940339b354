/*
 * Logs in through a local Server run inside the test, then drives the main screen under
 * Robolectric by idling the main looper and polling until views and data appear. The test finds
 * the first tab's RecyclerView by walking the fragment tree, reads its MultiTypeAdapter items as
 * ModelFlightItem rows, follows the first flight from the long-press dialog, and checks both the
 * server's store and the row model. It then taps refresh and tells the reloaded list apart from
 * the old one by object identity. setUp and tearDown scope the server and the login URL property
 * to each test.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FlightListFragment;
import com.zenverio.goms.kmg.common.fragment.FlightListTabBaseFragment;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightListMain;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The flights tab after a real login as lina (PVG): the first tab (all arrivals) lists the seeded
 * PVG arrivals, and following one from the row's long-press menu marks it in the stand-in, so the
 * list reloaded by the refresh button shows it followed.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightListTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own server,
     * started in setUp and stopped in tearDown.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Points the login at the server just started; it must be set before the test opens the
        // main screen.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears the user data held by the singleton, so a login from an earlier test does not
        // carry over into this one.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not reach a server that has already been stopped.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void firstTabListsArrivalsAndFollowsOne() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");

        // Returns as soon as the first tab holds at least three rows; the exact count is checked
        // by the order assertion below.
        RecyclerView list = waitForRows(main, 3);
        List<String> fnums = new ArrayList<>();
        for (Object item : items(list)) {
            fnums.add(((ModelFlightItem) item).getFnum());
        }
        // PVG's three arrivals by scheduled arrival; SHA's flight and the departures are left out.
        assertEquals("[MU5101, CA1855, HO1253]", fnums.toString());

        // Long press the first row, then "关注航班" in its menu.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Runs the posted long-click work so that the menu dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull("no menu after long press", menu);
        View follow = findText(menu.getWindow().getDecorView(), main.getString(R.string.attention_flight));
        assertNotNull("no follow item in the menu", follow);
        LoginScreens.tap(follow);

        // JsonArray.contains compares elements with equals, so the user id must be a string
        // primitive, as the array is expected to hold it.
        JsonPrimitive lina = new JsonPrimitive("10002");
        long end = System.currentTimeMillis() + 10000;
        JsonObject flight = server.store().find("flights", "fid", "20261217MU5101PEK");
        // Kept by reference: the refresh check below detects a reload when row 0 is no longer this
        // object.
        ModelFlightItem first = (ModelFlightItem) items(list).get(0);
        // Until the reply has come back to the row as well as reached the store.
        while (!(flight.getAsJsonArray("attention_uids").contains(lina) && first.isFlightAttention())
                && System.currentTimeMillis() < end) {
            // Idling lets the reply's callback update the row; the flight is read again each round
            // so the loop condition sees the latest stored record.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            flight = server.store().find("flights", "fid", "20261217MU5101PEK");
        }
        // Asserted separately after the loop, so a timeout reports whether the store or the row
        // failed.
        assertTrue("not followed in the store: " + flight, flight.getAsJsonArray("attention_uids").contains(lina));
        assertTrue("row not marked followed", first.isFlightAttention());

        // The refresh button reloads the tab: the new row comes from the stand-in, followed.
        LoginScreens.tap(main.findViewById(R.id.btnRefresh));
        end = System.currentTimeMillis() + 10000;
        // An empty list during the reload also keeps the loop waiting; a reload is detected by
        // identity, not by equal content.
        while (items(list).isEmpty() || items(list).get(0) == first) {
            // Fails inside the loop at the deadline, rather than waiting forever.
            assertTrue("list not reloaded", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, items(list).size());
        ModelFlightItem reloaded = (ModelFlightItem) items(list).get(0);
        assertEquals("MU5101", reloaded.getFnum());
        assertTrue("reloaded row not followed", reloaded.isFlightAttention());
        // Only the followed flight changes; the second row stays unfollowed.
        assertFalse(((ModelFlightItem) items(list).get(1)).isFlightAttention());
    }

    /**
     * Assumes the list's adapter is a MultiTypeAdapter; any other adapter type throws a
     * ClassCastException.
     */
    private static List<?> items(RecyclerView list) {
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    /** Runs the main looper until the first tab's list holds at least count rows. */
    private static RecyclerView waitForRows(ActivityMain main, int count) throws InterruptedException {
        // Ten seconds of polling, idling the looper and then sleeping 50 ms each round.
        long end = System.currentTimeMillis() + 10000;
        RecyclerView list = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list = firstTabList(main);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count) {
                return list;
            }
            Thread.sleep(50);
        }
        // On timeout these asserts give readable failures: one for a tab that never appeared, one
        // that shows the row count it reached.
        assertNotNull("no list in the first tab", list);
        assertEquals("rows in the first tab", count, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Walks the activity's fragments to FragmentFlightListMain, then to its FlightListFragment
     * child, then to the tab fragment with attribute 1. It returns null while any of these, or the
     * tab's view, has not been created yet.
     */
    private static RecyclerView firstTabList(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof FragmentFlightListMain)) {
                continue;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (!(child instanceof FlightListFragment)) {
                    continue;
                }
                for (Fragment tab : child.getChildFragmentManager().getFragments()) {
                    if (tab instanceof FlightListTabBaseFragment && tab.getView() != null
                            && ((FlightListTabBaseFragment) tab).getTabAttribute() == 1) {
                        return tab.getView().findViewById(R.id.recycler_view);
                    }
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // getText returns a CharSequence that may not be a String, so contentEquals compares the
        // characters where equals would fail.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first and returns the first match in child order, or null.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
