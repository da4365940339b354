/*
 * Shows related airports in two tabs, delayed airports and AOC airports, each label carrying a
 * count in full-width parentheses. onCreate binds the views, starts the request with
 * initHttpData(1), then initData builds the tabs and the StatisticsPagerAdapter and keeps them in
 * step with the ViewPager. A successful result is stored in the static mModelDelayedAndAocAirport,
 * posted on the default EventBus and used to relabel the tabs; it also ends the pull-refresh
 * header in the pager's current fragment. Requests made without a loading dialog are collected in
 * mCompositeDisposable and disposed in onDestroy.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.StatisticsPagerAdapter;
import com.zenverio.goms.kmg.module.statistics.data.ModelDelayedAndAocAirport;
import com.zenverio.goms.pvg.R;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 关联机场
 */
public class ActivityRelationAirport extends ActivityBase {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.layout_no_data)
    FrameLayout mNoData;
    /**
     * Static, so the last successful result outlives this activity instance and other classes can
     * read it.
     */
    public static ModelDelayedAndAocAirport mModelDelayedAndAocAirport;
    @BindView(R.id.layoutTitle)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.btnBack)
    ImageButton mBtnTitleBack;
    @BindView(R.id.tvTitleName)
    TextView mTvTitleName;
    @BindView(R.id.tvTime)
    TextView mTvTime;

    /**
     * Created lazily in onSubscribe; it stays null when every request used the loading dialog.
     */
    CompositeDisposable mCompositeDisposable;

    public StatisticsPagerAdapter adapterViewPager;

    /**
     * True for a state-1 request; passed to LoadingObserver as its loading flag.
     */
    private boolean isNormalRequest = false;
    private Unbinder unbinder;

    private int statusColor = -1;
    /**
     * Builds the launch intent with the STATUS_COLOR extra that onCreate reads; -1 there means no
     * custom color.
     */
    public static Intent getIntent(Context context, int statusColor) {
        Intent intent = new Intent(context, ActivityRelationAirport.class);
        intent.putExtra("STATUS_COLOR", statusColor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity_relation);
        unbinder = ButterKnife.bind(this);
        // This is Activity's no-argument getIntent, not the static factory above, so it returns
        // the launching intent.
        statusColor = getIntent().getIntExtra("STATUS_COLOR", -1);
        // The request starts before initData creates the tabs and the adapter. Callbacks come
        // through the main-thread scheduler, so they run after onCreate returns and find delay,
        // aoc and adapterViewPager already set.
        initHttpData(1);
        initData();
    }

    /**
     * Tab handles are kept so the counts in their labels can be replaced after each load.
     */
    private TabLayout.Tab delay;
    private TabLayout.Tab aoc;

    private void initData() {
        if (statusColor != -1) {
            mLayoutTitle.setBackgroundColor(statusColor);
            setStatusBarColor(statusColor);
        }
        mBtnTitleBack.setVisibility(View.VISIBLE);
        mTvTitleName.setText(getResources().getString(R.string.relevance_airdrome));
        mTvTime.setVisibility(View.GONE);

        delay = mTabLayout.newTab();
        aoc = mTabLayout.newTab();

        // Labels show a count of 0 until data arrives.
        mTabLayout.addTab(delay.setText(getResources().getString(R.string.delay_airport) + "（0）"));
        mTabLayout.addTab(aoc.setText(getResources().getString(R.string.aoc_airport) + "（0）"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter is created with the tab count, which is 2 here.
        adapterViewPager = new StatisticsPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());
        mViewPager.setAdapter(adapterViewPager);
        // Page swipes select the matching tab, and the tab listener below moves the pager on tab
        // taps, so the two stay in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * isCurDate 1 is a normal load with the loading dialog; any other value clears the flag.
     * buildParams receives null as its second map.
     */
    protected void initHttpData(int isCurDate) {
        if (isCurDate == 1) {
            isNormalRequest = true;
        } else {
            isNormalRequest = false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> params = HttpClient.buildParams(map, null);
        ServiceClient.getRetrofit()
                .create(IStatisticApi.class)
                .getSpecial(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelDelayedAndAocAirport>(this, isNormalRequest) {

                    @Override
                    public void onSuccess(ModelDelayedAndAocAirport result) {
                        mTvTime.setVisibility(View.VISIBLE);
                        mTvTime.setText(getString(R.string.last_update) + DateUtils.formatMillis("yyyy/MM/dd HH:mm", System.currentTimeMillis()));
                        // The refresh header lives in the current page fragment's view, found by
                        // R.id.layout_refresh, and is ended on every success.
                        MyPtrFrameLayout ptrFrameLayout = (MyPtrFrameLayout) adapterViewPager.currentFragment.getView().findViewById(R.id.layout_refresh);
                        ptrFrameLayout.refreshComplete();
                        if (result != null) {
                            mNoData.setVisibility(View.GONE);
                            mModelDelayedAndAocAirport = result;
                            EventBus.getDefault().post(mModelDelayedAndAocAirport);
                            // A null or empty array shows 0; otherwise the label shows the array
                            // size, so three delayed airports give the delay label "（3）".
                            if (mModelDelayedAndAocAirport.relevance_delay_airport_array != null && mModelDelayedAndAocAirport.relevance_delay_airport_array.size() != 0) {
                                delay.setText(getResources().getString(R.string.delay_airport) + "（" + mModelDelayedAndAocAirport.getRelevance_delay_airport_array().size() + "）");
                            } else
                                delay.setText(getResources().getString(R.string.delay_airport) + "（0）");
                            if (mModelDelayedAndAocAirport.relevance_special_airport_array != null && mModelDelayedAndAocAirport.relevance_special_airport_array.size() != 0) {
                                aoc.setText(getResources().getString(R.string.aoc_airport) + "（" + mModelDelayedAndAocAirport.getRelevance_special_airport_array().size() + "）");
                            } else
                                aoc.setText(getResources().getString(R.string.aoc_airport) + "（0）");
                        } else {
                            // A null result shows the no-data layout and leaves the tab labels and
                            // the stored result as they were.
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    }


                    // Only requests without the loading dialog are added to mCompositeDisposable,
                    // so that onDestroy can dispose them.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (!isShowLoadingDialog()) {
                            if (mCompositeDisposable == null) {
                                mCompositeDisposable = new CompositeDisposable();
                            }
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A pull refresh (no loading dialog) ends its header here too.
                        if (!isShowLoadingDialog()) {
                            ((MyPtrFrameLayout) adapterViewPager.currentFragment.getView().findViewById(R.id.layout_refresh)).refreshComplete();
                        }
                        // Any failure shows the no-data layout, whichever kind of request failed.
                        mNoData.setVisibility(View.VISIBLE);
                        Throwable throwable = t;
                        throwable.printStackTrace();
                        ViewUtils.showEmpty(mLayoutNoData, ErrorHandler.getErrorMessage(ActivityRelationAirport.this, throwable));

                    }

                });

    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
    }

    /**
     * Unbinding clears the bound view fields. Disposing stops any tracked pull-refresh request
     * still running, so its callbacks no longer arrive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
