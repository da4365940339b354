package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The flights tab's order and sort after a real login as lina (PVG): the time sort button sorts
 * the arrivals by estimated arrival, latest first; dragging the last tab to the front and another
 * to the right within its row, then saving, stores the order in the stand-in and shows the tabs so.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightListSortTest {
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
    public void timeSortOrdersArrivalsByEstimatedArrival() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        waitUntil("arrivals not listed", () -> fnums(tabList(main, 1)).size() == 3);
        assertEquals("[MU5101, CA1855, HO1253]", fnums(tabList(main, 1)).toString());

        LoginScreens.tap(main.findViewById(R.id.btnTimeSort));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no time sort screen", request);
        FlightListTimeSortActivity sort = Robolectric.buildActivity(FlightListTimeSortActivity.class, request.intent).setup().get();
        String label = sort.getString(R.string.by_estimated_arrival_time) + sort.getString(R.string.desc);
        RecyclerView options = sort.findViewById(R.id.recyclerView);
        waitUntil("no sort options", () -> findText(options, label) != null);
        clickRow(options, findText(options, label));
        assertTrue(sort.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());

        // Estimated arrivals: HO1253 delayed to 16:20, CA1855 15:00, MU5101 14:20.
        waitUntil("not sorted", () -> "[HO1253, CA1855, MU5101]".equals(fnums(tabList(main, 1)).toString()));
    }

    @Test
    public void dragTabToFrontAndSave() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        waitUntil("no tabs", () -> tabLayout(main) != null && tabLayout(main).getTabCount() == 4);
        assertTrue(tabLayout(main).getTabAt(0).getText().toString().startsWith("全部进港"));

        LoginScreens.tap(flightList(main).getView().findViewById(R.id.sortSettingLayout));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no tab order screen", request);
        FlightListTabSortActivity sort = Robolectric.buildActivity(FlightListTabSortActivity.class, request.intent).setup().get();
        RecyclerView tabs = sort.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, tabs.getAdapter().getItemCount());

        // Long press the last tab (异常航班, second row) and drag it up onto the first; a little
        // past the first tab's middle, so that the dragged tab's top passes its top.
        drag(tabs, 3, 0, 0, -20);
        // Then 全部进港, now second in the first row, to the right onto the third.
        drag(tabs, 1, 2, 20, 0);

        // Finish saves the new order.
        View finish = sort.findViewById(R.id.title_text_right);
        assertEquals(View.VISIBLE, finish.getVisibility());
        LoginScreens.tap(finish);
        waitUntil("order not saved", () -> sort.isFinishing());
        JsonObject saved = server.store().find("flight_tab_orders", "uid", "10002");
        assertNotNull("order not in the stand-in", saved);
        assertEquals("11,2,1,3", saved.get("tab_config").getAsString());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        waitUntil("tabs not reordered", () -> tabLayout(main).getTabAt(0).getText().toString().startsWith("异常航班"));
        assertTrue(tabLayout(main).getTabAt(2).getText().toString().startsWith("全部进港"));
    }

    /**
     * Long presses the tab at position and drags its middle, 10 px a move, to the middle of the
     * tab at target moved by dx, dy.
     */
    private static void drag(RecyclerView tabs, int position, int target, float dx, float dy) {
        View from = tabs.findViewHolderForAdapterPosition(position).itemView;
        View to = tabs.findViewHolderForAdapterPosition(target).itemView;
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float toX = to.getLeft() + to.getWidth() / 2f + dx;
        float toY = to.getTop() + to.getHeight() / 2f + dy;
        long down = SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The moves are not idled between: while a tab is dragged the list keeps asking for the
        // next frame to scroll, which an idling looper would run without end.
        int steps = (int) (Math.max(Math.abs(toX - x), Math.abs(toY - y)) / 10);
        for (int i = 1; i <= steps; i++) {
            tabs.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / steps, y + (toY - y) * i / steps, 0));
        }
        tabs.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, toX, toY, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row (an item view of list) that holds view. */
    private static void clickRow(RecyclerView list, View view) {
        View row = view;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        LoginScreens.tap(row);
    }

    private static Fragment flightList(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMain) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FlightListFragment) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    static TabLayout tabLayout(ActivityMain main) {
        Fragment list = flightList(main);
        return list == null || list.getView() == null ? null : list.getView().findViewById(R.id.tabLayout);
    }

    static RecyclerView tabList(ActivityMain main, int attribute) {
        View tab = tabView(main, attribute);
        return tab == null ? null : tab.findViewById(R.id.recycler_view);
    }

    /** The view of the tab with this attribute, or null. */
    static View tabView(ActivityMain main, int attribute) {
        Fragment list = flightList(main);
        if (list == null) {
            return null;
        }
        for (Fragment tab : list.getChildFragmentManager().getFragments()) {
            if (tab instanceof FlightListTabBaseFragment && tab.getView() != null
                    && ((FlightListTabBaseFragment) tab).getTabAttribute() == attribute) {
                return tab.getView();
            }
        }
        return null;
    }

    static List<String> fnums(RecyclerView list) {
        List<String> fnums = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return fnums;
        }
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            fnums.add(((ModelFlightItem) item).getFnum());
        }
        return fnums;
    }
}
