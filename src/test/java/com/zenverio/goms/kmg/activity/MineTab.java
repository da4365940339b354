package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.pvg.R;

import java.time.Duration;

/**
 * What a person does on the Mine tab: open it and tap one of its menu rows.
 */
final class MineTab {

    private MineTab() {
    }

    /** Opens the Mine tab and taps the menu row titled title; returns the screen it opens, shown. */
    static <T extends Activity> T openMenu(ActivityMain main, String title, Class<T> expected) throws InterruptedException {
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        LoginScreens.waitUntil("no Mine tab list", () -> mineList(main) != null);
        RecyclerView list = mineList(main);
        RecyclerView.Adapter adapter = list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount() && position < 0; i++) {
            // The row as the list shows it at position i.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            position = LoginScreens.findText(holder.itemView, title) == null ? -1 : i;
        }
        assertTrue("no menu row " + title, position >= 0);
        // Scrolled to, the row is laid out on the list's next frame.
        list.scrollToPosition(position);
        int row = position;
        LoginScreens.waitUntil("menu row " + title + " not shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        LoginScreens.tap(list.findViewHolderForAdapterPosition(row).itemView);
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
