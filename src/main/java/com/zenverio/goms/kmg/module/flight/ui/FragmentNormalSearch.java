/*
 * Builds the default flight-search page: a list with a recent-history section, taken from the
 * "flight_search_history" argument, and an optional quick-screening section, plus three tip labels
 * made visible once the list is attached. Quick items come from the server while QuickSearchCache
 * says a request is needed, and from its cached list otherwise. Only a non-empty reply is cached
 * and clears that flag. From onStart until onDestroyView the fragment listens on EventBus for
 * SearchHistoryRefreshEvent and swaps the history list in place.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.module.flight.adapter.SearchQuickDelegate;
import com.zenverio.goms.kmg.module.flight.adapter.SearchRecentHistoryDelegate;
import com.zenverio.goms.kmg.module.flight.airport.QuickSearchCache;
import com.zenverio.goms.kmg.module.flight.api.FlightSearchApi;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchParams;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuick;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchRecentHistory;
import com.zenverio.goms.kmg.module.flight.data.event.SearchHistoryRefreshEvent;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @description: 默认输入航班状态的页面
 */

public class FragmentNormalSearch extends FragmentBase {

    Unbinder unbinder;
    @BindView(R.id.tvSearchTips)
    TextView mTvSearchTips;
    @BindView(R.id.tvSearchTipsOne)
    TextView mTvSearchTipsOne;
    @BindView(R.id.tvSearchTipsTwo)
    TextView mTvSearchTipsTwo;
    @BindView(R.id.rcRecentSearch)
    RecyclerView mRcRecentSearch;

    /**
     * onCreate replaces this with the argument list, which is null when the key is absent, so
     * initData checks for null before copying.
     */
    private List<ModelSearchParams> mHistoryRecord = new ArrayList<>();
    private String mQuickSearchText;
    private MultiTypeAdapter mSearchAdapter;
    private Items mSearchItems;
    private ModelSearchRecentHistory mRecentHistory;
    private ModelSearchQuick mSearchQuick;

    private void initData() {
        ArrayList<ModelSearchParams> historyRecord = new ArrayList<>();
        if (mHistoryRecord != null && mHistoryRecord.size() != 0) {
            // Copies the entries so the history model holds its own list rather than the argument
            // list.
            historyRecord.addAll(mHistoryRecord);
        }
        mRecentHistory = new ModelSearchRecentHistory(getString(R.string.recent_search), historyRecord, 0);
        // The history section sits at index 0, which historyRecordRefresh relies on when it casts
        // item 0.
        mSearchItems.add(mRecentHistory);
        mQuickSearchText = getString(R.string.search_quick_screening);

        // 1 判断是否需要重新请求快捷查询
        if (QuickSearchCache.isQuickRequest()) {
            Map<String, Object> param = new HashMap<>();
            param.put("uid", UserDataStore.getInstance().getUid());
            FlightSearchApi searchApi = ServiceClient.getRetrofit().create(FlightSearchApi.class);
            // The uid is the only request field; it goes through HttpClient.buildParams before the
            // call.
            Map<String, Object> params = HttpClient.buildParams(param, null);
            io.reactivex.Observable<ArrayList<ModelSearchQuickItem>> observable = searchApi.getQuickSearchItems(params);
            // Network work runs on the io scheduler and results arrive on the main thread, where
            // the callbacks touch views and the item list.
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<ArrayList<ModelSearchQuickItem>>() {
                        @Override
                        public void onSuccess(ArrayList<ModelSearchQuickItem> quickSearchItems) {
                            handleQuickItems(quickSearchItems);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // On failure only the history section is shown and the request flag
                            // stays set, so the next view creation asks the server again.
                            showViews();
                        }

                        private void handleQuickItems(ArrayList<ModelSearchQuickItem> quickSearchItems) {
                            // A null or empty reply adds no section and also leaves the flag set,
                            // so the request is repeated later.
                            if (quickSearchItems != null && quickSearchItems.size() != 0) {
                                mSearchQuick = new ModelSearchQuick(mQuickSearchText, quickSearchItems, 0);
                                mSearchItems.add(mSearchQuick);
                                //缓存列表、置空isQuickRequest
                                QuickSearchCache.setQuickSearchList(quickSearchItems);
                                // Clearing the flag makes later initData calls read the cached
                                // list instead of the network.
                                QuickSearchCache.setQuickRequest(false);
                            }
                            showViews();
                        }
                    });
        } else {
            // 2 从本地取出缓存的列表 防止多次请求网络
            ArrayList<ModelSearchQuickItem> quickSearches = QuickSearchCache.getQuickSearchList();
            // An empty cache leaves the page with the history section only.
            if (quickSearches != null && quickSearches.size() != 0) {
                Logger.logInfo(TAG, "isNotQuickNeedRequest");
                mSearchQuick = new ModelSearchQuick(mQuickSearchText, quickSearches, 0);
                mSearchItems.add(mSearchQuick);
            }
            showViews();
        }


    }

    private void initView() {
        mSearchAdapter = new MultiTypeAdapter();
        mSearchAdapter.register(ModelSearchRecentHistory.class, new SearchRecentHistoryDelegate());
        mSearchAdapter.register(ModelSearchQuick.class, new SearchQuickDelegate());
        mSearchItems = new Items();

    }

    /**
     * The network callback can arrive after onDestroyView has nulled the bound views, and this
     * guard then skips the whole update. Items and adapter are attached only here, so the list
     * stays blank until the quick section is resolved.
     */
    private void showViews() {
        if (mSearchAdapter == null || mRcRecentSearch == null || mTvSearchTips == null || mTvSearchTipsOne == null || mTvSearchTipsTwo == null) {
            return;
        }
        mSearchAdapter.setItems(mSearchItems);
        mRcRecentSearch.setAdapter(mSearchAdapter);
        mTvSearchTips.setVisibility(View.VISIBLE);
        mTvSearchTipsOne.setVisibility(View.VISIBLE);
        mTvSearchTipsTwo.setVisibility(View.VISIBLE);
    }

    /**
     * An empty history list in the event is ignored. Otherwise the history model at index 0 gets
     * the new list and the whole adapter redraws, which requires initData to have run.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyRecordRefresh(SearchHistoryRefreshEvent event) {
        ArrayList<ModelSearchParams> historyList = event.getHistoryList();
        if (historyList.size() != 0) {
            ModelSearchRecentHistory recentHistory = (ModelSearchRecentHistory) mSearchItems.get(0);
            recentHistory.setHistoryList(historyList);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHistoryRecord = getArguments().getParcelableArrayList("flight_search_history");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_flight_normal_search, container, false);
        unbinder = ButterKnife.bind(this, parent);
        return parent;
    }

    @Override
    public void onDestroyView() {
        // Registration happens in onStart and removal here; the isRegistered checks keep both
        // calls from failing when onStart runs again or the view is destroyed without a prior
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData adds to mSearchItems and showViews
        // needs the adapter.
        initView();
        initData();
    }
}
