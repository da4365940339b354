/*
 * Fills the activity's title TextView from the given root view and clears that field again on
 * unbind.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivitySuiPaiDetail_ViewBinding implements Unbinder {
  private ActivitySuiPaiDetail target;

  public ActivitySuiPaiDetail_ViewBinding(ActivitySuiPaiDetail target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySuiPaiDetail target = this.target;
    // A second unbind call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
