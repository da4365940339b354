/*
 * Checks the ways the main screen gives way to login: a reply that says the session is gone, the
 * logout button in the Mine tab, and a double back press. setUp logs in through the real login
 * screen and builds the main activity from the intent that login starts. It keeps the controller
 * so that a later intent can be delivered to the same activity. assertBackAtLogin follows the path
 * that the first two tests share: the relogin intent is delivered back to main, which opens login,
 * finishes, and queues the logout service. The logout test then runs that service by hand against
 * the server's sessions.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.kmg.common.service.ServiceLoginOut;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;
import com.zenverio.goms.server.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Leaving the main screen: a reply with code 105 (the session is gone on the server) and the Mine
 * tab's logout both end in the login screen with the user's data wiped; back pressed twice leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {
    private final Server server = new Server();
    /**
     * Kept so that assertBackAtLogin can hand the relogin intent to this same activity through
     * newIntent.
     */
    private ActivityController<ActivityMain> controller;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
        LoginScreens.resetEventBus();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        LoginScreens.typeAndLogin(login, "lina", "goms456");
        Intent intent = LoginScreens.waitForNextScreen(login, 10000);
        assertNotNull("no screen opened after login", intent);
        controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void code105LeadsBackToLogin() throws Exception {
        ActivityMain main = controller.get();
        // Ending uid 10002's session on the server makes the refresh request come back with the
        // session-gone reply.
        server.sessions().logout("10002");
        LoginScreens.tap(main.findViewById(R.id.btnRefresh));
        assertBackAtLogin(main);
    }

    @Test
    public void logoutFromMineEndsTheSession() throws Exception {
        ActivityMain main = controller.get();
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        // A one-element array lets the lambda keep the button it finds, because a lambda can only
        // capture effectively final locals.
        View[] button = new View[1];
        LoginScreens.waitUntil("no logout button in the Mine tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentMine && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                    // Scrolling to the last position makes the RecyclerView bind its last row, so
                    // findViewById can reach the logout button; without it the button stays
                    // unbound and the wait times out.
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                    button[0] = f.getView().findViewById(R.id.btn_login_out);
                }
            }
            return button[0] != null;
        });
        LoginScreens.tap(button[0]);
        Intent logout = assertBackAtLogin(main);

        // The session is still open at this point: the tap only queued the service, which runs
        // when handleIntent is called below.
        assertNotNull(server.sessions().byUid("10002"));
        // Robolectric records started services but does not run them, so the intent service is
        // built and its intent handled here.
        Robolectric.buildIntentService(ServiceLoginOut.class, logout).create().handleIntent();
        assertNull("session still open", server.sessions().byUid("10002"));

        // lina logs in on another phone; the first phone's logout, sent again, keeps that session.
        Sessions.Session newer = server.sessions().login("lina", "goms456");
        Robolectric.buildIntentService(ServiceLoginOut.class, logout).create().handleIntent();
        // assertSame checks identity: replaying the first phone's logout intent must leave this
        // newer session in place.
        assertSame("the newer session was closed", newer, server.sessions().byUid("10002"));
    }

    @Test
    public void backPressedTwiceLeaves() {
        ActivityMain main = controller.get();
        // The first press only arms the exit, so the activity is not finishing yet.
        main.onBackPressed();
        assertFalse("left on the first press", main.isFinishing());
        main.onBackPressed();
        assertTrue("still open after the second press", main.isFinishing());
    }

    /** The relogin intent goes back to the main screen, which hands over to login; returns the logout service's intent. */
    private Intent assertBackAtLogin(ActivityMain main) throws InterruptedException {
        // Expected to carry key_action_type action_relogin; by then the user data must already be
        // cleared.
        Intent relogin = LoginScreens.waitForNextScreen(main, 10000);
        assertNotNull("no relogin", relogin);
        assertEquals("action_relogin", relogin.getStringExtra("key_action_type"));
        assertNull("user data kept", UserDataStore.getInstance().getLoginModel());
        // Delivering the relogin intent is what makes main start login and finish.
        controller.newIntent(relogin);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull("login not opened", login);
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Intent service;
        // Other services may have been started first, so the queue is drained until the logout
        // service turns up; it fails if the queue runs empty before then.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("logout not sent", service);
        } while (!ServiceLoginOut.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }
}
