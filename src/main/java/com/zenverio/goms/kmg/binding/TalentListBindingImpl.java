/*
 * Maps the talent list layout into TalentListBinding's fields. The constructor fills a 9-slot
 * array from the root and eight views found by id and passes them on. Neither setTalentModel nor
 * executeBindings touches a view, so content, list adapter and refresh handling are left to the
 * caller; executeBindings only clears the pending flags.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.module.talent.viewmodel.TalentViewModel;
import com.zenverio.goms.pvg.R;

public class TalentListBindingImpl extends TalentListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is the root LinearLayout and the ids fill slots 1 to 8; tv1 to tv5 become tvLabel1 to
   * tvLabel5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_title, 1);
    sViewsWithIds.put(R.id.tv1, 2);
    sViewsWithIds.put(R.id.tv2, 3);
    sViewsWithIds.put(R.id.tv3, 4);
    sViewsWithIds.put(R.id.tv4, 5);
    sViewsWithIds.put(R.id.tv5, 6);
    sViewsWithIds.put(R.id.refreshLayout, 7);
    sViewsWithIds.put(R.id.recycleView, 8);
  }
  // views
  private final LinearLayout mboundView0;
  // variables
  private long mDirtyFlags = -1L;

  public TalentListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private TalentListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent receives slots 1, 8, 7 and then 2 to 6, matching its order of title row, list,
    // refresh layout and labels.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
  public void setTalentModel(TalentViewModel TalentModel) {
    // Only stores the model; it sets no dirty bit and requests no rebind.
    this.mTalentModel = TalentModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and zeroing the flags under the lock lets hasPendingBindings report false once a pass
    // has run.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
