/*
 * Abstract binding for the item_flight_process_node_new layout. It holds a ProcessNodeModel
 * together with a node click handler and a process state listener to hand to the node view.
 * Concrete bindings implement the three setters. The inflate methods build a binding through
 * DataBindingUtil, with the three-argument form using the default binding component.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.module.process.view.FlightProcessNodeView.OnNodeClickListener;
import com.zenverio.goms.kmg.util.ProcessNodeHelper.ProcessStateListener;
import com.zenverio.goms.pvg.R;

public abstract class FlightProcessNodeBinding extends ViewDataBinding {
    // variables
    protected ProcessNodeModel processNode;
    protected OnNodeClickListener nodeHandler;
    protected ProcessStateListener nodeState;

    protected FlightProcessNodeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FlightProcessNodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root) {
        return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FlightProcessNodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_flight_process_node_new, parent, root, bindingComponent);
    }

    /**
     * Each setter accepts null. The subclass stores the value, sets its own dirty bit and requests
     * a rebind, so the three setters can be called in any order.
     */
    public abstract void setNodeState(@Nullable ProcessStateListener nodeState);

    public abstract void setProcessNode(@Nullable ProcessNodeModel processNode);

    public abstract void setNodeHandler(@Nullable OnNodeClickListener nodeHandler);
}
