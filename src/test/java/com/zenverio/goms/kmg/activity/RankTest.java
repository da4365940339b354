/*
 * Opens the ranking screen from the Mine tab after a login and checks both ranking lists and the
 * airport filter against the rows the server returns. Each list is found through the fragment of a
 * given class and its recycler_view. itemCount reports -1 while that fragment has no view or
 * adapter, so waitUntil keeps polling instead of failing. The counts include the user's own row at
 * the top: 3 means that row plus two ranked users. The filter popup is read through Robolectric's
 * latest popup window.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentRankProcess;
import com.zenverio.goms.kmg.common.fragment.FragmentRankSignIn;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rankings after a real login as lina: by task records she (3) leads zhangwei (2); by sign-ins
 * only zhangwei (3 earlier days) is listed; the filter's SHA, not her airport, lists zhangwei alone,
 * placed first, under her own row.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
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
    public void ranksByRecordsAndSignInsAndFiltersByAirport() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivityRank rank = MineTab.openMenu(main, main.getString(R.string.mine_rank), ActivityRank.class);

        // Her own row first, then the rows by records: lina, zhangwei.
        LoginScreens.waitUntil("process ranking not shown", () -> itemCount(rank, FragmentRankProcess.class) == 3);
        // Read only after the count has reached 3, so the fragment's view exists and list does not
        // return null here.
        RecyclerView process = list(rank, FragmentRankProcess.class);
        // Row 0 is the user's own row; sign_in_rank formatted with 1 is the text expected for
        // first place.
        LoginScreens.waitUntil("own place not shown", () -> process.getChildCount() > 0
                && LoginScreens.findText(process.getChildAt(0), rank.getString(R.string.sign_in_rank, 1)) != null);
        // Row 1 is the first ranked user, shown with three records.
        LoginScreens.waitUntil("lina not first", () -> process.getChildCount() > 1
                && LoginScreens.findText(process.getChildAt(1), "记录3次") != null);

        // The right button switches to the sign-in ranking, where 2 means the own row plus one
        // listed user.
        LoginScreens.tap(rank.findViewById(R.id.rank_btn_right));
        LoginScreens.waitUntil("sign-in ranking not shown", () -> itemCount(rank, FragmentRankSignIn.class) == 2);

        // The filter lists the airports; SHA leaves zhangwei alone in both rankings.
        LoginScreens.tap(rank.findViewById(R.id.title_text_right));
        // The popup is built only once the tap is handled, so it is polled rather than read at
        // once.
        LoginScreens.waitUntil("no filter", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView airports = popup.getContentView().findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("SHA not offered", () -> LoginScreens.findText(airports, "上海虹桥国际机场") != null);
        // findContainingItemView climbs from the matching text view up to the row that takes the
        // click.
        LoginScreens.tap(airports.findContainingItemView(LoginScreens.findText(airports, "上海虹桥国际机场")));
        // Another airport than hers: her own row (her place at PVG) still first, zhangwei placed 1.
        LoginScreens.waitUntil("process ranking not filtered", () -> itemCount(rank, FragmentRankProcess.class) == 2);
        RecyclerView signIn = list(rank, FragmentRankSignIn.class);
        // The name in row 1 ending with " SHA" shows that the list was reloaded for the chosen
        // airport and not for the user's own airport.
        LoginScreens.waitUntil("zhangwei's sign-ins not listed at SHA", () -> signIn.getChildCount() == 2
                && ((TextView) signIn.getChildAt(1).findViewById(R.id.tv_name)).getText().toString().endsWith(" SHA"));
        // The filtered user is placed first even though row 0 still holds the user's own place.
        assertEquals("1", ((TextView) signIn.getChildAt(1).findViewById(R.id.tv_rank_num)).getText().toString());
        assertEquals("3", ((TextView) signIn.getChildAt(1).findViewById(R.id.tv_sign_in_count)).getText().toString());
    }

    /**
     * Returns the list of the first fragment of the given type that has a view, or null when there
     * is none yet, for example before its tab is shown.
     */
    private static RecyclerView list(ActivityRank rank, Class<? extends Fragment> type) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static int itemCount(ActivityRank rank, Class<? extends Fragment> type) {
        RecyclerView list = list(rank, type);
        // -1 keeps "not built yet" apart from an empty list, which would be 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
