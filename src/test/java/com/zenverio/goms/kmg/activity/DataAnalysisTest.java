package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentDABridgeAirdrome;
import com.zenverio.goms.kmg.common.fragment.FragmentDABridgeAll;
import com.zenverio.goms.kmg.common.fragment.FragmentDADepartOnTimeAirdrome;
import com.zenverio.goms.kmg.common.fragment.FragmentDADepartOnTimeAll;
import com.zenverio.goms.kmg.common.fragment.FragmentDAFlightOnTimeAirdrome;
import com.zenverio.goms.kmg.common.fragment.FragmentDAFlightOnTimeAirlineCompany;
import com.zenverio.goms.kmg.common.fragment.FragmentDAFlightOnTimeCountry;
import com.zenverio.goms.kmg.common.fragment.FragmentDataAnalysis;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The centre tab of a regional airport (wangfang, SHA) after a real login: the daily index of
 * data analysis, computed by the stand-in from Hongqiao's flights today, its menu and the screens
 * the menu leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAnalysisTest {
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

    /** Job: the analysis screens the menu leads to, over Hongqiao's flights today. */
    @Test
    public void menuScreens() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("wangfang", "goms789");
        FragmentDataAnalysis analysis = openAnalysis(main);
        LoginScreens.tap(analysis.getView().findViewById(R.id.btn_title_menu));
        ActivityDMenu menu = LoginScreens.openNext(main, ActivityDMenu.class);
        GridView grid = menu.findViewById(R.id.grid_view);

        // In/out detail (arrivals): MU5102 was late.
        open(grid, 0);
        ActivityDInOrOutDetail inOut = LoginScreens.openNext(menu, ActivityDInOrOutDetail.class);
        ListView rows = inOut.findViewById(R.id.list_view);
        LoginScreens.waitUntil("no in/out rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        assertNotNull(textIn(rows, "MU5102"));

        // First departures (before 09:00): FM9201, on time.
        open(grid, 1);
        ActivityDInitialDepart first = LoginScreens.openNext(menu, ActivityDInitialDepart.class);
        ListView airlines = first.findViewById(R.id.list_view);
        LoginScreens.waitUntil("no first departures", () -> airlines.getAdapter() != null && textIn(airlines, "FM") != null);
        assertNotNull(containing(first.findViewById(R.id.layout_progress_bar_list), "100.0%"));

        // Abnormal flights: MU5102 late, MU5104 returned to Beijing, CZ3561 diverted. The screen
        // opens on today up to the current hour; picked by day it covers the whole of today.
        open(grid, 5);
        ActivityDExceptionFlight abnormal = LoginScreens.openNext(menu, ActivityDExceptionFlight.class);
        TextView range = abnormal.findViewById(R.id.update_time);
        LoginScreens.waitUntil("no range shown", () -> range.length() > 0);
        LoginScreens.tap(abnormal.findViewById(R.id.btn_date));
        Dialog picker = ShadowDialog.getLatestDialog();
        LoginScreens.tap(picker.findViewById(R.id.btnMiddle));
        LoginScreens.tap(picker.findViewById(R.id.btnConfirm));
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        LoginScreens.waitUntil("today not picked", () -> (today + " - " + today).contentEquals(range.getText()));
        ListView byAirline = abnormal.findViewById(R.id.list_view);
        LoginScreens.waitUntil("no abnormal flights", () -> byAirline.getAdapter() != null && textIn(byAirline, "MU") != null);
        GridView shares = abnormal.findViewById(R.id.grid_view);
        assertNotNull("no return counted", containing(cell(shares, "返航"), "1"));
        assertNotNull("no diversion counted", containing(cell(shares, "备降"), "1"));
        // Opened again at once, the page loads again.
        open(grid, 5);
        GridView sharesAgain = LoginScreens.openNext(menu, ActivityDExceptionFlight.class).findViewById(R.id.grid_view);
        LoginScreens.waitUntil("abnormal flights not loaded again", () -> cell(sharesAgain, "返航") != null);

        // Departure on-time rate by airline: FM9201 gone on time, MU5137 not yet.
        open(grid, 3);
        ActivityDDepartOnTimeRate departures = LoginScreens.openNext(menu, ActivityDDepartOnTimeRate.class);
        LoginScreens.waitUntil("no departure rates", () -> {
            ListView airlineRows = departures.findViewById(R.id.list_view);
            return airlineRows != null && airlineRows.getAdapter() != null
                    && textIn(airlineRows, "FM") != null && textIn(airlineRows, "MU") != null;
        });

        // Bridge rate: 4 of Hongqiao's 6 flights today on near stands.
        open(grid, 4);
        ActivityDBridge bridge = LoginScreens.openNext(menu, ActivityDBridge.class);
        LoginScreens.waitUntil("no bridge rates", () -> {
            ListView hours = bridge.findViewById(R.id.list_view);
            return hours != null && hours.getAdapter() != null && textIn(hours, "66.7%") != null;
        });

        // Flight guard: MU5137 still to be handled.
        open(grid, 6);
        ActivityDFlightGuard guard = LoginScreens.openNext(menu, ActivityDFlightGuard.class);
        RecyclerView nodes = guard.findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("no guard nodes", () -> nodes.getAdapter() != null && nodes.getAdapter().getItemCount() == 1
                && LoginScreens.findText(StatisticsServiceTest.laidOut(nodes), "待保障（1）") != null);

        // Stands: 3 of Hongqiao's 12 near stands in use today.
        open(grid, 7);
        ActivityDParkingPlace stands = LoginScreens.openNext(menu, ActivityDParkingPlace.class);
        View list = stands.findViewById(R.id.layout_progress_bar_list);
        LoginScreens.waitUntil("no stand kinds", () -> containing(list, "近机位") != null);
        assertNotNull(containing(list, "占用3/空闲9"));
        LoginScreens.waitUntil("stand kinds not laid out", () -> containing(list, "近机位").getWidth() > 0);
        RecyclerView hours = stands.findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("only the titles of the hourly table shown", () -> hours.getChildCount() > 1);
        // Of the 8 near stands of T2, 3 in use: 5 free.
        assertNotNull("no free stands of T2", containing(list, "/5"));
        // The same day as the index (HO1257 at 01:30 tomorrow): 2 of the 16 remote stands in use.
        assertNotNull(containing(list, "占用2/空闲14"));
        // The near stands' breakdown opens by its arrow and leaves the hourly table on the screen.
        touch(stands, list.findViewById(R.id.btn_detail));
        View breakdown = list.findViewById(R.id.layout_parking_palce_detail);
        LoginScreens.waitUntil("breakdown not opened by its arrow", breakdown::isShown);
        int[] at = new int[2];
        hours.getLocationInWindow(at);
        assertTrue("hourly table pushed off the screen", at[1] < stands.getWindow().getDecorView().getHeight());
        // Opened again at once, the page loads again.
        open(grid, 7);
        View listAgain = LoginScreens.openNext(menu, ActivityDParkingPlace.class).findViewById(R.id.layout_progress_bar_list);
        LoginScreens.waitUntil("stands not loaded again", () -> containing(listAgain, "近机位") != null);
    }

    /** Job: the airport pages of the departure on-time rate and of the bridge rate, over Hongqiao's flights today. */
    @Test
    public void airportPagesOfDeparturesAndBridge() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("wangfang", "goms789");
        LoginScreens.tap(openAnalysis(main).getView().findViewById(R.id.btn_title_menu));
        ActivityDMenu menu = LoginScreens.openNext(main, ActivityDMenu.class);
        GridView grid = menu.findViewById(R.id.grid_view);

        // Airports ranked by departures on time: Hongqiao's FM9201 on time, MU5137 not yet gone.
        open(grid, 3);
        ActivityDDepartOnTimeRate departures = LoginScreens.openNext(menu, ActivityDDepartOnTimeRate.class);
        pick(shown(departures, FragmentDADepartOnTimeAll.class), 0);
        ListView airports = shown(departures, FragmentDADepartOnTimeAirdrome.class).findViewById(R.id.list_view);
        LoginScreens.waitUntil("no airport ranking", () -> airports.getAdapter() != null && row(airports, "上海虹桥国际机场") != null);
        assertNotNull(containing(row(airports, "上海虹桥国际机场"), "100.0%"));

        // Hongqiao's bridge rate by hour, 4 of 6 flights in all.
        open(grid, 4);
        ActivityDBridge bridge = LoginScreens.openNext(menu, ActivityDBridge.class);
        pick(shown(bridge, FragmentDABridgeAll.class), 0);
        ListView hours = shown(bridge, FragmentDABridgeAirdrome.class).findViewById(R.id.list_view);
        LoginScreens.waitUntil("no hours on bridge", () -> hours.getAdapter() != null && textIn(hours, "66.7%") != null);
    }

    /** Job: the flight on-time rate, by airport, by airline and the airports ranked, over Hongqiao's arrivals today. */
    @Test
    public void flightOnTimeRate() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("wangfang", "goms789");
        LoginScreens.tap(openAnalysis(main).getView().findViewById(R.id.btn_title_menu));
        ActivityDMenu menu = LoginScreens.openNext(main, ActivityDMenu.class);
        open(menu.findViewById(R.id.grid_view), 2);
        ActivityDFlightOnTimeRate onTime = LoginScreens.openNext(menu, ActivityDFlightOnTimeRate.class);

        // Airport: HO1251 on time, MU5102 half an hour late.
        View airport = shown(onTime, FragmentDAFlightOnTimeAirdrome.class);
        TextView rate = airport.findViewById(R.id.on_time_rate);
        LoginScreens.waitUntil("no airport on-time rate", () -> "50.0%".contentEquals(rate.getText()));
        View outcomes = airport.findViewById(R.id.layout_on_time_rate_data);
        assertEquals("1", count(outcomes, "正常进港"));
        assertEquals("1", count(outcomes, "延误进港"));

        // Airlines: HO all on time, MU none.
        pick(airport, 1);
        View airlinePage = shown(onTime, FragmentDAFlightOnTimeAirlineCompany.class);
        ListView airlines = airlinePage.findViewById(R.id.list_view);
        LoginScreens.waitUntil("no airline ranking", () -> airlines.getAdapter() != null && row(airlines, "MU") != null);
        assertNotNull(containing(row(airlines, "HO"), "100.0%"));
        assertNotNull(containing(row(airlines, "MU"), "0.0%"));

        // Airports ranked: Hongqiao one of two arrivals on time.
        pick(airlinePage, 2);
        ListView airports = shown(onTime, FragmentDAFlightOnTimeCountry.class).findViewById(R.id.list_view);
        LoginScreens.waitUntil("no airport ranking", () -> airports.getAdapter() != null && row(airports, "上海虹桥国际机场") != null);
        assertNotNull(containing(row(airports, "上海虹桥国际机场"), "50.0%"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dailyIndexAndMenu() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("wangfang", "goms789");
        FragmentDataAnalysis[] analysis = {openAnalysis(main)};
        TextView rate = analysis[0].getView().findViewById(R.id.on_time_rate);
        // Arrivals: HO1251 on time, MU5102 half an hour late.
        LoginScreens.waitUntil("no arrivals' on-time rate", () -> "50.0%".contentEquals(rate.getText()));
        // The production day (from 06:00) plans 5 arrivals, HO1257 at 01:30 tomorrow among them;
        // the calendar day 4.
        GridView arrivals = analysis[0].getView().findViewById(R.id.grid_view_1);
        assertNotNull(containing(cell(arrivals, "计划"), "5/5"));
        // The rings show whole, with their text.
        View ring = analysis[0].getView().findViewById(R.id.today_complete_progress);
        assertTrue("ring clipped", ring.getHeight() >= ring.getWidth());
        assertTrue("no text in the ring", drawsInside(ring));
        // Stands: 3 of the 12 near stands in use, their bar a quarter full.
        View near = cell(analysis[0].getView().findViewById(R.id.grid_view_4), "近机位");
        assertNotNull(containing(near, "3/12"));
        assertEquals(25, ((ProgressBar) near.findViewById(R.id.progress_bar)).getProgress());
        // In all 5 of the 28 stands, the stand-use bar at 5/28.
        View standUse = analysis[0].getView().findViewById(R.id.parking_progressbar);
        assertEquals("28", ((TextView) standUse.findViewById(R.id.parking_all)).getText().toString());
        assertEquals(17, ((ProgressBar) standUse.findViewById(R.id.progress_bar)).getProgress());
        LoginScreens.tap(analysis[0].getView().findViewById(R.id.btn_date_right));
        LoginScreens.waitUntil("calendar day not shown", () -> containing(cell(arrivals, "计划"), "4/4") != null);
        // Three flown, two on time.
        assertEquals("小范围延误", String.valueOf(((TextView) analysis[0].getView().findViewById(R.id.airdrome_work_status)).getText()));
        // Departures: FM9201 on time, MU5137 not yet gone.
        LoginScreens.tap(analysis[0].getView().findViewById(R.id.da_btn_flight_out));
        assertEquals("100.0%", String.valueOf(rate.getText()));

        LoginScreens.tap(analysis[0].getView().findViewById(R.id.btn_title_menu));
        ActivityDMenu menu = LoginScreens.openNext(main, ActivityDMenu.class);
        GridView grid = menu.findViewById(R.id.grid_view);
        assertEquals("analysis screens", 8, grid.getAdapter().getCount());
    }

    private static FragmentDataAnalysis openAnalysis(ActivityMain main) throws InterruptedException {
        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        FragmentDataAnalysis[] analysis = new FragmentDataAnalysis[1];
        LoginScreens.waitUntil("no data analysis", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentDataAnalysis && f.getView() != null) {
                    analysis[0] = (FragmentDataAnalysis) f;
                    return true;
                }
            }
            return false;
        });
        return analysis[0];
    }

    /** Taps the menu's cell at position. */
    private static void open(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The grid's cell showing the name, or null. */
    private static View cell(GridView grid, String name) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (containing(cell, name) != null) {
                return cell;
            }
        }
        return null;
    }

    /** The view of the activity's fragment of the class, once shown. */
    private static View shown(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        View[] view = new View[1];
        LoginScreens.waitUntil("no " + type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && !f.isHidden() && f.getView() != null) {
                    view[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return view[0];
    }

    /** Picks the page at position from the "more" list of the page. */
    private static void pick(View page, int position) {
        LoginScreens.tap(page.findViewById(R.id.btn_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The number shown beside the outcome's name. */
    private static String count(View outcomes, String name) {
        ViewGroup rows = (ViewGroup) outcomes;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.type)).getText())) {
                return String.valueOf(((TextView) row.findViewById(R.id.num)).getText());
            }
        }
        return null;
    }

    /** The list's row view (headers included) holding the text, or null. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (containing(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The list's row views (headers included), searched for the text. */
    private static View textIn(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View found = containing(row, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Touches the middle of view through its window, as a finger would: the view under it takes the tap. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether the ring draws anything in its middle, where only its text goes. */
    private static boolean drawsInside(View ring) {
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        int centre = ring.getWidth() / 2;
        for (int x = centre / 2; x < centre * 3 / 2; x++) {
            for (int y = centre / 2; y < centre * 3 / 2; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first text view under view whose text contains part, or null. */
    private static View containing(View view, String part) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = containing(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
