/*
 * Binds a PushCheckModel's name to a label and its status to a switch, with the switch written
 * back into the model. setModel registers the model as observed field 0 and sets flag 0x1, and
 * invalidateAll sets 0x2. executeBindings pushes status and name on either flag, but attaches the
 * switch listener only on 0x2. This binding reads and writes the model's status property, while
 * PushCheckBindingImpl uses statusValue for its switch.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.appfmk.view.SwitchButton;
import com.zenverio.goms.kmg.model.json.PushCheckModel;

public class PushCheckSwitchBindingImpl extends PushCheckSwitchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout rootLayout;
    // listeners
    private final InverseBindingListener statusListener;

    public PushCheckSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PushCheckSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the switch, slot 1 the name label and slot 0 the root. The one observed field
        // slot is reserved for the model.
        super(bindingComponent, root, 1
            , (SwitchButton) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusSwitch.setTag(null);
        this.nameText.setTag(null);
        this.statusListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the switch state back into the model
                int status = SwitchButton.getCheck(statusSwitch);
                PushCheckModel model = PushCheckSwitchBindingImpl.this.model;
                boolean modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.setStatus(status);
                }
            }
        };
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
    public void setModel(PushCheckModel Model) {
        // The observer moves from the old model to the new one before the field is replaced.
        // Passing null only drops the old registration.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((PushCheckModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(PushCheckModel object, int fieldId) {
        // Only field id 0 from the model sets 0x1 and returns true to request a rebind. Every
        // other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelStatus = 0;
        PushCheckModel Model = model;
        java.lang.String modelName = null;

        // With a null model the defaults stay, so the switch gets status 0 and the label gets null
        // text. Example: after a model change alone, dirtyFlags is 0x1, so the values are pushed.
        // Because 0x1 & 0x2 is zero, the listener is not bound again.
        if ((dirtyFlags & 0x3L) != 0 && Model != null) {
                modelStatus = Model.getStatus();
                modelName = Model.getName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            SwitchButton.setCheckState(this.statusSwitch, modelStatus);
            TextViewBindingAdapter.setText(this.nameText, modelName);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            SwitchButton.bindChangeListener(this.statusSwitch, this.statusListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
