/*
 * Walks through push notification settings. After login, the Mine tab's settings entry opens
 * SettingActivity, whose third list item opens NotificationSettingActivity with four groups.
 * Tapping a group's tvSettingType opens NotificationSettingDetailActivity. Turning one item off is
 * then checked in the server store, and the detail's RESULT_OK intent is fed back to the list by
 * hand so the list's model shows status 0. The settings are reopened to check both switches of
 * that group, and the flight group is opened to check its VIP title and switch states.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.SettingMainFragment;
import com.zenverio.goms.kmg.model.json.NotificationLabelModel;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Push notification settings after a real login as lina: Mine -> settings -> notification
 * settings lists the stand-in's groups; a group's screen turns one switch off, which the stand-in
 * keeps and the list takes back, and the settings opened again show it off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // JVM-wide until tearDown clears it, so the app logs in against this test's server only.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void switchOffIsKeptAndShown() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        SettingActivity settings = MineTab.openMenu(main, main.getString(R.string.setting), SettingActivity.class);

        NotificationSettingActivity notices = openNotices(settings);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        String groupName = notices.getString(R.string.task_and_notification);
        // Four groups are expected before a row is looked up. shownRow only searches laid-out
        // children, so the group has to be on screen.
        LoginScreens.waitUntil("groups not listed", () -> list.getAdapter().getItemCount() == 4);
        View group = shownRow(list, groupName);
        LoginScreens.tap(group.findViewById(R.id.tvSettingType));
        // Peeking leaves the started intent in place. It is kept so the detail's result can be
        // matched to this request later.
        Intent opened = shadowOf(notices).peekNextStartedActivityForResult().intent;
        NotificationSettingDetailActivity detail = LoginScreens.openNext(notices, NotificationSettingDetailActivity.class);

        SwitchCompat assign = switchOf(detail, "任务派发");
        // The switch starts checked, so one tap turns it off.
        assertTrue(assign.isChecked());
        LoginScreens.tap(assign);
        LoginScreens.waitUntil("switch not kept", () -> {
            // The stored setting may be missing, or still on, until the request is handled, so
            // both the null case and status 0 are checked on each poll.
            JsonObject own = server.store().find("notice_setting_status", "id", "10002:task_assign");
            return own != null && own.get("status").getAsInt() == 0;
        });
        // The detail must set RESULT_OK; its result intent is what the next step hands back to the
        // list.
        LoginScreens.waitUntil("no result", () -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);

        // Back on the list, the group it returns replaces the one shown.
        shadowOf(notices).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // label reads the adapter's model items rather than the row views. The first item of the
        // returned group must now have status 0.
        NotificationLabelModel changed = label(list, groupName);
        assertEquals(0, changed.getItems().get(0).getStatus());

        // Opened again from the settings, the switch shows off.
        NotificationSettingActivity again = openNotices(settings);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        LoginScreens.waitUntil("groups not listed again", () -> list2.getAdapter().getItemCount() == 4);
        LoginScreens.tap(shownRow(list2, groupName).findViewById(R.id.tvSettingType));
        NotificationSettingDetailActivity detail2 = LoginScreens.openNext(again, NotificationSettingDetailActivity.class);
        assertFalse(switchOf(detail2, "任务派发").isChecked());
        // Only the switched item is off; the other item in the same group stays checked.
        assertTrue(switchOf(detail2, "系统通知").isChecked());

        // The flight group opens with its normal and VIP flights under their titles.
        LoginScreens.tap(shownRow(list2, again.getString(R.string.flight_dynamic)).findViewById(R.id.tvSettingType));
        NotificationSettingDetailActivity flights = LoginScreens.openNext(again, NotificationSettingDetailActivity.class);
        // The title is searched inside layout_items and must also be visible, not just present in
        // the view tree.
        View vipTitle = LoginScreens.findText(flights.findViewById(R.id.layout_items), flights.getString(R.string.notification_vip_flight));
        assertNotNull("no VIP flights title", vipTitle);
        assertTrue(vipTitle.isShown());
        assertTrue(switchOf(flights, "要客到港").isChecked());
        assertFalse(switchOf(flights, "机位变更").isChecked());
    }

    /** The settings list's third entry, push notifications. */
    private static NotificationSettingActivity openNotices(SettingActivity settings) throws InterruptedException {
        // The settings screen holds SettingMainFragment under a tag equal to its class name. Both
        // that fragment and list_view must exist before the item is clicked.
        LoginScreens.waitUntil("no settings list", () -> settings.getSupportFragmentManager()
                .findFragmentByTag(SettingMainFragment.class.getName()) != null
                && settings.findViewById(R.id.list_view) != null);
        ListView menu = settings.findViewById(R.id.list_view);
        // performItemClick needs a row view, so the adapter builds one for position 2. Both the
        // position and the id passed are 2.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        return LoginScreens.openNext(settings, NotificationSettingActivity.class);
    }

    /** The row on screen that shows text (its adapter position is the one a tap reports). */
    private static View shownRow(RecyclerView list, String text) throws InterruptedException {
        // A one-slot array lets the polling lambda hand back the row it found.
        View[] found = new View[1];
        LoginScreens.waitUntil("no row " + text + " on screen", () -> {
            // Only laid-out children are searched, so a row scrolled off screen is not found and
            // the wait keeps polling.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (LoginScreens.findText(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Scans the adapter's item list, skips items of other types, and returns the group whose name
     * matches, or null if none does.
     */
    private static NotificationLabelModel label(RecyclerView list, String name) {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (Object item : items) {
            if (item instanceof NotificationLabelModel && name.equals(((NotificationLabelModel) item).getName())) {
                return (NotificationLabelModel) item;
            }
        }
        return null;
    }

    /**
     * Checks the rows of layout_items in order and returns the switch of the first row containing
     * name. If no row matches it throws AssertionError, so a missing item fails the test at once.
     */
    private static SwitchCompat switchOf(NotificationSettingDetailActivity detail, String name) {
        ViewGroup rows = detail.findViewById(R.id.layout_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (LoginScreens.findText(row, name) != null) {
                return row.findViewById(R.id.switch_button);
            }
        }
        throw new AssertionError("no switch " + name);
    }
}
