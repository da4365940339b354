/*
 * Abstract binding for a push-check row, exposing its range input, status switch and name text as
 * public fields. It holds the PushCheckModel that a subclass binds to them in both directions.
 * There are no inflate helpers, so instances come from a subclass constructor.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.SwitchButton;
import com.zenverio.goms.kmg.model.json.PushCheckModel;

public abstract class PushCheckBinding extends ViewDataBinding {
  public final EditText rangeInput;

  public final SwitchButton statusSwitch;

  public final TextView nameText;

  protected PushCheckModel model;

  protected PushCheckBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText rangeInput, SwitchButton statusSwitch, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rangeInput = rangeInput;
    this.statusSwitch = statusSwitch;
    this.nameText = nameText;
  }

  public abstract void setModel(PushCheckModel model);
}
