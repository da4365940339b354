/*
 * Abstract binding for the item_node_count layout, holding the ChildModel that a subclass pushes
 * into the row's views. The inflate overloads build it through DataBindingUtil, and the shorter
 * one uses the default binding component. setModel is left abstract, so the subclass decides how
 * the model reaches the views.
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

public abstract class NodeCountBinding extends ViewDataBinding {
  protected ElectronicProcessModel.ChildModel model;

  protected NodeCountBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static NodeCountBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NodeCountBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    return (NodeCountBinding) DataBindingUtil.inflate(inflater, R.layout.item_node_count, root, attachToRoot, component);
  }

  public abstract void setModel(ElectronicProcessModel.ChildModel model);
}
