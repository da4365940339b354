/*
 * Covers flight dynamic messages in two ways, each against its own Server whose URL reaches the
 * login through a system property. The first test logs in, opens a departure's detail with
 * DepartureDetail.open, taps its dynamic row, and reads the title and content of the bound rows in
 * order. The second test delivers a push broadcast to the app and reads the one notification it
 * posts. It then launches the last intent saved in that notification's PendingIntent as a real
 * activity and taps a listed row to reach that flight's detail.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The dynamic messages of FM9102, opened from its detail as lina (PVG): the stand-in's two
 * messages of that flight, newest first, and none of another flight. A flight dynamics push opens
 * the stand changes of PVG's flights, whose rows open their flight's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDynamicMsgTest {
    /**
     * A new instance per test method, so the server and its data are not shared between tests.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Removes any stored user, so each test's login starts without a saved user.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        // The property is cleared before the server stops, so nothing after the test is pointed at
        // it.
        server.stop();
    }

    @Test
    public void detailShowsTheFlightsDynamicMessages() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");

        LoginScreens.tap(detail.findViewById(R.id.rl_dynamic));
        ActivityFlightDynamicMsg messages = LoginScreens.openNext(detail, ActivityFlightDynamicMsg.class);

        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // Waits for two bound child views, not only adapter items, because the row text is read
        // from the children.
        waitUntil("no messages shown", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("航班动态", ((TextView) messages.findViewById(R.id.title_name)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        // Compared as one joined string, so both the order and every title and content are checked
        // at once.
        assertEquals("[登机口变更: FM9102 登机口由10调整为12, 机位变更: FM9102 机位由106调整为108]", shown.toString());
    }

    @Test
    public void dynamicsPushListsStandChangesThatOpenTheirFlight() throws Exception {
        LoginScreens.openMainAs("lina", "goms456");
        Application app = RuntimeEnvironment.getApplication();
        // A 48x48 bitmap is set as the app's icon through the shadow package manager before the
        // broadcast is sent.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // The category and package aim the broadcast at this app. The extra's JSON action
        // flight_dynamic marks it as a flight dynamics push.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "航班动态");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "FM9102 机位由106调整为108");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"flight_dynamic\"}");
        app.sendBroadcast(push);
        // Idling the main looper delivers the broadcast to its receiver before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the notification opens the dynamics, stand changes first.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntents gives the PendingIntent's intents in order. The last is the screen that
        // would be on top, so that one is launched.
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        ActivityFlightDynamicInfo dynamics = Robolectric.buildActivity(ActivityFlightDynamicInfo.class, opened[opened.length - 1]).setup().get();
        ListView list = dynamics.findViewById(R.id.flight_dynamic_info_list_view);
        waitUntil("no dynamics shown", () -> findText(list, "FM9102 机位由106调整为108") != null);
        // PVG's two flights, newest first; the gate change and SHA's flight are not listed.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("MU5301", ((TextView) list.getChildAt(0).findViewById(R.id.tv_flight_num)).getText().toString());
        assertEquals("FM9102", ((TextView) list.getChildAt(1).findViewById(R.id.tv_flight_num)).getText().toString());
        assertNull(findText(list, "FM9102 登机口由10调整为12"));

        // Clicks position 1, the FM9102 row per the order checked above.
        shadowOf(list).performItemClick(1);
        ActivityFlightDetails detail = LoginScreens.openNext(dynamics, ActivityFlightDetails.class);
        TextView number = detail.findViewById(R.id.tv_flight_number);
        // The detail fills in asynchronously, so this polls the number view until it shows FM9102.
        waitUntil("detail not shown", () -> "FM9102".contentEquals(number.getText()));
    }
}
