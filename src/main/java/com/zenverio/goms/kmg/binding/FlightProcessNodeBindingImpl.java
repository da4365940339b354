/*
 * Forwards a ProcessNodeModel, a click handler and a state listener to one FlightProcessNodeView,
 * each under its own dirty bit. executeBindings sends only what changed, while a full bind also
 * sets the binding listener. When the view fires processNodeListener, the model it returns goes
 * back through setProcessNode, so the view's model is replaced and rebound.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.module.process.view.FlightProcessNodeView;
import com.zenverio.goms.kmg.module.process.view.FlightProcessNodeView.OnNodeClickListener;
import com.zenverio.goms.kmg.util.ProcessNodeHelper.ProcessStateListener;

public class FlightProcessNodeBindingImpl extends FlightProcessNodeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FlightProcessNodeView processNodeView;
    // listeners
    private InverseBindingListener processNodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ProcessNodeModel received = FlightProcessNodeView.getNodeModel(processNodeView);
            setProcessNode(received);
        }

    };
    /**
     * Bits: 0x1 processNode, 0x2 nodeState, 0x4 nodeHandler and 0x8 full bind. invalidateAll in
     * the constructor leaves only 0x8.
     */
    private long mDirtyFlags = -1;

    public FlightProcessNodeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FlightProcessNodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root view is the only mapped view, and it is the node view itself.
        this.processNodeView = (FlightProcessNodeView) bindings[0];
        this.processNodeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNodeState(@Nullable ProcessStateListener nodeState) {
        this.nodeState = nodeState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setProcessNode(@Nullable ProcessNodeModel processNode) {
        this.processNode = processNode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setNodeHandler(@Nullable OnNodeClickListener nodeHandler) {
        this.nodeHandler = nodeHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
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
        ProcessNodeModel processNode = this.processNode;
        ProcessStateListener nodeState = this.nodeState;
        OnNodeClickListener nodeHandler = this.nodeHandler;

        // Each mask is one property's bit plus 0x8: 0x9 for the model, 0xc for the handler and 0xa
        // for the state listener. A full bind therefore pushes all three, nulls included.
        if ((dirtyFlags & 0x9L) != 0) {

            FlightProcessNodeView.setNodeModel(this.processNodeView, processNode);
        }
        // The inverse listener is registered only on a full bind, not on model changes.
        if ((dirtyFlags & 0x8L) != 0) {

            FlightProcessNodeView.setBindingListener(this.processNodeView, processNodeListener);
        }
        // Example: setNodeHandler(h) alone leaves flags 0x4. Since 0x4 & 0x9 and 0x4 & 0xa are
        // both zero, only setNodeClickListener runs.
        if ((dirtyFlags & 0xcL) != 0) {

            FlightProcessNodeView.setNodeClickListener(this.processNodeView, nodeHandler);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            FlightProcessNodeView.setStateListener(this.processNodeView, nodeState);
        }
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR, so any bits pending from setters are dropped. Because
        // 0x8 is in every mask, every branch still runs with the current field values.
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        flag 0 (0x1L): processNode
        flag 1 (0x2L): nodeState
        flag 2 (0x4L): nodeHandler
        flag 3 (0x8L): null
    flag mapping end*/
}
