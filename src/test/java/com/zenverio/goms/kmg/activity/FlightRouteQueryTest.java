/*
 * Checks the route query of the flight search screen against the local test server after logging
 * in as lina. The test sets the day through the calendar screen, tries to query with no
 * destination, and then picks one from the airport picker. The picker's airports come from
 * ServiceAirdromeList, which the test runs itself. Returning the pick opens the result screen,
 * whose flight numbers are compared with what is expected.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceAirdromeList;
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
 * The flight query's route after a real login as lina (PVG): querying without a destination is
 * refused; the destination picked from the stand-in's airports (成都双流) lists PVG's flight to
 * CTU on 2026-12-17.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightRouteQueryTest {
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
    public void pickDestinationAndQueryRoute() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // The search button is waited for, because it may not exist yet when the main screen first
        // shows.
        waitUntil("no search button", () -> main.findViewById(R.id.btnSearch) != null);
        LoginScreens.tap(main.findViewById(R.id.btnSearch));
        ActivityFlightQuery query = LoginScreens.openNext(main, ActivityFlightQuery.class);
        shadowOf(Looper.getMainLooper()).idle();

        // The day of the seeded flights, from the calendar: 17 December 2026.
        LoginScreens.tap(query.findViewById(R.id.layout_date));
        ShadowActivity.IntentForResult day = shadowOf(query).getNextStartedActivityForResult();
        ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class, day.intent).setup().get();
        CalendarScreens.pickDay(calendar, 2026, 12, 17);
        shadowOf(query).receiveResult(day.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        shadowOf(query).getNextStartedActivity();

        // The route tab: from this airport, no destination yet, so no query.
        LoginScreens.tap(query.findViewById(R.id.btn_query_route));
        shadowOf(Looper.getMainLooper()).idle();
        TextView depart = query.findViewById(R.id.place_depart);
        // The departure is filled in from the logged-in user's airport before anything is picked.
        assertEquals("上海浦东国际机场", depart.getText().toString());
        LoginScreens.tap(query.findViewById(R.id.query_flight_btn));
        assertEquals(query.getString(R.string.place_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        // The destination from the airport list, which the picker loads through its service.
        LoginScreens.tap(query.findViewById(R.id.layout_destination));
        ShadowActivity.IntentForResult pick = shadowOf(query).getNextStartedActivityForResult();
        assertNotNull("no airport picker", pick);
        shadowOf(query).getNextStartedActivity();
        ActivitySelectAridrome picker = Robolectric.buildActivity(ActivitySelectAridrome.class, pick.intent).setup().get();
        // The services the app started so far, up to the one that loads the airports.
        Intent[] load = new Intent[1];
        // getNextStartedService removes each queued service as it is read, so services other than
        // the airport loader are skipped and gone. The one-element array lets the lambda hand the
        // match out.
        waitUntil("airport list not asked for", () -> {
            Intent started = shadowOf(picker).getNextStartedService();
            if (started != null && ServiceAirdromeList.class.getName().equals(started.getComponent().getClassName())) {
                load[0] = started;
            }
            return load[0] != null;
        });
        // Robolectric never runs started services itself, so the loader's work is done here,
        // synchronously.
        Robolectric.buildIntentService(ServiceAirdromeList.class, load[0]).create().handleIntent();
        RecyclerView airports = picker.findViewById(R.id.recycler_view);
        waitUntil("no airports", () -> findText(airports, "成都双流") != null);
        clickRow(airports, findText(airports, "成都双流"));
        shadowOf(query).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ActivityFlightQueryResult result = LoginScreens.openNext(query, ActivityFlightQueryResult.class);
        // The departure name is cut short in the title: "上海浦东国际机场" becomes its first four
        // characters followed by "...".
        assertEquals("上海浦东... - 成都双流", ((TextView) result.findViewById(R.id.title_name)).getText().toString());
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // The results arrive asynchronously, so the list is read only once it has rows.
        waitUntil("no result", () -> list.getAdapter().getItemCount() > 0);
        List<String> fnums = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            fnums.add(((FlightSearchModel) item).getFnum());
        }
        assertEquals("[FM9102]", fnums.toString());
    }

    /**
     * The view passed in must be inside the list. It climbs from that view to the list's direct
     * child, the whole row, and taps that row rather than the label.
     */
    private static void clickRow(RecyclerView list, View view) {
        View row = view;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        LoginScreens.tap(row);
    }
}
