/*
 * Abstract binding for the item_electronic_select layout, with no view fields and one bindable
 * ChildModel, the same model type the enter item uses. Callers inflate it with either overload and
 * pass data in through setChild. The concrete subclass is whatever DataBindingUtil.inflate returns
 * for this layout.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.pvg.R;

public abstract class ItemElectronicSelectBinding extends ViewDataBinding {
  @Bindable
  protected ElectronicProcessModel.ChildModel child;

  protected ItemElectronicSelectBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemElectronicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemElectronicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The returned binding is whatever class DataBindingUtil registers for this layout id, cast to
    // this type.
    return DataBindingUtil.inflate(inflater, R.layout.item_electronic_select, root, attachToRoot, component);
  }

  public abstract void setChild(@Nullable ElectronicProcessModel.ChildModel child);
}
