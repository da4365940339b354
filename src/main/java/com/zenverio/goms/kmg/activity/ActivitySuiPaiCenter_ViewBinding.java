package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivitySuiPaiCenter_ViewBinding implements Unbinder {
  private ActivitySuiPaiCenter target;

  public ActivitySuiPaiCenter_ViewBinding(ActivitySuiPaiCenter target, View source) {
    this.target = target;

    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.layoutTitleBtn = Utils.findRequiredViewAsType(source, R.id.layout_suipai_center_title_right, "field 'layoutTitleBtn'", RelativeLayout.class);
    target.layoutMySuiPai = Utils.findRequiredViewAsType(source, R.id.layout_my_suipai, "field 'layoutMySuiPai'", FrameLayout.class);
    target.layoutAboutMe = Utils.findRequiredViewAsType(source, R.id.layout_about_me, "field 'layoutAboutMe'", FrameLayout.class);
    target.ivMySuipai = Utils.findRequiredViewAsType(source, R.id.iv_my_suipai, "field 'ivMySuipai'", ImageView.class);
    target.ivAboutMe = Utils.findRequiredViewAsType(source, R.id.iv_about_me, "field 'ivAboutMe'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivitySuiPaiCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineTop = null;
    target.layoutTitle = null;
    target.layoutTitleBtn = null;
    target.layoutMySuiPai = null;
    target.layoutAboutMe = null;
    target.ivMySuipai = null;
    target.ivAboutMe = null;
  }
}
