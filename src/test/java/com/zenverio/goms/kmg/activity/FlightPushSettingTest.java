/*
 * Checks the flight push settings against the local test server after a real login, once from the
 * older list settings as lina and once from the new list settings as sunhao. Each test taps the
 * push row, builds the push screen from the intent the settings screen recorded, and turns an
 * arrival switch on. It then hands the push screen's result back to the settings screen and saves,
 * and reads the stored switch states back from the server's store. The two helpers find a
 * direction's page by its fragment argument and a row's switch by its label.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.appfmk.view.SwitchButton;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;
import com.zenverio.goms.kmg.module.flight.ui.FlightListSettingNewActivity;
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

/**
 * The flight push settings after a real login as lina (PVG): the flights tab's settings button
 * opens the list settings, whose last row opens the push switches the stand-in holds; switching
 * on an arrival switch and saving stores it in the stand-in. The new list's settings (sunhao, LJG)
 * end with the same push row, whose switches are saved with them.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightPushSettingTest {
    /**
     * A fresh server for each test instance; it is started in setUp and stopped in tearDown.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Set before any login, so the login goes to this test's server; tearDown clears it so no
        // later test reaches a stopped server.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Without this, a login kept from an earlier test could be reused instead of a real one.
        UserDataStore.getInstance().clearUserData();
        // As logging out does: the new settings of an earlier test must not be shown again.
        FlightListSettingManager.getInstance().clearSettingList();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void switchOnArrivalPushAndSave() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // The settings screen, with the stands and gates it asks its service for.
        FlightListSettingActivity settings = FlightListSettingTest.openSettings(main);
        RecyclerView rows = settings.findViewById(R.id.recycler_view);

        // The push row is the last.
        rows.scrollToPosition(16);
        // A RecyclerView only has view holders for positions it has laid out, so the scroll must
        // be run before position 16 can be looked up; otherwise the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        LoginScreens.tap(rows.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.layout_push_setting));
        // Robolectric only records the start, so the push screen is built by hand from this
        // intent, with whatever extras the settings screen put in it.
        ShadowActivity.IntentForResult pushRequest = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("no push screen", pushRequest);
        assertEquals(116, pushRequest.requestCode);
        FlightListSettingFlightPushNewActivity push = Robolectric.buildActivity(FlightListSettingFlightPushNewActivity.class, pushRequest.intent).setup().get();
        // Lets the screen's fragments finish attaching, so pushList can find their views.
        shadowOf(Looper.getMainLooper()).idle();

        View arrivals = pushList(push, true);
        // One label that must be on the arrivals page and one that must not.
        assertNotNull(findText(arrivals, "进港延误"));
        assertNull(findText(arrivals, "登机口变更"));
        SwitchButton stand = switchOf(findText(arrivals, "机位变更"));
        // Off before the tap, so the value 1 read back after saving can only come from this tap.
        assertFalse(stand.isChecked());
        LoginScreens.tap(stand);
        assertTrue(stand.isChecked());
        // The departures page shows once its button is tapped.
        LoginScreens.tap(push.findViewById(R.id.btnRight));
        // Runs the switch to the departures fragment before its view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(pushList(push, false), "起飞前提醒"));

        push.onBackPressed();
        assertTrue(push.isFinishing());
        // Going back is how the push screen returns its switches; the checks confirm it ended with
        // RESULT_OK rather than being cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(push).getResultCode());
        shadowOf(settings).receiveResult(pushRequest.intent, Activity.RESULT_OK, shadowOf(push).getResultIntent());

        LoginScreens.tap(settings.findViewById(R.id.btn_save));
        // The save goes to the server asynchronously, and the screen only finishes once it has
        // been saved, so the store is read after that.
        waitUntil("not saved", settings::isFinishing);
        JsonObject saved = server.store().find("flight_push_status", "id", "10002:in:2");
        assertNotNull("switch not in the stand-in", saved);
        assertEquals(1, saved.get("status").getAsInt());
        // Switches not touched here keep their values across the save: 1 for this one and 0 for
        // the departure one.
        assertEquals(1, server.store().find("flight_push_status", "id", "10002:in:1").get("status").getAsInt());
        assertEquals(0, server.store().find("flight_push_status", "id", "10002:out:5").get("status").getAsInt());
    }

    @Test
    public void newSettingsShowThePushRowAndSaveASwitch() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("sunhao", "goms789");
        LoginScreens.tap(main.findViewById(R.id.mBtnSetting));
        FlightListSettingNewActivity setting = LoginScreens.openNext(main, FlightListSettingNewActivity.class);
        RecyclerView rows = setting.findViewById(R.id.recycler_view);

        // The push row, last after the list settings the stand-in gives.
        waitUntil("no push row", () -> rows.getAdapter().getItemCount() == 8);
        // With 8 rows, index 7 is the last one, the push row.
        View row = LoginScreens.row(rows, 7);
        assertNotNull(findText(row, setting.getString(R.string.flight_push_setting)));
        LoginScreens.tap(row.findViewById(R.id.layout_push_setting));
        ShadowActivity.IntentForResult pushRequest = shadowOf(setting).getNextStartedActivityForResult();
        assertNotNull("no push screen", pushRequest);
        // Same request code as the older settings screen, so both screens handle the push result
        // the same way.
        assertEquals(116, pushRequest.requestCode);
        FlightListSettingFlightPushNewActivity push = Robolectric.buildActivity(FlightListSettingFlightPushNewActivity.class, pushRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginScreens.tap(switchOf(findText(pushList(push, true), "机位变更")));
        push.onBackPressed();
        shadowOf(setting).receiveResult(pushRequest.intent, Activity.RESULT_OK, shadowOf(push).getResultIntent());

        LoginScreens.tap(setting.findViewById(R.id.btn_save));
        waitUntil("not saved", setting::isFinishing);
        // 1 means on, as in the first test.
        assertEquals(1, server.store().find("flight_push_status", "id", "10110:in:2").get("status").getAsInt());
    }

    /** The push page of one direction. */
    private static View pushList(FlightListSettingFlightPushNewActivity push, boolean in) {
        // Returns the view of the first fragment whose is_in argument matches. Fragments without
        // arguments are skipped, and null comes back if no page of that direction is attached.
        for (Fragment f : push.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getBoolean("is_in") == in) {
                return f.getView();
            }
        }
        return null;
    }

    /** The switch in the row that shows label. */
    private static SwitchButton switchOf(View label) {
        // The switch must be a direct sibling of the label in the same parent; the first
        // SwitchButton child is taken, or null if there is none.
        ViewGroup row = (ViewGroup) label.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SwitchButton) {
                return (SwitchButton) row.getChildAt(i);
            }
        }
        return null;
    }
}
