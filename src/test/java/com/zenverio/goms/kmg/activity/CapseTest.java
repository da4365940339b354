/*
 * Delivers a push straight into PushReceiver, using a Bundle keyed with JPushInterface extras and
 * bypassing the push service. It then follows the notification that appears to CapseActivity. The
 * notification's content PendingIntent is unpacked through its shadow, and the last saved intent
 * is used to build the page. The page's WebView is polled until it has loaded the url the local
 * Server stores under capse_page. Login comes first, because openMainAs also supplies the screen
 * used as the receiver's context.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.receiver.PushReceiver;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The Capse page after a real login as lina: a capse_action push shows a notification whose tap
 * opens the Capse page, which loads the address the stand-in gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CapseTest {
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
    public void pushOpensTheCapsePage() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // The launcher icon the notification carries (the host installs none).
        shadowOf(main.getPackageManager()).setApplicationIcon(main.getPackageName(),
                new BitmapDrawable(main.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));

        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_TITLE, "Capse");
        push.putString(JPushInterface.EXTRA_MESSAGE, "有新的Capse内容");
        // The JSON in EXTRA_EXTRA carries the capse_action that marks this push as a Capse push.
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"action\":\"capse_action\"}");
        // onReceive is called directly with main as the context; the intent has no action, only
        // the push extras.
        new PushReceiver().onReceive(main, new Intent().putExtras(push));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last notification is used, so any shown earlier do not affect the check.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertFalse("no notification", shown.isEmpty());
        // Its tap: the intents of the notification's back stack, the Capse page last.
        Intent[] tapped = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntents();
        Intent open = tapped[tapped.length - 1];
        assertEquals(CapseActivity.class.getName(), open.getComponent().getClassName());

        // Built by hand from the notification's intent, as tapping it would start.
        CapseActivity capse = Robolectric.buildActivity(CapseActivity.class, open).setup().get();
        WebView web = capse.findViewById(R.id.weather_web);
        // The expected address comes from the server's capse_page document rather than being
        // written into the test.
        String url = server.store().doc("capse_page").getAsJsonObject().get("url").getAsString();
        // The shadow records the last loadUrl call; it is polled because the address may arrive
        // asynchronously.
        LoginScreens.waitUntil("Capse page not loaded", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
