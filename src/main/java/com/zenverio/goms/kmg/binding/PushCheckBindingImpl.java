/*
 * Binds a PushCheckModel to a name label, an editable range field and a status switch, in both
 * directions. setModel registers the model as observed field 0 and sets flag 0x1, and a change the
 * model reports with field id 0 sets that flag again. executeBindings then writes the name, range
 * text and status into the views. On a full rebind (0x2) it also attaches a text watcher and a
 * switch listener, whose callbacks write the range string and the status value back into whichever
 * model is current.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.appfmk.view.SwitchButton;
import com.zenverio.goms.kmg.model.json.PushCheckModel;

public class PushCheckBindingImpl extends PushCheckBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout rootLayout;
    // listeners
    private final InverseBindingListener rangeStrListener;
    private final InverseBindingListener statusListener;

    public PushCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PushCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot used by updateRegistration(0,
        // ...). Slot 2 is the range input, slot 3 the switch and slot 1 the name label; slot 0 is
        // the root.
        super(bindingComponent, root, 1
            , (EditText) bindings[2]
            , (SwitchButton) bindings[3]
            , (TextView) bindings[1]
            );
        this.rangeInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusSwitch.setTag(null);
        this.nameText.setTag(null);
        this.rangeStrListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the edited range text back into the model
                String rangeStr = TextViewBindingAdapter.getTextString(rangeInput);
                PushCheckModel model = PushCheckBindingImpl.this.model;
                boolean modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.setRangeStr(rangeStr);
                }
            }
        };
        this.statusListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the switch state back into the model
                int statusValue = SwitchButton.getCheck(statusSwitch);
                PushCheckModel model = PushCheckBindingImpl.this.model;
                boolean modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.setStatusValue(statusValue);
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
        // Registering before the field is assigned moves the observer from the old model to the
        // new one. With null, only the old registration is dropped.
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
    private boolean onChangeModel(PushCheckModel Model, int fieldId) {
        // Only a change reported with field id 0 marks the model dirty and returns true, which
        // requests a rebind. Changes reported for any other field id are ignored, so they reach
        // the views only through setModel or invalidateAll.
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
        PushCheckModel Model = model;
        int modelRangeStrLength = 0;
        int modelStatusValue;
        java.lang.String modelRangeStr;
        java.lang.String modelName;

        if ((dirtyFlags & 0x3L) != 0) {
                if (Model != null) {
                    modelStatusValue = Model.getStatusValue();
                    modelRangeStr = Model.getRangeStr();
                    modelName = Model.getName();
                }
                else {
                    modelName = null;
                    modelRangeStr = null;
                    modelStatusValue = 0;
                }
                // The length places the cursor at the end of the new text. A range of "10-20"
                // gives 5, while a null range leaves 0, the only valid position in the emptied
                // field.
                if (modelRangeStr != null) {
                    modelRangeStrLength = modelRangeStr.length();
                }
        }
        else {
            modelName = null;
            modelRangeStr = null;
            modelStatusValue = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.rangeInput, modelRangeStr);
            // setSelection must follow setText, because a position past the old text's length
            // would be out of range for the EditText.
            this.rangeInput.setSelection(modelRangeStrLength);
            SwitchButton.setCheckState(this.statusSwitch, modelStatusValue);
            TextViewBindingAdapter.setText(this.nameText, modelName);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers through
        // invalidateAll after both listeners exist. A plain setModel leaves them in place.
        if ((dirtyFlags & 0x2L) != 0) {
            // With the three callbacks null, only the inverse listener acts. It is called on every
            // text change, so each keystroke updates rangeStr in the model.
            TextViewBindingAdapter.setTextWatcher(this.rangeInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, rangeStrListener);
            SwitchButton.bindChangeListener(this.statusSwitch, statusListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
