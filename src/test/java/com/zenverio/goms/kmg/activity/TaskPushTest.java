/*
 * Each test starts a local server, stores its base URL in the system property that
 * LoginInitializer names, and clears saved user data before anything logs in. The test then logs
 * in and sends a JPush message-received broadcast to the app's own package. It checks that exactly
 * one notification results, that the notification's content intent ends at the main screen, and
 * that the main screen then opens the task screen showing the task's flight. tearDown clears the
 * property and stops the server, so no test sees another's server.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.zenverio.goms.ActivityTask;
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

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * A push about one of chenjie's tasks (JHG, an airport with the task system) as the push service
 * delivers it: its notification opens the task home, which opens that task.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPushTest {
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
    public void taskPushOpensThatTask() throws Exception {
        LoginScreens.openMainAs("chenjie", "goms789");
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package manager gets a real 48x48 bitmap as the app icon before the push is
        // handled, so any code that loads the application icon finds one.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notifications left over from login, so the size check of 1 below counts only what
        // this push produced.
        manager.cancelAll();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The category and package are both the app's own name, so the broadcast is delivered only
        // within this app.
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "任务");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "客舱清洁任务有变更");
        // The extra JSON carries the action and the task key; dataKey T1002 is the task whose
        // flight CZ3456 is expected at the end.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"jc_task\",\"pushType\":1,\"operateType\":2,\"dataKey\":\"T1002\"}");
        app.sendBroadcast(push);
        // Runs the main looper so that the receiver handles the broadcast and posts its
        // notification before the manager is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntents gives every intent the PendingIntent would start; the last one is the
        // screen that would end on top, and it must be ActivityMain.
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent top = opened[opened.length - 1];
        assertEquals(ActivityMain.class.getName(), top.getComponent().getClassName());
        // The main screen is built from that exact intent, so whatever it carries about the task
        // reaches the main screen's startup.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, top).setup().get();

        ActivityTask task = LoginScreens.openNext(main, ActivityTask.class);
        TextView flight = task.findViewById(R.id.title_name);
        // The task screen fills its title asynchronously, so the check polls instead of reading
        // the text once.
        LoginScreens.waitUntil("task not shown", () -> "CZ3456".equals(flight.getText().toString()));
    }
}
