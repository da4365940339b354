/*
 * Binding for the talent task layout. Eight views are found by resource id into slots 1 to 8, the
 * root LinearLayout sits in slot 0, and all eight are passed to TalentTaskBaseBinding. Nothing is
 * bound from data, so executeBindings only clears the dirty flags.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.module.talent.viewmodel.TalentTaskViewModel;
import com.zenverio.goms.pvg.R;

public class TalentTaskBinding extends TalentTaskBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here decide where each view lands in the bindings array read by the
    // constructor. Slot 0 stays for the tagged root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relativeTaskType, 1);
    sViewsWithIds.put(R.id.tvTaskMsg, 2);

    sViewsWithIds.put(R.id.tvCalendar, 3);

    sViewsWithIds.put(R.id.view, 4);


    sViewsWithIds.put(R.id.taskRefreshLayout, 5);
    sViewsWithIds.put(R.id.recycleTask, 6);
    sViewsWithIds.put(R.id.talentNoData, 7);
    sViewsWithIds.put(R.id.fmk_no_data_text, 8);
  }

  // views
  private final LinearLayout rootLayout;

  // variables
  private long mDirtyFlags = -1L;

  public TalentTaskBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root at 0 and the eight id-mapped views at 1 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private TalentTaskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: slot 8 (fmk_no_data_text)
    // first, slot 6 (recycleTask) second, then slots 1, 7, 5, 3, 2 and 4.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[8], (androidx.recyclerview.widget.RecyclerView) bindings[6], (android.widget.RelativeLayout) bindings[1], (android.widget.RelativeLayout) bindings[7], (com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout) bindings[5], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[2], (android.view.View) bindings[4]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
  public void setTalentTaskModel(TalentTaskViewModel TalentTaskModel) {
    this.talentTaskModel = TalentTaskModel;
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
