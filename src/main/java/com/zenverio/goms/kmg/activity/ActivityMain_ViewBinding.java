/*
 * Binds ActivityMain's annotated view fields for ButterKnife. The constructor finds each view by
 * id in the given root, casts it to the field's type and writes it into the activity's
 * package-visible fields. A missing view, or one of another type, makes ButterKnife fail with the
 * field name in the message. unbind nulls those fields and drops the target reference, so a second
 * unbind finds no target and throws.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.kmg.module.statistics.ui.NewFlagRadioButton;
import com.zenverio.goms.pvg.R;

public class ActivityMain_ViewBinding
  implements Unbinder
{
  private ActivityMain target;
  
  public ActivityMain_ViewBinding(ActivityMain paramActivityMain, View paramView)
  {
    target = paramActivityMain;
    paramActivityMain.radioGroup = ((RadioGroup)Utils.findRequiredViewAsType(paramView, R.id.radio_group, "field 'radioGroup'", RadioGroup.class));
    paramActivityMain.radioMine = ((NewFlagRadioButton)Utils.findRequiredViewAsType(paramView, R.id.radio_mine, "field 'radioMine'", NewFlagRadioButton.class));
    paramActivityMain.mMainDividerLine = ((ImageView)Utils.findRequiredViewAsType(paramView, R.id.main_divider_line, "field 'mMainDividerLine'", ImageView.class));
    paramActivityMain.mRadioFlight = ((RadioButton)Utils.findRequiredViewAsType(paramView, R.id.radio_flight, "field 'mRadioFlight'", RadioButton.class));
    paramActivityMain.mRadioWeather = ((RadioButton)Utils.findRequiredViewAsType(paramView, R.id.radio_weather, "field 'mRadioWeather'", RadioButton.class));
    paramActivityMain.mRadioMonitor = ((RadioButton)Utils.findRequiredViewAsType(paramView, R.id.radio_monitor, "field 'mRadioMonitor'", RadioButton.class));
    paramActivityMain.mRadioAnalysis = ((RadioButton)Utils.findRequiredViewAsType(paramView, R.id.radio_analysis, "field 'mRadioAnalysis'", RadioButton.class));
  }
  
  /**
   * Clearing target first is what turns a repeated call into the "Bindings already cleared"
   * exception.
   */
  public void unbind()
  {
    ActivityMain localActivityMain = target;
    if (localActivityMain != null)
    {
      target = null;
      localActivityMain.radioGroup = null;
      localActivityMain.radioMine = null;
      localActivityMain.mMainDividerLine = null;
      localActivityMain.mRadioFlight = null;
      localActivityMain.mRadioWeather = null;
      localActivityMain.mRadioMonitor = null;
      localActivityMain.mRadioAnalysis = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
