package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lost and found, opened from the Mine tab's menu as lina (PVG, uid 10002): the found items of the
 * last days with the state filter and the claim detail, and her own reports with their detail, all
 * from the stand-in's "lost_articles".
 */
@RunWith(RobolectricTestRunner.class)
public class LostItemsTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
        // Lost-item screens of earlier tests stay registered and would search too.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void browseFoundItemsFilterByStateAndOpenOne() throws Exception {
        LostItemsActivity lost = openLostItems();
        RecyclerView list = lost.findViewById(R.id.mLostTypeList);
        // Kept items of the three days either side of today; the one of ten days ago is left out.
        waitForNames(list, "[手机, 双肩包]");
        assertEquals("拾获地点：T2出发大厅C岛", text(row(list, "手机"), R.id.mTvLostPlace));

        // State filter: add claimed to kept.
        LoginScreens.tap(lost.findViewById(R.id.mTvLostTypeDetailTab));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no state filter", popup);
        LoginScreens.tap(popup.getContentView().findViewById(R.id.mTvClaimed));
        LoginScreens.tap(popup.getContentView().findViewById(R.id.mTvConfirm));
        waitForNames(list, "[身份证, 手机, 双肩包]");
        assertEquals("证件号码：310101199001011234", text(row(list, "身份证"), R.id.mTvLostCardCode));

        // Type filter: its lists show the types and then the kinds of the type chosen; another kind
        // of the same type narrows the list too.
        chooseType(lost, "箱包", "双肩包");
        waitForNames(list, "[双肩包]");
        chooseType(lost, "箱包", "手提包");
        waitForNames(list, "[]");
        chooseType(lost, "电子产品", "手机");
        waitForNames(list, "[手机]");

        // Detail with the claim tip; its phone opens a sheet with both numbers.
        LoginScreens.tap(row(list, "手机"));
        LostItemsDetailNormalActivity detail = LoginScreens.openNext(lost, LostItemsDetailNormalActivity.class);
        assertEquals("手机/电子产品", text(detail.getWindow().getDecorView(), R.id.mTvLostTypeDetail));
        assertEquals("T2出发大厅C岛", text(detail.getWindow().getDecorView(), R.id.mTvLostPlaceDetail));
        assertEquals("LF0001", text(detail.getWindow().getDecorView(), R.id.mTvProductCodeDetail));
        TextView tip = detail.findViewById(R.id.mTvTip1);
        LoginScreens.waitUntil("no tip", () -> tip.getText().toString().contains("T2失物招领处"));
        LoginScreens.tap(detail.findViewById(R.id.mTvTipPhone));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no dial sheet", sheet);
        View second = textEndingWith(sheet.getWindow().getDecorView(), "021-68340001");
        assertNotNull("no second number in the sheet", second);
        LoginScreens.tap(second);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-68340001", dial.getDataString());

        // A type picked after another type's detail lists all of its kinds.
        chooseType(lost, "箱包", null);
        waitForNames(list, "[双肩包]");
    }

    private static View textEndingWith(View view, String end) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textEndingWith(((ViewGroup) view).getChildAt(i), end);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myReportsAndTheirDetail() throws Exception {
        LostItemsActivity lost = openLostItems();
        RecyclerView list = lost.findViewById(R.id.mLostTypeList);
        waitForNames(list, "[手机, 双肩包]");

        LoginScreens.tap(lost.findViewById(R.id.mIvAddLost));
        Dialog add = ShadowDialog.getLatestDialog();
        LoginScreens.tap(add.findViewById(R.id.mTvMyLost));
        waitForNames(list, "[双肩包]");
        assertEquals("我的上报", ((TextView) lost.findViewById(R.id.title_name)).getText().toString());
        assertEquals("灰色双肩包", text(row(list, "双肩包"), R.id.mTvLostDescription));

        LoginScreens.tap(row(list, "双肩包"));
        ActivityLostReportDetailOrSend detail = LoginScreens.openNext(lost, ActivityLostReportDetailOrSend.class);
        TextView place = detail.findViewById(R.id.mTvPlaceContent);
        LoginScreens.waitUntil("no detail", () -> "T1到达5号转盘".equals(place.getText().toString()));
        assertEquals("双肩包/箱包", text(detail.getWindow().getDecorView(), R.id.mTvLostTypeUnSubmit));

        // Back leaves "my" mode for the found items.
        lost.onBackPressed();
        waitForNames(list, "[手机, 双肩包]");
    }

    @Test
    public void quickAndKeywordSearch() throws Exception {
        LostItemsActivity lost = openLostItems();
        RecyclerView list = lost.findViewById(R.id.mLostTypeList);
        waitForNames(list, "[手机, 双肩包]");

        // A common item: its category picks the rows, its name shows in the search tab.
        LoginScreens.tap(lost.findViewById(R.id.btn_right_image));
        LostSearchActivity search = LoginScreens.openNext(lost, LostSearchActivity.class);
        View[] backpack = new View[1];
        LoginScreens.waitUntil("no common items", () -> (backpack[0] = LoginScreens.findText(search.findViewById(R.id.mRcCommonLostItems), "背包")) != null);
        LoginScreens.tap(FileLibraryTest.rowOf(backpack[0]));
        assertTrue("search still open", search.isFinishing());
        waitForNames(list, "[双肩包]");
        assertEquals(View.VISIBLE, lost.findViewById(R.id.mFlLostSearch).getVisibility());
        assertEquals("背包", text(lost.getWindow().getDecorView(), R.id.mTvLostSearch));

        // A typed word searches names and descriptions.
        LoginScreens.tap(lost.findViewById(R.id.btn_right_image));
        LostSearchActivity typed = LoginScreens.openNext(lost, LostSearchActivity.class);
        EditText word = typed.findViewById(R.id.mEtSearch);
        word.setText("黑色");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNames(list, "[手机]");
        assertEquals("黑色", text(lost.getWindow().getDecorView(), R.id.mTvLostSearch));

        // Tapping the search tab drops the search.
        LoginScreens.tap(lost.findViewById(R.id.mFlLostSearch));
        waitForNames(list, "[手机, 双肩包]");
    }

    /** Logs in, opens the Mine tab and taps its 失物招领 row. */
    static LostItemsActivity openLostItems() throws Exception {
        return LoginScreens.openNext(FileLibraryTest.tapMineMenu("失物招领"), LostItemsActivity.class);
    }

    /** Runs the main looper until the list shows exactly these item names. */
    static void waitForNames(RecyclerView list, String expected) throws InterruptedException {
        try {
            LoginScreens.waitUntil("rows", () -> expected.equals(names(list).toString()));
        } catch (AssertionError e) {
            assertEquals(expected, names(list).toString());
        }
    }

    /** The names of all the list's rows, those below the screen too (each bound afresh). */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        if (list.getVisibility() != View.VISIBLE || adapter == null) {
            return names;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.mTvLostName));
        }
        return names;
    }

    /** Opens the type filter, picks the type and its kind (none when null), and confirms. */
    private static void chooseType(LostItemsActivity lost, String type, String kind) throws InterruptedException {
        LoginScreens.tap(lost.findViewById(R.id.mTvLostTypeTab));
        LoginScreens.waitUntil("types not shown", () -> typeRow(R.id.mLostTypeList, type) != null);
        LoginScreens.tap(typeRow(R.id.mLostTypeList, type));
        if (kind != null) {
            LoginScreens.waitUntil("kinds not shown", () -> typeRow(R.id.mLostTypeDetailList, kind) != null);
            LoginScreens.tap(typeRow(R.id.mLostTypeDetailList, kind));
        }
        LoginScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mTvConfirm));
    }

    /** The row of the type filter's list listId that shows name, or null. */
    private static View typeRow(int listId, String name) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(listId);
        View found = popup.isShowing() ? LoginScreens.findText(types, name) : null;
        return found == null ? null : types.findContainingItemView(found);
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.mTvLostName))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
