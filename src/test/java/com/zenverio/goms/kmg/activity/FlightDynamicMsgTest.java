package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic messages of FM9102, opened from its detail as lina (PVG): the stand-in's two
 * messages of that flight, newest first, and none of another flight.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDynamicMsgTest {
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
    public void detailShowsTheFlightsDynamicMessages() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");

        detail.findViewById(R.id.rl_dynamic).performClick();
        ActivityFlightDynamicMsg messages = LoginScreens.openNext(detail, ActivityFlightDynamicMsg.class);

        RecyclerView list = messages.findViewById(R.id.recycler_view);
        waitUntil("no messages shown", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("航班动态", ((TextView) messages.findViewById(R.id.title_name)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        assertEquals("[登机口变更: FM9102 登机口由10调整为12, 机位变更: FM9102 机位由106调整为108]", shown.toString());
    }
}
