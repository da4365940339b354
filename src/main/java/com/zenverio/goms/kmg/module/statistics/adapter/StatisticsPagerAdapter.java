/*
 * Supplies the statistics pages to a ViewPager through FragmentPagerAdapter and keeps track of
 * which fragment is in front.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenverio.goms.kmg.module.statistics.ui.DelayedAirportFragment;
import com.zenverio.goms.kmg.module.statistics.ui.InformantAirportFragment;

public class StatisticsPagerAdapter extends FragmentPagerAdapter {
    public Fragment currentFragment;
    int pageCount;

    /**
     * pageCount comes from the caller and is what getCount reports; getItem only builds pages for
     * positions 0 and 1 and returns null for any other position.
     */
    public StatisticsPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                DelayedAirportFragment delayed = new DelayedAirportFragment();
                return delayed;
            case 1:
                InformantAirportFragment informantAirportFragment = new InformantAirportFragment();
                return informantAirportFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    /**
     * The pager calls this when a page becomes the primary one; the fragment is stored before the
     * base call so callers can reach the shown page through currentFragment.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
