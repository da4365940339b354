/*
 * Shows a list of processing entries in a RecyclerView backed by a MultiTypeAdapter, and switches
 * to a no-data hint when there is nothing to show or a request failed. onViewCreated must run
 * first: it builds the adapter, registers binders for ProcessingModel and ItemModel rows, and
 * attaches a linear layout manager. Both display and onRequestFailure dereference getView() and
 * that adapter. A caller that owns the pull-to-refresh layout can ask checkCanDoRefresh whether
 * the list allows a pull to start.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.module.statistics.adapter.ProcessChildAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.ProcessingAdapter;
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ProcessingFragment extends FragmentBase {

  public static final Companion Companion = new Companion(null);

  public static final class Companion {

    private Companion() {
    }

    /**
     * The marker argument is ignored; this constructor only forwards to the private one so the
     * static Companion instance can be built.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final ProcessingFragment create() {
      return new ProcessingFragment();
    }
  }

  private MultiTypeAdapter mAdapter;

  /**
   * Delegates to PtrDefaultHandler, passing this fragment's recycler view as the view whose scroll
   * position decides whether a pull may start.
   */
  public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
    return PtrDefaultHandler.checkContentCanBePulledDown(frame,
        (RecyclerView) getView().findViewById(R.id.recyclerView), content);
  }

  public final void display(ArrayList<ProcessModel.ProcessingModel> processingList) {
    // A null list and an empty list take the same path: the list is hidden and the hint is shown
    // without a message.
    if (processingList != null && !processingList.isEmpty()) {
      getView().findViewById(R.id.layoutNoDataHint).setVisibility(View.GONE);
      ((RecyclerView) getView().findViewById(R.id.recyclerView)).setVisibility(View.VISIBLE);
      // The incoming list replaces the adapter's items, and notifyDataSetChanged then rebinds
      // every row.
      mAdapter.setItems((List) processingList);
      mAdapter.notifyDataSetChanged();
    } else {
      getView().findViewById(R.id.layoutNoDataHint).setVisibility(View.VISIBLE);
      ((RecyclerView) getView().findViewById(R.id.recyclerView)).setVisibility(View.GONE);
      ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint));
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_processing, container, false);
  }

  /**
   * Unlike the empty case in display, this path passes the error message on to the hint.
   */
  public final void onRequestFailure(String errorMsg) {
    getView().findViewById(R.id.layoutNoDataHint).setVisibility(View.VISIBLE);
    ((RecyclerView) getView().findViewById(R.id.recyclerView)).setVisibility(View.GONE);
    ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint), errorMsg);
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mAdapter = new MultiTypeAdapter();
    mAdapter.register(ProcessModel.ProcessingModel.class,
        (ItemViewBinder) new ProcessingAdapter());
    mAdapter.register(ProcessModel.ItemModel.class,
        (ItemViewBinder) new ProcessChildAdapter());
    ((RecyclerView) getView().findViewById(R.id.recyclerView)).setAdapter(mAdapter);
    ((RecyclerView) getView().findViewById(R.id.recyclerView))
        .setLayoutManager(new LinearLayoutManager(getContext()));
  }
}
