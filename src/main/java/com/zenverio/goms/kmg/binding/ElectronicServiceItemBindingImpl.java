/*
 * Binds a ServiceModel and three flags to one ElectronicServiceItemView, with two-way binding for
 * the first-class and economy-class consumption values. Each setter sets its own dirty bit, so
 * executeBindings pushes only the properties that changed. The 0x10 bit from invalidateAll makes
 * every path run once and also attaches the two inverse listeners. Those listeners copy the view's
 * ConsumeModel back into the current ServiceModel's f or y when a model is bound.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel.ConsumeModel;
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel.ServiceModel;
import com.zenverio.goms.kmg.view.ElectronicServiceItemView;

public class ElectronicServiceItemBindingImpl extends ElectronicServiceItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private InverseBindingListener consumeYListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ConsumeModel received = ElectronicServiceItemView.readEconomyClass(serviceItemView);
            ServiceModel oldValue = serviceModel;
            boolean canSet = oldValue != null;
            if (canSet) {
                oldValue.setY(received);
            }
        }

    };
    /**
     * Mirrors consumeYListener for the first-class value and the model's f.
     */
    private InverseBindingListener consumeFListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ConsumeModel received = ElectronicServiceItemView.readFirstClass(serviceItemView);
            ServiceModel oldValue = serviceModel;
            boolean canSet = oldValue != null;
            if (canSet) {
                oldValue.setF(received);
            }
        }

    };
    /**
     * Bits: 0x1 serviceModel, 0x2 checkedFlag, 0x4 enableFlag, 0x8 highlightFlag and 0x10 full
     * bind. All bits start set, and the constructor's invalidateAll leaves only 0x10.
     */
    private long mDirtyFlags = -1;

    public ElectronicServiceItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ElectronicServiceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view is the only mapped view, and it is handed to the superclass, which keeps
        // it as serviceItemView.
        super(bindingComponent, root, 0, (ElectronicServiceItemView) bindings[0]);
        this.serviceItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setServiceModel(@Nullable ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ServiceModel serviceModel = this.serviceModel;
        Boolean checkedFlag = this.checkedFlag;
        Boolean enableFlag = this.enableFlag;
        Boolean highlightFlag = this.highlightFlag;
        String serviceName = null;
        boolean checked = false;
        boolean enable = false;
        boolean highlight = false;
        ConsumeModel f = null;
        ConsumeModel y = null;

        // Each mask pairs one property's bit with the full-bind bit 0x10. For example,
        // setHighlightFlag(true) alone gives flags 0x8, so only the branches tested against 0x18
        // run.
        if ((dirtyFlags & 0x11L) != 0) {


            // A null model leaves name, f and y null, and those nulls are still sent to the view.
            if (serviceModel != null) {
                // read serviceModel.f
                f = serviceModel.getF();
                // read serviceModel.service_name
                serviceName = serviceModel.getService_name();
                // read serviceModel.y
                y = serviceModel.getY();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // safeUnbox turns a null Boolean into false, so a flag that was never set binds as
            // false.
            checked = ViewDataBinding.safeUnbox(checkedFlag);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            enable = ViewDataBinding.safeUnbox(enableFlag);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            highlight = ViewDataBinding.safeUnbox(highlightFlag);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            ElectronicServiceItemView.setName(this.serviceItemView, serviceName);
            ElectronicServiceItemView.setEconomyClass(this.serviceItemView, y);
            ElectronicServiceItemView.setFirstClass(this.serviceItemView, f);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            ElectronicServiceItemView.setEconomyClassListener(this.serviceItemView, consumeYListener);
            ElectronicServiceItemView.setFirstClassListener(this.serviceItemView, consumeFListener);
        }
        // Continuing the example: with flags 0x8 this block is skipped, while the 0x18 block below
        // calls setEditEnable with true.
        if ((dirtyFlags & 0x14L) != 0) {

            ElectronicServiceItemView.setEditButtonVisible(this.serviceItemView, enable);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            ElectronicServiceItemView.setEditEnable(this.serviceItemView, highlight);
        }
        // The checked flag is the value passed to setIsLastItem.
        if ((dirtyFlags & 0x12L) != 0) {

            ElectronicServiceItemView.setIsLastItem(this.serviceItemView, checked);
        }
    }

    @Override
    public void setEnableFlag(@Nullable Boolean enableFlag) {
        this.enableFlag = enableFlag;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * This replaces the pending bits rather than adding to them. 0x10 alone is enough because
     * every branch in executeBindings tests it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setHighlightFlag(@Nullable Boolean highlightFlag) {
        this.highlightFlag = highlightFlag;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setCheckedFlag(@Nullable Boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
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
        flag 0 (0x1L): serviceModel
        flag 1 (0x2L): checkedFlag
        flag 2 (0x4L): enableFlag
        flag 3 (0x8L): highlightFlag
        flag 4 (0x10L): null
    flag mapping end*/
}
