/*
 * Shared base for the paged maintenance list screens. It inflates a refreshable RecyclerView with
 * a no-data view and binds a MultiTypeAdapter to items. It also offers helpers to switch between
 * the list and the no-data view and to clear an indicator before a new request. Subclasses call
 * super.onViewCreated first and then set mOnLoadMoreListener, which cancelOldRequesting needs.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 维修维护Base
 *
 */
public class FragmentMaintenancePlantBase extends FragmentBase {

    /**
     * Replaced in initView by the list handed to the adapter, so subclasses change rows through
     * this field.
     */
    Items items = new Items();
    MultiTypeAdapter mAdapter;
    /**
     * Left null here and assigned by each subclass.
     */
    LoadMoreListener mOnLoadMoreListener;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_maintenance_plant_base, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView is private, so a subclass's own initView does not replace it, and both run with
        // this one first.
        initView(view);
    }

    private void initView(View view) {
        items = new Items();
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(items);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mPtrFrameLayout = (MyPtrFrameLayout) view.findViewById(R.id.refresh_layout);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mLayoutNoData = (FrameLayout) view.findViewById(R.id.layout_no_data);
    }

    /**
     * Exactly one of the list and the no-data view is visible after each call.
     */
    public void showViewAccordingToData(boolean booleanShow) {
        recyclerView.setVisibility(booleanShow ? View.VISIBLE : View.GONE);
        mLayoutNoData.setVisibility(booleanShow ? View.GONE : View.VISIBLE);
    }

    // 取消之前的请求
    public void cancelOldRequesting(int requestType) {
        // Only resets indicators: a first load ends a running refresh or else closes load more.
        // Any other type value does nothing.
        switch (requestType) {
            case 1:
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                } else {
                    mOnLoadMoreListener.onLoadMoreFinished(true);
                }
                break;
            case 2:
                mOnLoadMoreListener.onLoadMoreFinished(true);
                break;
            case 3:
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
