/*
 * Fills four view fields of a NationalAirportFragment from its root view, then clears them again.
 * Each lookup by id fails at once if the view is absent or has another type. unbind nulls the four
 * fields and then its own target, so calling it a second time throws an IllegalStateException
 * instead of doing nothing.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.pvg.R;

public class NationalAirportFragment_ViewBinding implements Unbinder {
  private NationalAirportFragment target;

  public NationalAirportFragment_ViewBinding(NationalAirportFragment target, View source) {
    this.target = target;

    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", MyPtrFrameLayout.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoData'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'mLayoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NationalAirportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRefresh = null;
    target.mNoData = null;
    target.mRecyclerView = null;
    target.mLayoutLoading = null;
  }
}
