/*
 * Logs in with an account that has two airports, so the login screen asks for an airport through
 * startActivityForResult. Each time, the choice activity is built from the captured intent, and
 * its result is handed back to the login screen by hand with receiveResult. The first round is
 * cancelled with back; the second picks SHA. After the pick, login must go on to the main screen,
 * and both the server's session and the stored user data must hold SHA.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * The airport choice after zhangwei's login (PVG and SHA): leaving it without a choice keeps the
 * login screen; choosing 上海虹桥 opens the main screen for SHA, the airport of his session.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAirportTest {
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
    public void chooseTheSecondAirport() throws Exception {
        LoginScreens.resetEventBus();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        // Back from the choice: still the login screen.
        ShadowActivity.IntentForResult first = openChoice(login);
        // Robolectric only records the requested launch, so the choice screen is built from the
        // captured intent.
        ActivitySelectAirport leave = Robolectric.buildActivity(ActivitySelectAirport.class, first.intent).setup().get();
        LoginScreens.tap(leave.findViewById(R.id.btn_title_back));
        // The result must be passed back by hand; the login screen cannot see the choice screen
        // close otherwise.
        shadowOf(login).receiveResult(first.intent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leave).getResultCode());
        // A short wait is enough to show that no screen follows a cancelled choice.
        assertNull(LoginScreens.waitForNextScreen(login, 1000));

        ShadowActivity.IntentForResult second = openChoice(login);
        ActivitySelectAirport choice = Robolectric.buildActivity(ActivitySelectAirport.class, second.intent).setup().get();
        RecyclerView airports = choice.findViewById(R.id.lv_airport);
        // Idling lets the adapter lay out its rows before they are counted and searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Both of the account's airports are offered.
        assertEquals(2, airports.getAdapter().getItemCount());
        assertNotNull(findText(airports, "上海浦东国际机场/PVG"));
        LoginScreens.tap(airports.findContainingItemView(findText(airports, "上海虹桥国际机场/SHA")));
        shadowOf(login).receiveResult(second.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        Intent main = LoginScreens.waitForNextScreen(login, 10000);
        assertNotNull("no main screen", main);
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // The choice must reach the server session of uid 10001 as well as the local user data.
        assertEquals("SHA", server.sessions().byUid("10001").airport());
        assertEquals("SHA", UserDataStore.getInstance().getAirportSystemPrefix());
    }

    /** Logs in as zhangwei and returns the airport choice the login screen asks for. */
    private static ShadowActivity.IntentForResult openChoice(ActivityLogin login) throws Exception {
        LoginScreens.typeAndLogin(login, "zhangwei", "goms123");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // The assignment inside the lambda keeps the request it polled, so it can be returned once
        // it is non-null.
        waitUntil("no airport choice", () -> (request[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(ActivitySelectAirport.class.getName(), request[0].intent.getComponent().getClassName());
        // Takes the same launch off the plain started-activity queue, so a later wait for the next
        // screen does not find the airport choice.
        shadowOf(login).getNextStartedActivity();
        return request[0];
    }
}
