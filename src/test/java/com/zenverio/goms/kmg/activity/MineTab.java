package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.pvg.R;

/**
 * What a person does on the Mine tab: open it and tap one of its menu rows.
 */
final class MineTab {

    private MineTab() {
    }

    /** Opens the Mine tab and taps the menu row titled title; returns the screen it opens, shown. */
    static <T extends Activity> T openMenu(ActivityMain main, String title, Class<T> expected) throws InterruptedException {
        // A finger's tap puts the screen in touch mode, where the header's avatar holds no focus
        // that the list would scroll back to when a reply rebinds it.
        main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        LoginScreens.waitUntil("no Mine tab list", () -> mineList(main) != null);
        RecyclerView list = mineList(main);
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

    /** The Mine tab's list once the tab is shown, else null. */
    static RecyclerView mineList(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }
}
