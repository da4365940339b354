/*
 * Follows the daily sign-in from the Mine tab's header to the sign-in screen and on to the monthly
 * record, against a local Server. Each tap only records an intent, which is read back from the
 * activity's shadow, and the next activity is built from that intent by hand. After signing in,
 * the test checks both the screen and the server's sign_in collection, then confirms that the
 * record's calendar marks exactly one day. The class keeps its own waitUntil, which idles the main
 * looper between polls.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Daily sign-in after a real login as lina: from the Mine tab's header to the sign-in screen, one
 * press signs her in (count 1, stored for today), and the record screen marks today.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
    public void signInCountsAndShowsInTheRecord() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");

        // Mine tab, then the header's sign-in entry.
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        // The header is polled for because it may not exist yet when the tab switch returns.
        waitUntil("no sign-in entry in the Mine tab", () -> main.findViewById(R.id.layout_sign_in) != null);
        LoginScreens.tap(main.findViewById(R.id.layout_sign_in));
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent signInIntent = shadowOf(main).getNextStartedActivity();
        assertNotNull("sign-in screen not opened", signInIntent);
        assertEquals(ActivitySignIn.class.getName(), signInIntent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views and loading
        // begin before the waits below.
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class, signInIntent).setup().get();

        Button button = signIn.findViewById(R.id.btn_sign_in);
        TextView count = signIn.findViewById(R.id.count_sign_in);
        String signed = signIn.getString(R.string.had_sign_in);
        // The button reads 签到 from the start; it takes taps once the record has shown her unsigned.
        waitUntil("sign-in button not active", () -> signIn.getString(R.string.sign_in).contentEquals(button.getText())
                && button.hasOnClickListeners());
        LoginScreens.tap(button);
        // sign_in_cout formatted with 1 gives the count text expected after a single sign-in.
        String counted = signIn.getString(R.string.sign_in_cout, 1);
        waitUntil("not shown signed in", () -> signed.contentEquals(button.getText())
                && counted.contentEquals(count.getText()));

        List<JsonObject> entries = new ArrayList<>();
        // Only records whose uid is 10002 are kept, so sign-ins stored for other users do not
        // change the count.
        for (JsonObject item : server.store().list("sign_in")) {
            if ("10002".equals(item.get("uid").getAsString())) {
                entries.add(item);
            }
        }
        // Exactly one record must exist, so a sign-in stored twice fails here, and the list is
        // printed in the message.
        assertEquals("lina's sign-ins: " + entries, 1, entries.size());
        String today = entries.get(0).get("date").getAsString();
        // The expected date is taken in Asia/Shanghai rather than the JVM's default zone, so the
        // two agree even near midnight UTC.
        assertEquals(java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).toString(), today);

        // The record, through the calendar entry: this month says 1, today's day is marked.
        LoginScreens.tap(signIn.findViewById(R.id.layout_calendar));
        Intent recordIntent = shadowOf(signIn).getNextStartedActivity();
        assertNotNull("record screen not opened", recordIntent);
        // The record screen is built from the intent that the calendar entry recorded, in the same
        // way as the sign-in screen.
        ActivitySignInRecord record = Robolectric.buildActivity(ActivitySignInRecord.class, recordIntent).setup().get();
        TextView monthCount = record.findViewById(R.id.tv_sign_in_count);
        // month_sign_in_count formatted with 1 is the month total expected after this one sign-in.
        String monthCounted = record.getString(R.string.month_sign_in_count, 1);
        waitUntil("month count not shown", () -> monthCounted.contentEquals(monthCount.getText()));
        // substring(8) takes the day part of a yyyy-MM-dd date, and parsing then printing drops a
        // leading zero, so 07 becomes 7 to match the text of a calendar cell.
        String day = String.valueOf(Integer.parseInt(today.substring(8)));
        List<TextView> marked = new ArrayList<>();
        collectMarked(record.findViewById(R.id.calendar), marked);
        // Exactly one cell may carry the mark, so a stray background on another day fails the
        // test.
        assertEquals("marked days", 1, marked.size());
        assertEquals(day, marked.get(0).getText().toString());
    }

    /** Day cells of the calendar that carry a background (the signed-in mark). */
    private static void collectMarked(View view, List<TextView> marked) {
        // Recurses through every view group; only leaves are tested as candidate day cells.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectMarked(group.getChildAt(i), marked);
            }
        } else if (view instanceof TextView && view.getBackground() != null
                && ((TextView) view).getText().toString().matches("\\d+")) {
            // A leaf counts when it is a TextView with a background and all-digit text, so labels
            // that are not day numbers never count.
            marked.add((TextView) view);
        }
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    private static void waitUntil(String message, BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once, before polling starts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so callbacks posted by network replies run
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Reached only after the condition has failed, so a condition that becomes true by the
            // deadline still passes.
            assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
