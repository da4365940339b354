/*
 * Tests the service-quality page of the statistics home and the delay-reason analysis screen it
 * leads to. It covers a user with flights today and one with none. Each test logs in against a
 * local Server, reaches the home tab at index 2 through openTab, then taps the first row's title
 * to open ActivityAnalysisDelay. The package-visible helpers openTab, card and laidOut are also
 * called from StatisticsNationalTest, so changing them affects that test too.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.PieData;
import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityAnalysisDelay;
import com.zenverio.goms.kmg.module.statistics.ui.ServiceQualityFragment;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The centre tab's service page after a real login as lina (PVG): today's late flights by reason,
 * the cancelled ones, passengers and cargo, and the delay-reason analysis its first section leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsServiceTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The property set next takes this server's baseUrl, so the server has to be started
        // first.
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears the UserDataStore singleton, so a login from an earlier test cannot carry over.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void serviceQualityAndDelayReasons() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        RecyclerView list = openTab(main, 2, ServiceQualityFragment.class);
        // Late today: CZ3901 (flow control), FM9305 (airline) and FD530 (weather); CZ3522 cancelled.
        assertEquals("delay, cancelled, passenger sections", 3, list.getAdapter().getItemCount());
        // card binds an off-screen copy of row 0, so its text can be checked whether or not the
        // list has laid that row out.
        View reasons = card(list, 0);
        assertNotNull(LoginScreens.findText(reasons, "流量控制"));
        assertNotNull(LoginScreens.findText(reasons, "1架次  33%"));
        View cancelled = card(list, 1);
        assertNotNull(LoginScreens.findText(cancelled, "1架次"));
        // Passengers flown in: MU5110 268 and CZ3901 152.
        assertNotNull(LoginScreens.findText(card(list, 2), "420人"));

        // The tap targets the title inside the list's real first row, since the copies from card
        // are not attached to the list.
        LoginScreens.tap(LoginScreens.row(list, 0).findViewById(R.id.tvTitle));
        ActivityAnalysisDelay analysis = LoginScreens.openNext(main, ActivityAnalysisDelay.class);
        RecyclerView table = analysis.findViewById(R.id.recycler_view_runway);
        // The table must reach four rows before its layout is checked.
        LoginScreens.waitUntil("no delay table", () -> table.getAdapter() != null
                && table.getAdapter().getItemCount() == 4);
        // Each row's counts spread under the time header, not run together at its start.
        View times = analysis.findViewById(R.id.layout_time);
        // Checking the child count first guarantees that getChildAt(0) is not null when its width
        // is read. The width check then requires the row to span the same width as the time
        // header.
        LoginScreens.waitUntil("rows narrower than the time header", () -> table.getChildCount() == 4
                && table.getChildAt(0).getWidth() == times.getWidth());
        assertNotNull(LoginScreens.findText(laidOut(table), "航空公司"));
        // Early departures: FM9305 (07:40), late for the airline.
        CustomPieChart pie = analysis.findViewById(R.id.chart_view);
        // The cast gives access to PieData's single data set, whose entry labels carry each
        // reason's count and share.
        PieData data = (PieData) pie.getData();
        assertEquals("航空公司(1)100%", data.getDataSet().getEntryForIndex(2).getLabel());
    }

    @Test
    public void foreignAirlinesOwnDelayReasons() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        RecyclerView list = openTab(main, 2, ServiceQualityFragment.class);
        // Thai AirAsia's FD530, late for the weather, is the one foreign airline's late flight.
        LoginScreens.tap(LoginScreens.row(list, 0).findViewById(R.id.tvTitle));
        ActivityAnalysisDelay analysis = LoginScreens.openNext(main, ActivityAnalysisDelay.class);
        CustomPieChart pie = analysis.findViewById(R.id.chart_view);
        // Waits for the first load, so the tap below changes data that has already loaded instead
        // of racing it.
        LoginScreens.waitUntil("no delay reasons", () -> pie.getData() != null);
        LoginScreens.tap(analysis.findViewById(R.id.btn_international_airlines));
        // Read right after the tap with no wait, so the button must update the chart on the main
        // thread during the tap itself.
        assertEquals("天气(1)100%", ((PieData) pie.getData()).getDataSet().getEntryForIndex(0).getLabel());
    }

    @Test
    public void delayReasonsOfADayWithoutFlights() throws Exception {
        // Jinghong (chenjie) has no flights today.
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        RecyclerView list = openTab(main, 2, ServiceQualityFragment.class);
        LoginScreens.tap(LoginScreens.row(list, 0).findViewById(R.id.tvTitle));
        ActivityAnalysisDelay analysis = LoginScreens.openNext(main, ActivityAnalysisDelay.class);
        LoginScreens.waitUntil("no-data view not shown", () -> analysis.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
    }

    /** Opens the centre tab, selects the home tab at index and waits for that page's list. */
    static RecyclerView openTab(ActivityMain main, int index, Class<? extends Fragment> page) throws InterruptedException {
        // Taps the analysis button, then waits until the home's TabLayout has more than index
        // tabs, so getTabAt(index) below is not null.
        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // return the found fragment.
        StatisticsHomeFragment[] home = new StatisticsHomeFragment[1];
        LoginScreens.waitUntil("no statistics tabs", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StatisticsHomeFragment && f.getView() != null
                        && ((TabLayout) f.getView().findViewById(R.id.tabLayout)).getTabCount() > index) {
                    home[0] = (StatisticsHomeFragment) f;
                    return true;
                }
            }
            return false;
        });
        ((TabLayout) home[0].getView().findViewById(R.id.tabLayout)).getTabAt(index).select();
        RecyclerView[] list = new RecyclerView[1];
        // Matches any child fragment of the given class that has a view. The null check on r
        // covers a page whose layout has no R.id.recyclerView.
        LoginScreens.waitUntil("no " + page.getSimpleName() + " list", () -> {
            for (Fragment f : home[0].getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(R.id.recyclerView);
                    if (r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0) {
                        list[0] = r;
                        return true;
                    }
                }
            }
            return false;
        });
        // Returns the first matching list with at least one item. The callers read its item count
        // at once, so the count must be complete by the time the first item is bound.
        return list[0];
    }

    /**
     * Binds a new holder for position apart from the list's own rows and lays it out, so the
     * card's text can be searched.
     */
    static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return laidOut(holder.itemView);
    }

    static View laidOut(View view) {
        // The width is exactly 1080 px and the height is unbounded, so the view takes its full
        // content height before layout places it.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Runs work posted during layout, such as updates of nested lists, before the caller reads
        // the view.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }
}
