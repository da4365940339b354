/*
 * Exercises the My Messages screen reached from the Mine tab, and the task detail screen, against
 * a Server whose store the tests read and change directly. The first test opens the single task
 * message and taps the receiver's status to confirm it. It then checks the stored
 * confirmed_status, reopens the screen to see the confirmed state, and finally expects one
 * announcement on the right tab. The second test inserts a copy of task 1 with new content and
 * delivers its intent to an already open detail screen. list finds a tab's list by its type
 * argument, and linasStatus reads the status text on the receiver row.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentMyMessage;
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

import java.time.Duration;

/**
 * My messages after a real login as lina (PVG): the task tab lists the message zhangwei sent her,
 * which opens its detail with her as a receiver, where she confirms it and it reads confirmed when
 * reopened; the announcements tab shows PVG's notice only.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
    /**
     * The content of stored task 1. Both tests find rows by this text.
     */
    private static final String TASK = "MU5101 机位由112调整为115，请地服人员提前到位";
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
    public void listsTasksWithDetailAndAnnouncements() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivityMyMessage messages = MineTab.openMenu(main, main.getString(R.string.mine_message), ActivityMyMessage.class);

        // The tab's fragment may not exist yet, so the null check runs before the text is
        // searched.
        LoginScreens.waitUntil("task message not listed", () -> list(messages, 0) != null
                && LoginScreens.findText(list(messages, 0), TASK) != null);
        RecyclerView tasks = list(messages, 0);
        LoginScreens.waitUntil("only her message expected", () -> tasks.getAdapter().getItemCount() == 1);
        // findContainingItemView climbs from the matched text view to its whole row, which is the
        // view that gets tapped.
        LoginScreens.tap(tasks.findContainingItemView(LoginScreens.findText(tasks, TASK)));
        ActivityTaskDetail detail = LoginScreens.openNext(messages, ActivityTaskDetail.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("detail not shown", () -> LoginScreens.findText(rows, TASK) != null
                && LoginScreens.findText(rows, "MU5101") != null);
        LoginScreens.waitUntil("receiver not shown", () -> LoginScreens.findText(rows, "李娜") != null);
        // She confirms her entry; opened again from the Mine tab, the detail shows it confirmed.
        assertEquals(detail.getString(R.string.confirm2), linasStatus(rows));
        // The tap goes to the status view inside the receiver row, the same view that linasStatus
        // reads.
        LoginScreens.tap(rows.findContainingItemView(LoginScreens.findText(rows, "李娜")).findViewById(R.id.tv_status));
        // The status changes only after the reply is applied, so it is polled until it reads
        // confirmed.
        LoginScreens.waitUntil("not confirmed", () -> detail.getString(R.string.confirmed).equals(linasStatus(rows)));
        // The first entry of task 1's to_department_confirm_info in the store must now hold
        // confirmed_status 2. This shows the change reached the server, not just the screen.
        assertEquals(2, server.store().find("info_feedback", "id", "1").getAsJsonArray("to_department_confirm_info")
                .get(0).getAsJsonObject().get("confirmed_status").getAsInt());
        // Opening the menu again from main starts a new ActivityMyMessage, so the confirmed state
        // comes from a fresh load.
        ActivityMyMessage again = MineTab.openMenu(main, main.getString(R.string.mine_message), ActivityMyMessage.class);
        LoginScreens.waitUntil("task message not listed again", () -> list(again, 0) != null
                && LoginScreens.findText(list(again, 0), TASK) != null);
        LoginScreens.tap(list(again, 0).findContainingItemView(LoginScreens.findText(list(again, 0), TASK)));
        ActivityTaskDetail reopened = LoginScreens.openNext(again, ActivityTaskDetail.class);
        RecyclerView reopenedRows = reopened.findViewById(R.id.recycler_view);
        // linasStatus returns null until the receiver row is laid out, so waiting for a non-null
        // value avoids comparing too early.
        LoginScreens.waitUntil("receiver not shown again", () -> linasStatus(reopenedRows) != null);
        assertEquals(reopened.getString(R.string.confirmed), linasStatus(reopenedRows));

        // messages is the first message screen, still open under the screens started since. Its
        // right tab is the type 1 announcements list.
        LoginScreens.tap(messages.findViewById(R.id.tab_btn_right));
        LoginScreens.waitUntil("announcement not listed", () -> list(messages, 1) != null
                && LoginScreens.findText(list(messages, 1), "今晚22:00至次日02:00西跑道例行维护") != null);
        LoginScreens.waitUntil("other airports' announcements listed", () -> list(messages, 1).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anotherTaskDeliveredToTheDetailReplacesIt() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // deepCopy leaves stored task 1 unchanged. Removing id lets insert assign a new id, which
        // is read back from the returned object.
        JsonObject other = server.store().find("info_feedback", "id", "1").deepCopy();
        other.remove("id");
        other.addProperty("content", "MU5101 加油车已到位");
        long id = server.store().insert("info_feedback", "id", other).get("id").getAsLong();

        // The detail is built directly from ActivityTaskDetail.getIntent for task 1, not through
        // the message list, and setup brings it to resumed.
        ActivityController<ActivityTaskDetail> detail = Robolectric.buildActivity(ActivityTaskDetail.class,
                ActivityTaskDetail.getIntent(main, 1, null)).setup();
        RecyclerView rows = detail.get().findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("first task not shown", () -> LoginScreens.findText(rows, TASK) != null);
        // A push about the other task reaches the open screen.
        detail.newIntent(ActivityTaskDetail.getIntent(main, (int) id, null));
        LoginScreens.waitUntil("other task not shown", () -> LoginScreens.findText(rows, "MU5101 加油车已到位") != null);
        // The first task's text must be gone, which shows the new task replaced the rows rather
        // than being added to them.
        assertNull(LoginScreens.findText(rows, TASK));
    }

    /** The status on lina's receiver row of a detail as laid out on its next frame, or null. */
    private static String linasStatus(RecyclerView rows) {
        // Advancing the main looper by 20 ms runs queued layout and frame work, so the rows read
        // reflect the latest bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View name = LoginScreens.findText(rows, "李娜");
        // Returns null while the named row is not on screen, and callers poll on that.
        return name == null ? null : ((TextView) rows.findContainingItemView(name).findViewById(R.id.tv_status)).getText().toString();
    }

    /** The list of the message tab of that type (0 tasks, 1 announcements), once shown. */
    private static RecyclerView list(ActivityMyMessage messages, int type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // Both tabs are FragmentMyMessage and are told apart only by the int type argument. A
            // fragment whose view is not yet created is skipped.
            if (f instanceof FragmentMyMessage && f.getView() != null && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        // Stays null until that tab's fragment has a view, so callers check for null before using
        // the result.
        return null;
    }
}
