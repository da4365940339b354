package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FlightListFragment;
import com.zenverio.goms.kmg.common.fragment.FlightListTabBaseFragment;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightListMain;
import com.zenverio.goms.kmg.common.service.ServiceBackground;
import com.zenverio.goms.kmg.database.dao.MsgDatabase;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.model.json.ModelMsg;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The flight group of FM9102, opened from its detail as lina (PVG, where flight groups run over
 * the chat socket): the messages posted while she was away arrive on joining; a text she sends
 * comes back from the stand-in through ServiceBackground, is shown and kept in MsgDatabase.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private static final String FID = "20261217FM9102PVG";

    private final Server server = new Server();
    private ServiceController<ServiceBackground> background;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        if (background != null) {
            background.destroy();
        }
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void offlineMessagesArriveOnJoinAndASentTextComesBack() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // The main screen starts the chat service; run it, as the system would.
        background = Robolectric.buildService(ServiceBackground.class).create();
        waitUntil("chat not connected", () -> ServiceBackground.getConnectState() == 0);

        waitUntil("no tabs", () -> tabLayout(main) != null && tabLayout(main).getTabCount() > 1);
        tabLayout(main).getTabAt(1).select();
        waitUntil("no departures listed", () -> rowOf(main, "FM9102") >= 0);
        RecyclerView list = tabList(main);
        list.scrollToPosition(rowOf(main, "FM9102"));
        waitUntil("row not shown", () -> list.findViewHolderForAdapterPosition(rowOf(main, "FM9102")) != null);
        list.findViewHolderForAdapterPosition(rowOf(main, "FM9102")).itemView.performClick();
        ActivityFlightDetails detail = LoginScreens.openNext(main, ActivityFlightDetails.class);
        waitUntil("detail not shown", () -> "FM9102".contentEquals(
                ((android.widget.TextView) detail.findViewById(R.id.tv_flight_number)).getText()));

        detail.findViewById(R.id.iv_group_msg).performClick();
        ActivityGroup group = LoginScreens.openNext(detail, ActivityGroup.class);
        ListView chat = group.findViewById(R.id.list_view);

        // The two messages zhangwei posted before she joined.
        waitUntil("offline messages not shown", () -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2);
        waitUntil("offline text not shown", () -> findText(chat, "配餐预计晚到十分钟") != null);
        assertEquals(2, MsgDatabase.queryMessages(FID).size());

        ((EditText) group.findViewById(R.id.et_content)).setText("行李已装载完毕");
        group.findViewById(R.id.btn_send).performClick();

        // Back from the stand-in with its id: kept in MsgDatabase under the same fake id.
        waitUntil("sent text not confirmed", () -> {
            List<ModelMsg> stored = MsgDatabase.queryMessages(FID);
            return stored.size() == 3 && stored.get(2).getInfo_id() > 0;
        });
        ModelMsg mine = MsgDatabase.queryMessages(FID).get(2);
        assertEquals("行李已装载完毕", mine.getMsg_content());
        assertEquals("10002", mine.getUid());
        assertNotNull(findText(chat, "行李已装载完毕"));
        assertEquals(3, chat.getAdapter().getCount());

        JsonObject kept = server.store().find("group_messages", "info_id", String.valueOf(mine.getInfo_id()));
        assertEquals(FID, kept.get("group_id").getAsString());
        assertEquals("行李已装载完毕", kept.get("msg_content").getAsString());
        assertEquals("10002", kept.get("uid").getAsString());
        assertEquals(mine.getFake_id(), kept.get("fake_id").getAsString());
        assertTrue(server.store().find("group_reads", "key", "10002:" + FID).get("info_id").getAsLong() >= 3);
    }

    private static TabLayout tabLayout(ActivityMain main) {
        Fragment list = flightList(main);
        return list == null || list.getView() == null ? null : list.getView().findViewById(R.id.tabLayout);
    }

    private static Fragment flightList(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMain) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FlightListFragment) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** The departures tab's list. */
    private static RecyclerView tabList(ActivityMain main) {
        Fragment list = flightList(main);
        if (list == null) {
            return null;
        }
        for (Fragment tab : list.getChildFragmentManager().getFragments()) {
            if (tab instanceof FlightListTabBaseFragment && tab.getView() != null
                    && ((FlightListTabBaseFragment) tab).getTabAttribute() == 2) {
                return tab.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static int rowOf(ActivityMain main, String fnum) {
        RecyclerView list = tabList(main);
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ModelFlightItem && fnum.equals(((ModelFlightItem) items.get(i)).getFnum())) {
                return i;
            }
        }
        return -1;
    }
}
