/*
 * Keeps one ElectronicCountItemView in two-way sync with a ChildModel. setModel stores the model
 * and sets flag 0x1. executeBindings later copies the count, the edited state, the model and the
 * time list into the view through the view's static bind methods. On a full rebind (flag 0x2, set
 * by invalidateAll) it also hands the view three listeners. Those listeners read the view back and
 * write num_value, the edited state and time_value into whichever model is current, and do nothing
 * while it is null.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.view.ElectronicCountItemView;

import java.util.ArrayList;

public class NodeCountBindingImpl extends NodeCountBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ElectronicCountItemView countView;
    // listeners
    private final InverseBindingListener numValueListener;
    private final InverseBindingListener countEditedListener;
    private final InverseBindingListener timeValueListener;

    public NodeCountBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private NodeCountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.countView = (ElectronicCountItemView) bindings[0];
        this.countView.setTag(null);
        // Each listener reads this.model when it fires rather than capturing it, so after setModel
        // swaps models, edits in the view go to the new one.
        this.numValueListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                Float numValue = ElectronicCountItemView.readCount(countView);
                ElectronicProcessModel.ChildModel model = NodeCountBindingImpl.this.model;
                boolean modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.setNum_value(numValue);
                }
            }
        };
        this.countEditedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isEdited = ElectronicCountItemView.readIsEdited(countView);
                ElectronicProcessModel.ChildModel model = NodeCountBindingImpl.this.model;
                boolean modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.setMCountEdited(isEdited);
                }
            }
        };
        this.timeValueListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                ArrayList<ElectronicProcessModel.TimeModel> timeValue = ElectronicCountItemView.readTimeList(countView);
                ElectronicProcessModel.ChildModel model = NodeCountBindingImpl.this.model;
                boolean modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.setTime_value(timeValue);
                }
            }
        };
        // invalidateAll must run after all three listeners exist, because the 0x2 flag it sets
        // makes executeBindings pass them to the view. It also replaces the all-ones starting
        // value of mDirtyFlags.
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
        // The field is written before the flag is set, so a rebind that sees 0x1 also sees the new
        // model. No observer is registered on the model, so later changes inside it reach the view
        // only through another setModel or invalidateAll.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
        ElectronicProcessModel.ChildModel Model = model;
        boolean modelMCountEdited = false;
        java.lang.Float modelNumValue = null;
        ArrayList<ElectronicProcessModel.TimeModel> modelTimeValue;

        // Example: after setModel alone, dirtyFlags is 0x1. Since 0x1 & 0x3 is nonzero, the values
        // are pushed, but 0x1 & 0x2 is zero, so the listeners are not bound again. With a null
        // model the view gets a null count, false, a null model and a null time list.
        if ((dirtyFlags & 0x3L) != 0 && Model != null) {
                modelMCountEdited = Model.getMCountEdited();
                modelNumValue = Model.getNum_value();
                modelTimeValue = Model.getTime_value();
        }
        else {
            modelTimeValue = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ElectronicCountItemView.bindCount(this.countView, modelNumValue);
            ElectronicCountItemView.bindIsEdited(this.countView, java.lang.Boolean.valueOf(modelMCountEdited));
            ElectronicCountItemView.bindModel(this.countView, Model);
            ElectronicCountItemView.bindTimeList(this.countView, modelTimeValue);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ElectronicCountItemView.bindPrimaryListener(this.countView, numValueListener);
            ElectronicCountItemView.bindSecondaryListener(this.countView, countEditedListener);
            ElectronicCountItemView.bindTertiaryListener(this.countView, timeValueListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
