/*
 * Binds nine views from ActivitySendTask's layout into the activity's fields when the binding is
 * constructed, and sets them all back to null on unbind. The constructor must run after the layout
 * that contains these ids is in place. unbind may run only once per binding.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;
import com.suke.widget.SwitchButton;

public class ActivitySendTask_ViewBinding implements Unbinder {
  /**
   * Held only from construction until unbind; null afterwards marks the binding as cleared.
   */
  private ActivitySendTask target;

  /**
   * Looks up each view in source by id and assigns it straight into the activity's fields, so the
   * layout must contain every one of these ids.
   */
  public ActivitySendTask_ViewBinding(ActivitySendTask target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong class, and the quoted
    // field name appears in that error.
    target.layoutSelectDepartment = Utils.findRequiredViewAsType(source, R.id.layout_department, "field 'layoutSelectDepartment'", RelativeLayout.class);
    target.layoutNoAssociationFlight = Utils.findRequiredViewAsType(source, R.id.layout_no_associate_flight, "field 'layoutNoAssociationFlight'", RelativeLayout.class);
    target.layoutAssociationFlight = Utils.findRequiredViewAsType(source, R.id.layout_associate_flight, "field 'layoutAssociationFlight'", RelativeLayout.class);
    target.btnNoAssociationFlight = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'btnNoAssociationFlight'", ImageButton.class);
    target.btnAssociationFlight = Utils.findRequiredViewAsType(source, R.id.iv_select_2, "field 'btnAssociationFlight'", ImageButton.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.btnFeedBack = Utils.findRequiredViewAsType(source, R.id.btn_message_feedback, "field 'btnFeedBack'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    ActivitySendTask target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSelectDepartment = null;
    target.layoutNoAssociationFlight = null;
    target.layoutAssociationFlight = null;
    target.btnNoAssociationFlight = null;
    target.btnAssociationFlight = null;
    target.tvDepartment = null;
    target.tvContent = null;
    target.btnSubmit = null;
    target.btnFeedBack = null;
  }
}
