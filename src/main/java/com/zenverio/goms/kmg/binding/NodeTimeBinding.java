/*
 * Abstract binding for the item_node_time layout, holding a ChildModel for a subclass to display.
 * The inflate overloads build it through DataBindingUtil, the shorter one with the default
 * component, and cast the result to this type. The layout must therefore be bound to a
 * NodeTimeBinding subclass, and setModel is left abstract.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.pvg.R;

public abstract class NodeTimeBinding extends ViewDataBinding {
  protected ElectronicProcessModel.ChildModel model;

  protected NodeTimeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static NodeTimeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NodeTimeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    return (NodeTimeBinding) DataBindingUtil.inflate(inflater, R.layout.item_node_time, root, attachToRoot, component);
  }

  public abstract void setModel(ElectronicProcessModel.ChildModel model);
}
