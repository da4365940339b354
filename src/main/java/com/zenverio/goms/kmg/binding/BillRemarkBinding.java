/*
 * Binds one bill-remark row in both directions. A BillRemarkModel's remark text, edited flag and
 * permission flag go into a custom EditTextView, and two inverse listeners write user edits back
 * into the same model. setBillRemarkModel sets dirty bit 0x1 and schedules a rebind.
 * executeBindings later takes a snapshot of the flags, reads the model and pushes the values to
 * the view. Fixed styling is applied only on a full invalidate (bit 0x2), which the constructor
 * triggers once.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.BillRemarkModel;
import com.zenverio.goms.kmg.view.EditTextView;
import com.zenverio.goms.pvg.R;

public class BillRemarkBinding extends BillRemarkBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Both tables are null: the layout has no included layouts and no views found only by id. Each
   * view is located through the binding tag the layout gives it.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final LinearLayout rootLayout;
  private final EditTextView remarkEditView;

  // variables
  private long mDirtyFlags = -1L;

  public BillRemarkBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: index 0 is the root LinearLayout and index 1 is the remark EditTextView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private BillRemarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the binding tag once the view is captured so the tag is not left on the live view.
    this.rootLayout.setTag(null);
    this.remarkEditView = (com.zenverio.goms.kmg.view.EditTextView) bindings[1];
    this.remarkEditView.setTag(null);
    setRootTag(root);
    // The first pass must carry bit 0x2, or the fixed attributes and listeners below would never
    // be applied.
    invalidateAll();
  }

  /**
   * Assigns 0x2 rather than OR-ing it in, so a pending 0x1 is replaced. Nothing is lost, because
   * 0x2 also passes the 0x3 test and the model is read again.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * True while any dirty bit is set, that is, until executeBindings has cleared the flags.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * No observable fields are registered (the local field count is 0). Changes made inside the
   * model after it is set do not trigger a rebind; setBillRemarkModel must be called again.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setBillRemarkModel(BillRemarkModel BillRemarkModel) {
    this.billRemarkModel = BillRemarkModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock means that a setter called during binding
      // sets fresh bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String baseRemarkJavaLangStringRemark = null;
    com.zenverio.goms.kmg.model.json.BillRemarkModel billRemarkModel = this.billRemarkModel;
    boolean baseEditedBooleanEdited = false;
    boolean billRemarkModelGetPermissionBilRemarkModelGetEdited = false;

    // Runs for either bit. Example: flags 0x1 after a setter, and 0x1 & 0x3 = 1, so the model is
    // read.
    if ((dirtyFlags & 0x3L) != 0) {



        if (billRemarkModel != null) {
            // read billRemarkModel.getRemark()
            baseRemarkJavaLangStringRemark = billRemarkModel.getRemark();
            // read billRemarkModel.getPermission()
            billRemarkModelGetPermissionBilRemarkModelGetEdited = billRemarkModel.getPermission();
            // read billRemarkModel.getEdited()
            baseEditedBooleanEdited = billRemarkModel.getEdited();
        }
    }
    // Only on a full invalidate. A pass with flags 0x1 gives 0x1 & 0x2 = 0, so the background,
    // listeners, input type, gravity, hint, max length 50, two minimum lines and padding are not
    // reapplied.
    if ((dirtyFlags & 0x2L) != 0) {

        com.zenverio.goms.kmg.view.EditTextView.forwardBackground(this.remarkEditView, getDrawableFromResource(this.remarkEditView, R.drawable.shape_bg_dcdcdc_4dp));
        com.zenverio.goms.kmg.view.EditTextView.forwardPostChangeListener(this.remarkEditView, remarkListener);
        com.zenverio.goms.kmg.view.EditTextView.forwardInputType(this.remarkEditView, 131073);
        com.zenverio.goms.kmg.view.EditTextView.forwardPreChangeListener(this.remarkEditView, editedListener);
        com.zenverio.goms.kmg.view.EditTextView.forwardGravity(this.remarkEditView, 48);
        com.zenverio.goms.kmg.view.EditTextView.forwardHint(this.remarkEditView, this.remarkEditView.getResources().getString(R.string.bill_limit_50_length));
        com.zenverio.goms.kmg.view.EditTextView.forwardMaxLength(this.remarkEditView, 50);
        com.zenverio.goms.kmg.view.EditTextView.forwardMinLines(this.remarkEditView, 2);
        com.zenverio.goms.kmg.view.EditTextView.forwardPadding(this.remarkEditView, this.remarkEditView.getResources().getDimension(R.dimen.d10));
    }
    // Uses the same test as the read block above, so values computed there are always pushed in
    // the same pass.
    if ((dirtyFlags & 0x3L) != 0) {

        com.zenverio.goms.kmg.view.EditTextView.forwardContent(this.remarkEditView, baseRemarkJavaLangStringRemark);
        // getEdited() sets the pending-edit flag and getPermission() enables the field.
        com.zenverio.goms.kmg.view.EditTextView.forwardEditPending(this.remarkEditView, baseEditedBooleanEdited);
        com.zenverio.goms.kmg.view.EditTextView.forwardPermissionEnabled(this.remarkEditView, billRemarkModelGetPermissionBilRemarkModelGetEdited);
    }
  }
      /**
       * Called when the view reports a content change. It reads the text from remarkEditView and
       * stores it with setRemark. If no model is set, the edit is dropped. The write sets no dirty
       * bit, so the text is not pushed back into the view.
       */
      private InverseBindingListener remarkListener = new InverseBindingListener() {
        @Override
        public void onChange() {    // Inverse of content

            String content = com.zenverio.goms.kmg.view.EditTextView.readContent(remarkEditView);

            com.zenverio.goms.kmg.model.json.BillRemarkModel billRemarkModel = BillRemarkBinding.this.billRemarkModel;

            boolean billRemarkModelJavaLangObjectNull = false;



            billRemarkModelJavaLangObjectNull = (billRemarkModel) != (null);
            if (billRemarkModelJavaLangObjectNull) {




                billRemarkModel.setRemark(((java.lang.String) content));
            }
        }
    };
    /**
     * Same as remarkListener, but for the edit-pending state: readEditPending's result is stored
     * with setEdited, and the value is dropped when no model is set.
     */
    private InverseBindingListener editedListener = new InverseBindingListener() {
        @Override
        public void onChange() {    // Inverse of edited

            boolean edited = com.zenverio.goms.kmg.view.EditTextView.readEditPending(remarkEditView);

            com.zenverio.goms.kmg.model.json.BillRemarkModel billRemarkModel = BillRemarkBinding.this.billRemarkModel;

            boolean billRemarkModelJavaLangObjectNull = false;



            billRemarkModelJavaLangObjectNull = (billRemarkModel) != (null);
            if (billRemarkModelJavaLangObjectNull) {




                billRemarkModel.setEdited((edited));
            }
        }
    };
}
