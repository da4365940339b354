/*
 * Exercises the task home, reached from the statistics home's menu after a real login, with a
 * fresh in-process Server per test whose store the assertions read back. openTaskHome, waitShown
 * and assertLabelShows are package-visible statics that TaskMenuTest reuses. waitShown polls a
 * fragment manager until a visible fragment of the wanted type exists, and bind returns a bound
 * row even for positions the list has not laid out. The tests cover checking in and taking a
 * demand, the finished history, a task paged through its states, the unfinished page loading on
 * its own or after a failed load, and the delay lines of a task screen built directly.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenverio.goms.ActivityTask;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;
import com.zenverio.goms.task.ActivityTaskHistory;
import com.zenverio.goms.task.ActivityTaskNoticeList;
import com.zenverio.goms.task.FragmentClock;
import com.zenverio.goms.task.FragmentDemand;
import com.zenverio.goms.task.FragmentTaskListFinished;
import com.zenverio.goms.task.FragmentTaskListUnfinished;
import com.zenverio.goms.task.FragmentTaskMain;
import com.zenverio.goms.task.RefreshController;
import com.zenverio.goms.task.TaskListEvent;
import com.zenverio.goms.task.model.Task;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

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

/**
 * The task home after a real login as chenjie (JHG, whose statistics home offers the switch to
 * tasks): check in, take a demand and find it among his unfinished tasks; his task history; and a
 * task opened from his list, with its notices, carried out through its states.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHomeTest {
    /**
     * A new instance per test method means each test has its own Server and store.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // Started before its base URL is copied into the login property.
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared before the next test sets its own.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void checksInTakesADemandAndListsItAsHis() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        FragmentTaskMain home = openTaskHome(main);
        // Both tab labels must differ in colour from their tab backgrounds.
        assertLabelShows(home.getView().findViewById(R.id.tabBtnLeft));
        assertLabelShows(home.getView().findViewById(R.id.tabBtnRight));

        // Not checked in: the left tab shows the clock; checking in turns it into the demands.
        FragmentClock clock = waitShown(home, FragmentClock.class);
        LoginScreens.tap(clock.getView().findViewById(R.id.layoutCheck));
        FragmentDemand demands = waitShown(home, FragmentDemand.class);
        RecyclerView demandList = demands.getView().findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("demands not listed", () -> count(demandList) == 2);
        // The check-in is also stored server-side under uid 10003.
        assertTrue("check-in not stored", server.store().find("task_checks", "uid", "10003").get("checked").getAsBoolean());

        View row = bind(demandList, 0);
        assertEquals("轮椅服务", ((TextView) row.findViewById(R.id.tvTaskName)).getText().toString());
        assertEquals("MU5902", ((TextView) row.findViewById(R.id.tvTaskFlight)).getText().toString());
        // Tapping a demand row takes it. The demand list then shrinks from 2 to 1, and task T2001
        // in the store carries his uid and status 1.
        LoginScreens.tap(row);
        LoginScreens.waitUntil("demand list not reloaded", () -> count(demandList) == 1);
        JsonObject taken = task("T2001");
        assertEquals("10003", taken.get("userId").getAsString());
        assertEquals(1, taken.get("status").getAsInt());

        // The right tab: his unfinished tasks now hold the demand he took.
        openMyTasks(home);
        FragmentTaskListUnfinished mine = waitShown(home, FragmentTaskListUnfinished.class);
        RecyclerView mineList = mine.getView().findViewById(R.id.recyclerView);
        // 3 = the two tasks he already had (see unfinishedListShownOnItsFirstLoad) plus the demand
        // just taken.
        LoginScreens.waitUntil("unfinished tasks not listed", () -> count(mineList) == 3);
        List<String> names = new ArrayList<>();
        // Row order is not fixed, so the names are gathered and checked by membership.
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) bind(mineList, i).findViewById(R.id.tvTaskName)).getText().toString());
        }
        assertTrue("unfinished: " + names, names.contains("轮椅服务") && names.contains("行李装卸") && names.contains("客舱清洁"));
    }

    @Test
    public void historyListsHisFinishedTasks() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        FragmentTaskMain home = openTaskHome(main);
        openMyTasks(home);
        FragmentTaskListUnfinished mine = waitShown(home, FragmentTaskListUnfinished.class);

        // The history link opens ActivityTaskHistory, started from the main activity.
        LoginScreens.tap(mine.getView().findViewById(R.id.layout_task_history));
        ActivityTaskHistory history = LoginScreens.openNext(main, ActivityTaskHistory.class);
        FragmentTaskListFinished finished = (FragmentTaskListFinished) history.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentTaskHistory);
        RecyclerView list = finished.getView().findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("finished tasks not listed", () -> count(list) == 1);
        // The count label must agree with the single finished row.
        assertEquals("已完成 1", ((TextView) finished.getView().findViewById(R.id.tvCount)).getText().toString());
        View row = bind(list, 0);
        assertEquals("加油", ((TextView) row.findViewById(R.id.tvTaskName)).getText().toString());
        assertEquals(history.getString(com.zenverio.goms.task.R.string.task_task_finished),
                ((TextView) row.findViewById(R.id.tvTaskStatus)).getText().toString());
    }

    @Test
    public void taskFromHisListCarriedOutToTheEnd() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        FragmentTaskMain home = openTaskHome(main);

        // He checks in and takes the wheelchair demand; his unfinished tasks then list it, and
        // its row's detail button opens it.
        LoginScreens.tap(waitShown(home, FragmentClock.class).getView().findViewById(R.id.layoutCheck));
        RecyclerView demandList = waitShown(home, FragmentDemand.class).getView().findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("demands not listed", () -> count(demandList) == 2);
        LoginScreens.tap(bind(demandList, 0));
        openMyTasks(home);
        FragmentTaskListUnfinished mine = waitShown(home, FragmentTaskListUnfinished.class);
        RecyclerView mineList = mine.getView().findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("unfinished tasks not listed", () -> count(mineList) == 3);
        // Row order is not fixed, so the rows are searched by name, and the loop stops at the
        // first match.
        View row = null;
        for (int i = 0; i < 3 && row == null; i++) {
            View candidate = bind(mineList, i);
            if ("轮椅服务".equals(((TextView) candidate.findViewById(R.id.tvTaskName)).getText().toString())) {
                row = candidate;
            }
        }
        assertNotNull("taken demand not listed", row);
        LoginScreens.tap(row.findViewById(R.id.btnTaskDetail));

        // The detail button starts ActivityTask for that task.
        ActivityTask task = LoginScreens.openNext(main, ActivityTask.class);
        // The home's notice button opens the notice types of the task opened, the current one.
        LoginScreens.tap(home.getView().findViewById(R.id.btnNoticeSetting));
        ActivityTaskNoticeList notices = LoginScreens.openNext(main, ActivityTaskNoticeList.class);
        RecyclerView noticeRows = notices.findViewById(R.id.recyclerView_notice);
        // The item count can reach 2 before the rows are drawn, so the texts are awaited
        // separately.
        LoginScreens.waitUntil("notice types not listed", () -> noticeRows.getAdapter().getItemCount() == 2);
        LoginScreens.waitUntil("notice types not shown", () -> LoginScreens.findText(noticeRows, "航班延误") != null
                && LoginScreens.findText(noticeRows, "机位变更") != null);

        // The pager can sit at any depth under layoutViewPager, so findPager searches the whole
        // subtree.
        ViewPager pager = findPager(task.findViewById(R.id.layoutViewPager));
        assertNotNull("no state pager", pager);
        // Received: pages finish, start; the last is the current one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Paging to the first page triggers the move. The store goes from status 1 to 3, after
        // which the pager is rebuilt with two pages and the last one current again.
        pager.setCurrentItem(0);
        LoginScreens.waitUntil("not moved to finish", () -> task("T2001").get("status").getAsInt() == 3);
        // The store changes before the reply reaches the screen.
        LoginScreens.waitUntil("no RESULT_OK", () -> shadowOf(task).getResultCode() == Activity.RESULT_OK);
        LoginScreens.waitUntil("pages not rebuilt", () -> pager.getAdapter().getCount() == 2
                && pager.getCurrentItem() == 1);

        // A second move to page 0 takes status 3 to 4, after which only one page is left.
        pager.setCurrentItem(0);
        LoginScreens.waitUntil("not finished", () -> task("T2001").get("status").getAsInt() == 4);
        LoginScreens.waitUntil("finished page not shown", () -> pager.getAdapter().getCount() == 1);
    }

    @Test
    public void unfinishedListShownOnItsFirstLoad() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        // Registered before the task home opens, so the first timed post is counted.
        TaskListsSeen seen = new TaskListsSeen();
        EventBus.getDefault().register(seen);
        FragmentTaskMain home = openTaskHome(main);
        // The timed refresh has landed before his task page exists: the page loads its list itself.
        LoginScreens.waitUntil("no timed refresh", () -> seen.count > 0);
        openMyTasks(home);
        RecyclerView mineList = waitShown(home, FragmentTaskListUnfinished.class).getView().findViewById(R.id.recyclerView);
        // 2 = his tasks before he takes any demand.
        LoginScreens.waitUntil("unfinished tasks not listed", () -> count(mineList) == 2);
    }

    @Test
    public void unfinishedListShownAgainWhenARefreshWorksAfterAFailedLoad() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        // Follows openTaskHome's steps by hand because the server has to stop between the menu tap
        // and the dialog's confirm.
        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        LoginScreens.tap(waitShown(main, StatisticsHomeFragment.class).getView().findViewById(R.id.btnMenu));
        // The server is out of reach while the task home and his task page first load.
        int port = server.port();
        server.stop();
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.know));
        FragmentTaskMain home = waitShown(main, FragmentTaskMain.class);
        // Tapped directly: the page must open while the server is down.
        LoginScreens.tap(home.getView().findViewById(R.id.tabBtnRight));
        View page = waitShown(home, FragmentTaskListUnfinished.class).getView();
        // layout_no_data showing is how the page reports the failed load.
        LoginScreens.waitUntil("no failure shown", () -> page.findViewById(R.id.layout_no_data).isShown());

        // Back again: the timed refresh lists his tasks.
        server.start(port);
        // Advances the main looper's clock by one refresh interval, so the timed refresh runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RefreshController.REFRESH_INTERVAL));
        RecyclerView mineList = page.findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("unfinished tasks not shown", () -> count(mineList) == 2 && mineList.isShown());
        // Once the list is filled, the no-data layout is hidden again.
        assertEquals(View.GONE, page.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void outsideDelayAloneShowsNoInnerDelayLine() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        // His baggage task's flight, held up for an outside reason only.
        Task delayed = new Gson().fromJson("{\"taskBO\": {\"key\": \"T1001\", \"status\": 0},"
                + " \"taskFlightBO\": {\"fnum\": \"MU5901\", \"delayType_outside\": \"天气\"}}", Task.class);
        // setup() runs the activity through create, start and resume, so its views are filled
        // before they are read.
        ActivityTask task = Robolectric.buildActivity(ActivityTask.class,
                new Intent(main, ActivityTask.class).putExtra("task", delayed)).setup().get();
        assertEquals("外部延误原因：天气", ((TextView) task.findViewById(R.id.delayType_outside)).getText().toString());
        // With no inner reason in the task, the inner delay line stays hidden.
        assertEquals(View.GONE, task.findViewById(R.id.delayType_inner).getVisibility());
    }

    /** Counts the task lists the timed refresh posts. */
    public static final class TaskListsSeen {
        int count;

        /**
         * MainThread mode delivers on the main looper, so count changes only while Robolectric
         * runs that looper. It goes up by one per TaskListEvent.
         */
        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onTaskList(TaskListEvent event) {
            count++;
        }
    }

    /** The right tab, tapped again while it is not the selected one (as a person would). */
    private static void openMyTasks(FragmentTaskMain home) throws InterruptedException {
        // The check-in state, when it lands, shows a left page whatever tab is chosen: wait for it.
        LoginScreens.waitUntil("check-in state not loaded", () -> shown(home.getChildFragmentManager().getFragments(), FragmentClock.class, new ArrayList<>())
                || shown(home.getChildFragmentManager().getFragments(), FragmentDemand.class, new ArrayList<>()));
        View right = home.getView().findViewById(R.id.tabBtnRight);
        // The state is checked on every poll, and the tab is tapped only while unselected, so a
        // tap never falls on an already selected tab.
        LoginScreens.waitUntil("right tab not selected", () -> {
            if (!right.isSelected()) {
                LoginScreens.tap(right);
            }
            return right.isSelected();
        });
    }

    /** A tab's label shows: its text is drawn in another colour than the tab. */
    static void assertLabelShows(TextView tab) {
        // The background is cast to ColorDrawable, so the tab must have a plain colour background.
        // The assertion fails when the text colour matches it.
        assertNotEquals(tab.getText() + " in its tab's colour",
                ((ColorDrawable) tab.getBackground()).getColor(), tab.getCurrentTextColor());
    }

    /** From the statistics home: its menu asks to switch to tasks, and "i know" switches. */
    static FragmentTaskMain openTaskHome(ActivityMain main) throws InterruptedException {
        // The statistics tab comes first; its menu button must be visible before it is tapped.
        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        StatisticsHomeFragment statistics = waitShown(main, StatisticsHomeFragment.class);
        View menu = statistics.getView().findViewById(R.id.btnMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        LoginScreens.tap(menu);
        // The menu's tap shows a dialog, and its "know" button makes the switch to the task home.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no switch dialog", dialog);
        LoginScreens.tap(dialog.findViewById(R.id.know));
        return waitShown(main, FragmentTaskMain.class);
    }

    private JsonObject task(String key) {
        // Tasks are stored by "key", and their taskBO object holds userId and status.
        return server.store().find("tasks", "key", key).getAsJsonObject("taskBO");
    }

    /**
     * Searches the activity's own fragment manager; the overload below searches a fragment's child
     * manager.
     */
    static <T extends Fragment> T waitShown(ActivityMain main, Class<T> type) throws InterruptedException {
        List<Fragment> found = new ArrayList<>();
        // The list collects the match from inside the lambda. After the wait, its first element is
        // the fragment that satisfied it.
        LoginScreens.waitUntil(type.getSimpleName() + " not shown", () -> shown(main.getSupportFragmentManager().getFragments(), type, found));
        return type.cast(found.get(0));
    }

    static <T extends Fragment> T waitShown(Fragment parent, Class<T> type) throws InterruptedException {
        List<Fragment> found = new ArrayList<>();
        LoginScreens.waitUntil(type.getSimpleName() + " not shown", () -> shown(parent.getChildFragmentManager().getFragments(), type, found));
        return type.cast(found.get(0));
    }

    /**
     * Adds the first visible instance to found and stops there. isVisible needs the fragment
     * added, not hidden and with an attached view.
     */
    private static boolean shown(List<Fragment> fragments, Class<?> type, List<Fragment> found) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible()) {
                found.add(f);
                return true;
            }
        }
        return false;
    }

    private static int count(RecyclerView list) {
        // Counts 0 while the adapter is not yet set, so a wait on the count doesn't throw before
        // the list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row the list shows at position, scrolled to it; bound off the list while none is shown. */
    private static View bind(RecyclerView list, int position) {
        // Scrolls, then idles the main looper so the list lays out the row before its holder is
        // looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        // When the list still shows no holder for that position, a new holder is created and bound
        // from the adapter outside the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Depth-first search that returns the first ViewPager found, or null when the subtree has
     * none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
