/*
 * Robolectric tests of the newer flight list for sunhao at LJG, run against a local Server whose
 * store the assertions read back. Each test logs in through LoginScreens.openMainAs after setUp
 * has started a Server, pointed LoginInitializer's URL property at it and cleared user data and
 * the saved list settings. Steps tap views and then wait on conditions, and results are checked in
 * two places: in the UI, through the flight numbers in the visible tab's adapter, and in the
 * server's records. The package-visible helpers walk from ActivityMain through
 * FragmentFlightListMainNew and FlightListFragmentNew down to the shown tab's RecyclerView.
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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;
import com.zenverio.goms.kmg.module.flight.data.FlightListBo;
import com.zenverio.goms.kmg.module.flight.data.Result;
import com.zenverio.goms.kmg.module.flight.ui.ActivityFlightSearch;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAirlineNew;
import com.zenverio.goms.kmg.module.flight.ui.FlightDisplayListTabBaseFragment;
import com.zenverio.goms.kmg.module.flight.ui.FlightListFragmentNew;
import com.zenverio.goms.kmg.module.flight.ui.FlightListSettingNewActivity;
import com.zenverio.goms.kmg.module.flight.ui.FragmentFlightSearch;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The new flight list of an airport outside the internal list, after a real login as sunhao
 * (LJG): the first tab lists the day's arrivals from the stand-in, a flight chosen in the list's
 * selection mode is followed in the stand-in and unfollowed from the row's menu, the sort dialog's choice reorders the list, the list
 * settings saved in the stand-in (an airline typed by its code among them) filter it, an airline picked there from the stand-in's airlines
 * narrows it to that airline, and the search finds the airport's flights (a search left before its result keeps no history).
 */
@RunWith(RobolectricTestRunner.class)
public class FlightListNewTest {
    /**
     * JUnit 4 makes a new instance for every test method, so each test gets its own Server and its
     * own store.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // Started before the property is set, so baseUrl() is read from a server that is already
        // running.
        server.start(0);
        // Login requests go to this URL, so every screen opened after openMainAs talks to this
        // test's server.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears anything an earlier test left in the user store, such as the search history
        // checked at the end of searchLeftBeforeItsResultKeepsNoHistory.
        UserDataStore.getInstance().clearUserData();
        // As logging out does: the settings screen of an earlier test must not be shown again.
        FlightListSettingManager.getInstance().clearSettingList();
    }

    @After
    public void tearDown() {
        // Cleared so that later test classes do not pick up the URL of a server that is about to
        // stop.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void listsArrivalsAndFollowsOne() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        // The arrivals load asynchronously, so the test reads their order only once all four rows
        // are present.
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);
        // The order of the arrivals as the server returns them. Later tests compare against this
        // order, for example the reversed one after sorting.
        assertEquals("[MU5711, CA1471, FD592, 3U8711]", fnums(main).toString());
        TabLayout tabs = listFragment(main).getView().findViewById(R.id.mTabLayout);
        // Each tab title carries its count: four arrivals in all, and one of them delayed.
        assertEquals("全部(4)", tabs.getTabAt(0).getText().toString());
        assertEquals("延误(1)", tabs.getTabAt(1).getText().toString());

        // Selection mode, tick CA1471, follow.
        LoginScreens.tap(listFragment(main).getView().findViewById(R.id.btnFlightSelect));
        // Read once, because the shown tab's RecyclerView stays the same for the rest of this
        // test.
        RecyclerView rows = currentList(main);
        // The view holder at position 1 exists only after layout, and tvSelect becomes visible
        // only once selection mode is on, so both conditions are awaited.
        waitUntil("no tick boxes", () -> rows.findViewHolderForAdapterPosition(1) != null
                && rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvSelect).getVisibility() == View.VISIBLE);
        LoginScreens.tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvSelect));
        LoginScreens.tap(listFragment(main).getView().findViewById(R.id.tvFlightFollow));
        // Position 1 is CA1471 by the order asserted above. The row object is kept so the waits
        // below can read its attention flag directly.
        FlightListBo.FlightInfo ca1471 = (FlightListBo.FlightInfo) items(main).get(1);
        // isFlightAttention is a plain boolean getter, so a method reference serves as the wait
        // condition.
        waitUntil("row not marked followed", ca1471::isFlightAttention);
        // 10110 is the uid under which the server records this login. The same uid keys the
        // fids_settings record in the settings tests.
        assertTrue("not followed in the stand-in", server.store().find("flights", "fid", "20261217CA1471PEK")
                .getAsJsonArray("attention_uids").contains(new JsonPrimitive("10110")));
        // Only the ticked row is followed; MU5711 at position 0 stays unfollowed.
        assertFalse(((FlightListBo.FlightInfo) items(main).get(0)).isFlightAttention());

        // Long press the row, then unfollow in its menu.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // getLatestDialog returns the most recently created dialog. It is checked for null first
        // because the menu may not exist yet.
        waitUntil("no menu after long press", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The unfollow item is found by its visible string inside the dialog's decor view, not by
        // an id.
        View unfollow = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.cancel_attention_flight));
        assertNotNull("no unfollow item in the menu", unfollow);
        LoginScreens.tap(unfollow);
        waitUntil("row still marked followed", () -> !ca1471.isFlightAttention());
        assertFalse("still followed in the stand-in", server.store().find("flights", "fid", "20261217CA1471PEK")
                .getAsJsonArray("attention_uids").contains(new JsonPrimitive("10110")));
    }

    @Test
    public void sortDialogOrdersArrivalsLatestFirst() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);

        // The sort dialog is read right after the tap, so it must be created synchronously by the
        // button's click.
        LoginScreens.tap(listFragment(main).getView().findViewById(R.id.btnTimeSort));
        Dialog sort = ShadowDialog.getLatestDialog();
        assertNotNull("no sort dialog", sort);
        RecyclerView options = sort.findViewById(R.id.rc_sort);
        String label = main.getString(R.string.sort_by_scheduled_arrtime_desc);
        // The options appear only after the dialog's list is laid out, so the test waits for the
        // label first.
        waitUntil("no latest-first option", () -> findText(options, label) != null);
        View latestFirst = findText(options, label);
        // Climbs from the label to the row view that is the direct child of the RecyclerView, so
        // that the tap lands on the item view itself and not on the inner text view.
        while (latestFirst.getParent() != options) {
            latestFirst = (View) latestFirst.getParent();
        }
        LoginScreens.tap(latestFirst);

        // The list is asked again with the sort, which the stand-in applies.
        waitUntil("arrivals not re-sorted", () -> fnums(main).toString().equals("[3U8711, FD592, CA1471, MU5711]"));
        // Choosing an option both closes the dialog and triggers the new query.
        assertFalse("dialog still open", sort.isShowing());
    }

    @Test
    public void settingsSavedInTheStandInFilterTheList() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);

        // This screen's settings button is mBtnSetting; the older list in FlightListSettingTest
        // uses btnSetting.
        LoginScreens.tap(main.findViewById(R.id.mBtnSetting));
        FlightListSettingNewActivity setting = LoginScreens.openNext(main, FlightListSettingNewActivity.class);
        View root = setting.getWindow().getDecorView();
        // The 国际 option is drawn only once the settings have loaded from the server.
        waitUntil("settings not loaded", () -> findText(root, "国际") != null);
        LoginScreens.tap(findText(root, "国际"));
        // An airline typed by its code, known once the screen has loaded the airlines on this first start.
        ((EditText) setting.findViewById(R.id.et_airline)).setText("FD");
        // Saving resolves the typed code FD against the loaded airlines, so the save waits until
        // getAllAirlines is no longer null.
        waitUntil("airlines not loaded", () -> AirlineUtils.getAllAirlines() != null);
        LoginScreens.tap(setting.findViewById(R.id.btn_save));

        // The screen finishes itself after a successful save, so isFinishing marks that the save
        // is done.
        waitUntil("settings not saved", setting::isFinishing);
        JsonObject saved = server.store().find("fids_settings", "uid", "10110");
        assertNotNull("nothing saved in the stand-in", saved);
        assertEquals("I", saved.get("cla").getAsString());
        assertEquals("FD", saved.get("airline").getAsString());
        // Only the international arrival is left.
        waitUntil("list not filtered", () -> fnums(main).toString().equals("[FD592]"));
    }

    @Test
    public void singleAirlinePickerListsTheAirportsPickedBefore() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        // Picking 成都双流 first stores it among the airports picked before, which this picker is
        // expected to list.
        FlightListPickersTest.pickAirport(main, "成都双流");
        // The picker is built directly from the intent its getIntent returns for single selection,
        // not reached through the settings.
        ActivitySelectAirlineNew picker = Robolectric.buildActivity(ActivitySelectAirlineNew.class,
                ActivitySelectAirlineNew.getIntent(main, ActivitySelectAirlineNew.TYPE_SINGLE_SELECT)).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        waitUntil("airport and airlines not listed", () -> findText(rows, "成都双流") != null && findText(rows, "东方航空") != null);
    }

    @Test
    public void airlinePickedInTheSettingsNarrowsTheList() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);

        LoginScreens.tap(main.findViewById(R.id.mBtnSetting));
        FlightListSettingNewActivity setting = LoginScreens.openNext(main, FlightListSettingNewActivity.class);
        // Settings rows are created after the screen loads, so the airline row may not exist at
        // once.
        waitUntil("no airline row", () -> setting.findViewById(R.id.tv_select_airline) != null);
        LoginScreens.tap(setting.findViewById(R.id.tv_select_airline));
        // getNextStartedActivityForResult takes the captured launch; Robolectric does not start
        // the activity, so the test builds the picker from request.intent.
        ShadowActivity.IntentForResult request = shadowOf(setting).getNextStartedActivityForResult();
        assertNotNull("no airline picker", request);
        assertEquals(ActivitySelectAirlineNew.class.getName(), request.intent.getComponent().getClassName());

        // The airlines flying at LJG, from the stand-in's airlines; a search that finds none says so.
        ActivitySelectAirlineNew picker = Robolectric.buildActivity(ActivitySelectAirlineNew.class, request.intent).setup().get();
        RecyclerView airlines = picker.findViewById(R.id.recycler_view);
        waitUntil("airlines not listed", () -> findText(airlines, "东方航空") != null && findText(airlines, "泰国亚洲航空") != null);
        // 吉祥航空 is in the server's airlines but is not listed here, because the picker lists only
        // the airlines flying at LJG.
        assertNull(findText(airlines, "吉祥航空"));
        EditText search = picker.findViewById(R.id.edit_query);
        search.setText("XX");
        // Idling the main looper runs the filtering that the text change queued, so the no-result
        // view is updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_search_result).getVisibility());
        // Clearing the query brings back the full list, so 东方航空 can be tapped in the main
        // RecyclerView.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // findContainingItemView climbs from the name's text view to its row, which holds the
        // click handler.
        LoginScreens.tap(airlines.findContainingItemView(findText(airlines, "东方航空")));
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out finishes the picker with its result. receiveResult then passes that result
        // to the settings' onActivityResult by hand, because the two activities were built
        // separately.
        picker.onBackPressed();
        shadowOf(setting).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The settings row shows the airline by its code, so 东方航空 appears as MU.
        assertNotNull("airline not shown", findText(setting.getWindow().getDecorView(), "MU"));

        LoginScreens.tap(setting.findViewById(R.id.btn_save));
        waitUntil("settings not saved", setting::isFinishing);
        assertEquals("MU", server.store().find("fids_settings", "uid", "10110").get("airline").getAsString());
        // After the save the list is queried again with airline MU, which leaves MU5711 alone.
        waitUntil("list not narrowed", () -> fnums(main).toString().equals("[MU5711]"));
    }

    @Test
    public void searchFindsFlightsAndSaysWhenNothingMatches() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);

        LoginScreens.tap(listFragment(main).getView().findViewById(R.id.btnFlightSearch));
        ActivityFlightSearch search = LoginScreens.openNext(main, ActivityFlightSearch.class);
        // The private mAirports list is read by reflection, because nothing on screen shows that
        // the airports have loaded before a search is sent.
        Field airports = ActivityFlightSearch.class.getDeclaredField("mAirports");
        airports.setAccessible(true);
        waitUntil("airports not loaded", () -> {
            try {
                return !((List<?>) airports.get(search)).isEmpty();
            } catch (IllegalAccessException e) {
                // A lambda cannot throw a checked exception, so the IllegalAccessException is
                // wrapped in an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        EditText text = search.findViewById(R.id.etSearch);

        // A number no flight has: the screen says there is nothing.
        text.setText("ZZ9");
        // onEditorAction with IME_ACTION_SEARCH acts as if the keyboard's search key were pressed.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The no_data notice is shown as a toast, so the test compares it with the text of the
        // latest toast.
        waitUntil("no 'nothing found' notice", () -> search.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));

        text.setText("MU57");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // MU57 matches two flights, MU5711 and MU5712, so the search works on a prefix of the
        // flight number.
        waitUntil("no results listed", () -> searchFnums(search).size() == 2);
        assertEquals("[MU5711, MU5712]", searchFnums(search).toString());
    }

    @Test
    public void searchLeftBeforeItsResultKeepsNoHistory() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);

        LoginScreens.tap(listFragment(main).getView().findViewById(R.id.btnFlightSearch));
        // Only the intent is taken here, not an opened activity, so the test holds the
        // ActivityController and can drive the lifecycle itself.
        Intent intent = LoginScreens.waitForNextScreen(main, 10000);
        ActivityController<ActivityFlightSearch> controller = Robolectric.buildActivity(ActivityFlightSearch.class, intent).setup();
        ActivityFlightSearch search = controller.get();
        Field airports = ActivityFlightSearch.class.getDeclaredField("mAirports");
        airports.setAccessible(true);
        waitUntil("airports not loaded", () -> {
            try {
                return !((List<?>) airports.get(search)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });

        // The search is sent, and the screen is left before its result comes back.
        EditText text = search.findViewById(R.id.etSearch);
        text.setText("MU57");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Pauses, stops and destroys the search screen right after the query is sent, before its
        // reply can arrive.
        controller.pause().stop().destroy();
        // For 2.5 seconds the main looper is idled every 50 ms, so any reply that arrives late
        // still gets the chance to run its callbacks.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A null object under this key shows that the destroyed screen's callback did not store
        // the query.
        assertNull("history written by the closed screen", UserDataStore.getInstance().getObject("flight_search_history", List.class));
    }

    /**
     * Collects flight numbers from every attached FragmentFlightSearch that has a view. Items that
     * are not Result, such as other row types, are skipped.
     */
    private static List<String> searchFnums(ActivityFlightSearch search) {
        List<String> fnums = new ArrayList<>();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightSearch && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rcFlightSearch);
                for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                    if (item instanceof Result) {
                        fnums.add(((Result) item).getFnum());
                    }
                }
            }
        }
        return fnums;
    }

    /**
     * Returns the first FlightListFragmentNew child with a view under FragmentFlightListMainNew,
     * or null before any is attached.
     */
    static FlightListFragmentNew listFragment(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMainNew) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FlightListFragmentNew && child.getView() != null) {
                        return (FlightListFragmentNew) child;
                    }
                }
            }
        }
        return null;
    }

    /** The list of the tab the pager shows. */
    static RecyclerView currentList(ActivityMain main) {
        // Returns null while the list fragment is absent, so polling callers receive null instead
        // of an exception.
        FlightListFragmentNew list = listFragment(main);
        if (list == null) {
            return null;
        }
        for (Fragment tab : list.getChildFragmentManager().getFragments()) {
            // getUserVisibleHint picks out the one tab fragment the pager is showing among those
            // it keeps alive.
            if (tab instanceof FlightDisplayListTabBaseFragment && tab.getUserVisibleHint() && tab.getView() != null) {
                return tab.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    static List<?> items(ActivityMain main) {
        RecyclerView list = currentList(main);
        // Gives an empty list when the RecyclerView or its adapter is not ready yet, so size-based
        // waits can start before loading finishes.
        return list == null || list.getAdapter() == null ? new ArrayList<>() : ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    static List<String> fnums(ActivityMain main) {
        List<String> fnums = new ArrayList<>();
        for (Object item : items(main)) {
            // Every item is cast to FlightInfo, so this helper fits only lists that hold flight
            // rows alone.
            fnums.add(((FlightListBo.FlightInfo) item).getFnum());
        }
        return fnums;
    }
}
