package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightDetail;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The newer flight detail at an airport outside the internal list, after a real login as sunhao
 * (LJG): a row of the new flight list opens the detail screen, which shows FragmentFlightDetail
 * with the flight's segment and times from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailFragmentTest {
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
    public void arrivalRowOpensTheFragmentWithItsSegment() throws Exception {
        ActivityFlightDetails detail = openDetail("CA1471");
        View page = fragment(detail).getView();

        assertEquals("CA1471", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        ViewPager pager = page.findViewById(R.id.viewPagerFlightDetail);
        assertEquals(1, pager.getAdapter().getCount());
        waitUntil("no segment page", () -> pager.getChildCount() > 0);
        View segment = pager.getChildAt(0);
        // PEK to LJG: departed (actual time), arriving (estimated time).
        assertEquals("B-5471", ((TextView) segment.findViewById(R.id.aircraftNum)).getText().toString());
        SimpleDateFormat hhmm = shanghai("HH:mm");
        assertEquals(hhmm.format(new Date(1797474000L * 1000)), ((TextView) segment.findViewById(R.id.forgTime)).getText().toString());
        assertEquals(detail.getString(R.string.real_time), ((TextView) segment.findViewById(R.id.forgtimeDescrime)).getText().toString());
        assertEquals(hhmm.format(new Date(1797486600L * 1000)), ((TextView) segment.findViewById(R.id.fdstTime)).getText().toString());
        assertEquals(detail.getString(R.string.estimate), ((TextView) segment.findViewById(R.id.fdstTimeDescrime)).getText().toString());
    }

    /** Logs in as sunhao and taps the arrival fnum in the new flight list. */
    private static ActivityFlightDetails openDetail(String fnum) throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        waitUntil("arrivals not listed", () -> FlightListNewTest.fnums(main).contains(fnum));
        int row = FlightListNewTest.fnums(main).indexOf(fnum);
        RecyclerView rows = FlightListNewTest.currentList(main);
        waitUntil("row not shown", () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        ActivityFlightDetails detail = LoginScreens.openNext(main, ActivityFlightDetails.class);
        waitUntil("detail not shown", () -> fragment(detail) != null && fragment(detail).getView() != null
                && fnum.contentEquals(((TextView) detail.findViewById(R.id.title_name)).getText()));
        return detail;
    }

    private static FragmentFlightDetail fragment(ActivityFlightDetails detail) {
        Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        return f instanceof FragmentFlightDetail ? (FragmentFlightDetail) f : null;
    }

    /** The app shows times in Shanghai time. */
    private static SimpleDateFormat shanghai(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }
}
