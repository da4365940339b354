/*
 * Binds one child entry of an electronic process model to a single ElectronicCheckItemView, in
 * both directions. Setting the child marks flag 0x1 and requests a rebind, and executeBindings
 * then copies the child's name, numeric value, edited state and entry_enable flag into the view.
 * The two inverse listeners work the other way: when the view reports a change, they read the
 * value back from the view and write it into the current child, if there is one. The listeners are
 * attached only on the first bind after construction or invalidateAll, because only that path sets
 * flag 0x2.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.view.ElectronicCheckItemView;

public class ElectronicCheckItemBinding extends ItemElectronicSelectBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ElectronicCheckItemView checkItemView;
    // listeners
    private InverseBindingListener numValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float received = ElectronicCheckItemView.readCheckValue(checkItemView);
            ElectronicProcessModel.ChildModel oldValue = child;
            boolean canSet = oldValue != null;
            if (canSet) {
                oldValue.setNum_value(received);
            }
        }

    };
    /**
     * Follows the same pattern as numValueListener for the edited state: the view's check-edited
     * value goes into the child's mSelectEdited only when a child is bound.
     */
    private InverseBindingListener selectedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean received = ElectronicCheckItemView.readCheckEdited(checkItemView);
            ElectronicProcessModel.ChildModel oldValue = child;
            boolean canSet = oldValue != null;
            if (canSet) {
                oldValue.setMSelectEdited(received);
            }
        }

    };
    /**
     * Bit set of pending updates: 0x1 means the child changed and 0x2 means a full bind. It starts
     * with all bits set, and the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public ElectronicCheckItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    /**
     * bindings[0] is the root view itself, since mapBindings was asked for one slot. Its tag is
     * cleared after mapping, and invalidateAll schedules the first full bind.
     */
    private ElectronicCheckItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.checkItemView = (ElectronicCheckItemView) bindings[0];
        this.checkItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChild(@Nullable ElectronicProcessModel.ChildModel child) {
        this.child = child;
        // The flag update is locked because executeBindings reads and clears the same field under
        // the same lock.
        synchronized (this) {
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
        // Taking a snapshot and clearing it under the lock means a setter that races with this
        // bind sets its bit afterwards and gets its own rebind, so the update is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String inputType = null;
        Float numValue = null;
        boolean enable = false;
        boolean edited = false;
        ElectronicProcessModel.ChildModel child = this.child;

        // Mask 0x3 covers both a child change and a full bind. When the child is null, all four
        // values keep their defaults (a null name and value, false flags), and those defaults are
        // still pushed to the view below.
        if ((dirtyFlags & 0x3L) != 0) {

            if (child != null) {
                // read child.entry_enable
                enable = child.getEntry_enable();
                // read child.num_value
                numValue = child.getNum_value();
                // read child.mSelectEdited
                edited = child.getMSelectEdited();
                // read child.name
                inputType = child.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ElectronicCheckItemView.forwardNodeName(this.checkItemView, inputType);
            this.checkItemView.setCheckValue(numValue);
            ElectronicCheckItemView.forwardEdited(this.checkItemView, edited);
            ElectronicCheckItemView.forwardPermissionEnabled(this.checkItemView, enable);
        }
        // Example: after setChild alone (flags 0x1) this test fails, so the listeners are not
        // registered again. After invalidateAll (flags 0x2), both the values and the listeners are
        // bound.
        if ((dirtyFlags & 0x2L) != 0) {

            ElectronicCheckItemView.forwardPrimaryListener(this.checkItemView, numValueListener);
            ElectronicCheckItemView.forwardSecondaryListener(this.checkItemView, selectedListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): child
        flag 1 (0x2L): null
    flag mapping end*/
}
