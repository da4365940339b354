/*
 * Finds the holder's nested list and level label in the item view by id and assigns them; unbind
 * clears those fields and the stored holder.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ReleaseRateViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ReleaseRateViewBinder.ViewHolder holder;

  public ReleaseRateViewBinder$ViewHolder_ViewBinding(ReleaseRateViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws if the id is missing or the view has another type; the quoted name identifies the
    // field in that error.
    holder.mRecycleNormalRate = Utils.findRequiredViewAsType(source, R.id.recycle_normal_rate, "field 'mRecycleNormalRate'", RecyclerView.class);
    holder.mAirportLevel = Utils.findRequiredViewAsType(source, R.id.airport_level, "field 'mAirportLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    ReleaseRateViewBinder.ViewHolder holder = this.holder;
    // Throws on a second call, since the first call already cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mRecycleNormalRate = null;
    holder.mAirportLevel = null;
  }
}
