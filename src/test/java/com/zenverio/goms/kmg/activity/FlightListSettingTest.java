/*
 * Robolectric tests of the older flight list settings screen, backed by a local Server.
 * openSettings waits for the flights tab's settings button, builds FlightListSettingActivity from
 * the intent it starts, and runs by hand the ServiceParkingAndBoardingGate request the screen
 * sends before its rows appear. The tests then edit rows, use the gate picker through a captured
 * activity-for-result intent and its delivered result, save, and check the effect in the departure
 * list and in a reopened settings screen. openSettings is package-visible and is shared with
 * FlightListPickersTest.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceParkingAndBoardingGate;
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

/**
 * The flight list settings after a real login as lina (PVG), opened from the flights tab: a delay
 * range with no upper end is refused; the international flights only and one boarding gate picked
 * from the stand-in's gates are saved and shown again when the settings open next; the departure
 * times chosen are the departures' time columns. At another airport (wangfang, SHA) the gates are its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightListSettingTest {
    /**
     * JUnit 4 creates an instance per test method, so every test gets its own Server.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Cleared so that settings saved by an earlier test do not preset the rows checked here.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void pickFlightsAndGateAndSave() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        FlightListSettingActivity settings = openSettings(main);
        RecyclerView rows = settings.findViewById(R.id.recycler_view);

        // A delay range with only its lower end is refused.
        rows.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        EditText min = rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.et_min);
        min.setText("30");
        // Taps the text view inside btn_save that shows the save string, not the button container.
        LoginScreens.tap(findText(settings.findViewById(R.id.btn_save), settings.getString(R.string.save)));
        // The refusal is shown as a toast, and the screen stays open because nothing was saved.
        assertEquals(settings.getString(R.string.forget_input_max_time), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        // The minimum is emptied so that the save at the end of the test is not refused.
        min.setText("");

        // 航班信息: 全部 off, then 国际 only.
        rows.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View info = rows.findViewHolderForAdapterPosition(2).itemView;
        // 全部 is turned off first, because a single choice such as 国际 can only be picked while 全部
        // is off.
        LoginScreens.tap(findText(info, "全部"));
        shadowOf(Looper.getMainLooper()).idle();
        LoginScreens.tap(findText(info, "国际"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(info, "国际").isSelected());
        assertFalse(findText(info, "国内").isSelected());

        // 关闭登机口: pick B11 from the stand-in's gates of PVG.
        ShadowActivity.IntentForResult request = gatePicker(settings);
        FlightListSettingBoardingGateActivity gates = Robolectric.buildActivity(FlightListSettingBoardingGateActivity.class, request.intent).setup().get();
        ListView gateList = gates.findViewById(R.id.list_view);
        shadowOf(Looper.getMainLooper()).idle();
        // PVG gives five entries in the gate list. SHA's three gates give four entries in
        // gatesAreTheAirportsOwn, so the list holds one entry beyond the gates.
        assertEquals(5, gateList.getAdapter().getCount());
        clickItem(gateList, 0);
        // Item 3 is B11, which the reopened settings must show while A01 is absent.
        clickItem(gateList, 3);
        gates.onBackPressed();
        // Backing out of the picker sets RESULT_OK, and the picker's result intent is then
        // delivered by hand to the settings.
        assertEquals(Activity.RESULT_OK, shadowOf(gates).getResultCode());
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gates).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // 起飞时间段: 计划起飞 off, leaving 预计起飞 and 实际起飞.
        LoginScreens.tap(findText(LoginScreens.row(rows, 14), "计划起飞"));

        LoginScreens.tap(settings.findViewById(R.id.btn_save));
        waitUntil("not saved", settings::isFinishing);
        // Saving these choices creates no record in the server's flight_push_status collection.
        assertTrue(server.store().list("flight_push_status").isEmpty());

        // The departures, asked again, show the two departure times chosen.
        LoginScreens.tap(FlightListSortTest.tabLayout(main).getTabAt(1).view);
        LoginScreens.tap(main.findViewById(R.id.btnRefresh));
        // contentEquals compares the TextView's CharSequence with the String whatever its type;
        // the title has two lines joined by a newline.
        waitUntil("departure times not the chosen", () -> "预计起飞\n预计/实际".contentEquals(
                ((TextView) FlightListSortTest.tabView(main, 2).findViewById(R.id.tv_title_3)).getText()));

        FlightListSettingActivity again = openSettings(main);
        RecyclerView saved = again.findViewById(R.id.recycler_view);
        saved.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View savedInfo = saved.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(findText(savedInfo, "国际").isSelected());
        assertFalse(findText(savedInfo, "国内").isSelected());
        // Row 12 is 关闭登机口, which is checked after a scroll for the same layout reason as row 2.
        saved.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        View gate = saved.findViewHolderForAdapterPosition(12).itemView;
        assertNotNull("gate not kept", findText(gate, "B11"));
        assertNull(findText(gate, "A01"));
    }

    @Test
    public void gatesAreTheAirportsOwn() throws Exception {
        // wangfang works at SHA, whose gates are 8, 9 and 10.
        FlightListSettingActivity settings = openSettings(LoginScreens.openMainAs("wangfang", "goms789"));
        ShadowActivity.IntentForResult request = gatePicker(settings);
        FlightListSettingBoardingGateActivity gates = Robolectric.buildActivity(FlightListSettingBoardingGateActivity.class, request.intent).setup().get();
        ListView gateList = gates.findViewById(R.id.list_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Four entries for SHA's three gates; gate 8 is at position 1.
        assertEquals(4, gateList.getAdapter().getCount());
        assertNotNull("not SHA's gates", findText(gateList.getAdapter().getView(1, null, gateList), "8"));
    }

    /** Taps 关闭登机口's "选择" and returns the gate picker it asks for. */
    private static ShadowActivity.IntentForResult gatePicker(FlightListSettingActivity settings) {
        // Row 12's 选择 launches the gate picker with request code 112.
        LoginScreens.tap(LoginScreens.row(settings.findViewById(R.id.recycler_view), 12).findViewById(R.id.tv_select));
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("no gate picker", request);
        assertEquals(112, request.requestCode);
        return request;
    }

    /** The settings screen opened by the flights tab's settings button, with its stands and gates loaded. */
    static FlightListSettingActivity openSettings(ActivityMain main) throws Exception {
        // The settings button may not be present or visible while the main screen is still
        // loading.
        waitUntil("no settings button", () -> main.findViewById(R.id.btnSetting) != null
                && main.findViewById(R.id.btnSetting).getVisibility() == View.VISIBLE);
        LoginScreens.tap(main.findViewById(R.id.btnSetting));
        // Robolectric does not launch the activity, so the settings screen is built from the
        // captured intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no settings screen", request);
        FlightListSettingActivity settings = Robolectric.buildActivity(FlightListSettingActivity.class, request.intent).setup().get();
        // A one-element array lets the lambda store the intent it finds, because lambdas cannot
        // assign to local variables.
        Intent[] load = new Intent[1];
        // Each poll takes the next started service and keeps the one for
        // ServiceParkingAndBoardingGate, so intents for other services are dropped.
        waitUntil("stands not asked for", () -> {
            Intent started = shadowOf(settings).getNextStartedService();
            if (started != null && ServiceParkingAndBoardingGate.class.getName().equals(started.getComponent().getClassName())) {
                load[0] = started;
            }
            return load[0] != null;
        });
        // Runs the stands and gates request synchronously, because Robolectric does not run the
        // started service itself.
        Robolectric.buildIntentService(ServiceParkingAndBoardingGate.class, load[0]).create().handleIntent();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // At least 16 rows are awaited, so every position the tests use, up to 14, exists.
        waitUntil("no settings", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 16);
        return settings;
    }

    private static void clickItem(ListView list, int position) {
        // Clicks with a freshly built row view, using the position as the id, then idles the main
        // looper so the listener's posted work runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
