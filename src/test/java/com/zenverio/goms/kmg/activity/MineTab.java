package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.base.HttpObserver;
import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.pvg.R;

import java.lang.reflect.Field;

/**
 * What a person does on the Mine tab: open it and tap one of its menu rows.
 */
final class MineTab {

    private MineTab() {
    }

    /** Opens the Mine tab and taps the menu row titled title; returns the screen it opens, shown. */
    static <T extends Activity> T openMenu(ActivityMain main, String title, Class<T> expected) throws InterruptedException {
        RecyclerView list = open(main);
        View row = null;
        for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
            // The row as the list shows it at position i, scrolled into view.
            int position = i;
            list.scrollToPosition(position);
            LoginScreens.waitUntil("row " + position + " not shown", () -> list.findViewHolderForAdapterPosition(position) != null);
            View itemView = list.findViewHolderForAdapterPosition(position).itemView;
            row = LoginScreens.findText(itemView, title) == null ? null : itemView;
        }
        assertNotNull("no menu row " + title, row);
        LoginScreens.tap(row);
        return LoginScreens.openNext(main, expected);
    }

    /** Opens the Mine tab; returns its list once the tab's replies are applied. */
    static RecyclerView open(ActivityMain main) throws InterruptedException {
        // A finger's tap puts the screen in touch mode, where the header's avatar holds no focus
        // that the list would scroll back to when a reply rebinds it.
        main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        LoginScreens.waitUntil("no Mine tab list", () -> mineList(main) != null);
        // Showing the tab asks for the sign-in count and the photo posts' new messages; their replies
        // rebind the list, so rows are looked up only once both have been applied.
        LoginScreens.waitUntil("Mine tab's replies not applied",
                () -> answered(main, "mDisposable_1") && answered(main, "mDisposable_2"));
        return mineList(main);
    }

    /** Whether the Mine tab's request kept in field has had its reply: HttpObserver sets code then. */
    private static boolean answered(ActivityMain main, String field) {
        try {
            Field request = FragmentBase.class.getDeclaredField(field);
            request.setAccessible(true);
            Field code = HttpObserver.class.getDeclaredField("code");
            code.setAccessible(true);
            Object observer = request.get(mine(main));
            return observer != null && code.getInt(observer) != -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Mine tab's list once the tab is shown, else null. */
    static RecyclerView mineList(ActivityMain main) {
        Fragment mine = mine(main);
        if (mine != null) {
            RecyclerView list = mine.getView().findViewById(R.id.recycler_view);
            return list.getAdapter() == null ? null : list;
        }
        return null;
    }

    /** The Mine tab once its view exists, else null. */
    private static Fragment mine(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
