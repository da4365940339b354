/*
 * Connects ActivityAreaSetting's five view fields to views found by id under the given root, and
 * sets them to null again on unbind.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.pvg.R;

public class ActivityAreaSetting_ViewBinding implements Unbinder {
  private ActivityAreaSetting target;

  public ActivityAreaSetting_ViewBinding(ActivityAreaSetting target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, and the quoted
    // field name goes into that message.
    target.btnPlaneSetting = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnPlaneSetting'", ShapeButton.class);
    target.btnCarSetting = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnCarSetting'", ShapeButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.title_text_right, "field 'tvReset'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityAreaSetting target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlaneSetting = null;
    target.btnCarSetting = null;
    target.mViewPager = null;
    target.btnConfirm = null;
    target.tvReset = null;
  }
}
