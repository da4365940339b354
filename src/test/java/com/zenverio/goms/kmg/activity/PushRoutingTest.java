/*
 * Drives the app's push receiver the way the push library does, by broadcasting a received-message
 * intent that carries a title, a message and a JSON extra, and then reads what Robolectric's
 * notification manager holds. After a login, the test walks a table that maps each extra to the
 * activity it should open. For each one it checks that exactly one notification is posted and that
 * its content intent ends at that activity. Two extras must post nothing: a task push at this
 * airport, and a taxi push, which is passed on as another broadcast instead.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.talent.ui.TaskListActivity;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes as the push service delivers them (a broadcast with title, message and the extra JSON)
 * after a login as lina (PVG): each action posts a notification whose tap opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    /**
     * Started in setUp and stopped in tearDown; the login code finds it only through the system
     * property set right after start, so both must be in place before any login.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Saved user data from an earlier test would otherwise change what this login sees.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so later tests in the same JVM are not pointed at a
        // stopped server.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void eachActionOpensItsScreen() throws Exception {
        LoginScreens.openMainAs("lina", "goms456");
        // LinkedHashMap keeps insertion order, so failures come up in the listed order; several
        // keys map to the same screen (ActivityFlightDetails, ActivityMaintenancePlan).
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("{\"action\":\"info_annoucement\"}", ActivityMyMessage.class);
        screens.put("{\"action\":\"flight_dynamic\"}", ActivityFlightDynamicInfo.class);
        screens.put("{\"action\":\"flight_group\",\"group_id\":\"20261217MU5101PEK\"}", ActivityFlightDetails.class);
        screens.put("{\"action\":\"info_feedback\",\"info_id\":3}", ActivityTaskDetail.class);
        screens.put("{\"action\":\"red_envelope_withdrawal\"}", ActivityExtractMoneyRecord.class);
        screens.put("{\"action\":\"capse_action\"}", CapseActivity.class);
        screens.put("{\"action\":\"flight_push_dynamic\",\"fid\":\"20261217MU5101PEK\"}", ActivityFlightDetails.class);
        screens.put("{\"action\":\"talent_task\"}", TaskListActivity.class);
        screens.put("{\"action\":\"parking_conflict\"}", WarningDetailsPositionConflictActivity.class);
        screens.put("{\"action\":\"ftype_conflict\"}", WarningDetailsFlightTypeConflictActivity.class);
        screens.put("{\"action\":\"gate_mispairing\"}", WarningDetailsBoardingMismatchActivity.class);
        screens.put("{\"action\":\"gate_conflict\"}", WarningDetailsBoardingConflictActivity.class);
        screens.put("{\"action\":\"baggage_conflict\"}", WarningDetailsLuggageConflictActivty.class);
        screens.put("{\"action\":\"weather_warning\"}", WarningDetailsWeatherActivity.class);
        screens.put("{\"action\":\"data_conflict\"}", WarningDetailsDataConflictActivity.class);
        screens.put("{\"action\":\"departures_warning\"}", WarningDetailsDeparturesActivity.class);
        screens.put("{\"action\":\"boarding_warning\"}", WarningDetailsGuestReminderActivity.class);
        screens.put("{\"action\":\"airport_spacial\"}", WarningDetailsSpecialAirportActivity.class);
        screens.put("{\"action\":\"parking_repair\"}", ActivityMaintenancePlan.class);
        screens.put("{\"action\":\"airport_maintain\"}", ActivityMaintenancePlan.class);
        // An action the app does not know still posts one notification, which opens the main
        // screen.
        screens.put("{\"action\":\"something_new\"}", ActivityMain.class);

        Application app = RuntimeEnvironment.getApplication();
        // The launcher bitmap the device would answer for the installed app; notifications show it.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            // Cleared every round so the count covers only this push; without it the expected 1
            // would read 2, 3 and so on.
            manager.cancelAll();
            push(app, e.getKey());
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            assertEquals("notifications for " + e.getKey(), 1, shown.size());
            // A content intent can hold a back stack of several intents; the last one is the
            // screen shown on top, so only that one is compared.
            Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
            Intent top = opened[opened.length - 1];
            // The extra itself is the assertion message, so a failure names the push that routed
            // wrongly.
            assertEquals(e.getKey(), e.getValue().getName(), top.getComponent().getClassName());
        }

        // Task pushes only count at the airports with the task system; PVG has none.
        manager.cancelAll();
        // The notifications were cancelled just before, so the empty check covers this push alone.
        push(app, "{\"action\":\"jc_task\",\"pushType\":1,\"operateType\":1,\"dataKey\":\"t1\"}");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // A taxi push is handed on as a broadcast, not shown.
        manager.cancelAll();
        push(app, "{\"action\":\"taxi\"}");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The push itself was broadcast first and the receiver's forwarding runs during the looper
        // idle, so the forwarded intent is the last broadcast recorded.
        Intent taxi = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.zenverio.goms.travel.main", taxi.getAction());
        assertNotNull(taxi.getStringExtra("extra"));
    }

    /**
     * Uses the app's package as both category and target package, so the broadcast goes only to
     * this app; the title and message are fixed and only the extra varies between calls.
     */
    private static void push(Application app, String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, "推送");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "内容");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // sendBroadcast returns before any receiver runs; idling the main looper runs the receiver
        // and whatever it posts, so the caller's checks see the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
