/*
 * ButterKnife-style binder for PreviousFlightProcessViewBinder.ViewHolder; it fills tvTime and
 * tvName from the row view and sets them to null in unbind.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class PreviousFlightProcessViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private PreviousFlightProcessViewBinder.ViewHolder target;

  public PreviousFlightProcessViewBinder$ViewHolder_ViewBinding(PreviousFlightProcessViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong type makes findRequiredViewAsType throw
    // IllegalStateException.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviousFlightProcessViewBinder.ViewHolder target = this.target;
    // A second unbind throws here instead of clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvName = null;
  }
}
