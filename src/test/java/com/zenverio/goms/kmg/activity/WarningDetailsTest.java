/*
 * Each test logs in and opens warning screens through MaintenancePlanTest.openFromPush, with a
 * push extra that names only an action. The test then polls the screen's adapter count before
 * looking at rows. Rows are checked by binding them through LoginScreens.row and searching them
 * for text. The conflict test taps the airport's value on the second row. It then reads
 * warning_data_conflict rows from the server store, to check that the choice reached the server
 * and that only the tapped conflict changed.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static com.zenverio.goms.kmg.activity.MaintenancePlanTest.openFromPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The warning lists after a real login as lina (PVG), each opened as its push opens it, showing
 * PVG's warnings newest first; a data conflict resolved by picking the airport's value.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningDetailsTest {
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
    public void eachPushOpensItsWarningsOfTheUsersAirport() throws Exception {
        LoginScreens.openMainAs("lina", "goms456");
        // A LinkedHashMap keeps insertion order, so the screens are opened in the listed order on
        // every run.
        Map<String, Object[]> pushes = new LinkedHashMap<>();
        // action -> screen, rows at PVG, the first row's title
        pushes.put("weather_warning", new Object[]{WarningDetailsWeatherActivity.class, 2, "大风蓝色预警"});
        pushes.put("departures_warning", new Object[]{WarningDetailsDeparturesActivity.class, 1, "MU5101"});
        pushes.put("gate_conflict", new Object[]{WarningDetailsBoardingConflictActivity.class, 1, "MU5103"});
        pushes.put("gate_mispairing", new Object[]{WarningDetailsBoardingMismatchActivity.class, 1, "CA1858"});
        pushes.put("baggage_conflict", new Object[]{WarningDetailsLuggageConflictActivty.class, 1, "MU5105"});
        pushes.put("parking_conflict", new Object[]{WarningDetailsPositionConflictActivity.class, 1, "MU5107"});
        pushes.put("ftype_conflict", new Object[]{WarningDetailsFlightTypeConflictActivity.class, 1, "MU5109"});
        pushes.put("boarding_warning", new Object[]{WarningDetailsGuestReminderActivity.class, 1, "MU5111"});
        pushes.put("airport_spacial", new Object[]{WarningDetailsSpecialAirportActivity.class, 1, "北京首都"});
        for (Map.Entry<String, Object[]> e : pushes.entrySet()) {
            @SuppressWarnings("unchecked")
            Class<? extends WarningDetailsBaseActivity> screen = (Class<? extends WarningDetailsBaseActivity>) e.getValue()[0];
            WarningDetailsBaseActivity warnings = openFromPush("{\"action\":\"" + e.getKey() + "\"}", screen);
            int rows = (Integer) e.getValue()[1];
            // Rows arrive asynchronously, so the count is polled until it equals this action's
            // expected row count.
            waitUntil(e.getKey() + " has no rows", () -> warnings.mAdapter.getItemCount() == rows);
            assertNotNull(e.getKey() + " first row", findText(bind(warnings.recyclerView, 0), (String) e.getValue()[2]));
        }
    }

    @Test
    public void dataConflictResolvedWithTheAirportsValue() throws Exception {
        LoginScreens.openMainAs("lina", "goms456");
        WarningDetailsDataConflictActivity conflicts = openFromPush("{\"action\":\"data_conflict\"}",
                WarningDetailsDataConflictActivity.class);
        waitUntil("no conflicts", () -> conflicts.mAdapter.getItemCount() == 2);
        RecyclerView list = conflicts.recyclerView;
        // getChildAt only returns views that have been laid out, so the test waits until both rows
        // exist as children.
        waitUntil("rows not laid out", () -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        assertEquals("MU5103", ((TextView) second.findViewById(R.id.tv_flight_num)).getText().toString());

        LoginScreens.tap(second.findViewById(R.id.tv_airport_value));
        // After the tap, conflict 2's display field changes to "2" and its resolved value becomes
        // D14. Conflict 1 keeps "1", which shows only the tapped row was sent.
        waitUntil("not resolved", () -> "2".equals(conflict("2").get("display").getAsString()));
        assertEquals("D14", conflict("2").get("resolved_value").getAsString());
        assertEquals("1", conflict("1").get("display").getAsString());
        waitUntil("row not updated", () -> findText(bind(list, 1), conflicts.getString(R.string.data_conflict_solved_two)) != null);
        // The resolved row hides its choice buttons, and row 0 does not gain the solved text.
        assertEquals(View.GONE, bind(list, 1).findViewById(R.id.layout_buttons).getVisibility());
        assertNull(findText(bind(list, 0), conflicts.getString(R.string.data_conflict_solved_two)));
    }

    private JsonObject conflict(String id) {
        return server.store().find("warning_data_conflict", "id", id);
    }

    /** The row the list's adapter binds at position. */
    private static View bind(RecyclerView list, int position) {
        return LoginScreens.row(list, position);
    }
}
