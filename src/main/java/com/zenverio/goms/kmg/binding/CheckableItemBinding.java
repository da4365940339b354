/*
 * Declares the view handles and the label variable for a checkable row: a check box, its row
 * container and a divider. A subclass receives the three views through the constructor and
 * implements setLabel.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final LinearLayout layoutItem;

  public final View divider;

  protected String label;

  protected CheckableItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout layoutItem, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.layoutItem = layoutItem;
    this.divider = divider;
  }

  /**
   * Subclasses decide how the label reaches the views; this class only holds it in the protected
   * label field.
   */
  public abstract void setLabel(String label);
}
