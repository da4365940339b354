/*
 * Connects ActivityMyMessage's three view fields to the views under a given layout root, and
 * releases them again. The constructor finds each view by id and checks its type, failing with the
 * quoted field name if a view is missing. unbind clears the fields and may run only once.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.pvg.R;

public class ActivityMyMessage_ViewBinding implements Unbinder {
  private ActivityMyMessage target;

  public ActivityMyMessage_ViewBinding(ActivityMyMessage target, View source) {
    this.target = target;

    target.tabBtnLeft = Utils.findRequiredViewAsType(source, R.id.tab_btn_left, "field 'tabBtnLeft'", ShapeButton.class);
    target.tabBtnRight = Utils.findRequiredViewAsType(source, R.id.tab_btn_right, "field 'tabBtnRight'", ShapeButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityMyMessage target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBtnLeft = null;
    target.tabBtnRight = null;
    target.mViewPager = null;
  }
}
