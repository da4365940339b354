/*
 * Abstract binding for the item_electronic_enter layout; its only state is a bindable
 * ElectronicProcessModel.ChildModel. It declares no view fields. Code creates it through inflate
 * and supplies the child with setChild. ItemElectronicEnterBindingImpl turns that child into view
 * updates and into two-way writes back into the model.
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

public abstract class ItemElectronicEnterBinding extends ViewDataBinding {
  @Bindable
  protected ElectronicProcessModel.ChildModel child;

  protected ItemElectronicEnterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemElectronicEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemElectronicEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil maps the layout id to its binding class, and the result is cast to this
    // type.
    return DataBindingUtil.inflate(inflater, R.layout.item_electronic_enter, root, attachToRoot, component);
  }

  public abstract void setChild(@Nullable ElectronicProcessModel.ChildModel child);
}
