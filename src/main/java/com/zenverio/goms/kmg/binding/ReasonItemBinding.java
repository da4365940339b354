/*
 * Binding for the reason row. It finds the root layout by its binding tag and the name text and
 * selection icon by resource id, then passes the last two to ReasonItemBaseBinding. No data is
 * bound, so each binding pass only clears the dirty flags.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.pvg.R;

public class ReasonItemBinding extends ReasonItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // reason_name goes to slot 1 and ivSelect to slot 2. Slot 0 is the tagged root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.reason_name, 1);
    sViewsWithIds.put(R.id.ivSelect, 2);
  }

  // views
  private final RelativeLayout rootLayout;

  // variables
  private long mDirtyFlags = -1L;

  public ReasonItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ReasonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The icon (slot 2) is passed before the name (slot 1) to match the base constructor's order.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[1]);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
