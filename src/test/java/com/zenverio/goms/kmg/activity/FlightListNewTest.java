package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonPrimitive;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.flight.data.FlightListBo;
import com.zenverio.goms.kmg.module.flight.ui.FlightDisplayListTabBaseFragment;
import com.zenverio.goms.kmg.module.flight.ui.FlightListFragmentNew;
import com.zenverio.goms.kmg.module.flight.ui.FragmentFlightListMainNew;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The new flight list of an airport outside the internal list, after a real login as sunhao
 * (LJG): the first tab lists the day's arrivals from the stand-in, and a flight chosen in the
 * list's selection mode is followed in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightListNewTest {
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
    public void listsArrivalsAndFollowsOne() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> fnums(main).size() == 4);
        assertEquals("[MU5711, CA1471, FD592, 3U8711]", fnums(main).toString());
        TabLayout tabs = listFragment(main).getView().findViewById(R.id.mTabLayout);
        assertEquals("全部(4)", tabs.getTabAt(0).getText().toString());
        assertEquals("延误(1)", tabs.getTabAt(1).getText().toString());

        // Selection mode, tick CA1471, follow.
        listFragment(main).getView().findViewById(R.id.btnFlightSelect).performClick();
        RecyclerView rows = currentList(main);
        waitUntil("no tick boxes", () -> rows.findViewHolderForAdapterPosition(1) != null
                && rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvSelect).getVisibility() == View.VISIBLE);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvSelect).performClick();
        listFragment(main).getView().findViewById(R.id.tvFlightFollow).performClick();
        FlightListBo.FlightInfo ca1471 = (FlightListBo.FlightInfo) items(main).get(1);
        waitUntil("row not marked followed", ca1471::isFlightAttention);
        assertTrue("not followed in the stand-in", server.store().find("flights", "fid", "20261217CA1471PEK")
                .getAsJsonArray("attention_uids").contains(new JsonPrimitive("10110")));
        assertTrue(((FlightListBo.FlightInfo) items(main).get(0)).isFlightAttention() == false);
    }

    static FlightListFragmentNew listFragment(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMainNew) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FlightListFragmentNew && child.getView() != null) {
                        return (FlightListFragmentNew) child;
                    }
                }
            }
        }
        return null;
    }

    /** The list of the tab the pager shows. */
    static RecyclerView currentList(ActivityMain main) {
        FlightListFragmentNew list = listFragment(main);
        if (list == null) {
            return null;
        }
        for (Fragment tab : list.getChildFragmentManager().getFragments()) {
            if (tab instanceof FlightDisplayListTabBaseFragment && tab.getUserVisibleHint() && tab.getView() != null) {
                return tab.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    static List<?> items(ActivityMain main) {
        RecyclerView list = currentList(main);
        return list == null || list.getAdapter() == null ? new ArrayList<>() : ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    static List<String> fnums(ActivityMain main) {
        List<String> fnums = new ArrayList<>();
        for (Object item : items(main)) {
            fnums.add(((FlightListBo.FlightInfo) item).getFnum());
        }
        return fnums;
    }
}
