/*
 * Checks the task home's top-right menu after a real login, reusing TaskHomeTest's openTaskHome
 * and waitShown with the same per-test Server setup. After checking in so that the demands show,
 * the single test picks a post, checks off and switches back to statistics, reopening the menu for
 * each choice. openMenu and latestPopup idle the main looper before reading Robolectric's latest
 * popup window, so the popup just posted by a tap is the one returned.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;
import com.zenverio.goms.task.FragmentClock;
import com.zenverio.goms.task.FragmentDemand;
import com.zenverio.goms.task.FragmentTaskMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The task home's top-right menu after a real login as chenjie (JHG): the post choice, checking
 * off (back to the clock, kept by the stand-in) and the switch back to statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskMenuTest {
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
    public void menuPicksAPostChecksOffAndSwitchesBack() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        FragmentTaskMain home = TaskHomeTest.openTaskHome(main);
        // Checking in first puts demands on the left tab, so checking off afterwards has a change
        // to show.
        LoginScreens.tap(TaskHomeTest.waitShown(home, FragmentClock.class).getView().findViewById(R.id.layoutCheck));
        TaskHomeTest.waitShown(home, FragmentDemand.class);

        // The menu's post entry opens the posts; a picked and confirmed post is reported.
        LoginScreens.tap(openMenu(home).getContentView().findViewById(R.id.tvMenuSelectPost));
        PopupWindow posts = latestPopup();
        assertTrue("posts not shown", posts.isShowing());
        RecyclerView rows = posts.getContentView().findViewById(R.id.recyclerViewSelectPost);
        // Waits for all five post rows to be laid out as children. Row 2 is then read and tapped.
        LoginScreens.waitUntil("posts not listed", () -> rows.getChildCount() == 5);
        assertEquals("行李分拣岗", ((TextView) rows.getChildAt(2)).getText().toString());
        LoginScreens.tap(rows.getChildAt(2));
        LoginScreens.tap(posts.getContentView().findViewById(R.id.tv_confirm));
        // The toast carries the confirmed post's index, 2.
        assertEquals("onSelect  2", ShadowToast.getTextOfLatestToast());

        // Check off: the left tab goes back to the clock, and the stand-in keeps it.
        LoginScreens.tap(openMenu(home).getContentView().findViewById(R.id.tvMenuCheckOff));
        TaskHomeTest.waitShown(home, FragmentClock.class);
        // The check-off is also stored: uid 10003's checked flag turns false.
        LoginScreens.waitUntil("check-off not stored", () -> !server.store().find("task_checks", "uid", "10003").get("checked").getAsBoolean());

        // Back to statistics.
        LoginScreens.tap(openMenu(home).getContentView().findViewById(R.id.tvMenuRadioSwitch));
        TaskHomeTest.waitShown(main, StatisticsHomeFragment.class);
        // The statistics tab shows its data-analysis label again.
        assertEquals(main.getString(R.string.tab_data_analysis), ((TextView) main.findViewById(R.id.radio_analysis)).getText().toString());
    }

    /**
     * Each call taps the menu button anew and returns the popup it showed.
     */
    private static PopupWindow openMenu(FragmentTaskMain home) {
        LoginScreens.tap(home.getView().findViewById(R.id.btnMenu));
        PopupWindow menu = latestPopup();
        assertTrue("menu not shown", menu.isShowing());
        return menu;
    }

    private static PopupWindow latestPopup() {
        // Runs posted work first, so the popup a tap just triggered is already shown.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
