/*
 * Base binding type for the bill-remark row layout. The static inflate methods build a view from
 * R.layout.item_bill_remark and return its binding. Subclasses hold the remark model in
 * billRemarkModel and must implement setBillRemarkModel to store it and refresh the views.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.BillRemarkModel;
import com.zenverio.goms.pvg.R;

public abstract class BillRemarkBaseBinding extends ViewDataBinding {
  // variables
  protected BillRemarkModel billRemarkModel;

  protected BillRemarkBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
  /**
   * Uses the application-wide default DataBindingComponent, which is null unless one has been set
   * through DataBindingUtil.
   */
  public static BillRemarkBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static BillRemarkBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    // DataBindingUtil picks the binding class that belongs to item_bill_remark; the cast throws
    // ClassCastException if that class does not extend this one.
    return (BillRemarkBaseBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_bill_remark, root, attachToRoot, bindingComponent);
  }

  public abstract void setBillRemarkModel(BillRemarkModel BillRemarkModel);
}
