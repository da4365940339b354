package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.FlightSearchModel;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The flights tab's search button after a real login as lina (PVG): a one-letter flight number is
 * refused, "MU" lists PVG's two MU flights of the day picked in the calendar, the next day has
 * none, and back on that day "follow all" follows both in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightQueryTest {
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
    public void queryByFlightNumberSwitchesDaysAndFollowsAll() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        waitUntil("no search button", () -> main.findViewById(R.id.btnSearch) != null);
        LoginScreens.tap(main.findViewById(R.id.btnSearch));
        ActivityFlightQuery query = LoginScreens.openNext(main, ActivityFlightQuery.class);
        shadowOf(Looper.getMainLooper()).idle();

        // The day of the seeded flights, from the calendar: 17 December 2026.
        LoginScreens.tap(query.findViewById(R.id.layout_date));
        ShadowActivity.IntentForResult request = shadowOf(query).getNextStartedActivityForResult();
        ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class, request.intent).setup().get();
        CalendarScreens.pickDay(calendar, 2026, 12, 17);
        shadowOf(query).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        assertEquals("2026年 12月 17日", ((TextView) query.findViewById(R.id.text_date)).getText().toString());
        shadowOf(query).getNextStartedActivity();

        // One letter is too short for a flight number: a hint, no result screen.
        EditText keyword = query.findViewById(R.id.flight_number);
        keyword.setText("M");
        LoginScreens.tap(query.findViewById(R.id.layout_query_by_flight_num));
        assertEquals("航班号至少2位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        keyword.setText("MU");
        LoginScreens.tap(query.findViewById(R.id.layout_query_by_flight_num));
        ActivityFlightQueryResult result = LoginScreens.openNext(query, ActivityFlightQueryResult.class);
        RecyclerView list = result.findViewById(R.id.recycler_view);
        waitUntil("no result", () -> list.getAdapter().getItemCount() > 0);
        // PVG's MU flights of today by departure; SHA's MU5137 is not this airport's.
        assertEquals("[MU5101, MU5301]", fnums(list).toString());

        // The next day has no flights; back on today they are listed again.
        LoginScreens.tap(result.findViewById(R.id.next_day));
        View noData = result.findViewById(R.id.layout_no_data);
        waitUntil("next day not empty", () -> noData.getVisibility() == View.VISIBLE);
        LoginScreens.tap(result.findViewById(R.id.last_day));
        waitUntil("today not listed again", () -> noData.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 2);
        assertEquals("[MU5101, MU5301]", fnums(list).toString());

        // Follow all: both rows and both flights in the stand-in.
        LoginScreens.tap(result.findViewById(R.id.title_text_right));
        waitUntil("rows not followed", () -> {
            for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                if (!((FlightSearchModel) item).isFlightAttention()) {
                    return false;
                }
            }
            return true;
        });
        JsonPrimitive lina = new JsonPrimitive("10002");
        for (String fid : new String[]{"20261217MU5101PEK", "20261217MU5301PVG"}) {
            assertTrue(fid + " not followed", server.store().find("flights", "fid", fid)
                    .getAsJsonArray("attention_uids").contains(lina));
        }
        assertTrue(server.store().find("flights", "fid", "20261217MU5137SHA")
                .getAsJsonArray("attention_uids").isEmpty());
    }

    private static List<String> fnums(RecyclerView list) {
        List<String> fnums = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            fnums.add(((FlightSearchModel) item).getFnum());
        }
        return fnums;
    }
}
