/*
 * Drives the maintenance plan screen end to end. Each test starts a Server, points the login URL
 * system property at it, clears stored user data and logs in through LoginScreens. It then opens
 * the screen by replaying a push broadcast rather than by navigating to it. openFromPush checks
 * that exactly one notification results and builds the activity from the last intent that
 * notification's PendingIntent saved. waitForRows polls until the visible fragment of a given
 * class has the expected row count, and texts binds every adapter position into a fresh holder to
 * read one view's text.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentMaintenanceAirport;
import com.zenverio.goms.kmg.common.fragment.FragmentMaintenancePosition;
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
 * The maintenance plan after a real login as lina (PVG), opened as its push opens it: the stands
 * under maintenance at PVG (not SHA's), then the airport areas tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenancePlanTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own Server.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // System properties are JVM-wide, so the login URL set here stays visible to the app code
        // until tearDown clears it.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // UserDataStore is a shared instance, so a login kept by an earlier test in the same
        // process would otherwise carry over.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse order: the property first, then the server.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void standsThenAirportAreasOfTheUsersAirport() throws Exception {
        // The returned main activity is not used; the login only has to happen before the push is
        // handled.
        LoginScreens.openMainAs("lina", "goms456");
        // The extra is the JSON that JPush delivers under EXTRA_EXTRA. Its action value selects
        // the screen the notification opens, which here must be ActivityMaintenancePlan.
        ActivityMaintenancePlan plan = openFromPush("{\"action\":\"parking_repair\"}", ActivityMaintenancePlan.class);

        // The rows are compared in adapter order, so the order in which the app lists the stands
        // is part of what is checked.
        RecyclerView stands = waitForRows(plan, FragmentMaintenancePosition.class, 3);
        assertEquals("[213机位/道面修补, 105机位/灯光检修, 318机位/标线重涂]", texts(stands, R.id.title).toString());
        assertEquals("[维护中, 未开始, 已失效]", texts(stands, R.id.valid).toString());
        // Only the first row's times are checked. update_time carries the year, while start_time
        // shows only month, day and time.
        assertEquals("2026/12/17 06:00", texts(stands, R.id.update_time).get(0));
        assertEquals("12/17 07:00", texts(stands, R.id.start_time).get(0));

        // Tapping the tab already shown changes nothing.
        LoginScreens.tap(plan.findViewById(R.id.flight_list_btn_left));
        assertTrue(plan.findViewById(R.id.flight_list_btn_left).isSelected());

        // After the tap, waitForRows skips any fragment that is hidden, so the list it finds
        // belongs to FragmentMaintenanceAirport once that fragment is shown.
        LoginScreens.tap(plan.findViewById(R.id.flight_list_btn_right));
        RecyclerView areas = waitForRows(plan, FragmentMaintenanceAirport.class, 2);
        assertEquals("[西一跑道灯光维护, 货运区道路施工]", texts(areas, R.id.title).toString());
        assertEquals("[西一跑道及联络道, 西货运区]", texts(areas, R.id.maintenace_airport_message).toString());
        assertTrue(plan.findViewById(R.id.flight_list_btn_right).isSelected());
    }

    /** Sends the push as JPush hands it to the app and opens the screen its notification opens. */
    static <T extends Activity> T openFromPush(String extra, Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets a 48 by 48 ARGB bitmap as the app's icon in the shadow package manager before the
        // push is sent.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes notifications left by an earlier push, so the count checked below covers only
        // this push.
        manager.cancelAll();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The category and the package address the broadcast to this app's own receivers, in the
        // form that JPush uses for a received message.
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "推送");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "内容");
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // sendBroadcast only queues delivery. Idling the main looper runs the receiver and
        // anything it posts, so the notification exists before it is read.
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Requires exactly one notification: none means the push was ignored, and two or more
        // means it was handled twice.
        assertEquals("notifications for " + extra, 1, shown.size());
        // The content PendingIntent can hold a stack of intents, such as a parent screen under the
        // target. The last saved intent is the screen that ends up on top.
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent top = opened[opened.length - 1];
        assertEquals(expected.getName(), top.getComponent().getClassName());
        // setup drives the activity through create, start and resume, as if the notification had
        // been tapped.
        return Robolectric.buildActivity(expected, top).setup().get();
    }

    /** The list of the shown fragment of that class once it has count rows. */
    private static RecyclerView waitForRows(FragmentActivity activity, Class<? extends Fragment> type, int count)
            throws InterruptedException {
        // A one-slot array lets the lambda hand back the list it finds, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(type.getSimpleName() + " has no " + count + " rows", () -> {
            // Every fragment is scanned, and fragments without a view or hidden behind the other
            // tab are skipped. The last visible match wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                    list[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            // Keeps polling until the adapter exists and reports exactly count items. With count
            // 3, an adapter that first reports 0 and later 3 passes only on the later poll.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    /** The text of the view id in every row the list's adapter binds. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder and is bound directly, so rows that are not laid out
            // on screen are read too. These holders are never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            // Throws ClassCastException if the id is not a TextView, and NullPointerException if
            // the row has no view with that id.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
