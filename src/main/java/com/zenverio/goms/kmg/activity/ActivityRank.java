/*
 * Shows two ranking pages in a ViewPager, switched by two header buttons, with a filter action in
 * the title bar. The pager adapter collects both page fragments in a static list as it creates
 * them, and onDestroy empties that list. Tapping the filter fetches the airport list once, puts an
 * "all" entry first, caches the list and shows it in a popup; later taps reuse the cache without a
 * request. Picking an entry dismisses the popup, passes the entry's airport_iata value to every
 * FragmentRank the fragment manager holds, and moves the selected flag to that entry.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.common.adapter.LoadMoreAdapter;
import com.zenverio.goms.kmg.common.fragment.FragmentRank;
import com.zenverio.goms.kmg.common.fragment.FragmentRankProcess;
import com.zenverio.goms.kmg.common.fragment.FragmentRankSignIn;
import com.zenverio.goms.kmg.common.popup.RankFilterPopup;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelRankFilter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityRank extends ActivityBase implements View.OnClickListener {

    private ShapeButton btnRankFlightProcess;
    private ShapeButton btnRankSignIn;
    /**
     * Static, so it is shared by all instances. It holds the rank fragments in page order, is
     * filled by the adapter and cleared in onDestroy.
     */
    private static List<FragmentRank> mFragmentRanks = new ArrayList<>();

    private TextView tvFilter;

    private ViewPager mViewPager;

    private MyPagerAdapter mAdapter;
    private RankFilterPopup mPopRankFilter;
    private List<ModelRankFilter> mModelRankFilters;

    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityRank.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is static, so without this clear the next instance would still hold this
        // instance's fragments.
        mFragmentRanks.clear();
    }

    private void initView() {
        btnRankFlightProcess = (ShapeButton) findViewById(R.id.rank_btn_left);
        btnRankSignIn = (ShapeButton) findViewById(R.id.rank_btn_right);

        tvFilter = (TextView) findViewById(R.id.title_text_right);

        mViewPager = findViewById(R.id.view_pager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // 初始化 mViewPager 的监听
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // 初始化 - 虽然没有改变，还是初始化一把
        mViewPager.setCurrentItem(0);
        // Called directly because selecting page 0 while it is already shown may deliver no
        // onPageSelected, and the buttons would then start unselected.
        onPageChanged(0);

        tvFilter.setVisibility(View.VISIBLE);
        tvFilter.setText(getString(R.string.filter));

        btnRankFlightProcess.setOnClickListener(this);
        btnRankSignIn.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRankFlightProcess) {
            mViewPager.setCurrentItem(0);
        } else if (v == btnRankSignIn) {
            mViewPager.setCurrentItem(1);
        } else if (v == tvFilter) {
            // 默认选中全部机场
            getHttpData(1);
        }
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Position 0 marks the flight-process button and position 1 the sign-in button; getCount
     * returns 2, so no other position occurs.
     */
    private void onPageChanged(int position) {
        btnRankFlightProcess.setSelected(position == 0);
        btnRankSignIn.setSelected(position == 1);
    }

    /**
     * Being static, the adapter reaches no activity state except the static fragment list.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {
        private final int pageCount = 2;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = FragmentRankProcess.getInstant();
                    // Inserting at an index equal to the position keeps list order equal to page
                    // order when page 0 is created before page 1.
                    mFragmentRanks.add(0, (FragmentRank) fragment);
                    break;
                case 1:
                    fragment = FragmentRankSignIn.getInstance();
                    mFragmentRanks.add(1, (FragmentRank) fragment);
                    break;
            }
            return fragment;
        }

    }

    // type 1: first load, shows the loading dialog
    private void getHttpData(int type) {
        // After one successful load, the cached list, with its added "all" entry and current
        // selection flags, is shown again without a request.
        if (mModelRankFilters != null) {
            displayPopupWindow(mModelRankFilters);
            return;
        }

        if (mDisposable_1 != null && !mDisposable_1.isDisposed()) {
            mDisposable_1.dispose();
        }

        // The request sends no parameters.
        Map<String, String> map = null;
        mDisposable_1 = HttpClient.request(ApiUrls.getSystemAirportRank(), map, null, new com.google.gson.reflect.TypeToken<List<ModelRankFilter>>() {
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(type, true) {
                @Override
                public void onResult(Object result) {
                    super.onResult(result);
                    List<ModelRankFilter> modelRankFilters = (List<ModelRankFilter>) result;

                    // Only type 1 builds the popup. An empty or missing result shows nothing and
                    // leaves the cache unset, so the next tap requests again.
                    if (type == 1 && modelRankFilters != null && modelRankFilters.size() > 0) {

                        // The first entry has a null airport code, shows the "all" label and
                        // starts selected; for example, a server list of 3 airports becomes 4
                        // entries with "all" first.
                        ModelRankFilter modelRankFilter0 = new ModelRankFilter();
                        modelRankFilter0.setAirport_iata(null);
                        modelRankFilter0.setAirport_name(getString(R.string.place_all));
                        modelRankFilter0.setSelected(true);
                        modelRankFilters.add(0, modelRankFilter0);

                        mModelRankFilters = modelRankFilters;

                        displayPopupWindow(modelRankFilters);
                    }
                }
            });
        // The dialog is given the active disposable, so it is shown after subscribing.
        if (type == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }

    private void displayPopupWindow(List<ModelRankFilter> modelRankFilters) {
        // A new popup is made on every show, and the field keeps the latest one so the item
        // listener can dismiss it.
        mPopRankFilter = new RankFilterPopup();
        mPopRankFilter.show(this, tvFilter, modelRankFilters, mOnRecyclerViewItemClickListener);
    }

    private LoadMoreAdapter.OnItemClickListener mOnRecyclerViewItemClickListener = new LoadMoreAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object object) {
            if (mPopRankFilter != null) {
                mPopRankFilter.dismiss();
            }

            if (object != null) {
                if (object instanceof ModelRankFilter) {
                    ModelRankFilter modelRankFilter = (ModelRankFilter) object;

                    // Every FragmentRank present in the fragment manager gets the code, not only
                    // the visible page; for the "all" entry the code is null.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof FragmentRank) {
                            ((FragmentRank) fragment).onSwithAirdrome(modelRankFilter.getAirport_iata());
                        }
                    }

                    // Selection follows equals: the tapped entry is set, and every entry that does
                    // not equal it is cleared.
                    modelRankFilter.setSelected(true);

                    for (ModelRankFilter data : mModelRankFilters) {
                        if (!modelRankFilter.equals(data)) {
                            data.setSelected(false);
                        }
                    }
                }
            }
        }
    };
}
