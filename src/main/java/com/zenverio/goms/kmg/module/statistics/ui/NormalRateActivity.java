/*
 * Hosts four normal-rate tabs in a ViewPager tied to a TabLayout. It is launched through
 * Companion.start with a date type and a colour for the title and status bars. TabPagerAdapter
 * creates each tab's fragment and caches it by position, which lets the time button and page
 * changes reach the current fragment. Fragments call back into isThisPageTop, and into
 * setTimeRangeOfTitle, which turns timestamps in seconds into the title's range text.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.module.statistics.view.ChartBugViewPager;
import com.zenverio.goms.pvg.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.HashMap;

public final class NormalRateActivity extends ActivityBase {
    /**
     * Companion.start writes this extra with the same literal text rather than through this
     * constant, so the two must stay equal or the date type reads as 0.
     */
    private static final String KEY_DATE_TYPE = "key_date_type";
    private static final String KEY_AIRPORT_STATUS_COLOR = "key_airport_status_color";

    /**
     * True only when the cache holds this very fragment at the pager's current page. An uncached
     * page yields null and therefore false.
     */
    public boolean isThisPageTop(NormalRateBaseFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        NormalRateActivity.TabPagerAdapter mAdapter = this.mAdapter;
        // mAdapter is assigned in onCreate; any call before that throws
        // UninitializedPropertyAccessException.
        if (mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ChartBugViewPager viewPager = (ChartBugViewPager) this.findViewById(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        return Intrinsics.areEqual(mAdapter.getFragment(viewPager.getCurrentItem()), fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_normal_rate);
        TextView tvTitleName = (TextView) this.findViewById(R.id.tvTitleName);
        Intrinsics.checkExpressionValueIsNotNull(tvTitleName, "tvTitleName");
        tvTitleName.setText(this.getString(R.string.normal_rate_statistics));
        TextView tvTime = (TextView) this.findViewById(R.id.tvTime);
        Intrinsics.checkExpressionValueIsNotNull(tvTime, "tvTime");
        // The time range stays hidden until setTimeRangeOfTitle first runs.
        tvTime.setVisibility(View.GONE);
        ImageButton btnBack = (ImageButton) this.findViewById(R.id.btnBack);
        Intrinsics.checkExpressionValueIsNotNull(btnBack, "btnBack");
        btnBack.setVisibility(View.VISIBLE);
        ImageButton btnTimeRangeSingle = (ImageButton) this.findViewById(R.id.btnTimeRangeSingle);
        Intrinsics.checkExpressionValueIsNotNull(btnTimeRangeSingle, "btnTimeRangeSingle");
        btnTimeRangeSingle.setVisibility(View.VISIBLE);
        // A missing extra gives 0. The click listener captures this value, so every tab receives
        // the launch date type rather than one of its own.
        int dateType = getIntent().getIntExtra(KEY_DATE_TYPE, 0);
        Context context = (Context) this;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        this.mAdapter = new NormalRateActivity.TabPagerAdapter(context, dateType, fragmentManager);
        ImageButton timeRangeButton = (ImageButton) this.findViewById(R.id.btnTimeRangeSingle);
        View.OnClickListener timeRangeClickListener = new View.OnClickListener() {
            public final void onClick(View it) {
                NormalRateActivity.TabPagerAdapter adapter = NormalRateActivity.this.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                ChartBugViewPager pager = (ChartBugViewPager) NormalRateActivity.this.findViewById(R.id.viewPager);
                Intrinsics.checkExpressionValueIsNotNull(pager, "viewPager");
                NormalRateBaseFragment fragment = adapter.getFragment(pager.getCurrentItem());
                // Only the fragment on the current page is told, and an uncached page is skipped.
                if (fragment != null) {
                    fragment.onTimeBtnClicked(dateType);
                }

            }
        };
        timeRangeButton.setOnClickListener(timeRangeClickListener);
        ChartBugViewPager viewPager = (ChartBugViewPager) this.findViewById(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // With four tabs the farthest page is three away, so a limit of 4 keeps every created page
        // alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager = (ChartBugViewPager) this.findViewById(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        TabPagerAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        viewPager.setAdapter((PagerAdapter) adapter);
        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        ViewPager tabPager = (ViewPager) this.findViewById(R.id.viewPager);
        // The TabLayout builds one tab per page, using getPageTitle for the titles.
        tabLayout.setupWithViewPager(tabPager);
        ((ChartBugViewPager) this.findViewById(R.id.viewPager)).addOnPageChangeListener((ViewPager.OnPageChangeListener) (new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public final void onPageSelected(int position) {

                NormalRateActivity.TabPagerAdapter adapter = NormalRateActivity.this.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                ChartBugViewPager pager = (ChartBugViewPager) NormalRateActivity.this.findViewById(R.id.viewPager);
                Intrinsics.checkExpressionValueIsNotNull(pager, "viewPager");
                // A page not yet in the cache gets no onPageSelected call.
                NormalRateBaseFragment fragment = adapter.getFragment(pager.getCurrentItem());
                if (fragment != null) {
                    fragment.onPageSelected();
                }

            }
        }));
        // A missing colour extra gives 0, which as an ARGB value is fully transparent.
        int statusColor = this.getIntent().getIntExtra(KEY_AIRPORT_STATUS_COLOR, 0);
        this.setStatusBarColor(statusColor);
        this.findViewById(R.id.layoutTitle).setBackgroundColor(statusColor);
    }

    /**
     * start and end are in seconds and are scaled to milliseconds for Calendar and DateUtils. Date
     * type 2 shows only year and month at both ends; any other type shows time down to minutes,
     * with the year rule below.
     */
    public final void setTimeRangeOfTitle(long start, long end, int dateType) {
        TextView tvTime = (TextView) this.findViewById(R.id.tvTime);
        Intrinsics.checkExpressionValueIsNotNull(tvTime, "tvTime");
        if (!tvTime.isShown()) {
            tvTime = (TextView) this.findViewById(R.id.tvTime);
            Intrinsics.checkExpressionValueIsNotNull(tvTime, "tvTime");
            tvTime.setVisibility(View.VISIBLE);
        }

        // The calendars only serve to compare the two years, in the device's default time zone.
        Calendar sCalendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(sCalendar, "sCalendar");
        sCalendar.setTimeInMillis(start * (long) 1000);
        Calendar eCalendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(eCalendar, "eCalendar");
        eCalendar.setTimeInMillis(end * (long) 1000);
        if (dateType == 2) {
            TextView timeView = (TextView) this.findViewById(R.id.tvTime);
            Intrinsics.checkExpressionValueIsNotNull(timeView, "tvTime");
            timeView.setText(DateUtils.formatMillis("yyyy-MM", start * (long) 1000)
                    + " - " + DateUtils.formatMillis("yyyy-MM", end * (long) 1000));
        } else {

            // The end drops its year when both ends fall in the same year; the start always shows
            // it.
            String dateFormat = sCalendar.get(Calendar.YEAR) == eCalendar.get(Calendar.YEAR) ? "MM/dd HH:mm" : "yyyy/MM/dd HH:mm";
            TextView timeView = (TextView) this.findViewById(R.id.tvTime);
            Intrinsics.checkExpressionValueIsNotNull(timeView, "tvTime");
            timeView.setText
                    ((CharSequence) DateUtils.formatMillis("yyyy/MM/dd HH:mm", start * (long) 1000)
                            + " - " + DateUtils.formatMillis(dateFormat, end * (long) 1000));
        }

    }

    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        private final String[] tabNames;

        private final int dateType;

        /**
         * Maps each pager position to the fragment in use. Both getItem and instantiateItem fill
         * it.
         */
        private final HashMap<Integer, NormalRateBaseFragment> fragmentCache;

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position. A fragment restored after recreation enters the cache through instantiateItem.
         */
        public Fragment getItem(int position) {
            NormalRateBaseFragment item;
            switch (position) {
                case 0:
                    item = AirportNormalRateFragment.Companion.newInstance(this.dateType);
                    break;
                case 1:
                    item = AirlineNormalRateFragment.Companion.newInstance(this.dateType);
                    break;
                case 2:
                    item = CountryNormalRateFragment.Companion.create(this.dateType);
                    break;
                case 3:
                    item = ReleaseNormalRateFragment.Companion.newInstance(this.dateType);
                    break;
                // getCount keeps the pager to positions 0 to 3, so this fallback only serves
                // direct calls with other positions.
                default:
                    item = new NormalRateBaseFragment();
            }

            // A new fragment is stored here and then stored again, as the same instance, by
            // instantiateItem.
            this.fragmentCache.put(position, item);
            return (Fragment) item;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position, or a
            // new one from getItem. Overwriting the entry keeps the cache on the instance actually
            // shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof NormalRateBaseFragment) {
                this.fragmentCache.put(position, (NormalRateBaseFragment) item);
            }
            return item;
        }

        /**
         * Returns null for any position whose fragment has not been instantiated by the pager.
         */
        public NormalRateBaseFragment getFragment(int position) {
            return this.fragmentCache.get(position);
        }

        public int getCount() {
            // The tab count follows the names array, which has four entries.
            return this.tabNames.length;
        }


        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            String tabName = this.tabNames[position];
            Intrinsics.checkExpressionValueIsNotNull(tabName, "mTabName[position]");
            return tabName;
        }

        public TabPagerAdapter(Context context, int dateType, FragmentManager fm) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fm, "fm");
            this.dateType = dateType;
            // Each index here titles the fragment that getItem creates at the same position, so
            // the two orders have to change together.
            this.tabNames = new String[]{
                    context.getString(R.string.airdrom),
                    context.getString(R.string.airline_2),
                    context.getString(R.string.internal_and_international),
                    context.getString(R.string.initial_pass)
            };
            this.fragmentCache = new HashMap<>();
        }
    }

    public static final class Companion {
        /**
         * Passes the date type and the colour as the two extras that onCreate reads back.
         */
        public final void start(Context context, int dateType, int airportStatusColor) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, NormalRateActivity.class);
            intent.putExtra("key_date_type", dateType);
            intent.putExtra(KEY_AIRPORT_STATUS_COLOR, airportStatusColor);
            context.startActivity(intent);
        }

        private Companion() {
        }

        /**
         * The marker is ignored; this constructor only lets the static field below create the
         * single Companion instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    private TabPagerAdapter mAdapter;
    public static final NormalRateActivity.Companion Companion = new NormalRateActivity.Companion((DefaultConstructorMarker) null);
}
