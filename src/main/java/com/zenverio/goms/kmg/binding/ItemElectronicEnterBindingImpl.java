/*
 * Binds a ChildModel in both directions to a single ElectronicEnterItemView that is the layout's
 * root. In the forward direction, executeBindings pushes the name, numeric value, edited flag,
 * entry permission and unit into the view. In the backward direction, two InverseBindingListener
 * fields read the view's value and edited state and write them into whichever child is current
 * when the view fires. The listeners are installed only on a full invalidation, which the
 * constructor triggers. Later setChild calls therefore reuse them, and the listeners pick up the
 * new child through the field.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.view.ElectronicEnterItemView;

public class ItemElectronicEnterBindingImpl extends ItemElectronicEnterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ElectronicEnterItemView mboundView0;
    /**
     * Called by the view when its value changes. It reads the Float from the view and stores it
     * through setNum_value on the current child; when no child is set, the value that was read is
     * dropped.
     */
    private InverseBindingListener numValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of child.num_value
            //         is child.setNum_value(callbackArg_0)
            Float callbackArg_0 = ElectronicEnterItemView.readEditValue(mboundView0);
            ElectronicProcessModel.ChildModel child = ItemElectronicEnterBindingImpl.this.child;
            boolean childJavaLangObjectNull = false;

            // Holds true exactly when child is non-null.
            childJavaLangObjectNull = (child) != (null);
            if (childJavaLangObjectNull) {

                child.setNum_value(callbackArg_0);
            }
        }
    };
    /**
     * Follows the same pattern for the edited flag: isEdited is read from the view and copied into
     * setMEnterEdited.
     */
    private InverseBindingListener selectEditedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of child.mEnterEdited
            //         is child.setMEnterEdited(callbackArg_0)
            boolean callbackArg_0 = ElectronicEnterItemView.isEdited(mboundView0);
            ElectronicProcessModel.ChildModel child = ItemElectronicEnterBindingImpl.this.child;
            boolean childJavaLangObjectNull = false;

            childJavaLangObjectNull = (child) != (null);
            if (childJavaLangObjectNull) {

                child.setMEnterEdited(callbackArg_0);
            }
        }
    };

    private long dirtyFlags = -1L; 
    public ItemElectronicEnterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough, because the root view itself is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private ItemElectronicEnterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (ElectronicEnterItemView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 also drives the listener setup in executeBindings, so it has to be set
                // at construction.
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChild(@Nullable ElectronicProcessModel.ChildModel Child) {
        this.child = Child;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers hear of the new child before the rebind is queued.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String childName = null;
        java.lang.String childUnit_type = null;
        java.lang.Float childNum_value = null;
        boolean childEntry_enable = false;
        boolean childMEnterEdited = false;
        ElectronicProcessModel.ChildModel child = this.child;

        // With a null child, the name, unit and value stay null and both booleans stay false, and
        // these defaults are still pushed to the view.
        if ((dirtyFlags & 0x3L) != 0) {

                if (child != null) {
                    // read child.name
                    childName = child.getName();
                    // read child.unit_type
                    childUnit_type = child.getUnit_type();
                    // read child.entry_enable
                    childEntry_enable = child.getEntry_enable();
                    // read child.num_value
                    childNum_value = child.getNum_value();
                    // read child.mEnterEdited
                    childMEnterEdited = child.getMEnterEdited();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ElectronicEnterItemView.setNodeName(this.mboundView0, childName);
                // This value is set directly on the view rather than through a static adapter.
                this.mboundView0.setEditValue(childNum_value);
            ElectronicEnterItemView.setIsEdited(this.mboundView0, childMEnterEdited);
            ElectronicEnterItemView.setPermissionEnable(this.mboundView0, childEntry_enable);
            ElectronicEnterItemView.setUnit(this.mboundView0, childUnit_type);
        }
        // Tests only bit 0x2, so setting a new child does not re-register the listeners; each
        // listener reads the child field every time it fires.
        if ((dirtyFlags & 0x2L) != 0) {

            // The numeric-value listener is registered through setUnitListener, and the
            // edited-flag listener through setValueListener.
            ElectronicEnterItemView.setUnitListener(this.mboundView0, numValueAttrChanged);
            ElectronicEnterItemView.setValueListener(this.mboundView0, selectEditedAttrChanged);
        }
    }
}
