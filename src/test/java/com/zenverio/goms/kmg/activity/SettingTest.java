/*
 * Drives the settings screen end to end against a local Server: the test logs in, opens settings
 * from the Mine tab, then walks three menu rows in turn (profile, about, clear cache). Each step
 * waits for something it can observe, such as a record in the server's store, a new screen or a
 * toast, instead of assuming the work is already done. setUp points the login code at the server
 * through a system property and clears stored user data. tearDown removes the property and stops
 * the server, so the next test starts without this one's session.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings after a real login as lina: her profile comes from the stand-in and her new email is
 * stored there; five quick taps on the version in "about" open the developer screen; clearing the
 * cache empties the cache folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Server
     * object.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // baseUrl() is read only after start(0), so the URL carries the port the server actually
        // took.
        server.start(0);
        // Set before any login happens, so the login flow resolves this server's URL.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // UserDataStore is reached through getInstance(), so its data outlives a single test and
        // has to be reset here.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so no later code finds a URL for a
        // stopped server.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void profileAboutAndClearCache() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        SettingActivity setting = MineTab.openMenu(main, main.getString(R.string.setting), SettingActivity.class);
        ListView menu = setting.findViewById(R.id.list_view);
        // The clicks below use positions 0, 3 and 4 of this menu, so the test waits until all five
        // rows exist before clicking any of them.
        LoginScreens.waitUntil("no settings menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() == 5);

        // Profile: the department from the stand-in, then a new email.
        menu.performItemClick(null, 0, 0);
        // Position 0 of the settings menu is the profile row, which opens the account screen.
        ActivitySettingAccountNum account = LoginScreens.openNext(setting, ActivitySettingAccountNum.class);
        ListView rows = account.findViewById(R.id.setting_listview);
        // The profile list must reach seven rows: position 2 is read for the department and
        // position 5 for the email.
        LoginScreens.waitUntil("profile not shown", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 7);
        assertNotNull("department not shown", LoginScreens.findText(rows.getAdapter().getView(2, null, rows), "地面服务部"));
        rows.performItemClick(null, 5, 5);
        // The email row opens an edit dialog, and the most recent dialog is taken to be it.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit)).setText("lina@example.com");
        LoginScreens.tap(edit.findViewById(R.id.dialog_btn_confirm));
        // The save reaches the server only after the confirm tap, so the users record with uid
        // 10002 is polled until it gains an email field.
        LoginScreens.waitUntil("email not stored", () -> server.store().find("users", "uid", "10002").has("email"));
        assertEquals("lina@example.com", server.store().find("users", "uid", "10002").get("email").getAsString());
        // getView is called again on each poll, so the check sees the adapter's current data
        // rather than a row built before the update.
        LoginScreens.waitUntil("email not shown", () ->
                LoginScreens.findText(rows.getAdapter().getView(5, null, rows), "lina@example.com") != null);

        // About: five quick taps on the version open the developer screen.
        menu.performItemClick(null, 4, 4);
        ActivitySettingAbout about = LoginScreens.openNext(setting, ActivitySettingAbout.class);
        View version = about.findViewById(R.id.version);
        assertEquals("V1.0", ((TextView) version).getText().toString());
        // The five taps are 50 ms apart, which keeps them quick enough to open the developer
        // screen.
        for (int i = 0; i < 5; i++) {
            LoginScreens.tap(version);
            SystemClock.sleep(50);
        }
        // The developer screen is expected to open from the about screen itself, not from
        // settings.
        LoginScreens.openNext(about, DeveloperActivity.class);

        // Clear cache, confirmed in the dialog.
        File cached = new File(setting.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes give the cache folder a non-empty file, so clearing it has something
            // to remove.
            out.write(new byte[4096]);
        }
        menu.performItemClick(null, 3, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog may be either the AndroidX or the framework AlertDialog, so both casts are
        // handled, and each reaches its positive button through getButton.
        if (confirm instanceof AlertDialog) {
            LoginScreens.tap(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
        } else {
            LoginScreens.tap(((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The success toast is the signal that clearing has finished, so the file check below runs
        // only after it appears.
        LoginScreens.waitUntil("cache not cleared", () -> setting.getString(R.string.clear_cache_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("cached file left", cached.exists());
    }
}
