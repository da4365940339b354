/*
 * Robolectric tests of the flight list settings pickers for lina at PVG, backed by a local Server.
 * Each test opens the settings through FlightListSettingTest.openSettings, taps a row's 选择, takes
 * the captured activity-for-result intent and builds the picker from it. The test then waits for
 * the picker's list, running by hand the IntentService the picker started. Finally it picks an
 * entry, backs out and hands the picker's result to the settings with receiveResult. saveAndReopen
 * saves the settings and opens them again, so each assertion checks what was persisted, not just
 * what is on screen. pickAirport is package-visible and is also used by FlightListNewTest.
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
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceAirdromeList;
import com.zenverio.goms.kmg.common.service.ServiceAirline;
import com.zenverio.goms.kmg.common.service.ServiceParkingAndBoardingGate;
import com.zenverio.goms.kmg.common.service.ServiceProcessGuard;
import com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao;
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

import java.util.function.BooleanSupplier;

/**
 * The pickers of the flight list settings after a real login as lina (PVG), opened from the
 * flights tab's settings: a process state of PVG's flights, a terminal, an airline and an airport
 * of the air route, each picked from the stand-in's lists, saved and shown again when the settings
 * open next; the saved terminal narrows the list, and the airline search finds an airline by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightListPickersTest {
    /**
     * A fresh instance per test method gives every test its own Server and store.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Cleared so that settings or picks saved by an earlier test do not preset the rows.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Cleared before stopping so that later test classes do not reach a dead URL.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void pickProcessState() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(main);

        // 保障进程: the states PVG's flights are in, 登机 alone.
        ShadowActivity.IntentForResult request = select(settings, 6);
        assertEquals(106, request.requestCode);
        FlightListSettingProcessGuardActivity states = Robolectric.buildActivity(FlightListSettingProcessGuardActivity.class, request.intent).setup().get();
        ListView list = states.findViewById(R.id.list_view);
        // The list is ready once the adapter holds three entries.
        waitForList(states, ServiceProcessGuard.class, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Two clicks, items 0 and 2, with each click idled inside clickItem before the next one.
        clickItem(list, 0);
        clickItem(list, 2);
        states.onBackPressed();
        // Robolectric does not pass a result back between activities built separately, so the
        // picker's result intent is delivered to the settings by hand.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(states).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        View saved = saveAndReopen(main, settings, 6);
        // Checks the row of the reopened settings, so the pick must have been saved, not only
        // shown.
        assertNotNull("process state not kept", findText(saved, "登机"));
        assertNull(findText(saved, "落地"));
    }

    @Test
    public void pickTerminal() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(main);

        // 航站楼: the stand-in's T1 and T2, T2 alone.
        View terminals = row(settings, 13);
        // As in the other choice rows, 全部 is tapped off first so that T2 can then be chosen alone.
        LoginScreens.tap(findText(terminals, "全部"));
        shadowOf(Looper.getMainLooper()).idle();
        LoginScreens.tap(findText(terminals, "T2"));
        shadowOf(Looper.getMainLooper()).idle();

        LoginScreens.tap(settings.findViewById(R.id.btn_save));
        waitUntil("not saved", settings::isFinishing);
        // The arrivals, asked again, are those of T2 only.
        LoginScreens.tap(main.findViewById(R.id.btnRefresh));
        waitUntil("list not narrowed to T2", () -> "[CA1855, HO1253]".equals(
                FlightListSortTest.fnums(FlightListSortTest.tabList(main, 1)).toString()));

        View saved = row(FlightListSettingTest.openSettings(main), 13);
        // Selection state is read from the reopened screen, so it reflects the saved setting.
        assertTrue(findText(saved, "T2").isSelected());
        assertFalse(findText(saved, "T1").isSelected());
    }

    @Test
    public void pickClassAndStandKind() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(main);

        // 航班信息 国内 alone, and the stand kind 近机位 alone.
        LoginScreens.tap(findText(row(settings, 2), "全部"));
        LoginScreens.tap(findText(row(settings, 2), "国内"));
        // Row 11 is the stand kind; 全部 is turned off first so that 近机位 can be chosen alone.
        LoginScreens.tap(findText(row(settings, 11), "全部"));
        LoginScreens.tap(findText(row(settings, 11), "近机位"));
        shadowOf(Looper.getMainLooper()).idle();
        // 远机位 stays listed in the row even when it is not chosen.
        assertNotNull("remote stands not named", findText(row(settings, 11), "远机位"));

        LoginScreens.tap(settings.findViewById(R.id.btn_save));
        waitUntil("not saved", settings::isFinishing);
        // The arrivals, asked again, are the domestic ones on contact stands: MU5101 alone.
        LoginScreens.tap(main.findViewById(R.id.btnRefresh));
        // Both filters apply together: only MU5101 is both domestic and on a contact stand.
        waitUntil("list not narrowed to 国内 近机位", () -> "[MU5101]".equals(
                FlightListSortTest.fnums(FlightListSortTest.tabList(main, 1)).toString()));
    }

    @Test
    public void pickAirline() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(main);

        // 航空公司: a search that finds none, one by code that finds 吉祥航空, then 吉祥航空 from the list.
        ShadowActivity.IntentForResult request = select(settings, 10);
        assertEquals(110, request.requestCode);
        ActivitySelectAirline picker = Robolectric.buildActivity(ActivitySelectAirline.class, request.intent).setup().get();
        RecyclerView airlines = picker.findViewById(R.id.recycler_view);
        // The airline list may come from the picker's own list or from ServiceAirline, and
        // waitForList covers both cases.
        waitForList(picker, ServiceAirline.class, () -> findText(airlines, "吉祥航空") != null);
        EditText search = picker.findViewById(R.id.edit_query);
        search.setText("XX");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_search_result).getVisibility());
        search.setText("HO");
        // Matches for a code are shown in a separate search RecyclerView, not in the main list.
        RecyclerView found = picker.findViewById(R.id.search_recycler_view);
        // The HO search is not followed by an idle, so the test waits for both visibility and the
        // match.
        waitUntil("HO not found", () -> found.getVisibility() == View.VISIBLE && findText(found, "吉祥航空") != null);
        // The no-result notice shown for XX is hidden again once a search finds something.
        assertEquals(View.GONE, picker.findViewById(R.id.tv_no_search_result).getVisibility());
        // Clearing the query brings back the main list, where 吉祥航空 is tapped.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        LoginScreens.tap(airlines.findContainingItemView(findText(airlines, "吉祥航空")));
        shadowOf(Looper.getMainLooper()).idle();
        picker.onBackPressed();
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        View saved = saveAndReopen(main, settings, 10);
        assertNotNull("airline not kept", findText(saved, "HO"));
        // MU is absent from the reopened airline row, so only the picked airline was kept.
        assertNull(findText(saved, "MU"));
    }

    @Test
    public void pickAirRouteAirport() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(main);

        // 航线: 成都双流 from the stand-in's airports.
        ShadowActivity.IntentForResult request = select(settings, 7);
        assertEquals(107, request.requestCode);
        ActivitySelectAridrome picker = Robolectric.buildActivity(ActivitySelectAridrome.class, request.intent).setup().get();
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        // The airport list is awaited whether it comes from the picker itself or from
        // ServiceAirdromeList.
        waitForList(picker, ServiceAirdromeList.class, () -> findText(airports, "成都双流") != null);
        LoginScreens.tap(airports.findContainingItemView(findText(airports, "成都双流")));
        shadowOf(Looper.getMainLooper()).idle();
        picker.onBackPressed();
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        View saved = saveAndReopen(main, settings, 7);
        // The saved airport is shown by its code, so 成都双流 appears as CTU.
        assertNotNull("airport not kept", findText(saved, "CTU"));
    }

    @Test
    public void terminalPickerOpenedWithoutChoicesLoadsThem() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // A plain intent with no choices, so the picker must load the terminals itself through
        // ServiceParkingAndBoardingGate.
        FlightListSettingTerminalActivity picker = Robolectric.buildActivity(FlightListSettingTerminalActivity.class,
                new Intent(main, FlightListSettingTerminalActivity.class)).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        waitForList(picker, ServiceParkingAndBoardingGate.class, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // getView builds the row for position 2 straight from the adapter, without waiting for the
        // ListView to lay out its children.
        assertNotNull("T2 not listed", findText(list.getAdapter().getView(2, null, list), "T2"));
    }

    @Test
    public void singleAirlinePickerListsTheAirportsPickedBefore() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // Puts 成都双流 among the airports picked before, which the single-select airline picker then
        // lists.
        pickAirport(main, "成都双流");
        ActivitySelectAirline picker = Robolectric.buildActivity(ActivitySelectAirline.class,
                ActivitySelectAirline.getIntent(main, ActivitySelectAirline.TYPE_SINGLE_SELECT)).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        // More than two rows means the airlines are listed as well as the airport.
        waitForList(picker, ServiceAirline.class, () -> findText(rows, "成都双流") != null && rows.getAdapter().getItemCount() > 2);
    }

    @Test
    public void airportListThatCannotBeFetchedSaysWhy() throws Exception {
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(LoginScreens.openMainAs("lina", "goms456"));
        ShadowActivity.IntentForResult request = select(settings, 7);
        // No airport list kept from an earlier pick, so the picker asks the stopped server for it.
        AirdromeAttentionDao.clearAll();
        server.stop();
        ActivitySelectAridrome picker = Robolectric.buildActivity(ActivitySelectAridrome.class, request.intent).setup().get();
        // The toast count is taken before waiting, so the assertion counts only toasts shown while
        // the load fails.
        int toasts = ShadowToast.shownToastCount();
        waitForList(picker, ServiceAirdromeList.class, () -> picker.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertTrue("no reason shown", ShadowToast.shownToastCount() > toasts);
    }

    /** Picks name in the single-select airport picker, which keeps it among the airports picked before. */
    static void pickAirport(Activity from, String name) throws Exception {
        // The single-select picker is built from its own getIntent, outside any settings screen.
        ActivitySelectAridrome picker = Robolectric.buildActivity(ActivitySelectAridrome.class,
                ActivitySelectAridrome.getIntent(from, ActivitySelectAridrome.TYPE_SINGLE_SELECT)).setup().get();
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        waitForList(picker, ServiceAirdromeList.class, () -> findText(airports, name) != null);
        LoginScreens.tap(airports.findContainingItemView(findText(airports, name)));
        // In single-select mode one tap finishes the picker, which isFinishing shows.
        assertTrue(picker.isFinishing());
    }

    /** The settings row at position, in view. */
    private static View row(FlightListSettingActivity settings, int position) {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the looper idled before reading it.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's "选择" and returns the picker it asks for. */
    private static ShadowActivity.IntentForResult select(FlightListSettingActivity settings, int position) {
        LoginScreens.tap(row(settings, position).findViewById(R.id.tv_select));
        // Takes the captured launch; without it the test would have no intent from which to build
        // the picker.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("no picker", request);
        return request;
    }

    /**
     * Waits until the picker shows its list: the one it keeps, or the one it loads through its
     * service, which the host runs here.
     */
    private static void waitForList(Activity picker, Class<? extends IntentService> service, BooleanSupplier shown) throws Exception {
        waitUntil("no list in " + picker.getClass().getSimpleName(), () -> {
            // Each poll takes the next started service. If it is the expected one, the poll runs
            // it synchronously with buildIntentService and handleIntent, because Robolectric does
            // not run started services itself. Intents for other services are taken and dropped.
            Intent started = shadowOf(picker).getNextStartedService();
            if (started != null && service.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(service, started).create().handleIntent();
            }
            // The condition is checked after any service run, so a list filled by that run counts
            // in the same poll.
            return shown.getAsBoolean();
        });
    }

    /** Saves the settings, opens them again from the flights tab and returns the row at position. */
    private static View saveAndReopen(ActivityMain main, FlightListSettingActivity settings, int position) throws Exception {
        LoginScreens.tap(settings.findViewById(R.id.btn_save));
        // A successful save finishes the settings, so isFinishing confirms the save before the
        // settings are reopened.
        waitUntil("not saved", settings::isFinishing);
        return row(FlightListSettingTest.openSettings(main), position);
    }

    private static void clickItem(ListView list, int position) {
        // Clicks with a freshly built row view and uses the position as the id, then idles so that
        // work posted by the item listener runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
