/*
 * Shows a list of ProcessModel.ItemModel rows in a RecyclerView, or a no-data hint when there is
 * nothing to show or a request has failed. onViewCreated builds the MultiTypeAdapter and binds
 * FlightAdapter to the item type, so it must run before display, which reuses that adapter. The
 * fragment fetches nothing itself: a caller pushes results in through display or onRequestFailure.
 * checkCanDoRefresh lets an outside pull-to-refresh container ask whether the list is scrolled to
 * its top.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.module.statistics.adapter.FlightAdapter;
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public final class AocFlightFragment extends FragmentBase {

    /**
     * Static holder whose create() is the shown way to obtain a new instance.
     */
    public static final AocFlightFactory Companion = new AocFlightFactory(null);

    /**
     * Assigned in onViewCreated, so it is null until the view exists; display dereferences it
     * directly.
     */
    private MultiTypeAdapter mAdapter;

    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {

        // True only when the recycler view cannot scroll further up, so a downward pull starts a
        // refresh instead of scrolling the list.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getView().findViewById(R.id.recyclerView), content);
    }

    public final void display(ArrayList<ProcessModel.ItemModel> arrayList) {

        // A null list and an empty list are handled alike: hint shown, content hidden.
        if (arrayList == null || arrayList.isEmpty()) {

            View layout_no_data_hint = getView().findViewById(R.id.layoutNoDataHint);
            layout_no_data_hint.setVisibility(View.VISIBLE);

                LinearLayout contentLayout = getView().findViewById(R.id.contentLayout);
                contentLayout.setVisibility(View.GONE);

                // Shows the default hint text; onRequestFailure passes its own message instead.
                ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint));

        } else {

            View layout_no_data_hint = getView().findViewById(R.id.layoutNoDataHint);
            layout_no_data_hint.setVisibility(View.GONE);
            LinearLayout contentLayout = getView().findViewById(R.id.contentLayout);
            contentLayout.setVisibility(View.VISIBLE);

            mAdapter.setItems(arrayList);
            // Full rebind of every visible row; there is no diffing against the previous list.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        return layoutInflater.inflate(R.layout.fragment_aoc_flight, viewGroup, false);
    }

    public final void onRequestFailure(String str) {

        View layout_no_data_hint = getView().findViewById(R.id.layoutNoDataHint);
        layout_no_data_hint.setVisibility(View.VISIBLE);

        LinearLayout contentLayout = getView().findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);

        // Same view switch as the empty case in display, but the hint shows the failure text str.
        ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint), str);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);
        mAdapter = new MultiTypeAdapter();

        // Only ProcessModel.ItemModel has a binder registered here, so list items of any other
        // type would have nothing to render them.
        mAdapter.register(ProcessModel.ItemModel.class, new FlightAdapter());

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);

        RecyclerView recycler = getView().findViewById(R.id.recyclerView);
        // A plain LinearLayoutManager gives a vertical single-column list.
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public static final class AocFlightFactory {
        private AocFlightFactory() {
        }

        /**
         * Only delegates to the private constructor; the unused marker argument lets the static
         * Companion be built from outside that constructor.
         */
        public /* synthetic */ AocFlightFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AocFlightFragment create() {

            return new AocFlightFragment();
        }
    }
}
