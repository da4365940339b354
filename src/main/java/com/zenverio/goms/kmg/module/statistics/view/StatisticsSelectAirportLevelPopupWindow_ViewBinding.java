/*
 * Fills the four radio button fields of a StatisticsSelectAirportLevelPopupWindow from the
 * inflated popup view, and clears them on unbind. A missing view or wrong type makes a lookup
 * throw. unbind works only once, and the popup calls it from dismiss, so dismissing twice throws
 * IllegalStateException.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class StatisticsSelectAirportLevelPopupWindow_ViewBinding implements Unbinder {
  private StatisticsSelectAirportLevelPopupWindow target;

  @UiThread
  public StatisticsSelectAirportLevelPopupWindow_ViewBinding(
      StatisticsSelectAirportLevelPopupWindow target, View source) {
    this.target = target;

    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSelectAirportLevelPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above rather than repeat the
    // work.
    this.target = null;

    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
  }
}
