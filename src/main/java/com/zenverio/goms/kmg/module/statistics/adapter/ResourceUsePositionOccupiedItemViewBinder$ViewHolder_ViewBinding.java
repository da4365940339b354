/*
 * Finds the occupancy count and label text views in the item view by id and assigns them to the
 * holder; unbind clears those fields and the stored holder.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ResourceUsePositionOccupiedItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ResourceUsePositionOccupiedItemViewBinder.ViewHolder holder;

  public ResourceUsePositionOccupiedItemViewBinder$ViewHolder_ViewBinding(
      ResourceUsePositionOccupiedItemViewBinder.ViewHolder holder, View source) {
    this.holder = holder;

    // Throws if the id is missing or the view is not a TextView; the quoted name identifies the
    // field in that error.
    holder.positionOccupied = Utils.findRequiredViewAsType(source, R.id.position_occupied, "field 'positionOccupied'", TextView.class);
    holder.textOccupied = Utils.findRequiredViewAsType(source, R.id.text_occupied, "field 'textOccupied'", TextView.class);
  }

  @Override
  public void unbind() {
    ResourceUsePositionOccupiedItemViewBinder.ViewHolder holder = this.holder;
    // Throws on a second call, since the first call already cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.positionOccupied = null;
    holder.textOccupied = null;
  }
}
