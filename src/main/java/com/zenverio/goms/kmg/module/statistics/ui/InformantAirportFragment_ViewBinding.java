/*
 * Copies three views from a fragment's root view into that fragment's fields, then clears them
 * again. The constructor looks up each id and fails at once if the view is absent or has another
 * type. unbind nulls the fields and its own stored target, so a second unbind throws instead of
 * passing silently.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.pvg.R;

public class InformantAirportFragment_ViewBinding implements Unbinder {
  private InformantAirportFragment target;

  public InformantAirportFragment_ViewBinding(InformantAirportFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoData'", FrameLayout.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", MyPtrFrameLayout.class);
  }

  @Override
  public void unbind() {
    InformantAirportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mNoData = null;
    target.mLayoutRefresh = null;
  }
}
