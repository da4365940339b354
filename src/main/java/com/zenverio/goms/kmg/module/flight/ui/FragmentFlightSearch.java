/*
 * Displays flight search results already stored in UserDataStore, read from one of two keys chosen
 * by the search type argument. initView sets up a MultiTypeAdapter over a shared Items list, and
 * initData rebuilds that list from the stored result as date titles, result rows, a tab row and a
 * tips row. ButterKnife binds the views in onCreateView and unbinds them in onDestroyView, so
 * initView and initData may only run while the views are bound.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.ui.DateFormatUtils;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.flight.adapter.FlightSearchResultAdapter;
import com.zenverio.goms.kmg.module.flight.adapter.SearchFlightTabAdapter;
import com.zenverio.goms.kmg.module.flight.adapter.SearchFlightTipsAdapter;
import com.zenverio.goms.kmg.module.flight.adapter.SearchFlightTitleAdapter;
import com.zenverio.goms.kmg.module.flight.data.Flight;
import com.zenverio.goms.kmg.module.flight.data.ListBean;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightTab;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightTips;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightTitle;
import com.zenverio.goms.kmg.module.flight.data.Result;
import com.zenverio.goms.kmg.module.flight.data.SearchResultBo;
import com.zenverio.goms.pvg.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索航班页面
 */

public class FragmentFlightSearch extends FragmentBase {

    @BindView(R.id.rcFlightSearch)
    RecyclerView mRcFlightSearch;
    private MultiTypeAdapter mFlightSearchAdapter;
    private Items mItems;
    /**
     * Defaults to "NORMAL"; the "search_type" argument replaces it, and any other value reads the
     * stored sleep-flight search instead.
     */
    private String mSearchType = "NORMAL";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.vsNoFlightDisplay)
    ViewStub mVsNoFlightDisplay;

    private void initView() {
        mFlightSearchAdapter = new MultiTypeAdapter();
        mFlightSearchAdapter.register(ModelSearchFlightTitle.class, new SearchFlightTitleAdapter());
        mFlightSearchAdapter.register(ModelSearchFlightTab.class, new SearchFlightTabAdapter());
        mFlightSearchAdapter.register(ModelSearchFlightTips.class, new SearchFlightTipsAdapter());
        mFlightSearchAdapter.register(Result.class, new FlightSearchResultAdapter(getContext()));
        mItems = new Items();
        mFlightSearchAdapter.setItems(mItems);
        mRcFlightSearch.setAdapter(mFlightSearchAdapter);
    }

    private void showNoDataView() {
        // The stub replaces itself with its layout on inflate, which then shows the no-data
        // message.
        View inflate = mVsNoFlightDisplay.inflate();
        TextView tvNoDataTips = inflate.findViewById(R.id.tv_no_data);
        tvNoDataTips.setText(R.string.no_flight_data);
        tvNoDataTips.setTextColor(getResources().getColor(R.color.text_ff8a9d9d));
    }

    /**
     * Requires initView first, since it clears and fills mItems; with no stored result it returns
     * without notifying the adapter.
     */
    public void initData(String searchType) {
        mItems.clear();
        SearchResultBo searchResultBo;
        if (searchType.equals("NORMAL")) {
            searchResultBo = UserDataStore.getInstance().getObject("NORMAL", SearchResultBo.class);
        } else {
            searchResultBo = UserDataStore.getInstance().getObject("search_sleep_flight", SearchResultBo.class);
        }
        if (searchResultBo == null) {
            return;
        }
        ListBean resultListBean = searchResultBo.getList();
        boolean isList = false;
        if (resultListBean != null && resultListBean.getFlights() != null && resultListBean.getFlights().size() != 0) {
            for (Flight flight : resultListBean.getFlights()) {
                if (flight.getDate() != 0) {
                    // Flight dates are in seconds, multiplied by 1000 to milliseconds, and shown
                    // as MM.dd inside the "nature day" title.
                    String dateStr = DateFormatUtils.format("MM.dd", flight.getDate() * 1000L);
                    mItems.add(new ModelSearchFlightTitle(String.format(getString(R.string.nature_day), dateStr)));
                }
                List<Result> flightList = flight.getList();
                if (flightList != null && flightList.size() != 0) {
                    // Set when any date group has at least one result, even if the others are
                    // empty.
                    isList = true;
                    mItems.addAll(flightList);
                }
            }
            if (isList) {// 有符合条件的航班
                mItems.add(new ModelSearchFlightTips(getString(R.string.flight_search_tips)));
                // The tab row is inserted at index 1, right after the first row: with titles A and
                // B holding results r1 and r2, the order becomes A, tab, r1, B, r2, tips.
                mItems.add(1, new ModelSearchFlightTab());
            } else {
                // With no result in any group the list keeps the titles, adds the tab row at the
                // end, and shows the no-data view.
                mItems.add(new ModelSearchFlightTab());
                showNoDataView();
            }
        } else {
            mItems.add(new ModelSearchFlightTab());
            showNoDataView();
        }
        mFlightSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (getArguments() != null) {
            mSearchType = getArguments().getString("search_type");
        }
        initData(mSearchType);
    }

}
