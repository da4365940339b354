/*
 * Abstract data-binding class for a layout holding a DutyBookPhoneView; it exposes that view and
 * the bindable DutyBookSimple that DutyBookPhoneBindingImpl reads to fill the phone and position
 * texts.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.DutyBookSimple;
import com.zenverio.goms.kmg.view.DutyBookPhoneView;

public abstract class DutyBookPhoneBinding extends ViewDataBinding {
  @NonNull
  public final DutyBookPhoneView phoneView;

  /**
   * Set through setDutyBook and may be null.
   */
  @Bindable
  protected DutyBookSimple dutyBook;

  protected DutyBookPhoneBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      DutyBookPhoneView phoneView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneView = phoneView;
  }

  public abstract void setDutyBook(@Nullable DutyBookSimple dutyBook);
}
