/*
 * Abstract binding for the item_node_property layout. It exposes the value TextView and holds the
 * ChildModel that a subclass shows in it. The inflate overloads build the binding through
 * DataBindingUtil, the shorter one with the default component. The result is cast to this type, so
 * the layout must map to a NodePropertyBinding subclass or a ClassCastException follows.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.pvg.R;

public abstract class NodePropertyBinding extends ViewDataBinding {
  public final TextView valueText;

  protected ElectronicProcessModel.ChildModel model;

  protected NodePropertyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.valueText = valueText;
  }

  public static NodePropertyBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NodePropertyBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    return (NodePropertyBinding) DataBindingUtil.inflate(inflater, R.layout.item_node_property, root, attachToRoot, component);
  }

  public abstract void setModel(ElectronicProcessModel.ChildModel model);
}
