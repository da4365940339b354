/*
 * Shows the stand-search results stored in UserDataStore under the key "JW" as a RecyclerView of
 * ModelSearchFlightStand rows, which FlightStandAdapter draws. onViewCreated builds the adapter
 * first, then reads the "search_type" argument, then fills the list. For the today view the rows
 * are in-use (type 1, with the now title), upcoming (type 2) and all (type 3); otherwise only the
 * all row is added.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.flight.adapter.FlightStandAdapter;
import com.zenverio.goms.kmg.module.flight.data.ListBean;
import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightStand;
import com.zenverio.goms.kmg.module.flight.data.SearchResultBo;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 *
 * @Function: 航班查询 - 机位查询
 */
public class FragmentFlightStandSearch extends FragmentBase {

    Unbinder unbinder;
    @BindView(R.id.rcFlightStandSearch)
    RecyclerView mRcFlightStandSearch;

    /**
     * Defaults to true, so a fragment created without arguments shows all three rows.
     */
    private boolean mIsTodayFlightJW = true;
    private Items mItems;
    private MultiTypeAdapter mFlightStandSearchAdapter;

    private void initView() {

        mFlightStandSearchAdapter = new MultiTypeAdapter();
        mFlightStandSearchAdapter.register(ModelSearchFlightStand.class, new FlightStandAdapter());
        mItems = new Items();

        mFlightStandSearchAdapter.setItems(mItems);
        mRcFlightStandSearch.setAdapter(mFlightStandSearchAdapter);
    }

    /**
     * Rebuilds the list from scratch on each call and needs initView to have run first; if nothing
     * is stored under "JW" or its list is null, the list is left empty.
     */
    public void initData(boolean isTodayFlight) {
        mItems.clear();
        SearchResultBo object = UserDataStore.getInstance().getObject("JW", SearchResultBo.class);
        if (null != object) {
            ListBean data = object.getList();
            if (null != data) {
                // 今日航班
                if (isTodayFlight) {
                    // 正在使用
                    mItems.add(new ModelSearchFlightStand(data.getNow_title(), data.getNow(), 1));
                    // 即将开始
                    mItems.add(new ModelSearchFlightStand("", data.getNext(), 2));
                }
                // 全部
                mItems.add(new ModelSearchFlightStand("", data.getAll(), 3));
            }
        }
        // Notifies even when nothing was added, so rows from an earlier call disappear.
        mFlightStandSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_flight_stand_search, container, false);
        unbinder = ButterKnife.bind(this, parent);
        return parent;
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
            // Bundle.getBoolean returns false for a missing key, so arguments without
            // "search_type" select the all-only view.
            mIsTodayFlightJW = getArguments().getBoolean("search_type");
        }
        initData(mIsTodayFlightJW);
    }
}
