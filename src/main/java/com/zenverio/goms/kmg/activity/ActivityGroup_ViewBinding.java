/*
 * ButterKnife view binding for ActivityGroup. The constructor finds the title view in the given
 * root and assigns it to the activity's field. unbind clears both references, and a second call to
 * unbind throws.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivityGroup_ViewBinding implements Unbinder {
  private ActivityGroup target;

  public ActivityGroup_ViewBinding(ActivityGroup target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
