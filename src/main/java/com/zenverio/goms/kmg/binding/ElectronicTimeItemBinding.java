/*
 * Two-way binds an ElectronicProcessModel.ChildModel to an ElectronicTimeItemView. executeBindings
 * reads nine model properties and pushes each into the view through static apply and set methods.
 * Four InverseBindingListener instances carry the bridge-edited flag, time list, time-edited flag
 * and numeric bridge value back into the model; they are attached to the view on a full rebind.
 * setModel and invalidateAll only flip dirty bits and request a rebind, so the view changes on the
 * next executeBindings pass, not during the call.
 */
package com.zenverio.goms.kmg.binding;

public class ElectronicTimeItemBinding extends NodeTimeBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The single bound view, also the layout root at slot 0.
     */
    private final com.zenverio.goms.kmg.view.ElectronicTimeItemView timeItemView;
    // bindings
    private androidx.databinding.InverseBindingListener bridgeEditedListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ChildModel model = ElectronicTimeItemBinding.this.model;
            boolean modelMBridgeEditedGet = (model != null);
            boolean modelMBridgeEdited = com.zenverio.goms.kmg.view.ElectronicTimeItemView.isBridgeEditedFlag(ElectronicTimeItemBinding.this.timeItemView);
            if (modelMBridgeEditedGet) {
                model.setMBridgeEdited(modelMBridgeEdited);
            }
        }
    };
    /**
     * Replaces the model's time_value with the list returned by getTimeItemList.
     */
    private androidx.databinding.InverseBindingListener timeValueListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ChildModel model = ElectronicTimeItemBinding.this.model;
            boolean modelGet = (model != null);
            java.util.ArrayList<com.zenverio.goms.kmg.model.json.ElectronicProcessModel.TimeModel> modelTime_value = com.zenverio.goms.kmg.view.ElectronicTimeItemView.getTimeItemList(ElectronicTimeItemBinding.this.timeItemView);
            if (modelGet) {
                model.setTime_value(modelTime_value);
            }
        }
    };
    /**
     * Mirrors isEditedFlag from the view into mTimeEdited.
     */
    private androidx.databinding.InverseBindingListener timeEditedListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ChildModel model = ElectronicTimeItemBinding.this.model;
            boolean modelMTimeEditedGet = (model != null);
            boolean modelMTimeEdited = com.zenverio.goms.kmg.view.ElectronicTimeItemView.isEditedFlag(ElectronicTimeItemBinding.this.timeItemView);
            if (modelMTimeEditedGet) {
                model.setMTimeEdited(modelMTimeEdited);
            }
        }
    };
    /**
     * Writes getBridgeValue into num_value. The Float may be null and is passed through as is.
     */
    private androidx.databinding.InverseBindingListener numValueListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ChildModel model = ElectronicTimeItemBinding.this.model;
            boolean modelGet = (model != null);
            java.lang.Float modelNum_value = com.zenverio.goms.kmg.view.ElectronicTimeItemView.getBridgeValue(ElectronicTimeItemBinding.this.timeItemView);
            if (modelGet) {
                model.setNum_value(modelNum_value);
            }
        }
    };

    /**
     * One slot is mapped: the time item view at index 0.
     */
    public ElectronicTimeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ElectronicTimeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.timeItemView = (com.zenverio.goms.kmg.view.ElectronicTimeItemView) bindings[0];
        this.timeItemView.setTag(null);
        setRootTag(root);
        // The resulting 0x2 bit makes the first pass both fill the view and install the four
        // listeners.
        invalidateAll();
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
    public void setModel(com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ChildModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 only, so the values refresh while the installed listeners stay in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs. 0x2 satisfies both the 0x3 value mask and the
                // 0x2 listener mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields, edits made directly on the model need another setModel or
        // invalidateAll to reach the view.
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean modelMTimeEditedGet = false;
        java.lang.Boolean modelIs_autoGet = null;
        boolean modelMBridgeEditedGet = false;
        int modelData_typeGet = 0;
        java.lang.Boolean modelHas_invalidGet = null;
        java.lang.String modelNameGet = null;
        boolean modelEntry_enableGet = false;
        java.util.ArrayList<com.zenverio.goms.kmg.model.json.ElectronicProcessModel.TimeModel> modelTime_valueGet = null;
        java.lang.Float modelNum_valueGet = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ChildModel model = ElectronicTimeItemBinding.this.model;

        // With a null model every local keeps its default. The view gets false flags, type 0, and
        // null name, list, Boolean and Float values.
        if ((dirtyFlags & 0x3L) != 0 && model != null)
        {
                // model.has_invalid
                modelHas_invalidGet = model.getHas_invalid();
                // model.mBridgeEdited
                modelMBridgeEditedGet = model.getMBridgeEdited();
                // model.is_auto()
                modelIs_autoGet = model.is_auto();
                // model.data_type
                modelData_typeGet = model.getData_type();
                // model.entry_enable
                modelEntry_enableGet = model.getEntry_enable();
                // model.num_value
                modelNum_valueGet = model.getNum_value();
                // model.mTimeEdited
                modelMTimeEditedGet = model.getMTimeEdited();
                // model.name
                modelNameGet = model.getName();
                // model.time_value
                modelTime_valueGet = model.getTime_value();
        }
        // Example: setModel(m) leaves dirty 0x1. Since 0x1 & 0x3 is nonzero, all nine values are
        // applied; since 0x1 & 0x2 is zero, the listener block is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.setBridgeEditedFlag(this.timeItemView, modelMBridgeEditedGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyTimeItems(this.timeItemView, modelTime_valueGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyAutoFlag(this.timeItemView, modelIs_autoGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyEditedFlag(this.timeItemView, modelMTimeEditedGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyBridgeValue(this.timeItemView, modelNum_valueGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyHasInvalidFlag(this.timeItemView, modelHas_invalidGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyNodeName(this.timeItemView, modelNameGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyNodeType(this.timeItemView, modelData_typeGet);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyPermissionFlag(this.timeItemView, modelEntry_enableGet);
        }
        // This runs after the values block. On a full rebind, the view therefore already holds the
        // model's values when the listeners are attached.
        if ((dirtyFlags & 0x2L) != 0) {
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyBridgeChangeListener(this.timeItemView, bridgeEditedListener);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyTimeChangeListener(this.timeItemView, timeValueListener);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyTimeSelectListener(this.timeItemView, timeEditedListener);
            com.zenverio.goms.kmg.view.ElectronicTimeItemView.applyBridgeSelectListener(this.timeItemView, numValueListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
