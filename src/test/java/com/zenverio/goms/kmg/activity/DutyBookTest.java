package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.appfmk.view.refresh.RefreshLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.DutyBookListFragment;
import com.zenverio.goms.kmg.model.json.People;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Duty address books after a real login as lina (PVG), each opened from its Mine tab row: the full
 * book shows the stand-in's duty groups as tabs with today's people, the next-day button loads
 * tomorrow's; the simple book lists today's people with their posts, and a tap on a number offers
 * to call it.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyBookTest {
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
    public void dutyBooksShowWhoIsOnDutyByDay() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        // Group 1 (运行指挥): 王强 on odd weekdays (Mon, Wed, Fri, Sun), 赵敏 on the others.
        String todays = today.getDayOfWeek().getValue() % 2 == 1 ? "王强" : "赵敏";
        String tomorrows = today.getDayOfWeek().getValue() % 2 == 1 ? "赵敏" : "王强";
        if (today.getDayOfWeek().getValue() == 7) {
            tomorrows = "王强";
        }

        DutyAddressBookActivity book = MineTab.openMenu(main, main.getString(R.string.duty_address_book), DutyAddressBookActivity.class);
        TabLayout tabs = book.findViewById(R.id.mTabLayout);
        LoginScreens.waitUntil("no duty tabs", () -> tabs.getTabCount() == 2);
        assertEquals("运行指挥", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("机坪管理", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(today + " ", ((TextView) book.findViewById(R.id.mTvDutyDate)).getText().toString().substring(0, 11));

        DutyBookListFragment first = firstList(book);
        RecyclerView list = first.getView().findViewById(R.id.mRecyclerView);
        LoginScreens.waitUntil("today's people not shown", () -> todays.equals(firstName(list)));
        assertEquals(todays, shownName(list));

        LoginScreens.tap(book.findViewById(R.id.mBtnDayAfter));
        String tomorrow = tomorrows;
        LoginScreens.waitUntil("tomorrow's people not shown", () -> tomorrow.equals(firstName(list)));
        assertTrue(((TextView) book.findViewById(R.id.mTvDutyDate)).getText().toString().startsWith(today.plusDays(1).toString()));

        // The simple book: today's people with their posts.
        DutyAddressBookSimpleActivity simple = MineTab.openMenu(main, main.getString(R.string.duty_address_book_simple),
                DutyAddressBookSimpleActivity.class);
        RecyclerView rows = ((RefreshLayout) simple.findViewById(R.id.layout_refresh)).getRecyclerView();
        LoginScreens.waitUntil("simple book empty", () -> rows.getAdapter().getItemCount() == 2);
        // The rows on screen (their bindings fill the texts once attached).
        String phone = todays.equals("王强") ? "13900000011" : "13900000012";
        String person = todays + " " + phone;
        LoginScreens.waitUntil("rows do not show " + person + " on 运行指挥", () -> LoginScreens.findText(rows, person) != null
                && LoginScreens.findText(rows, "运行指挥") != null);

        // One tap on the number offers to call it.
        TextView number = (TextView) LoginScreens.findText(rows, person);
        ((Spanned) number.getText()).getSpans(0, number.length(), ClickableSpan.class)[0].onClick(number);
        assertNotNull("no call offered", LoginScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.call) + phone));
    }

    /** At an airport with no duty groups (chenjie, JHG) the book's loading dialog still closes. */
    @Test
    public void loadingDialogClosesWithNoDutyGroups() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("chenjie", "goms789");
        MineTab.openMenu(main, main.getString(R.string.duty_address_book), DutyAddressBookActivity.class);
        LoginScreens.waitUntil("loading dialog still shown", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static DutyBookListFragment firstList(DutyAddressBookActivity book) throws InterruptedException {
        DutyBookListFragment[] found = new DutyBookListFragment[1];
        LoginScreens.waitUntil("no duty list", () -> {
            for (Fragment f : book.getSupportFragmentManager().getFragments()) {
                if (f instanceof DutyBookListFragment && f.getView() != null && "1".equals(String.valueOf(f.getArguments().getInt("id")))) {
                    found[0] = (DutyBookListFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first real person of the list (the rest pad the screen), or null. */
    private static String firstName(RecyclerView list) {
        if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        Object item = items.get(0);
        return item instanceof People ? ((People) item).getUser_name() : null;
    }

    private static String shownName(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
