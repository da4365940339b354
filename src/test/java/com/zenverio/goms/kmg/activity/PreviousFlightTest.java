/*
 * Checks the previous and subsequent flight fields on the departure detail screen. Each test
 * copies the stored FM9102 record into new flights of the same aircraft, shifted by whole hours,
 * and inserts them before logging in. It then opens FM9102's detail through DepartureDetail. The
 * fields must show the flight number followed by StringUtil's status text. The second test inserts
 * only the later flight.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older detail at PVG (lina) names the flights its aircraft flies before and after it: with
 * B-1789 also flying FM9101 in before FM9102 and FM9103 after it, FM9102's detail shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousFlightTest {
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
    public void departureDetailShowsTheAircraftsPreviousAndNextFlight() throws Exception {
        // The stored FM9102 record is the template. flight copies it, so every other field, the
        // aircraft included, stays the same.
        JsonObject fm9102 = server.store().find("flights", "fid", "20261217FM9102PVG");
        // A shift of -14400 seconds puts FM9101 four hours earlier, so it is the previous flight;
        // its status code is 2.
        server.store().insert("flights", "fid", flight(fm9102, "FM9101", "CTU", "PVG", -14400, 2));
        // A shift of +14400 seconds puts FM9103 four hours later, so it is the next flight; its
        // status code is 0.
        server.store().insert("flights", "fid", flight(fm9102, "FM9103", "CTU", "PVG", 14400, 0));

        // The extra flights are stored before the app logs in and opens the detail.
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivityFlightDetails detail = DepartureDetail.open(main, "FM9102");

        TextView previous = detail.findViewById(R.id.tv_previous_flight);
        TextView subsequent = detail.findViewById(R.id.tv_subsequent_flight);
        waitUntil("no previous flight", () -> previous.getText().length() > 0);
        // The expected text is the flight number followed directly by the status text StringUtil
        // gives for code 2.
        assertEquals("FM9101" + StringUtil.getStatusText(detail, 2), previous.getText().toString());
        assertEquals("FM9103" + StringUtil.getStatusText(detail, 0), subsequent.getText().toString());
    }

    @Test
    public void departureDetailShowsTheNextFlightWithoutAPreviousOne() throws Exception {
        JsonObject fm9102 = server.store().find("flights", "fid", "20261217FM9102PVG");
        server.store().insert("flights", "fid", flight(fm9102, "FM9103", "CTU", "PVG", 14400, 0));

        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivityFlightDetails detail = DepartureDetail.open(main, "FM9102");

        TextView subsequent = detail.findViewById(R.id.tv_subsequent_flight);
        // Only the subsequent field is checked; nothing is asserted about the previous one.
        waitUntil("no next flight", () -> subsequent.getText().length() > 0);
        assertEquals("FM9103" + StringUtil.getStatusText(detail, 0), subsequent.getText().toString());
    }

    /** Another flight of the same aircraft, shift seconds from the given one, on no list tab. */
    private static JsonObject flight(JsonObject of, String fnum, String forg, String fdst, long shift, int status) {
        // deepCopy leaves the stored template unchanged while its copy is edited.
        JsonObject f = of.deepCopy();
        // The fid keeps the template's prefix and adds the flight number and origin, so FM9101
        // from CTU gives a fid ending in FM9101CTU.
        f.addProperty("fid", "20261217" + fnum + forg);
        f.addProperty("fnum", fnum);
        f.addProperty("forg", forg);
        f.addProperty("fdst", fdst);
        // All four scheduled and estimated times move by shift, so the flight keeps its own
        // duration. With shift 14400, each time grows by four hours.
        for (String time : new String[]{"scheduled_deptime", "scheduled_arrtime", "estimated_deptime", "estimated_arrtime"}) {
            f.addProperty(time, f.get(time).getAsLong() + shift);
        }
        f.addProperty("flight_status_code", status);
        // tab_id is replaced by an empty array rather than copied from the template.
        f.add("tab_id", new JsonArray());
        return f;
    }
}
