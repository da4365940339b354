/*
 * Checks the older flights screen's followed tab. setUp seeds follows by writing the user id into
 * two different fields of two flight records before login. The test picks a day through a captured
 * calendar activity and steps forward and back a day with the date buttons. It then unfollows from
 * a row's long-click menu and confirms the change in the server record before a manual refresh
 * reloads the list.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentFAttentionList;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The flights tab's followed list after a real login as lina (PVG), who follows MU5101's dynamics
 * and FM9102's schedule: the calendar picks 2026-12-17 and both are listed, the next day has none,
 * and unfollowing MU5101 from its row's menu leaves FM9102 after a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightAttentionTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
        // Seeded before login so the very first load already includes both follows; one flight is
        // followed through attention_uids and the other through attention_fnum_uids, and the list
        // shows both.
        follow("20261217MU5101PEK", "attention_uids");
        follow("20261217FM9102PVG", "attention_fnum_uids");
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void followedFlightsByDateAndUnfollowOne() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        waitUntil("no followed tab", () -> main.findViewById(R.id.btnFlightListRight) != null);
        LoginScreens.tap(main.findViewById(R.id.btnFlightListRight));
        waitUntil("followed list not shown", () -> attentionList(main) != null);
        // Idling once lets the followed list's initial load settle before the calendar is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // The calendar: 17 December 2026.
        LoginScreens.tap(main.findViewById(R.id.btnCalendar));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no calendar", request);
        ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class, request.intent).setup().get();
        CalendarScreens.pickDay(calendar, 2026, 12, 17);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        View view = attentionList(main).getView();
        TextView date = view.findViewById(R.id.selected_date);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        waitUntil("followed flights not listed", () -> "2026-12-17".contentEquals(date.getText())
                && fnums(list).size() == 2);
        // The two seeded flights are listed in the adapter's order.
        assertEquals("[MU5101, FM9102]", fnums(list).toString());

        // None on the next day.
        LoginScreens.tap(view.findViewById(R.id.next_day));
        View noData = view.findViewById(R.id.layout_no_data);
        // A day with no follows shows the no-data layout rather than an empty visible list.
        waitUntil("next day not empty", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("2026-12-18", date.getText().toString());
        assertNotNull(findText(noData, main.getString(R.string.no_attention_flight)));
        LoginScreens.tap(view.findViewById(R.id.last_day));
        // Stepping back a day must hide the no-data layout again and list both flights.
        waitUntil("17th not listed again", () -> noData.getVisibility() == View.GONE && fnums(list).size() == 2);

        // Unfollow MU5101 from its row's menu; a refresh leaves FM9102.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        View cancel = findText(menu.getWindow().getDecorView(), main.getString(R.string.cancel_attention_flight));
        assertNotNull("no unfollow item in the menu", cancel);
        LoginScreens.tap(cancel);
        JsonPrimitive lina = new JsonPrimitive("10002");
        // Waits on the server record first, because the list is checked only after btnRefresh is
        // tapped below.
        waitUntil("not unfollowed in the store", () -> !server.store().find("flights", "fid", "20261217MU5101PEK")
                .getAsJsonArray("attention_uids").contains(lina));
        LoginScreens.tap(main.findViewById(R.id.btnRefresh));
        // After the refresh only the flight followed through attention_fnum_uids remains.
        waitUntil("list not reloaded", () -> fnums(list).size() == 1);
        assertEquals("[FM9102]", fnums(list).toString());
        assertFalse(server.store().find("flights", "fid", "20261217MU5101PEK")
                .getAsJsonArray("attention_uids").contains(lina));
    }

    /**
     * Sets field on the flight whose fid matches to a one-element array holding user id 10002, the
     * id the unfollow checks look for.
     */
    private void follow(String fid, String field) {
        JsonArray users = new JsonArray();
        users.add("10002");
        JsonObject changes = new JsonObject();
        changes.add(field, users);
        server.store().update("flights", "fid", fid, changes);
    }

    /**
     * Returns the followed-list child fragment once it has a view and is not hidden, otherwise
     * null, so it can be polled inside waitUntil.
     */
    private static FragmentFAttentionList attentionList(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMain) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FragmentFAttentionList && child.getView() != null && !child.isHidden()) {
                        return (FragmentFAttentionList) child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads from the adapter's items, so off-screen rows count too, while a hidden list reads as
     * empty; each item is cast to ModelFlightItem.
     */
    private static List<String> fnums(RecyclerView list) {
        List<String> fnums = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return fnums;
        }
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            fnums.add(((ModelFlightItem) item).getFnum());
        }
        return fnums;
    }
}
