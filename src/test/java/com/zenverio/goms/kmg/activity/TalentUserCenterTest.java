/*
 * Drives the talent user centre under Robolectric against an in-process Server, reaching it from
 * the task centre's person button through a TalentTaskTest helper. Before each test the server is
 * started, the login property is pointed at its base URL and stored user data is cleared, so no
 * login carries over; tearDown removes the property and stops the server. The first test checks
 * the profile, the five radar scores, the score and training pages switched by the right button,
 * and a state change written back to the server's store. The second test seeds extra trainings so
 * the list has to load a second page.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.RadarDataSet;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.talent.ui.ScoreFragment;
import com.zenverio.goms.kmg.module.talent.ui.TaskListActivity;
import com.zenverio.goms.kmg.module.talent.ui.TaskUserCenterActivity;
import com.zenverio.goms.kmg.module.talent.ui.TrainingRecordFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.view.chart.CustomRadarChart;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * lina's talent user centre, from the task centre's person button: her name, qualifications,
 * state and radar of scores; her score records, then her training records, the newest first; and
 * her state changed from on duty to spare time.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentUserCenterTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own Server and
     * store.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The server is started before baseUrl() is read into the property that LoginInitializer
        // looks up.
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Each test starts logged out, whatever an earlier test stored.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive this instance, so the property is removed
        // here before the server goes down.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void profileRecordsAndStateChange() throws Exception {
        TaskListActivity centre = TalentTaskTest.openCentreFromPush();
        TextView centreState = centre.findViewById(R.id.tvTaskUserStatus);
        // The person button is tapped only after the centre shows the duty state, which means its
        // data has arrived.
        LoginScreens.waitUntil("state not shown", () -> centre.getString(R.string.duty).equals(centreState.getText().toString()));
        LoginScreens.tap(centre.findViewById(R.id.frameLayoutTaskUserCenter));
        TaskUserCenterActivity user = LoginScreens.openNext(centre, TaskUserCenterActivity.class);

        View root = user.getWindow().getDecorView();
        TextView languages = user.findViewById(R.id.tvLanguage);
        // The profile loads asynchronously, so the language line and the name label are awaited
        // together. endsWith allows a label to come before the language list.
        LoginScreens.waitUntil("profile not shown", () -> languages.getText().toString().endsWith("英语、日语")
                && LoginScreens.findText(root, user.getString(R.string.names) + "李娜") != null);
        TextView state = user.findViewById(R.id.tvStatus);
        assertEquals(user.getString(R.string.duty), state.getText().toString());
        CustomRadarChart radar = user.findViewById(R.id.radarChart);
        assertNotNull("no radar", radar.getData());
        // Dataset 0 holds one entry per grade. Only the first (85) and last (88) entries are
        // compared, with zero tolerance.
        RadarDataSet grades = (RadarDataSet) radar.getData().getDataSetByIndex(0);
        assertEquals(5, grades.getEntryCount());
        assertEquals(85f, grades.getEntryForIndex(0).getY(), 0f);
        assertEquals(88f, grades.getEntryForIndex(4).getY(), 0f);

        RecyclerView scores = records(user, ScoreFragment.class);
        // The fixture gives two score records, and position 0 is the newest.
        LoginScreens.waitUntil("scores not listed", () -> TalentTaskTest.count(scores) == 2);
        View newest = TalentTaskTest.bind(scores, 0);
        // The score text is the number followed by the minute string resource.
        assertEquals("60" + user.getString(R.string.minute), text(newest, R.id.tvScore));
        assertEquals("按时完成理论课", text(newest, R.id.tvScoreDescribe));

        // The right button switches to training records. records() then waits until that fragment
        // is added, has a view and is not hidden.
        LoginScreens.tap(user.findViewById(R.id.mBtnRight));
        RecyclerView trainings = records(user, TrainingRecordFragment.class);
        LoginScreens.waitUntil("trainings not listed", () -> TalentTaskTest.count(trainings) == 2);
        assertEquals("旅客服务礼仪", text(TalentTaskTest.bind(trainings, 0), R.id.tvScoreDescribe));
        assertEquals("92", text(TalentTaskTest.bind(trainings, 1), R.id.tvScoreNum));

        // Tapping the state opens a popup, and the third radio button in the application's latest
        // popup window is chosen.
        LoginScreens.tap(state);
        LoginScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.radioButton3));
        LoginScreens.waitUntil("state not changed", () -> user.getString(R.string.spare_time).equals(state.getText().toString()));
        // The change is checked in the store as well: status 3 for uid 10002, the value behind the
        // spare-time label.
        assertEquals(3, server.store().find("talent_status", "uid", "10002").get("status").getAsInt());
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void olderTrainingsLoadedBelow() throws Exception {
        // Ten trainings older than hers, so that they fill two pages of ten.
        for (int i = 1; i <= 10; i++) {
            // Each copy of training 8001 gets the id "810" + i and a date i days earlier (86400
            // seconds each). For example, i = 1 gives 1796716800 − 86400 = 1796630400, so every
            // copy sorts after the original.
            JsonObject older = server.store().find("talent_trainings", "id", "8001").deepCopy();
            older.addProperty("id", "810" + i);
            older.addProperty("training_date", 1796716800L - i * 86400L);
            server.store().insert("talent_trainings", null, older);
        }
        TaskListActivity centre = TalentTaskTest.openCentreFromPush();
        TextView centreState = centre.findViewById(R.id.tvTaskUserStatus);
        LoginScreens.waitUntil("state not shown", () -> centre.getString(R.string.duty).equals(centreState.getText().toString()));
        LoginScreens.tap(centre.findViewById(R.id.frameLayoutTaskUserCenter));
        TaskUserCenterActivity user = LoginScreens.openNext(centre, TaskUserCenterActivity.class);
        LoginScreens.tap(user.findViewById(R.id.mBtnRight));
        RecyclerView trainings = records(user, TrainingRecordFragment.class);
        // The first page holds 10 of the 12 trainings (2 from the fixture plus 10 added).
        LoginScreens.waitUntil("first page not listed", () -> TalentTaskTest.count(trainings) == 10);
        // Scrolling far past the end reaches the last row, which is what brings in the next page;
        // 12 means the remaining 2 were appended.
        trainings.scrollBy(0, 10000);
        LoginScreens.waitUntil("second page not added", () -> TalentTaskTest.count(trainings) == 12);
    }

    /** The list of the records page of that type, once its fragment is shown. */
    private static RecyclerView records(TaskUserCenterActivity user, Class<? extends Fragment> type) throws InterruptedException {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        Fragment[] found = new Fragment[1];
        LoginScreens.waitUntil(type.getSimpleName() + " not shown", () -> {
            for (Fragment f : user.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        // Reads the list from the fragment found by the wait above.
        return found[0].getView().findViewById(R.id.recycleView);
    }

    /**
     * Casts the view to TextView, so the id must name a TextView in the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
