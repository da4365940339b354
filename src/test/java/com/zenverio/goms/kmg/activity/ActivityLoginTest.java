/*
 * Runs ActivityLogin under Robolectric against a local Server. The server's baseUrl reaches the
 * app through the LoginInitializer system property; each test clears UserDataStore first and
 * removes the property afterwards. The tests cover a password login reaching ActivityMain with uid
 * 10002 stored, a wrong password showing the server's message as a toast, an empty name stopped
 * with the account hint, and an NFC tag intent logging in without typing. A null from
 * LoginScreens.waitForNextScreen is treated as no screen opening.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher against the backend stand-in, as GOMSApplication starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Set before any activity is built, so it is in place when the login code looks up the
        // server.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // As after a logout: the app's singletons outlive one test.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void userLogsInAndReachesTheMainScreen() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        LoginScreens.typeAndLogin(login, "lina", "goms456");
        // The long 10000 ms wait leaves room for the network round trip, and the assertions below
        // depend on its result.
        Intent next = LoginScreens.waitForNextScreen(login, 10000);

        assertNotNull("no screen opened after login", next);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // The expected uid is the one the server holds for this user, which shows the login reply
        // was stored.
        assertEquals("10002", UserDataStore.getInstance().getUid());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        LoginScreens.typeAndLogin(login, "lina", "wrong");
        // A shorter 3000 ms wait, since here nothing is expected to open.
        assertNull(LoginScreens.waitForNextScreen(login, 3000));

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameIsNotSent() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        LoginScreens.typeAndLogin(login, "", "goms456");
        // With no request to wait for, idling the main looper is enough for the toast to be shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.getString(com.zenverio.goms.pvg.R.string.login_hint_account), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgeHeldToThePhoneLogsIn() throws Exception {
        // The tag the NFC reader hands on: its id bytes, lowest first, are lina's badge 67305985.
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x01, 0x02, 0x03, 0x04});
        // The tag is the activity's launch intent, so it is handled during setup with nothing
        // typed.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, tag).setup().get();

        Intent next = LoginScreens.waitForNextScreen(login, 10000);
        assertNotNull("no screen opened after the badge", next);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", UserDataStore.getInstance().getUid());
    }
}
