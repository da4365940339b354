/*
 * Checks the resource-use page of the statistics home and the stand occupancy screen that its
 * first card opens. After logging in against a local Server, the test selects the home's second
 * tab and waits for the ResourceUseFragment child's list to fill. It inspects the two cards
 * through copies bound and laid out off-screen by card and laidOut. Then it taps the real first
 * row's title, takes the next activity and waits until the progress list and the hourly table have
 * been filled and laid out.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityParkingOccupied;
import com.zenverio.goms.kmg.module.statistics.ui.ResourceUseFragment;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The centre tab's resource page after a real login as lina (PVG): the stands and gates today's
 * flights use, and the stand occupancy screen its stand card leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsResourceTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The property set next takes this server's baseUrl, so the server has to be started
        // first.
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears the UserDataStore singleton, so a login from an earlier test cannot carry over.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void resourceUseAndStandOccupancy() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_analysis));
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found fragment back to the test.
        StatisticsHomeFragment[] home = new StatisticsHomeFragment[1];
        LoginScreens.waitUntil("no statistics tabs", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // More than one tab is required because tab index 1 is read and selected right
                // after the wait.
                if (f instanceof StatisticsHomeFragment && f.getView() != null
                        && ((TabLayout) f.getView().findViewById(R.id.tabLayout)).getTabCount() > 1) {
                    home[0] = (StatisticsHomeFragment) f;
                    return true;
                }
            }
            return false;
        });
        TabLayout tabs = home[0].getView().findViewById(R.id.tabLayout);
        assertEquals("资源使用", String.valueOf(tabs.getTabAt(1).getText()));
        // Selecting the tab brings up the resource page as a child of the home fragment, which the
        // next wait looks up.
        tabs.getTabAt(1).select();

        RecyclerView[] list = new RecyclerView[1];
        LoginScreens.waitUntil("no resource cards", () -> {
            for (Fragment f : home[0].getChildFragmentManager().getFragments()) {
                if (f instanceof ResourceUseFragment && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(R.id.recyclerView);
                    // An empty adapter means the server's data has not been bound yet, so the wait
                    // goes on.
                    if (r.getAdapter() != null && r.getAdapter().getItemCount() > 0) {
                        list[0] = r;
                        return true;
                    }
                }
            }
            return false;
        });
        assertEquals("stand and gate cards", 2, list[0].getAdapter().getItemCount());
        // Near stands: today's flights use 6 of PVG's 20; far stands 5 of 30.
        View stands = card(list[0], 0);
        assertNotNull(LoginScreens.findText(stands, "近机位"));
        assertNotNull(LoginScreens.findText(stands, "6/14"));
        assertNotNull(LoginScreens.findText(stands, "5/25"));
        // Gate 12: FM9102.
        assertNotNull(LoginScreens.findText(card(list[0], 1), "12"));

        // The tap goes to the title of the list's first on-screen row, not to the off-screen copy
        // made by card.
        LoginScreens.tap(LoginScreens.row(list[0], 0).findViewById(R.id.tv_card_title));
        ActivityParkingOccupied occupied = LoginScreens.openNext(main, ActivityParkingOccupied.class);
        RecyclerView progress = occupied.findViewById(R.id.recycler_view_progressbar);
        // The list is measured and laid out before the text search so that its rows exist. The
        // wait holds until both stand kinds are bound and the second label can be found.
        LoginScreens.waitUntil("no stand kinds", () -> progress.getAdapter() != null
                && progress.getAdapter().getItemCount() == 2
                && LoginScreens.findText(laidOut(progress), "远机位") != null);
        assertNotNull(LoginScreens.findText(progress, "14"));
        // The hourly table shows its columns side by side, not only the column of titles.
        RecyclerView hours = occupied.findViewById(R.id.recycler_view);
        // A RecyclerView only has children for the items it laid out. More than one child means
        // data columns were placed beside the title column.
        LoginScreens.waitUntil("only the titles of the hourly table shown", () -> hours.getChildCount() > 1);
    }

    /**
     * Binds a new holder of the item's view type at position, apart from the list's own rows. It
     * then lays the holder out so that nested views inside the card are created.
     */
    private static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return laidOut(holder.itemView);
    }

    private static View laidOut(View view) {
        // The width is exactly 1080 px and the height is unbounded, so the view takes its full
        // content height. layout then places it at that measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Runs work posted during measure and layout, such as updates of nested lists, before the
        // caller searches the view.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }
}
