/*
 * Checks the statistics home screen end to end under Robolectric against a local Server. Before
 * each test, login is pointed at that server through a system property and stored user data is
 * cleared. The test taps the analysis button and polls the main looper until the
 * StatisticsHomeFragment's TabLayout has tabs. It then checks the tab titles and uses waitForText
 * to see the live page's first card change its inbound rate after the day switch is tapped. Every
 * poll runs pending main-looper work, sleeps 50 ms and gives up after ten seconds.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionHomeModel;
import com.zenverio.goms.kmg.module.statistics.ui.RunLiveFragment;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The centre tab after a real login as lina (PVG): the statistics home shows the stand-in's tabs,
 * its live page today's execution rate, and the yesterday / today switch loads yesterday's.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsHomeTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, started
     * in setUp and stopped in tearDown.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Takes the server's baseUrl, so it must come after start. tearDown clears the property so
        // it does not carry over to later tests in the same JVM.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // UserDataStore is a singleton that outlives the test instance, so data from earlier tests
        // is cleared before logging in.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void showsServerTabsAndSwitchesDay() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");

        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        // Both stay null until a StatisticsHomeFragment with a created view is found. On each pass
        // the last match found replaces the earlier one.
        StatisticsHomeFragment home = null;
        TabLayout tabs = null;
        // The deadline is measured in wall-clock time, because the tabs depend on a server
        // response that may take several looper passes to handle.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the paused main looper, so fragment transactions and
            // posted callbacks take effect before the fragments are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StatisticsHomeFragment && f.getView() != null) {
                    home = (StatisticsHomeFragment) f;
                    tabs = f.getView().findViewById(R.id.tabLayout);
                }
            }
            // An empty TabLayout means the server's tabs have not been bound yet, so the loop
            // keeps polling instead of failing early.
            if (tabs != null && tabs.getTabCount() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        // On timeout home is still null, and this fails with a message instead of a
        // NullPointerException on tabs below.
        assertNotNull("no statistics home", home);
        assertEquals("tabs from the stand-in", 4, tabs.getTabCount());
        assertEquals("运行实况", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("资源使用", String.valueOf(tabs.getTabAt(1).getText()));

        // The switch starts on today: the live page shows today's inbound execution rate.
        waitForText(home, "50");
        // Switches the page from today to yesterday. The same first card must then show the other
        // rate.
        LoginScreens.tap(home.getView().findViewById(R.id.textSwitchButton));
        waitForText(home, "100");
    }

    /** Runs the main looper until the live page shows text (its execution card's inbound rate). */
    private static void waitForText(StatisticsHomeFragment home, String text) throws InterruptedException {
        // Returns as soon as both the model value and a visible TextView in the bound card equal
        // text. Otherwise it polls for ten seconds.
        long end = System.currentTimeMillis() + 10000;
        // Holds the last value read from the model, so a timeout can report what was actually
        // seen.
        String seen = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The live page is a child fragment of the home, so it is found through the home's
            // child fragment manager, not the activity's.
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (!(f instanceof RunLiveFragment) || f.getView() == null) {
                    continue;
                }
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // No adapter or no items means the data has not arrived. The loop moves on and
                // polls again.
                if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                    continue;
                }
                // Position 0 must hold an ExecuteConditionHomeModel, or the cast fails the test
                // with a ClassCastException.
                Object item = ((MultiTypeAdapter) list.getAdapter()).getItems().get(0);
                seen = ((ExecuteConditionHomeModel) item).getInModel().getChart().getValue();
                // The card the list binds for that item shows the figure.
                RecyclerView.Adapter adapter = list.getAdapter();
                // A fresh holder is created and bound for position 0, so the check does not depend
                // on the list having laid out its own rows.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
                adapter.bindViewHolder(holder, 0);
                if (text.equals(seen) && findText(holder.itemView, text) != null) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        // Reached only on timeout. If the model never held text, this reports the last value seen;
        // otherwise the next line fails because no visible card text matched.
        assertEquals("live page's inbound rate", text, seen);
        assertTrue("live page does not show " + text, false);
    }

    /**
     * Depth-first search for the first visible TextView whose whole text equals text, so "50" does
     * not match "150"; returns null if none matches. Visibility is checked only on the TextView
     * itself, not on its parents.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
