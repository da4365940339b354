/*
 * Drives the new-task form end to end under Robolectric against an in-process Server, and judges
 * each step by what lands in the server store's talent_drafts and talent_tasks collections. Each
 * test logs in and reaches the task centre through TalentTaskTest.openCentreFromPush, waits for
 * the pool's three rows, and opens NewTaskActivity from the add dialog. Choices are made through
 * pick, which finds a row in the latest popup by its text. Replies arrive asynchronously, so every
 * check after a tap polls with LoginScreens.waitUntil. setUp must set the login URL property
 * before any login happens, and tearDown clears it.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.appfmk.view.refresh.RefreshLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.ui.DraftsTaskActivity;
import com.zenverio.goms.kmg.module.talent.ui.NewTaskActivity;
import com.zenverio.goms.kmg.module.talent.ui.TaskDetailActivity;
import com.zenverio.goms.kmg.module.talent.ui.TaskListActivity;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * lina (PVG, who may publish talent tasks) from the talent task centre: a new task, filled in after
 * one slip (a sub type asked for before the type), kept as a draft; the draft edited from its detail
 * and kept again; then published from its detail, after which the centre's pool lists it. A draft
 * whose type was changed after a score limit, kept without it, then deleted from the drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentNewTaskTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Server and
     * store.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed here, and baseUrl is read only afterwards, so the URL carries whatever
        // port start settled on.
        server.start(0);
        // LoginInitializer reads this property to find the login server, so it has to be set
        // before openCentreFromPush logs in.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears the user singleton so that a login left over from an earlier test cannot skip the
        // login this test performs.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Cleared before stopping, so no later test picks up the URL of a server that is gone.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void newTaskKeptAsDraftEditedAndPublished() throws Exception {
        TaskListActivity centre = TalentTaskTest.openCentreFromPush();
        RecyclerView pool = TalentTaskTest.list(centre, MyTaskType.POOL.getValue());
        // The pool starts with three tasks; the first test later expects four after it publishes.
        LoginScreens.waitUntil("pool not listed", () -> TalentTaskTest.count(pool) == 3);
        // The form's type, sub type and specification choices come from getTaskBasic, so opening
        // the form before they load would leave pick with nothing to find.
        LoginScreens.waitUntil("task types not loaded", () -> TalentDataManager.getInstance().getTaskBasic() != null);
        // The drag layout holding the add icon must be visible to this user before the icon is
        // tapped.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.dragLayout).getVisibility());
        // The add icon opens a dialog; its tvAddNewTask entry starts the form, and openNext
        // returns that next activity.
        LoginScreens.tap(centre.findViewById(R.id.ivAddTask));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvAddNewTask));
        NewTaskActivity form = LoginScreens.openNext(centre, NewTaskActivity.class);

        // A sub type before the type is refused.
        LoginScreens.tap(form.findViewById(R.id.tvTaskChildTypeSelect));
        // Tapping the sub type with no type chosen only raises a toast; the sub type list depends
        // on the type.
        assertEquals(form.getString(R.string.select_task_type), ShadowToast.getTextOfLatestToast());

        // Each select view opens a choice popup, and pick taps the row whose text matches.
        LoginScreens.tap(form.findViewById(R.id.tvTaskTypeSelect));
        pick("培训授课");
        LoginScreens.tap(form.findViewById(R.id.tvTaskChildTypeSelect));
        pick("新员工培训");
        LoginScreens.tap(form.findViewById(R.id.tvTaskSpecificationSelect));
        pick("理论课");
        LoginScreens.tap(form.findViewById(R.id.tvTaskScoreLimitSelect));
        pick("80");
        LoginScreens.tap(form.findViewById(R.id.tvTaskLanguageSelect));
        pick("英语");
        // The language popup applies its choice only when its confirm row is tapped, which the
        // next assertion checks on the form's label.
        LoginScreens.tap(latestPopup().getContentView().findViewById(R.id.linearConfirm));
        assertEquals("英语", ((TextView) form.findViewById(R.id.tvTaskLanguageSelect)).getText().toString());
        LoginScreens.tap(form.findViewById(R.id.tvTaskLevelLimitSelect));
        pick("A");
        LoginScreens.tap(form.findViewById(R.id.tvIssueTask));
        ((EditText) form.findViewById(R.id.etPersonNum)).setText("2");
        ((EditText) form.findViewById(R.id.etTaskDescribe)).setText("机坪消防讲解");
        // The right title action keeps the form as a draft rather than publishing it.
        LoginScreens.tap(form.findViewById(R.id.title_text_right));

        // The save is asynchronous, so the test waits for the store to hold exactly one draft
        // before reading it.
        LoginScreens.waitUntil("draft not kept", () -> server.store().list("talent_drafts").size() == 1);
        JsonObject draft = server.store().list("talent_drafts").get(0);
        // The chosen titles are stored as ids: type "1", sub type "11", specification "111". The
        // language becomes qualifications ["101"], level "A" becomes 1, and the person count "2"
        // becomes execute_limit 2.
        assertEquals("1", draft.get("task_type").getAsString());
        assertEquals("11", draft.get("task_sub_type").getAsString());
        assertEquals("111", draft.get("specification").getAsString());
        assertEquals(80, draft.get("score_limit").getAsInt());
        assertEquals("[\"101\"]", draft.get("qualifications").toString());
        assertEquals(1, draft.get("level_limit").getAsInt());
        assertEquals(2, draft.get("distribute_type").getAsInt());
        assertEquals(2, draft.get("execute_limit").getAsInt());
        // 10002 is the logged-in user's uid, the same uid TalentTaskTest.record filters records
        // on.
        assertEquals("10002", draft.get("publisher").getAsString());
        // Keeping the draft moves on from the form to the drafts list.
        DraftsTaskActivity drafts = LoginScreens.openNext(form, DraftsTaskActivity.class);

        // Its detail offers the edit: the form comes back filled in, with a new description.
        TaskDetailActivity detail = openDraft(drafts);
        LoginScreens.tap(detail.findViewById(R.id.img_btn_edit));
        NewTaskActivity edit = LoginScreens.openNext(detail, NewTaskActivity.class);
        // The edit form comes back prefilled from the stored draft, including its specification
        // and description.
        assertEquals("理论课", ((TextView) edit.findViewById(R.id.tvTaskSpecificationSelect)).getText().toString());
        EditText describe = edit.findViewById(R.id.etTaskDescribe);
        assertEquals("机坪消防讲解", describe.getText().toString());
        describe.setText("机坪消防讲解（第二期）");
        // Saving again must update the same draft; the count check below proves that no second
        // draft was added.
        LoginScreens.tap(edit.findViewById(R.id.title_text_right));
        LoginScreens.waitUntil("draft not changed", () -> "机坪消防讲解（第二期）".equals(
                server.store().list("talent_drafts").get(0).get("task_description").getAsString()));
        assertEquals(1, server.store().list("talent_drafts").size());
        // Saving from the edit form also ends on the drafts list, which is opened again here.
        DraftsTaskActivity drafts2 = LoginScreens.openNext(edit, DraftsTaskActivity.class);

        // Published from its detail: it leaves the drafts and is one of the tasks.
        TaskDetailActivity detail2 = openDraft(drafts2);
        LoginScreens.tap(detail2.findViewById(R.id.tvReleaseTask));
        // On a successful publish the detail finishes itself, so finishing is the signal that the
        // server accepted it.
        LoginScreens.waitUntil("not published", detail2::isFinishing);
        // Publishing moves the draft out of talent_drafts; the new task is appended last to
        // talent_tasks.
        assertTrue(server.store().list("talent_drafts").isEmpty());
        List<JsonObject> tasks = server.store().list("talent_tasks");
        JsonObject published = tasks.get(tasks.size() - 1);
        assertEquals("机坪消防讲解（第二期）", published.get("task_description").getAsString());
        assertEquals("10002", published.get("publisher").getAsString());
        // The drafts screen underneath reloads to its no-data view once its only draft is gone.
        LoginScreens.waitUntil("drafts not emptied", () -> drafts2.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);

        // The next time the centre opens, its pool lists the task first.
        TaskListActivity next = TalentTaskTest.centreFromPush();
        RecyclerView nextPool = TalentTaskTest.list(next, MyTaskType.POOL.getValue());
        // The pool grows from three to four rows, and the new task is shown at position 0.
        LoginScreens.waitUntil("new task not listed", () -> TalentTaskTest.count(nextPool) == 4);
        View row = TalentTaskTest.bind(nextPool, 0);
        // The qualification line is the qualifications_name label followed by the chosen language.
        assertEquals(next.getString(R.string.qualifications_name) + "英语",
                ((TextView) row.findViewById(R.id.tvTaskItemQualification)).getText().toString());
        assertEquals(next.getString(R.string.can_accept), TalentTaskTest.status(row));
    }

    @Test
    public void taskWithoutTypeRefused() throws Exception {
        TaskListActivity centre = TalentTaskTest.openCentreFromPush();
        RecyclerView pool = TalentTaskTest.list(centre, MyTaskType.POOL.getValue());
        LoginScreens.waitUntil("pool not listed", () -> TalentTaskTest.count(pool) == 3);
        LoginScreens.tap(centre.findViewById(R.id.ivAddTask));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvAddNewTask));
        NewTaskActivity form = LoginScreens.openNext(centre, NewTaskActivity.class);
        // Snapshot of the task count, so the test can show that the refused send added nothing.
        int tasks = server.store().list("talent_tasks").size();

        // Sent with no type chosen: the stand-in refuses it, the form stays open.
        LoginScreens.tap(form.findViewById(R.id.btnConfirm));
        LoginScreens.waitUntil("not refused", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("task_type"));
        // A refusal must store neither a task nor a draft, and the form must stay open.
        assertEquals(tasks, server.store().list("talent_tasks").size());
        assertTrue(server.store().list("talent_drafts").isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void draftOfAChangedTypeKeptThenDeleted() throws Exception {
        TaskListActivity centre = TalentTaskTest.openCentreFromPush();
        RecyclerView pool = TalentTaskTest.list(centre, MyTaskType.POOL.getValue());
        LoginScreens.waitUntil("pool not listed", () -> TalentTaskTest.count(pool) == 3);
        LoginScreens.waitUntil("task types not loaded", () -> TalentDataManager.getInstance().getTaskBasic() != null);
        LoginScreens.tap(centre.findViewById(R.id.ivAddTask));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvAddNewTask));
        NewTaskActivity form = LoginScreens.openNext(centre, NewTaskActivity.class);

        LoginScreens.tap(form.findViewById(R.id.tvTaskTypeSelect));
        pick("培训授课");
        // A score limit is chosen under the first type, then the type is changed before saving.
        LoginScreens.tap(form.findViewById(R.id.tvTaskScoreLimitSelect));
        pick("80");
        LoginScreens.tap(form.findViewById(R.id.tvTaskTypeSelect));
        pick("技能比武");
        LoginScreens.tap(form.findViewById(R.id.title_text_right));
        LoginScreens.waitUntil("draft not kept", () -> server.store().list("talent_drafts").size() == 1);
        // The kept draft carries score_limit 0, so changing the type dropped the earlier limit of
        // 80.
        assertEquals(0, server.store().list("talent_drafts").get(0).get("score_limit").getAsInt());

        DraftsTaskActivity drafts = LoginScreens.openNext(form, DraftsTaskActivity.class);
        // The drafts list is the RecyclerView held inside the RefreshLayout.
        RecyclerView list = ((RefreshLayout) drafts.findViewById(R.id.layout_refresh)).getRecyclerView();
        LoginScreens.waitUntil("draft not listed", () -> TalentTaskTest.count(list) == 1);
        // The row's delete icon removes the draft on the server, and then the list reloads to zero
        // rows.
        LoginScreens.tap(TalentTaskTest.bind(list, 0).findViewById(R.id.ivDeleteTask));
        LoginScreens.waitUntil("draft not deleted", () -> server.store().list("talent_drafts").isEmpty());
        LoginScreens.waitUntil("deleted draft still listed", () -> TalentTaskTest.count(list) == 0);
    }

    /** The drafts list, once it shows the one draft; its row opens the detail. */
    private static TaskDetailActivity openDraft(DraftsTaskActivity drafts) throws InterruptedException {
        // Waits for exactly one row; with more than one, position 0 might not be the draft just
        // kept.
        RecyclerView list = ((RefreshLayout) drafts.findViewById(R.id.layout_refresh)).getRecyclerView();
        LoginScreens.waitUntil("draft not listed", () -> TalentTaskTest.count(list) == 1);
        LoginScreens.tap(TalentTaskTest.bind(list, 0).findViewById(R.id.linearTaskItem));
        TaskDetailActivity detail = LoginScreens.openNext(drafts, TaskDetailActivity.class);
        View release = detail.findViewById(R.id.tvReleaseTask);
        TextView distribution = detail.findViewById(R.id.tvDistributeModel);
        // The release button shows and the distribution text ends in "0/2", the 2 matching the
        // person count typed into the form; together these mean the draft's data has been bound.
        LoginScreens.waitUntil("draft detail not shown", () -> release.getVisibility() == View.VISIBLE
                && distribution.getText().toString().endsWith("0/2"));
        return detail;
    }

    /**
     * Returns the popup most recently shown in the app as Robolectric records it; it can be null
     * when none has been shown.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of the open choice popup that shows title. */
    private static void pick(String title) {
        PopupWindow popup = latestPopup();
        // Fails early with the title when no popup is open, for example when a choice's data has
        // not loaded.
        assertTrue(title + ": no choice shown", popup != null && popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclePopupWindow);
        // Rows are bound one at a time through bind, so rows the popup has not laid out are still
        // checked.
        for (int i = 0; i < TalentTaskTest.count(rows); i++) {
            TextView name = TalentTaskTest.bind(rows, i).findViewById(R.id.tvIsSelect);
            // contentEquals compares against the CharSequence directly; the first matching row is
            // tapped and the search ends there.
            if (title.contentEquals(name.getText())) {
                LoginScreens.tap(name);
                return;
            }
        }
        fail(title + " not offered");
    }
}
