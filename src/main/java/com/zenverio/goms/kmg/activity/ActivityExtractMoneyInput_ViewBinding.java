/*
 * Looks up the title text view of ActivityExtractMoneyInput in a source view and assigns it to the
 * activity, then clears that field on unbind.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivityExtractMoneyInput_ViewBinding implements Unbinder {
  private ActivityExtractMoneyInput target;

  public ActivityExtractMoneyInput_ViewBinding(ActivityExtractMoneyInput target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityExtractMoneyInput target = this.target;
    // Bindings can be cleared only once: after the first unbind the target is null, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
  }
}
