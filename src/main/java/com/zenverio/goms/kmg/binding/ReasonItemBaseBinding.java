/*
 * Abstract binding base for a reason-list row. It exposes the selection icon and the reason-name
 * text as public final views. No bound variable is declared, so any content must be set on these
 * views directly.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ReasonItemBaseBinding extends ViewDataBinding {
  // views
  public final ImageView selectIcon;
  public final TextView reasonName;

  protected ReasonItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView selectIcon, TextView reasonName) {
    super(bindingComponent, root, localFieldCount);
    this.selectIcon = selectIcon;
    this.reasonName = reasonName;
  }

}
