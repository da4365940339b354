/*
 * Checks the live statistics page reached through the analysis tab, and the detail screens its
 * cards open, against figures the local Server derives from the day's flights. Each test logs in
 * again through openLive, which also stores main so the next started screen can be read from it.
 * Helpers measure and lay out views at a fixed 1080-pixel width before searching them, so list
 * cells exist to be found. Fragments are gathered recursively through child fragment managers, so
 * fragments hosted inside other fragments are found too. All waits poll through
 * LoginScreens.waitUntil, and two tests rebuild a detail screen with recreate() to check it after
 * a configuration change.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.data.AirportNormalRateModel;
import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityAverageDelayTime;
import com.zenverio.goms.kmg.module.statistics.ui.AirlineNormalRateFragment;
import com.zenverio.goms.kmg.module.statistics.ui.AirportNormalRateFragment;
import com.zenverio.goms.kmg.module.statistics.ui.CountryNormalRateFragment;
import com.zenverio.goms.kmg.module.statistics.ui.NormalRateActivity;
import com.zenverio.goms.kmg.module.statistics.ui.ReleaseNormalRateFragment;
import com.zenverio.goms.kmg.module.statistics.ui.AocFlightFragment;
import com.zenverio.goms.kmg.module.statistics.ui.CtotNormalRateActivity;
import com.zenverio.goms.kmg.module.statistics.ui.ExecuteConditionActivity;
import com.zenverio.goms.kmg.module.statistics.ui.ProcessingFragment;
import com.zenverio.goms.kmg.module.statistics.ui.RunLiveFragment;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsFlightProcessActivity;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The live page of the centre tab after a real login as lina (PVG): its cards with today's
 * figures, computed by the stand-in from PVG's flights, and the detail screens they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsCardsTest {
    private final Server server = new Server();
    /**
     * Set only by openLive and null until it runs; the detail tests read their next screen from
     * it.
     */
    private ActivityMain main;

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

    /** Job: the live page's cards (execution, delay, on-time, flight process, efficiency). */
    @Test
    public void liveCardsShowTodaysFigures() throws Exception {
        RecyclerView list = openLive();
        // Five cards are expected, one for each position 0 to 4 that the tests below bind or tap.
        assertEquals(5, list.getAdapter().getItemCount());
        // Executed: 3 of 6 arrivals, 3 of 6 departures.
        View execute = card(list, 0);
        assertNotNull(LoginScreens.findText(execute.findViewById(R.id.flightInRate), "50"));
        assertNotNull(LoginScreens.findText(execute.findViewById(R.id.flightOutRate), "50"));
        // Average minutes late: arrivals 5, 40 and 50, departures 5, 10 and 60.
        View delay = card(list, 1);
        // Arrivals average (5 + 40 + 50) / 3 = 31.67 minutes, shown as 32, so the shown value is
        // rounded to the nearest minute rather than cut down.
        assertNotNull(LoginScreens.findText(delay.findViewById(R.id.inLayout), "32分钟"));
        // Departures average (5 + 10 + 60) / 3 = 25 minutes exactly.
        assertNotNull(LoginScreens.findText(delay.findViewById(R.id.outLayout), "25分钟"));
        // On time: 1 of 3 executed arrivals, 2 of 3 departures.
        View ontime = card(list, 2);
        // The on-time card shows each count out of the 3 executed flights.
        assertNotNull(LoginScreens.findText(ontime, "/3"));
        // Flights: 12 planned, 6 executed, 2 at a node, 2 abnormal.
        View process = card(list, 3);
        assertNotNull(LoginScreens.findText(process, "12"));
        assertNotNull(LoginScreens.findText(process, "保障中"));
        // On-time shares: arrivals 33%, departures 67%.
        View ensure = card(list, 4);
        assertNotNull(LoginScreens.findText(ensure, "放行正常率"));
    }

    /** Job: execution condition, departures first, then arrivals after the switch. */
    @Test
    public void executionConditionByDirection() throws Exception {
        RecyclerView list = openLive();
        // Card 0 leads to the execution condition screen through its detail button.
        LoginScreens.tap(LoginScreens.row(list, 0).findViewById(R.id.btnDetail));
        ExecuteConditionActivity detail = LoginScreens.openNext(main, ExecuteConditionActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // 2 of 3 departures on time is 66.7%, shown as 67%.
        waitForText(detail, rows, "67%");
        // Departures per hour: 07:00 has MU5401 and FM9305, both flown, one on time.
        View table = laidOut(rows).findViewById(R.id.listRecyclerView);
        // The row's text cells must read, in order, the hour, the flights in that hour, those
        // flown and those on time.
        assertNotNull(rowWith(table, "07:00", "2", "2", "1"));

        // Arrivals: 1 of 3 flown on time.
        LoginScreens.tap(detail.findViewById(R.id.textSwitchButton));
        // After the switch, 1 of 3 arrivals on time is 33.3%, shown as 33%.
        waitForText(detail, rows, "33%");
    }

    /** Job: average delay time, the day's executed flights by how late they were. */
    @Test
    public void averageDelayTime() throws Exception {
        RecyclerView list = openLive();
        LoginScreens.tap(LoginScreens.row(list, 1).findViewById(R.id.btnDetail));
        ActivityAverageDelayTime detail = LoginScreens.openNext(main, ActivityAverageDelayTime.class);
        CustomPieChart in = detail.findViewById(R.id.in_chart_view);
        CustomPieChart out = detail.findViewById(R.id.out_chart_view);
        // The pie's centre shows the number of flights it covers, 3 on each side.
        LoginScreens.waitUntil("no pie", () -> "3架次".contentEquals(out.getCenterText()));
        assertEquals("3架次", String.valueOf(in.getCenterText()));
        // A failed pull refresh ends its header; the next, answered one lifts the no-data cover.
        MyPtrFrameLayout refresh = detail.findViewById(R.id.layout_refresh);
        View noData = detail.findViewById(R.id.layout_no_data);
        // The port is kept so the server can come back on the same URL that the app already holds.
        int port = server.port();
        server.stop();
        // The refresh starts while the server is down, so the request fails.
        refresh.autoRefresh(true, 0);
        LoginScreens.waitUntil("no failure shown", () -> noData.getVisibility() == View.VISIBLE);
        // idleFor moves the looper clock on by one second, so delayed callbacks that end the
        // refresh header get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("refresh header left spinning", refresh.isRefreshing());
        server.start(port);
        refresh.autoRefresh(true, 0);
        // Once the server is back on the same port, a successful refresh must hide the no-data
        // view.
        LoginScreens.waitUntil("no-data cover left over the charts", () -> noData.getVisibility() == View.GONE);
    }

    /** Job: normal rate, its four tabs over today (the phone in Shanghai), and the CTOT rate. */
    @Test
    public void normalRateTabs() throws Exception {
        // The previous default zone is saved so the finally block can restore it, because the
        // default is shared by the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        // The app's "today" follows the default zone, so it is set to Shanghai to match the day of
        // the server's flights.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            RecyclerView list = openLive();
            LoginScreens.tap(LoginScreens.row(list, 2).findViewById(R.id.tvLabel));
            NormalRateActivity detail = LoginScreens.openNext(main, NormalRateActivity.class);
            TabLayout tabs = detail.findViewById(R.id.tabLayout);
            assertEquals(4, tabs.getTabCount());
            // Departures by destination: FM9305 to Wuhan left an hour late.
            waitForText(detail, list(detail, AirportNormalRateFragment.class), "武汉天河");
            assertNotNull(LoginScreens.findText(list(detail, AirportNormalRateFragment.class), "0%"));
            // Cancelled today: CZ3522.
            int cancelled = 0;
            RecyclerView airportList = list(detail, AirportNormalRateFragment.class);
            // getCancel holds one count string per chart point; summing them all gives the day's
            // cancellations.
            for (String count : chart(airportList).getSeries().getCancel()) {
                cancelled += Integer.parseInt(count);
            }
            assertEquals(1, cancelled);
            // Airlines ranked: HO and MU on time, FM not.
            tabs.getTabAt(1).select();
            waitForText(detail, list(detail, AirlineNormalRateFragment.class), "FM");
            assertNotNull(LoginScreens.findText(list(detail, AirlineNormalRateFragment.class), "0%"));
            // Airports ranked: PVG 2 of 3 departures on time.
            tabs.getTabAt(2).select();
            waitForText(detail, list(detail, CountryNormalRateFragment.class), "上海浦东国际机场");
            assertNotNull(LoginScreens.findText(list(detail, CountryNormalRateFragment.class), "67%"));
            // Release: 6 planned, 3 released, 2 on time.
            tabs.getTabAt(3).select();
            waitForText(detail, list(detail, ReleaseNormalRateFragment.class), "放行正常率");
            assertNotNull(LoginScreens.findText(list(detail, ReleaseNormalRateFragment.class), "67%"));
            // The legend's share carries one percent sign, the one the app adds.
            assertNull(LoginScreens.findText(list(detail, ReleaseNormalRateFragment.class), "67%%"));

            // The airport tab by day: today is one point of the chart.
            tabs.getTabAt(0).select();
            // btnMiddle in the picker selects the by-day range, and confirming it should reduce
            // the chart to a single x-axis point for today.
            LoginScreens.tap(detail.findViewById(R.id.btnTimeRangeSingle));
            Dialog picker = ShadowDialog.getLatestDialog();
            LoginScreens.tap(picker.findViewById(R.id.btnMiddle));
            LoginScreens.tap(picker.findViewById(R.id.btnConfirm));
            LoginScreens.waitUntil("chart not by day", () -> chart(airportList).getX_axis().size() == 1);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Job (normal rate): turned, the screen's time button still opens the picker. */
    @Test
    public void normalRateTimeAfterTurning() throws Exception {
        RecyclerView list = openLive();
        LoginScreens.tap(LoginScreens.row(list, 2).findViewById(R.id.tvLabel));
        Intent intent = LoginScreens.waitForNextScreen(main, 10000);
        // recreate() destroys and rebuilds the activity as on a configuration change, so the
        // button is tested on the rebuilt instance.
        NormalRateActivity detail = Robolectric.buildActivity(NormalRateActivity.class, intent).setup().recreate().get();
        LoginScreens.tap(detail.findViewById(R.id.btnTimeRangeSingle));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Guards against a null dialog, so a missing picker fails with the message instead of a
        // NullPointerException.
        assertNotNull("no time picker", picker == null ? null : picker.findViewById(R.id.btnConfirm));
    }

    /** Job (with the normal rate): CTOT on-time rate of the departures, per airline. */
    @Test
    public void ctotNormalRate() throws Exception {
        RecyclerView list = openLive();
        LoginScreens.tap(LoginScreens.row(list, 4).findViewById(R.id.labelLayout));
        CtotNormalRateActivity detail = LoginScreens.openNext(main, CtotNormalRateActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitForText(detail, rows, "67%");
        View rate = laidOut(rows);
        // FM's departures have 0 on time and MU's are all on time; each row's text must begin with
        // the airline and its rate.
        assertNotNull(rowWith(rate, "FM", "0%"));
        assertNotNull(rowWith(rate, "MU", "100%"));
    }

    /** Job: flight process, the flights at a node and the abnormal ones. */
    @Test
    public void flightProcess() throws Exception {
        RecyclerView list = openLive();
        LoginScreens.tap(LoginScreens.row(list, 3).findViewById(R.id.labelLayout));
        StatisticsFlightProcessActivity detail = LoginScreens.openNext(main, StatisticsFlightProcessActivity.class);
        ProcessingFragment processing = fragment(detail, ProcessingFragment.class);
        RecyclerView nodes = processing.getView().findViewById(R.id.recyclerView);
        // The node list is polled until 落地 appears; after that, 登机 is checked once on the laid-out
        // list.
        waitForText(detail, nodes, "落地");
        assertNotNull(LoginScreens.findText(laidOut(nodes), "登机"));
        AocFlightFragment aoc = fragment(detail, AocFlightFragment.class);
        RecyclerView flights = aoc.getView().findViewById(R.id.recyclerView);
        waitForText(detail, flights, "HO1253");
        assertNotNull(LoginScreens.findText(laidOut(flights), "CZ3522"));
    }

    /** Job (flight process): turned, the screen shows the flights again. */
    @Test
    public void flightProcessAfterTurning() throws Exception {
        RecyclerView list = openLive();
        LoginScreens.tap(LoginScreens.row(list, 3).findViewById(R.id.labelLayout));
        Intent intent = LoginScreens.waitForNextScreen(main, 10000);
        StatisticsFlightProcessActivity detail = Robolectric.buildActivity(StatisticsFlightProcessActivity.class, intent)
                .setup().recreate().get();
        AocFlightFragment aoc = fragment(detail, AocFlightFragment.class);
        waitForText(detail, aoc.getView().findViewById(R.id.recyclerView), "HO1253");
    }

    // ---- steps ----

    /** The airport tab's chart, the first item of its list. */
    private static AirportNormalRateModel.ChartModel chart(RecyclerView airportList) {
        // Assumes the first adapter item is the chart model; any other first item would throw
        // ClassCastException.
        return (AirportNormalRateModel.ChartModel) ((MultiTypeAdapter) airportList.getAdapter()).getItems().get(0);
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) throws InterruptedException {
        // Waits until the fragment of that class has a view, then returns the list from that view.
        return fragment(activity, page).getView().findViewById(R.id.recyclerView);
    }

    /** Logs in as lina, opens the centre tab and waits for the live page's cards. */
    private RecyclerView openLive() throws InterruptedException {
        main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        // A one-element array lets the lambda hand the found list out, since a lambda cannot
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        LoginScreens.waitUntil("no live cards", () -> {
            for (Fragment f : allFragments(main)) {
                // Fragments without a view are skipped; the list counts as ready only once its
                // adapter has at least one item.
                if (f instanceof RunLiveFragment && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(R.id.recyclerView);
                    if (r.getAdapter() != null && r.getAdapter().getItemCount() > 0) {
                        list[0] = r;
                        return true;
                    }
                }
            }
            return false;
        });
        return list[0];
    }

    /** The card the list binds at position, laid out so its inner lists show their cells. */
    @SuppressWarnings("unchecked")
    private static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is created and bound outside the RecyclerView instead of reading its children,
        // so any position can be inspected whether or not it is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return laidOut(holder.itemView);
    }

    private static View laidOut(View view) {
        // Exact width and unspecified height let the view take its full content height, so no
        // inner rows are cut off.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Idles the looper so work posted during layout, such as inner list updates, runs before
        // the caller searches the view.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void waitForText(Activity activity, RecyclerView list, String text) throws InterruptedException {
        // The list is laid out again on every poll, so cells bound after the previous check are
        // searched too.
        LoginScreens.waitUntil(activity.getClass().getSimpleName() + " does not show " + text,
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                        && LoginScreens.findText(laidOut(list), text) != null);
    }

    /** The first view group under view holding all the texts among its own children. */
    private static View rowWith(View view, String... texts) {
        // Leaves cannot hold rows, so the search stops at them.
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.TextView) {
                seen.add(String.valueOf(((android.widget.TextView) group.getChildAt(i)).getText()));
            }
        }
        // Only the leading TextView children are compared, in order; other child types are skipped
        // and extra trailing texts are allowed.
        if (seen.size() >= texts.length && seen.subList(0, texts.length).equals(java.util.Arrays.asList(texts))) {
            return view;
        }
        // Searches depth first and returns the first group that matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = rowWith(group.getChildAt(i), texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // A one-element holder for the lambda, as in openLive.
        Object[] found = new Object[1];
        LoginScreens.waitUntil("no " + type.getSimpleName(), () -> {
            for (Fragment f : allFragments(activity)) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        // type.cast cannot fail here, because only an instance of type is stored.
        return type.cast(found[0]);
    }

    private static List<Fragment> allFragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> all) {
        for (Fragment f : fragments) {
            all.add(f);
            // Only added fragments are descended into, since getChildFragmentManager throws for a
            // fragment that is not attached.
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), all);
            }
        }
    }
}
