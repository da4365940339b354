/*
 * Abstract binding for a push-check row that has only a status switch and a name label, both
 * public. It also holds the PushCheckModel a subclass binds to them. With no inflate helpers, it
 * is obtained through a subclass constructor.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.SwitchButton;
import com.zenverio.goms.kmg.model.json.PushCheckModel;

public abstract class PushCheckSwitchBinding extends ViewDataBinding {
  public final SwitchButton statusSwitch;

  public final TextView nameText;

  protected PushCheckModel model;

  protected PushCheckSwitchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SwitchButton statusSwitch, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusSwitch = statusSwitch;
    this.nameText = nameText;
  }

  public abstract void setModel(PushCheckModel model);
}
