/*
 * Shows a ChildModel's name and string value in two TextViews, with no listeners writing back to
 * the model. setModel stores the model and sets flag 0x1, and invalidateAll sets 0x2. On either
 * flag, executeBindings reads both strings, passes them through StringUtil.formatText and sets the
 * texts.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.util.StringUtil;

public class NodePropertyBindingImpl extends NodePropertyBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout rootLayout;
    private final TextView nameText;

    public NodePropertyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NodePropertyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the public valueText and slot 1 the private nameText. Slot 0 is the root,
        // which is why mapBindings is asked for 3 slots.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.valueText.setTag(null);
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
    public void setModel(ElectronicProcessModel.ChildModel Model) {
        // No observer is registered on the model, so edits made to it after this call show only
        // after setModel or invalidateAll runs again.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setModel that races with this method
        // sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ElectronicProcessModel.ChildModel Model = model;
        java.lang.String modelName = null;
        java.lang.String formattedStrValue;

        // Either flag (model 0x1 or full rebind 0x2) refreshes both texts. With a null model,
        // formatText still runs and receives null for both name and value, and its results are
        // what the TextViews show.
        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String modelStr_value;
                if (Model != null) {
                    modelName = Model.getName();
                    modelStr_value = Model.getStr_value();
                }
                else {
                    modelStr_value = null;
                }
            modelName = StringUtil.formatText(modelName);
            formattedStrValue = StringUtil.formatText(modelStr_value);
        }
        else {
            formattedStrValue = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, modelName);
            TextViewBindingAdapter.setText(this.valueText, formattedStrValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
