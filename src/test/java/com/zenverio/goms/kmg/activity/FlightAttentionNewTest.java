/*
 * Checks the newer flights screen's followed tab: it logs in, opens that tab, chooses days through
 * the calendar activity and reads flight numbers from the list's adapter. The calendar is driven
 * by capturing the start-for-result intent, running ActivityCalendar separately and delivering its
 * result back to the main activity. Follows are checked both in the list and in the server's
 * flight records, whose attention_uids array holds the ids of the users who follow that flight.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;
import com.zenverio.goms.kmg.module.flight.ui.FragmentFAttentionListNew;
import com.zenverio.goms.kmg.module.flight.ui.FragmentFlightListMainNew;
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
 * The new flights tab's followed list after a real login as sunhao (LJG), who follows MU5712 and
 * CA1472 of 2026-12-17 and MU5711 of the 16th: the calendar picks the 17th and both are listed,
 * unfollowing MU5712 from its row's menu leaves CA1472, and the 16th lists MU5711.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightAttentionNewTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
        // FlightListSettingManager is a singleton, so settings saved by an earlier test are
        // cleared here along with the user data.
        FlightListSettingManager.getInstance().clearSettingList();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void followedFlightsByDateAndUnfollowOne() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        // The tab exists only once the main screen has finished loading after login, so it is
        // polled for rather than read at once.
        waitUntil("no followed tab", () -> main.findViewById(R.id.mBtnFlightListRight) != null);
        TextView tab = main.findViewById(R.id.mBtnFlightListRight);
        LoginScreens.tap(tab);
        // attentionList returns null until the followed-list fragment is visible and has a view.
        waitUntil("followed list not shown", () -> attentionList(main) != null);
        View view = attentionList(main).getView();
        View loading = view.findViewById(R.id.fmk_layout_loading);
        // The first load, for the default day, has to finish before a different day is picked.
        waitUntil("today's follows not loaded", () -> loading.getVisibility() == View.GONE);

        pickDay(main, 17);
        TextView date = view.findViewById(R.id.selected_date);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        String attention = main.getString(R.string.attention);
        waitUntil("followed flights not listed", () -> "2026-12-17".contentEquals(date.getText())
                && fnums(list).size() == 2 && (attention + "(2)").contentEquals(tab.getText()));
        assertEquals("[MU5712, CA1472]", fnums(list).toString());

        // Unfollow MU5712 from its row's menu; the list reloads with CA1472.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        View cancel = findText(menu.getWindow().getDecorView(), main.getString(R.string.cancel_attention_flight));
        assertNotNull("no unfollow item in the menu", cancel);
        LoginScreens.tap(cancel);
        // The server stores user ids as JSON strings, and JsonArray.contains compares by equals,
        // so the id must be a string primitive rather than a number.
        JsonPrimitive sunhao = new JsonPrimitive("10110");
        waitUntil("list not reloaded", () -> (attention + "(1)").contentEquals(tab.getText())
                && loading.getVisibility() == View.GONE);
        assertEquals("[CA1472]", fnums(list).toString());
        // The unfollow has to reach the server record, not just the list on screen.
        assertFalse("still followed in the stand-in", server.store().find("flights", "fid", "20261217MU5712LJG")
                .getAsJsonArray("attention_uids").contains(sunhao));

        // The 16th: MU5711.
        pickDay(main, 16);
        waitUntil("the 16th not listed", () -> "2026-12-16".contentEquals(date.getText())
                && fnums(list).toString().equals("[MU5711]"));
        // Unfollowing one flight leaves the follow on the other day's flight intact on the server.
        assertTrue(server.store().find("flights", "fid", "20261216MU5711KMG")
                .getAsJsonArray("attention_uids").contains(sunhao));
    }

    @Test
    public void dayBackAndForthWhileLoadingListsTheDayShown() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("no followed tab", () -> main.findViewById(R.id.mBtnFlightListRight) != null);
        LoginScreens.tap(main.findViewById(R.id.mBtnFlightListRight));
        waitUntil("followed list not shown", () -> attentionList(main) != null);
        View view = attentionList(main).getView();
        View loading = view.findViewById(R.id.fmk_layout_loading);
        waitUntil("today's follows not loaded", () -> loading.getVisibility() == View.GONE);
        pickDay(main, 17);
        TextView date = view.findViewById(R.id.selected_date);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        waitUntil("the 17th not listed", () -> "2026-12-17".contentEquals(date.getText()) && fnums(list).size() == 2);

        // A day back and, before the 16th has come, forward again: the 17th is listed again.
        LoginScreens.tap(view.findViewById(R.id.last_day));
        // performClick runs without idling the looper, so the forward step happens while the
        // previous day's load is still pending; the date label changes at once.
        view.findViewById(R.id.next_day).performClick();
        assertEquals("2026-12-17", date.getText().toString());
        // The pending reply for the previous day must not replace the list, which has to end up
        // showing the day on the label.
        waitUntil("the 17th not listed again", () -> loading.getVisibility() == View.GONE
                && fnums(list).toString().equals("[MU5712, CA1472]"));
    }

    /** Opens the calendar from the tab's calendar button and picks that day of December 2026. */
    private static void pickDay(ActivityMain main, int day) {
        LoginScreens.tap(main.findViewById(R.id.mBtnCalendar));
        // Consumes the main activity's queued start-for-result, so the assertion fails if the
        // calendar tap started nothing.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no calendar", request);
        // setup runs the activity through create, start and resume so the calendar's days can be
        // tapped.
        ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class, request.intent).setup().get();
        CalendarScreens.pickDay(calendar, 2026, 12, day);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        // Delivering the calendar's result to the main activity is how the chosen day reaches the
        // followed list.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
    }

    /**
     * Searches the flights main fragment's child fragments for a followed list that has a view and
     * is not hidden; returning null instead of throwing lets it serve inside waitUntil.
     */
    private static FragmentFAttentionListNew attentionList(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMainNew) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FragmentFAttentionListNew && child.getView() != null && !child.isHidden()) {
                        return (FragmentFAttentionListNew) child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads from the adapter's items rather than attached rows, so off-screen items count too,
     * while a hidden list reads as empty. Each item is cast to ModelFlightItem, so any other item
     * type throws.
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
