package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The flights tab after a real login as lina (PVG): tapping FM9102 on the departures tab opens
 * its detail, which shows its two segments (PVG - WUH - CTU) with their times; its ATOBT, not yet
 * entered, is recorded through the time picker and kept by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailTest {
    private static final String FID = "20261217FM9102PVG";
    /** FM9102's estimated departure (its CTOT), where the picker starts. */
    private static final long CTOT = 1797467400L;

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
    public void departureRowOpensDetailWithSegmentsAndRecordsAtobt() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");

        ActivityFlightDetails detail = DepartureDetail.open(main, "FM9102");
        // Two segments: the strip names the three airports, the pager has a page for each.
        View strip = detail.findViewById(R.id.ll_content_all_station);
        assertEquals(View.VISIBLE, strip.getVisibility());
        for (String airport : new String[]{"上海浦东", "武汉天河", "成都双流"}) {
            assertNotNull(airport + " not in the strip", findText(strip, airport));
        }
        ViewPager pager = detail.findViewById(R.id.viewpager_flight_details);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        waitUntil("no segment page", () -> pager.getChildCount() > 0);
        // First segment: estimated departure from PVG, scheduled arrival at WUH.
        View page = firstPage(pager);
        assertTrue("segment times not shown", pager.getHeight() > 0 && page.findViewById(R.id.forgTime).isShown());
        SimpleDateFormat hhmm = shanghai("HH:mm");
        assertEquals(hhmm.format(new Date(CTOT * 1000)),
                ((TextView) page.findViewById(R.id.forgTime)).getText().toString());
        assertEquals(hhmm.format(new Date(1797472800L * 1000)),
                ((TextView) page.findViewById(R.id.fdstTime)).getText().toString());

        // ATOBT not yet entered: its row offers to record it.
        LinearLayout times = detail.findViewById(R.id.ll_expand_time);
        String record = detail.getString(R.string.record);
        View atobt = findText(times, "ATOBT  " + record);
        assertNotNull("no ATOBT row to record", atobt);
        LoginScreens.tap(atobt);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull("no time picker", picker);
        // Five minutes later than the CTOT it starts at, on the minute wheel (the last one).
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        // Its day, hour and minute wheels show the CTOT as the detail does, in Shanghai time.
        assertEquals(shanghai("dd HH:mm").format(new Date(CTOT * 1000)), String.format("%02d %02d:%02d",
                wheels.get(2).getValue(), wheels.get(3).getValue(), wheels.get(4).getValue()));
        NumberPicker minute = wheels.get(wheels.size() - 1);
        int from = minute.getValue();
        int to = from < 55 ? from + 5 : from - 5;
        minute.setValue(to);
        LoginScreens.tap(picker.findViewById(R.id.btnSubmit));

        long expected = CTOT + (to - from) * 60L;
        String shown = "ATOBT  " + shanghai("HHmm").format(new Date(expected * 1000));
        waitUntil("ATOBT row not updated", () -> findText(times, shown) != null);
        assertEquals(detail.getString(R.string.record_success), ShadowToast.getTextOfLatestToast());
        JsonObject flight = server.store().find("flights", "fid", FID);
        assertEquals(expected, flight.get("atobt").getAsLong());
        assertNull(findText(times, "ATOBT  " + record));
    }

    /** The app shows times in Shanghai time. */
    private static SimpleDateFormat shanghai(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }

    /** The pager's leftmost page, the first segment's. */
    private static View firstPage(ViewPager pager) {
        View first = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(R.id.forgTime) != null && (first == null || child.getLeft() < first.getLeft())) {
                first = child;
            }
        }
        assertNotNull("no segment page", first);
        return first;
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
