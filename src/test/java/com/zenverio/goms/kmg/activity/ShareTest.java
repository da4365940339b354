/*
 * Checks one navigation path after a login against a local Server: the Mine tab's entry labelled
 * with the recommend-friend string opens ActivityShare, and that screen's title shows the same
 * string. setUp and tearDown set and clear the login server URL property and reset user data
 * around the test.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Recommend to friends" after a real login as lina: the Mine tab's row opens the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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
    public void opensTheShareScreen() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivityShare share = MineTab.openMenu(main, main.getString(R.string.recommend_friend), ActivityShare.class);
        // The title is compared with the same resource string that was used to find the menu
        // entry, so the check holds under any translation.
        assertEquals(share.getString(R.string.recommend_friend), ((TextView) share.findViewById(R.id.title_name)).getText().toString());
    }
}
