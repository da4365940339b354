/*
 * Shows the label string in one TextView behind a fixed "JPUSH_ID :" prefix. setLabel stores the
 * string in the inherited label field and sets bit 0x1. The next executeBindings builds and writes
 * the text whenever bit 0x1 or the invalidation bit 0x2 is set. The checkbox, layout and title
 * view are only mapped and handed to the CheckableItemBinding constructor; nothing here writes to
 * them.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.pvg.R;

public class PushSettingBinding extends CheckableItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 to 4 are found by these IDs, slot 1 (the text view) by binding tag and slot 0 is
        // the root, so five slots are mapped.
        sViewsWithIds.put(R.id.layoutTitle, 2);
        sViewsWithIds.put(R.id.layout_jpush_id, 3);
        sViewsWithIds.put(R.id.cb_bugly_set, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView jpushIdText;

    // 状态标志
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PushSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PushSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[4]
            , (LinearLayout) bindings[3]
            , (View) bindings[2]
            );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.jpushIdText = (TextView) bindings[1];
        this.jpushIdText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks bit 0x1 under the lock and requests a rebind, so repeated calls before the rebind show
     * only the last label.
     */
    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized( this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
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
        java.lang.String label = this.label;
        java.lang.String stringFormatJpushIDLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Java string concatenation turns a null label into "JPUSH_ID :null", and a label
                // of "abc" gives "JPUSH_ID :abc".
                stringFormatJpushIDLabel = "JPUSH_ID :" + label;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.jpushIdText, stringFormatJpushIDLabel);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 mask, so the first pass writes the text even before
                // setLabel is called.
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
}
