/*
 * ButterKnife binding for SettingRecommendFriendFragment. The constructor assigns the title view
 * found by id, and unbind sets that field to null and forgets the target.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class SettingRecommendFriendFragment_ViewBinding implements Unbinder {
  private SettingRecommendFriendFragment target;

  public SettingRecommendFriendFragment_ViewBinding(SettingRecommendFriendFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no title_name view or that view is not a TextView.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingRecommendFriendFragment target = this.target;
    // The target is set to null below, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
  }
}
