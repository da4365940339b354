/*
 * Drives the flight detail screen end to end under Robolectric, against a Server started for each
 * test whose base URL reaches the login through a system property. Every test enters through
 * detailController. It logs in, taps the flight's row in the new flight list, launches the
 * captured intent as a real ActivityFlightDetails, and waits until FragmentFlightDetail shows that
 * flight. Tests then tap views of the fragment and follow each started screen with
 * LoginScreens.openNext. countLoads wraps the fragment's observer to count reloads. The track
 * tests compare map markers, arcs and polylines with airport positions and flight times read back
 * from the server's store.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightDetail;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.module.flight.ui.AlertHistoryActivity;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The newer flight detail at an airport outside the internal list, after a real login as sunhao
 * (LJG): a row of the new flight list opens the detail screen, which shows FragmentFlightDetail
 * with the flight's segment and times from the stand-in; from there the flight's log, the flights
 * of its aircraft, the aircraft's next flight, its alert history and its track map, and a task
 * about the flight pops up to be confirmed; a cancelled flight has flown nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailFragmentTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Server and
     * store, and the changes one test writes never reach another.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The server must be started before baseUrl() is read, so that the property holds the
        // address of the running server.
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears any user stored by an earlier test, so each test's login starts from no saved
        // user.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no later code reads the URL of a stopped server.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void arrivalRowOpensTheFragmentWithItsSegment() throws Exception {
        ActivityFlightDetails detail = openDetail("CA1471");
        View page = fragment(detail).getView();

        assertEquals("CA1471", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        ViewPager pager = page.findViewById(R.id.viewPagerFlightDetail);
        // One page in the pager means the flight has a single segment.
        assertEquals(1, pager.getAdapter().getCount());
        // The pager attaches its pages after layout, so this waits for a child before reading one.
        waitUntil("no segment page", () -> pager.getChildCount() > 0);
        View segment = pager.getChildAt(0);
        // PEK to LJG: departed (actual time), arriving (estimated time).
        assertEquals("B-5471", ((TextView) segment.findViewById(R.id.aircraftNum)).getText().toString());
        SimpleDateFormat hhmm = shanghai("HH:mm");
        // The expected time is formatted from epoch seconds times 1000, in Shanghai time. That
        // keeps the check independent of the JVM's default zone.
        assertEquals(hhmm.format(new Date(1797474000L * 1000)), ((TextView) segment.findViewById(R.id.forgTime)).getText().toString());
        assertEquals(detail.getString(R.string.real_time), ((TextView) segment.findViewById(R.id.forgtimeDescrime)).getText().toString());
        assertEquals(hhmm.format(new Date(1797486600L * 1000)), ((TextView) segment.findViewById(R.id.fdstTime)).getText().toString());
        assertEquals(detail.getString(R.string.estimate), ((TextView) segment.findViewById(R.id.fdstTimeDescrime)).getText().toString());
    }

    @Test
    public void logShowOpensTheFlightLog() throws Exception {
        ActivityFlightDetails detail = openDetail("CA1471");
        TextView logShow = fragment(detail).getView().findViewById(R.id.logShow);
        // The log row shows the newest entry's text, which is also row 0 of the log screen checked
        // below.
        assertEquals("北京首都 起飞", logShow.getText().toString());

        LoginScreens.tap(logShow);
        FlightLogMsgActivity log = LoginScreens.openNext(detail, FlightLogMsgActivity.class);
        assertEquals("CA1471", ((TextView) log.findViewById(R.id.title_name)).getText().toString());
        RecyclerView rows = log.findViewById(R.id.recycleView);
        // The adapter count can be right before any row is bound. The second wait makes sure
        // position 2 has a view holder before rows are read.
        waitUntil("no log entries", () -> rows.getAdapter().getItemCount() == 3);
        waitUntil("entries not shown", () -> rows.findViewHolderForAdapterPosition(2) != null);
        // Newest first.
        assertEquals("北京首都 起飞", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.show));
        assertEquals("北京首都 关舱门", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.show));
        assertEquals("北京首都 开始值机", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.show));
    }

    @Test
    public void sequenceListsTheAircraftsFlightsAndOpensOne() throws Exception {
        ActivityFlightDetails detail = openDetail("CA1471");
        LoginScreens.tap(fragment(detail).getView().findViewById(R.id.linearSequence));
        ActivityAssociateFlightNew associated = LoginScreens.openNext(detail, ActivityAssociateFlightNew.class);
        ListView list = associated.findViewById(R.id.list_view);
        // The list gets its adapter only once the associated flights arrive, hence the null check
        // before counting.
        waitUntil("no associated flights", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // B-5471 flies CA1471 in and CA1472 out.
        View out = list.getAdapter().getView(1, null, list);
        assertEquals("CA1472", text(out, R.id.tv_flight_num));
        assertEquals("丽江三义 - 北京首都", text(out, R.id.tv_route));
        assertEquals("CA1471", text(list.getAdapter().getView(0, null, list), R.id.tv_flight_num));

        // Sends a click on position 1 with id 1 through the list's click listener, as a tap on the
        // second row would.
        list.performItemClick(out, 1, 1);
        ActivityFlightDetails next = LoginScreens.openNext(associated, ActivityFlightDetails.class);
        waitUntil("CA1472 not shown", () -> fragment(next) != null
                && "CA1472".contentEquals(((TextView) next.findViewById(R.id.title_name)).getText()));
        // A departure's gate row is labelled as the gate.
        waitUntil("gate not labelled", () -> LoginScreens.findText(
                fragment(next).getView().findViewById(R.id.baggageTurnable), "登机口") != null);
    }

    @Test
    public void nextFlightOfTheAircraftOpensItsDetail() throws Exception {
        ActivityFlightDetails detail = openDetail("CA1471");
        View page = fragment(detail).getView();
        // An arrival offers the flight its aircraft flies out next.
        assertEquals(detail.getString(R.string.flight_out_type_two), text(page, R.id.preOrAfterText));
        assertEquals("CA1472", text(page, R.id.tvFlightNum));
        assertEquals(StringUtil.getFlightStatusText(detail, 3), text(page, R.id.tvFlightState));

        LoginScreens.tap(page.findViewById(R.id.flightNumLayout));
        ActivityFlightDetails next = LoginScreens.openNext(detail, ActivityFlightDetails.class);
        waitUntil("CA1472 not shown", () -> fragment(next) != null
                && "CA1472".contentEquals(((TextView) next.findViewById(R.id.title_name)).getText()));

        // Back on CA1471, its send event is about CA1471.
        LoginScreens.tap(page.findViewById(R.id.sendEvent));
        // Reads the intent that tapping sendEvent started from the CA1471 screen. The test checks
        // that it targets ActivitySendTask.
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivitySendTask.class.getName(), send.getComponent().getClassName());
        // The flight_msg extra must begin with the flight number and a slash. The extra itself is
        // the failure message, so a mismatch shows the whole value.
        assertTrue(send.getStringExtra("flight_msg"), send.getStringExtra("flight_msg").startsWith("CA1471/"));
    }

    @Test
    public void pauseAndResumeLeaveOnePoll() throws Exception {
        ActivityController<ActivityFlightDetails> controller = detailController("CA1471");
        // Counting starts after the initial load, so loads counts only reloads.
        int[] loads = countLoads(fragment(controller.get()));
        TestScheduler clock = new TestScheduler();
        // Every use of the computation scheduler now goes to the TestScheduler. Set before pause
        // and resume, it means any poll that resume schedules on that scheduler only runs when
        // advanceTimeBy moves the clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // A dialog over the screen pauses it without stopping it, twice.
            controller.pause().resume();
            controller.pause().resume();
            // One 30-second advance. If each resume had left its own poll running, several would
            // fire and loads would be above 1.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            waitUntil("no reload after 30 s", () -> loads[0] > 0);
            // Keeps the looper running for another real second, so a reply from any extra reload
            // has time to arrive before the count is checked.
            idleFor(1000);
            assertEquals(1, loads[0]);
        } finally {
            // Reset in finally, so the scheduler override does not outlast this test even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void alertBarOpensTheAlertHistory() throws Exception {
        ActivityFlightDetails detail = openDetail("CA1471");
        TextView alert = fragment(detail).getView().findViewById(R.id.tv_alert);
        // The alert bar joins the flight's alert kinds with a vertical bar.
        assertEquals("机位|延误", alert.getText().toString());

        LoginScreens.tap(alert);
        AlertHistoryActivity history = LoginScreens.openNext(detail, AlertHistoryActivity.class);
        assertEquals("CA1471/Alert History", ((TextView) history.findViewById(R.id.title_name)).getText().toString());
        RecyclerView rows = history.findViewById(R.id.recycleView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 must be bound before both rows are read, since the count alone does not bind
        // views.
        waitUntil("alerts not shown", () -> rows.findViewHolderForAdapterPosition(1) != null);
        View lifted = rows.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(lifted, "5号机位与前序航班冲突"));
        assertNotNull(findText(lifted, "前序航班已推出"));
        assertNotNull(findText(rows.findViewHolderForAdapterPosition(1).itemView, "预计晚到50分钟"));
    }

    @Test
    public void taskAboutTheFlightPopsUpAndIsConfirmed() throws Exception {
        ActivityFlightDetails detail = openDetail("MU5711");
        // The wait requires a tv_content view, so a dialog of another layout cannot satisfy it.
        waitUntil("no task popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog task = ShadowDialog.getLatestDialog();
        assertEquals("MU5711 旅客行李需优先卸机，请装卸组确认", text(task.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("运行指挥中心", text(task.getWindow().getDecorView(), R.id.tv_department));
        // A pull-to-refresh reloads the flight but does not ask about the task again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int[] loads = countLoads(fragment(detail));
        ((PagerPtrLayout) fragment(detail).getView().findViewById(R.id.ptrFrameLayout)).autoRefresh(true, 0);
        // Each check advances the main looper by 100 ms of Robolectric time, so the refresh and
        // its reply can progress between polls.
        waitUntil("not reloaded", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loads[0] > 0;
        });
        // A further second of looper time gives a second popup the chance to appear before the
        // dialog count is compared.
        idleFor(1000);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        LoginScreens.tap(task.findViewById(R.id.confirm));
        waitUntil("popup still open", () -> !task.isShowing());
        // Tapping confirm must close the popup and toast the confirmed string.
        assertEquals(detail.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
        // The confirmation must reach the server: feedback 801's first to_department_confirm_info
        // entry must now have confirmed_status 2.
        JsonObject to = server.store().find("info_feedback", "id", "801")
                .getAsJsonArray("to_department_confirm_info").get(0).getAsJsonObject();
        assertEquals(2, to.get("confirmed_status").getAsInt());
    }

    @Test
    public void radarShowsTheTrackFlownSoFar() throws Exception {
        // Progress is computed both before and after opening the track, because the clock can
        // cross into the next whole percent meanwhile. The route text must match one of the two,
        // and that value is then used for the plane.
        JsonObject flight = server.store().find("flights", "fid", "20261217CA1471PEK");
        long before = flown(flight);
        ActivityFlightDetails detail = openDetail("CA1471");
        LoginScreens.tap(fragment(detail).getView().findViewById(R.id.radar));
        FlightTrackActivity track = LoginScreens.openNext(detail, FlightTrackActivity.class);
        long after = flown(flight);

        assertEquals("CA1471", ((TextView) track.findViewById(R.id.title_name)).getText().toString());
        String route = ((TextView) track.findViewById(R.id.tv_route)).getText().toString();
        long percent = before;
        if (!route.equals(track.getString(R.string.flight_track_route, "北京首都", "丽江三义", before))) {
            percent = after;
            assertEquals(track.getString(R.string.flight_track_route, "北京首都", "丽江三义", after), route);
        }

        AMap map = ((MapView) track.findViewById(R.id.map_view)).getMap();
        LatLng pek = position("PEK");
        LatLng ljg = position("LJG");
        assertNear(pek, marker(map, "北京首都").getPosition());
        assertNear(ljg, marker(map, "丽江三义").getPosition());
        // A single arc, from PEK to LJG.
        assertEquals(1, map.getArcs().size());
        Arc arc = map.getArcs().get(0);
        assertNear(pek, arc.getStart());
        assertNear(ljg, arc.getEnd());
        // The plane lies on the straight line between the airports at the shown percent. For
        // example, at 40 it is 40% of the way from PEK's latitude and longitude toward LJG's.
        assertNear(new LatLng(pek.latitude + (ljg.latitude - pek.latitude) * percent / 100,
                pek.longitude + (ljg.longitude - pek.longitude) * percent / 100), marker(map, null).getPosition());

        // The track B-5471 has flown since it took off, from the stand-in, ending at the plane.
        waitUntil("no track drawn", () -> !map.getPolylines().isEmpty());
        List<LatLng> flownPoints = map.getPolylines().get(0).getPoints();
        // More than two points, so a recorded track is drawn and not just a line between the two
        // ends.
        assertTrue(flownPoints.size() > 2);
        assertEquals(pek.latitude, flownPoints.get(0).latitude, 0.01);
        assertEquals(pek.longitude, flownPoints.get(0).longitude, 0.01);
        // Exact equality, because the aircraft's marker must sit on the track's last point.
        assertEquals(flownPoints.get(flownPoints.size() - 1), marker(map, "B-5471").getPosition());
        // Four markers: two airports, the untitled plane and the one titled B-5471.
        assertEquals(4, map.getMarkers().size());
    }

    @Test
    public void aLandedFlightShowsTheTrackItFlew() throws Exception {
        // B-1711 flew MU5711 from Kunming and has taken off again since, as MU5712.
        ActivityFlightDetails detail = openDetail("MU5711");
        LoginScreens.tap(fragment(detail).getView().findViewById(R.id.radar));
        FlightTrackActivity track = LoginScreens.openNext(detail, FlightTrackActivity.class);
        AMap map = ((MapView) track.findViewById(R.id.map_view)).getMap();
        waitUntil("no track drawn", () -> !map.getPolylines().isEmpty());
        List<LatLng> flownPoints = map.getPolylines().get(0).getPoints();
        assertTrue(flownPoints.size() > 2);
        // The track's first point must be at KMG, where MU5711 departed, within 0.01 degrees.
        assertEquals(position("KMG").latitude, flownPoints.get(0).latitude, 0.01);
        assertEquals(position("KMG").longitude, flownPoints.get(0).longitude, 0.01);
    }

    @Test
    public void aCancelledFlightHasFlownNothing() throws Exception {
        ActivityFlightDetails detail = openDetail("3U8711");
        LoginScreens.tap(fragment(detail).getView().findViewById(R.id.radar));
        FlightTrackActivity track = LoginScreens.openNext(detail, FlightTrackActivity.class);
        // A cancelled flight's route text must show 0 percent.
        assertEquals(track.getString(R.string.flight_track_route, "成都双流", "丽江三义", 0),
                ((TextView) track.findViewById(R.id.tv_route)).getText().toString());
    }

    /** How far (0 to 100) the flight has flown now, from its departure to its expected arrival. */
    private static long flown(JsonObject flight) {
        long dep = flight.get("actual_deptime").getAsLong();
        long arr = flight.get("estimated_arrtime").getAsLong();
        // Works in whole seconds with integer division, clamped to 0..100. For dep 1000, arr 2000
        // and now 1250: (250 * 100) / 1000 = 25. Before departure the value goes negative and
        // becomes 0; after arrival it becomes 100.
        return Math.max(0, Math.min(100, (System.currentTimeMillis() / 1000 - dep) * 100 / (arr - dep)));
    }

    private LatLng position(String iata) {
        // Looks the airport up by its IATA code in the server's airport_positions store.
        JsonObject airport = server.store().find("airport_positions", "airport_iata", iata);
        return new LatLng(airport.get("airport_lat").getAsDouble(), airport.get("airport_lon").getAsDouble());
    }

    /** The marker titled so (null: the plane, which has no title). */
    private static Marker marker(AMap map, String title) {
        for (Marker m : map.getMarkers()) {
            // A null title matches only a marker whose title is null; any other title is compared
            // with equals.
            if (title == null ? m.getTitle() == null : title.equals(m.getTitle())) {
                return m;
            }
        }
        // Thrown as an AssertionError, so a missing marker fails the test like any other
        // assertion.
        throw new AssertionError("no marker " + title);
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        // Both coordinates must agree within 1e-4 degrees.
        assertEquals(expected.latitude, actual.latitude, 1e-4);
        assertEquals(expected.longitude, actual.longitude, 1e-4);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs in as sunhao and taps the arrival fnum in the new flight list. */
    private static ActivityFlightDetails openDetail(String fnum) throws Exception {
        return detailController(fnum).get();
    }

    /** As openDetail, with the controller that drives the detail screen's lifecycle. */
    private static ActivityController<ActivityFlightDetails> detailController(String fnum) throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        // Polls until fnum is among the listed flight numbers, then uses its index to find the
        // row.
        waitUntil("arrivals not listed", () -> FlightListNewTest.fnums(main).contains(fnum));
        int row = FlightListNewTest.fnums(main).indexOf(fnum);
        RecyclerView rows = FlightListNewTest.currentList(main);
        // Scrolls first, because a RecyclerView binds only rows near the visible area and the tap
        // needs the row's view holder.
        rows.scrollToPosition(row);
        waitUntil("row not shown", () -> rows.findViewHolderForAdapterPosition(row) != null);
        LoginScreens.tap(rows.findViewHolderForAdapterPosition(row).itemView);
        // Waits up to 10000 ms for the main screen to start another activity. Robolectric only
        // records started intents, so the detail is then built here from that intent.
        Intent opened = LoginScreens.waitForNextScreen(main, 10000);
        assertEquals(ActivityFlightDetails.class.getName(), opened.getComponent().getClassName());
        // setup runs create, start and resume. The controller is returned, so
        // pauseAndResumeLeaveOnePoll can pause and resume the same screen.
        ActivityController<ActivityFlightDetails> controller = Robolectric.buildActivity(ActivityFlightDetails.class, opened).setup();
        ActivityFlightDetails detail = controller.get();
        // Done only when the fragment exists, has its view, and the title shows fnum.
        waitUntil("detail not shown", () -> fragment(detail) != null && fragment(detail).getView() != null
                && fnum.contentEquals(((TextView) detail.findViewById(R.id.title_name)).getText()));
        return controller;
    }

    /** Counts from now on the details that fragment shows, each load of the flight. */
    private static int[] countLoads(FragmentFlightDetail fragment) {
        // The observer in place now is kept, and a wrapper counts each delivery before forwarding
        // it, so the screen still updates. The one-element array is a counter that the lambda can
        // change.
        Observer<ModelFlightDetails> shown = fragment.getObserver();
        int[] loads = {0};
        fragment.setObserver(details -> {
            loads[0]++;
            shown.onChanged(details);
        });
        return loads;
    }

    /** Runs the main looper for millis of real time, for replies that must not come. */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Sleeps between idles so replies from the server's thread can be posted. Without the
        // sleep, idle would return at once with nothing queued.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static FragmentFlightDetail fragment(ActivityFlightDetails detail) {
        Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        // Returns null while no FragmentFlightDetail is attached, which the wait conditions in the
        // tests rely on.
        return f instanceof FragmentFlightDetail ? (FragmentFlightDetail) f : null;
    }

    /** The app shows times in Shanghai time. */
    private static SimpleDateFormat shanghai(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }
}
