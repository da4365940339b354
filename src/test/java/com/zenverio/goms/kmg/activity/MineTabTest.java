/*
 * Checks that a downward drag on the Mine tab first scrolls the inner list back up rather than
 * moving the outer layout. After logging in and opening the tab through MineTab, the test scrolls
 * the list 200 px down. It then sends a touch drag to the user_center_layout view and asserts that
 * this view stays at scroll 0 while the list's offset shrinks.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab of lina: its list lies under a pull-down camera page, which a drag down opens only
 * once the list is back at its top.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // This property is JVM-wide, and tearDown clears it so that it does not leak into later
        // tests.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void aDragDownScrollsTheListBackUp() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        RecyclerView list = MineTab.open(main);
        View pager = main.findViewById(R.id.user_center_layout);
        list.scrollBy(0, 200);
        // Idling the looper runs the layout work posted by scrollBy, so the offset read next
        // reflects the scroll.
        shadowOf(Looper.getMainLooper()).idle();
        int scrolled = list.computeVerticalScrollOffset();
        // A positive offset is needed; otherwise the drag below could not show the list scrolling
        // back.
        assertTrue("list does not scroll", scrolled > 0);

        // A finger drags 150 px down the middle of the list.
        long now = SystemClock.uptimeMillis();
        // The events go to the outer layout, not to the list, so the layout's touch handling
        // decides which view takes the drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Fifteen move events from y 210 to 350 in 10 px steps, each timed y ms after the down
        // event, make a 150 px drag.
        for (int y = 210; y <= 350; y += 10) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The outer view must not scroll while the list is not yet at its top.
        assertEquals(0, pager.getScrollY());
        assertTrue(list.computeVerticalScrollOffset() < scrolled);
    }
}
