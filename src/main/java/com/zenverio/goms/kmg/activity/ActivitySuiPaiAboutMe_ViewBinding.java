/*
 * Binds lineTop and layoutTitle of ActivitySuiPaiAboutMe from a source view, and the constructor
 * requires both ids to be present. unbind clears both fields and the stored target, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivitySuiPaiAboutMe_ViewBinding implements Unbinder {
  private ActivitySuiPaiAboutMe target;

  public ActivitySuiPaiAboutMe_ViewBinding(ActivitySuiPaiAboutMe target, View source) {
    this.target = target;

    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivitySuiPaiAboutMe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineTop = null;
    target.layoutTitle = null;
  }
}
