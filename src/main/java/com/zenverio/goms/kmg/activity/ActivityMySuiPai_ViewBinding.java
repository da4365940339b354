/*
 * Connects the five view fields of ActivityMySuiPai to views under a given root, and releases them
 * again. The constructor looks up each id, checks the view's type, and fails naming the field when
 * a view is absent. unbind sets the same five fields back to null. Each instance keeps its target
 * only until unbind, so a second call is rejected.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivityMySuiPai_ViewBinding implements Unbinder {
  private ActivityMySuiPai target;

  public ActivityMySuiPai_ViewBinding(ActivityMySuiPai target, View source) {
    this.target = target;

    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.layoutTitleBtn = Utils.findRequiredViewAsType(source, R.id.layout_suipai_center_title_right, "field 'layoutTitleBtn'", RelativeLayout.class);
    target.layoutAboutMe = Utils.findRequiredViewAsType(source, R.id.layout_about_me, "field 'layoutAboutMe'", FrameLayout.class);
    target.ivAboutMe = Utils.findRequiredViewAsType(source, R.id.iv_about_me, "field 'ivAboutMe'", ImageView.class);
    target.layoutGetPhoto = Utils.findRequiredViewAsType(source, R.id.layout_get_photo, "field 'layoutGetPhoto'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityMySuiPai target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above and throws.
    this.target = null;

    target.tvTitleName = null;
    target.layoutTitleBtn = null;
    target.layoutAboutMe = null;
    target.ivAboutMe = null;
    target.layoutGetPhoto = null;
  }
}
