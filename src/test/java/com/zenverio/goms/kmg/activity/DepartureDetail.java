/*
 * Opens a departing flight's detail screen in a Robolectric test by walking the fragment tree: the
 * FlightListFragment child of FragmentFlightListMain holds the tab layout, and the child tab whose
 * attribute is 2 holds the departures RecyclerView. `open` selects that tab, finds the flight's
 * adapter position, scrolls to it, taps the row and waits for the detail activity to show the same
 * flight number. Each lookup is rebuilt on every poll, because fragments, views and adapter items
 * may not exist yet.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.common.fragment.FlightListFragment;
import com.zenverio.goms.kmg.common.fragment.FlightListTabBaseFragment;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightListMain;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.pvg.R;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * What a person does to see a departing flight's detail: on the flights tab, the departures tab,
 * then the flight's row.
 */
final class DepartureDetail {

    private DepartureDetail() {
    }

    /** The detail of the departure fnum, opened from its row and shown. */
    static ActivityFlightDetails open(ActivityMain main, String fnum) throws InterruptedException {
        // Both checks are needed: getTabAt(1) below returns null unless there are at least two
        // tabs.
        waitUntil("no tabs", () -> tabLayout(main) != null && tabLayout(main).getTabCount() > 1);
        tabLayout(main).getTabAt(1).select();
        waitUntil("no departures listed", () -> rowOf(main, fnum) >= 0);
        RecyclerView list = departures(main);
        // Scrolling first matters, since findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.scrollToPosition(rowOf(main, fnum));
        waitUntil("row not shown", () -> list.findViewHolderForAdapterPosition(rowOf(main, fnum)) != null);
        LoginScreens.tap(list.findViewHolderForAdapterPosition(rowOf(main, fnum)).itemView);
        ActivityFlightDetails detail = LoginScreens.openNext(main, ActivityFlightDetails.class);
        TextView number = detail.findViewById(R.id.tv_flight_number);
        // contentEquals compares the String with the TextView's CharSequence, so the wait ends
        // only once the detail has bound this flight's number.
        waitUntil("detail not shown", () -> fnum.contentEquals(number.getText()));
        return detail;
    }

    private static TabLayout tabLayout(ActivityMain main) {
        Fragment list = flightList(main);
        // Returns null while the fragment or its view is not yet created, so the waitUntil in open
        // keeps polling.
        return list == null || list.getView() == null ? null : list.getView().findViewById(R.id.tabLayout);
    }

    private static Fragment flightList(ActivityMain main) {
        // The first FlightListFragment child of any FragmentFlightListMain is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFlightListMain) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FlightListFragment) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** The list of the departures tab (attribute 2), or null. */
    private static RecyclerView departures(ActivityMain main) {
        Fragment list = flightList(main);
        if (list == null) {
            return null;
        }
        for (Fragment tab : list.getChildFragmentManager().getFragments()) {
            if (tab instanceof FlightListTabBaseFragment && tab.getView() != null
                    && ((FlightListTabBaseFragment) tab).getTabAttribute() == 2) {
                return tab.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static int rowOf(ActivityMain main, String fnum) {
        RecyclerView list = departures(main);
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        // Non-flight items such as headers are skipped but still counted, so the result is an
        // adapter position; for example, items [header, FM9101, FM9102] give 2 for FM9102.
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ModelFlightItem && fnum.equals(((ModelFlightItem) items.get(i)).getFnum())) {
                return i;
            }
        }
        return -1;
    }
}
