/*
 * Shows the special-airport list carried by a ModelDelayedAndAocAirport event in a one-column
 * RecyclerView, or a no-data frame when that list is missing or empty. It shares its layout,
 * element type and row binder with the delayed-airport screen, but reads
 * relevance_special_airport_array. onCreateView binds views and registers on the default EventBus,
 * onDestroyView unbinds and unregisters, and a pull-to-refresh asks the hosting
 * ActivityRelationAirport to reload with mode 2.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.module.statistics.adapter.DelayedAndAocAirportViewBinder;
import com.zenverio.goms.kmg.module.statistics.data.ModelDelayedAndAocAirport;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class InformantAirportFragment extends FragmentBase {

    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.layout_no_data)
    FrameLayout mNoData;
    @BindView(R.id.layout_refresh)
    MyPtrFrameLayout mLayoutRefresh;

    /**
     * Returned by ButterKnife.bind; onDestroyView uses it to clear the bound fields.
     */
    Unbinder unbinder;
    /**
     * Last model received from the event bus; null until the first event.
     */
    private ModelDelayedAndAocAirport model;

    private void initData() {
        // No model yet, no special list, or an empty special list all end at the no-data frame.
        if (model == null || model.relevance_special_airport_array == null || model.relevance_special_airport_array.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);

            // A span count of 1 makes the grid a single-column list.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
            mRecycleView.setLayoutManager(gridLayoutManager);
            // A fresh adapter per event replaces the old one, so every event redraws the whole
            // list.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            List<Object> items = new ArrayList<>();
            // The special list holds the same bean type as the delayed list, so the same binder
            // renders both.
            adapter.register(ModelDelayedAndAocAirport.RelevanceDelayAirportArrayBean.class, new DelayedAndAocAirportViewBinder());
            for (ModelDelayedAndAocAirport.RelevanceDelayAirportArrayBean less : model.relevance_special_airport_array) {
                items.add(less);
            }
            adapter.setItems(items);
            mRecycleView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.statistics_frag_delayed_and_aoc_airport, container, false);
        /**
         * 绑定view
         */
        unbinder = ButterKnife.bind(this, view);

        // 下拉刷新
        mLayoutRefresh.setLastUpdateTimeKey(TAG);
        // A pull starts only when the list is at its top; the reload itself is delegated to the
        // host activity.
        mLayoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecycleView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The host activity must be an ActivityRelationAirport, otherwise this cast throws
                // when a refresh begins.
                ActivityRelationAirport ar = (ActivityRelationAirport) getActivity();
                ar.initHttpData(2);
            }
        });

        // Registering after binding means any delivered event finds the view fields filled.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and the EventBus registration is dropped right after so
        // later events stop reaching this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MainThread delivery keeps the view work in initData on the UI thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRecieve(ModelDelayedAndAocAirport model) {
        this.model = model;
        initData();
    }
}
