/*
 * Exercises the talent task centre and task detail as reached by tapping a push notification, and
 * provides the shared helpers the other talent tests call. openCentreFromPush logs in and then
 * centreFromPush fakes the push broadcast and opens the notification's top intent. page finds a
 * centre page by the type argument of its fragment, and list, bind, count and status read that
 * page's rows. bind falls back to binding a row off the list when none is laid out. Results are
 * checked in the server store's talent_records through record, which matches both the task id and
 * uid 10002.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.ui.TaskDetailActivity;
import com.zenverio.goms.kmg.module.talent.ui.TaskListActivity;
import com.zenverio.goms.kmg.module.talent.ui.TaskPoolAndMyTaskFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

/**
 * The talent task centre as lina (PVG) reaches it, from the tap on a talent task push: the pool,
 * where she grabs a task that then shows among her tasks; the pool of one day; and a task assigned
 * to her, accepted in its detail, then started (the start taken back once) and ended there; and
 * the note of a task of hers that is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTaskTest {
    /**
     * A fresh Server per test, since JUnit creates a new instance for each test method.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The server has to be running, and the login URL pointing at it, before any helper logs
        // in.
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
    public void grabsAPoolTaskThatThenIsHers() throws Exception {
        TaskListActivity centre = openCentreFromPush();
        TextView state = centre.findViewById(R.id.tvTaskUserStatus);
        // The user state label shows the duty string once the centre has loaded her status.
        LoginScreens.waitUntil("state not shown", () -> centre.getString(R.string.duty).equals(state.getText().toString()));

        RecyclerView pool = list(centre, MyTaskType.POOL.getValue());
        LoginScreens.waitUntil("pool not listed", () -> count(pool) == 3);
        View row = bind(pool, 0);
        // The first pool row starts out as can_accept, and its accept icon grabs the task.
        assertEquals(centre.getString(R.string.can_accept), status(row));
        LoginScreens.tap(row.findViewById(R.id.ivAcceptTask));
        // Grabbing creates her record for task 501, which the store holds at status "3".
        LoginScreens.waitUntil("task not taken", () -> record("501") != null);
        assertEquals("3", record("501").get("task_status").getAsString());
        // The pool reloads after the grab, and the same row then shows no_accept.
        LoginScreens.waitUntil("pool not reloaded", () -> centre.getString(R.string.no_accept).equals(status(bind(pool, 0))));

        TaskHomeTest.assertLabelShows(centre.findViewById(R.id.mBtnTaskListLeft));
        TaskHomeTest.assertLabelShows(centre.findViewById(R.id.mBtnTaskListRight));
        // The right tab shows her own tasks: the one she already had plus the grabbed one, 1 + 1 =
        // 2 rows.
        LoginScreens.tap(centre.findViewById(R.id.mBtnTaskListRight));
        RecyclerView mine = list(centre, MyTaskType.MY.getValue());
        LoginScreens.waitUntil("her tasks not listed", () -> count(mine) == 2);
        assertEquals("已接受", status(bind(mine, 0)));
    }

    @Test
    public void poolOfTheDayPicked() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is pinned so the picked date is read as the same day the server
        // filters on; finally restores it so that other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            TaskListActivity centre = openCentreFromPush();
            RecyclerView pool = list(centre, MyTaskType.POOL.getValue());
            LoginScreens.waitUntil("pool not listed", () -> count(pool) == 3);
            TextView day = page(centre, MyTaskType.POOL.getValue()).findViewById(R.id.tvCalendar);
            LoginScreens.tap(day);
            Dialog picker = ShadowDialog.getLatestDialog();
            List<NumberPicker> wheels = new ArrayList<>();
            // The wheels are collected depth first, so the test takes index 0, 1 and 2 as year,
            // month and day.
            collectWheels(picker.getWindow().getDecorView(), wheels);
            wheels.get(0).setValue(2026);
            wheels.get(1).setValue(12);
            wheels.get(2).setValue(18);
            LoginScreens.tap(picker.findViewById(R.id.btnSubmit));
            // The day label shows the picked date as yyyy/MM/dd, and the pool reloads to that
            // day's two tasks.
            assertEquals("2026/12/18", day.getText().toString());
            LoginScreens.waitUntil("pool of the day not listed", () -> count(pool) == 2);
            assertEquals(centre.getString(R.string.can_accept), status(bind(pool, 0)));
            assertEquals(centre.getString(R.string.appoint_task), status(bind(pool, 1)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void poolOfOneTypeThenOfAnother() throws Exception {
        TaskListActivity centre = openCentreFromPush();
        RecyclerView pool = list(centre, MyTaskType.POOL.getValue());
        LoginScreens.waitUntil("pool not listed", () -> count(pool) == 3);
        // "Published by me" tapped, then the filter closed without saving.
        LoginScreens.tap(filter(centre).findViewById(R.id.tvIssueTask));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        View filter = filter(centre);
        // Row 1 of the type list loads its specifications asynchronously, hence the wait before
        // tapping one.
        LoginScreens.tap(LoginScreens.row(filter.findViewById(R.id.recyclePopupTask), 1));
        LoginScreens.waitUntil("specifications not shown", () -> LoginScreens.findText(filter, "理论课") != null);
        LoginScreens.tap(LoginScreens.findText(filter, "理论课"));
        // Saving the filter reloads the pool, which then holds only the one task of that
        // specification.
        LoginScreens.tap(filter.findViewById(R.id.tvTaskSettingPreserve));
        LoginScreens.waitUntil("pool of the kind not listed", () -> count(pool) == 1);

        View other = filter(centre);
        // Choosing the type at row 2 and saving replaces the earlier filter, so its single row
        // shows that type's name.
        LoginScreens.tap(LoginScreens.row(other.findViewById(R.id.recyclePopupTask), 2));
        LoginScreens.tap(other.findViewById(R.id.tvTaskSettingPreserve));
        LoginScreens.waitUntil("pool of the other type not listed", () -> count(pool) == 1
                && LoginScreens.findText(bind(pool, 0), "技能比武") != null);
    }

    @Test
    public void assignedTaskAcceptedStartedAndEndedInItsDetail() throws Exception {
        TaskListActivity centre = openCentreFromPush();
        RecyclerView pool = list(centre, MyTaskType.POOL.getValue());
        LoginScreens.waitUntil("pool not listed", () -> count(pool) == 3);
        // Row 2 of the pool opens the task that is accepted in its detail.
        LoginScreens.tap(bind(pool, 2).findViewById(R.id.linearTaskItem));
        TaskDetailActivity detail = LoginScreens.openNext(centre, TaskDetailActivity.class);

        View accept = detail.findViewById(R.id.tvReceiptTask);
        // The wait also needs a click listener, since a tap on the shown button before one is
        // attached would do nothing.
        LoginScreens.waitUntil("accept not offered", () -> accept.getVisibility() == View.VISIBLE && accept.hasOnClickListeners());
        LoginScreens.tap(accept);
        LoginScreens.waitUntil("not accepted", () -> "3".equals(record("503").get("task_status").getAsString()));
        // After acceptance the accept button is gone and the task panel holding the sliders is
        // shown.
        LoginScreens.waitUntil("task panel not shown", () -> accept.getVisibility() == View.GONE
                && detail.findViewById(R.id.linearTaskDetail).getVisibility() == View.VISIBLE);

        ViewPager start = detail.findViewById(R.id.layoutStartTask).findViewById(R.id.customerViewPager);
        ViewPager end = detail.findViewById(R.id.layoutEndTask).findViewById(R.id.customerViewPager);
        // Each slider has two pages; moving to page 1 performs its step and moving back to 0
        // undoes it.
        LoginScreens.waitUntil("sliders not ready", () -> start.getAdapter().getCount() == 2);
        ((EditText) detail.findViewById(R.id.etTask)).setText("已到达机坪");
        start.setCurrentItem(1);
        LoginScreens.waitUntil("not started", () -> "4".equals(record("503").get("task_status").getAsString()));
        // Starting stores status "4", a start time above zero and the note typed beforehand.
        assertTrue(record("503").get("start_time").getAsLong() > 0);
        assertEquals("已到达机坪", record("503").getAsJsonObject("task_note").get("note").getAsString());
        TextView startTime = detail.findViewById(R.id.layoutStartTask).findViewById(R.id.tvTaskTime);
        LoginScreens.waitUntil("start time not shown", () -> startTime.getText().toString().matches(".*\\d\\d:\\d\\d.*"));

        // Slid back, the start is taken back; slid again, it is recorded anew.
        start.setCurrentItem(0);
        LoginScreens.waitUntil("start not taken back", () -> "3".equals(record("503").get("task_status").getAsString()));
        assertEquals(0, record("503").get("start_time").getAsLong());
        LoginScreens.waitUntil("start time not cleared", () -> "--:--".equals(startTime.getText().toString()));
        start.setCurrentItem(1);
        LoginScreens.waitUntil("not started again", () -> "4".equals(record("503").get("task_status").getAsString()));
        LoginScreens.waitUntil("start time not shown again", () -> startTime.getText().toString().matches(".*\\d\\d:\\d\\d.*"));

        // Ending stores status "5" with a completion time above zero.
        end.setCurrentItem(1);
        LoginScreens.waitUntil("not ended", () -> "5".equals(record("503").get("task_status").getAsString()));
        assertTrue(record("503").get("completed_time").getAsLong() > 0);
    }

    @Test
    public void finishedTaskShowsItsNote() throws Exception {
        // The record is rewritten to status "6" with a note before login, so the centre loads it
        // already in that state.
        JsonObject note = new JsonObject();
        note.addProperty("note", "已到达机坪");
        JsonObject finished = new JsonObject();
        finished.addProperty("task_status", "6");
        finished.add("task_note", note);
        server.store().update("talent_records", "user_task_id", "9003", finished);
        TaskListActivity centre = openCentreFromPush();
        LoginScreens.tap(centre.findViewById(R.id.mBtnTaskListRight));
        RecyclerView mine = list(centre, MyTaskType.MY.getValue());
        LoginScreens.waitUntil("her tasks not listed", () -> count(mine) == 1);
        LoginScreens.tap(bind(mine, 0).findViewById(R.id.linearTaskItem));
        TaskDetailActivity detail = LoginScreens.openNext(centre, TaskDetailActivity.class);
        TextView shown = detail.findViewById(R.id.tvTaskNote);
        LoginScreens.waitUntil("note not shown", () -> shown.getVisibility() == View.VISIBLE
                && "已到达机坪".equals(shown.getText().toString()));
    }

    /** Logs in as lina, then a talent task push arrives and its notification is tapped. */
    static TaskListActivity openCentreFromPush() throws InterruptedException {
        // Logs in with the test user's credentials, after which the push is delivered.
        LoginScreens.openMainAs("lina", "goms456");
        return centreFromPush();
    }

    /** A talent task push arrives and its notification is tapped. */
    static TaskListActivity centreFromPush() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the package a bitmap application icon before the broadcast, so the app has one
        // when it builds the notification.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the check below sees only this push, even when a test
        // calls this helper twice.
        manager.cancelAll();
        // The broadcast carries the push receive action with a title, a message and an extra whose
        // action field is talent_task.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, "人才库");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "您有新的任务");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"talent_task\"}");
        app.sendBroadcast(intent);
        // Idling the main looper runs the receiver, which posts the notification.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // The pending intent can hold a back stack of intents; the last one is the activity the
        // tap brings to the front.
        Intent top = opened[opened.length - 1];
        assertEquals(TaskListActivity.class.getName(), top.getComponent().getClassName());
        // Builds the centre from that exact intent and runs setup, which creates, starts and
        // resumes it.
        return Robolectric.buildActivity(TaskListActivity.class, top).setup().get();
    }

    /** The list of the centre's page of that type (pool or hers), once it is there. */
    static RecyclerView list(TaskListActivity centre, int type) throws InterruptedException {
        return page(centre, type).findViewById(R.id.recycleTask);
    }

    private static View page(TaskListActivity centre, int type) throws InterruptedException {
        // A one-element array carries the fragment out of the lambda, since a lambda can only
        // capture effectively final locals.
        TaskPoolAndMyTaskFragment[] found = new TaskPoolAndMyTaskFragment[1];
        LoginScreens.waitUntil("page " + type + " not made", () -> {
            for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
                // A page counts only once its fragment has a view and its type argument matches,
                // so callers never receive a page that is still being built.
                if (f instanceof TaskPoolAndMyTaskFragment && f.getView() != null
                        && f.getArguments() != null && f.getArguments().getInt("type") == type) {
                    found[0] = (TaskPoolAndMyTaskFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0].getView();
    }

    /** The task type filter of the pool, opened. */
    private static View filter(TaskListActivity centre) throws InterruptedException {
        // tvTaskMsg on the pool page opens the type filter popup, whose content view is returned
        // for taps.
        LoginScreens.tap(page(centre, MyTaskType.POOL.getValue()).findViewById(R.id.tvTaskMsg));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        // Recurses through view groups, adding NumberPickers in child order; other views are
        // skipped.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private JsonObject record(String taskId) {
        for (JsonObject r : server.store().list("talent_records")) {
            // Returns her record of that task (uid 10002), or null while none exists, which lets
            // waits poll on it.
            if (taskId.equals(r.get("task_id").getAsString()) && "10002".equals(r.get("uid").getAsString())) {
                return r;
            }
        }
        return null;
    }

    static String status(View row) {
        return ((TextView) row.findViewById(R.id.tvTaskItemStatus)).getText().toString();
    }

    static int count(RecyclerView list) {
        // Counts 0 while no adapter is set, so waits can poll before the page's data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row the list shows at position, scrolled to it; bound off the list while none is shown. */
    static View bind(RecyclerView list, int position) {
        // Scrolls and then idles the looper, so the row is laid out if the list can show it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // When no holder is attached at that position, a fresh holder is created and bound outside
        // the list, so its views can still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
