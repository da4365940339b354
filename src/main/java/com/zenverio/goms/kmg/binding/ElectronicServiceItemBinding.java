/*
 * Abstract binding for the item_electronic_service layout. It exposes the root
 * ElectronicServiceItemView as a public field and holds one service model plus three nullable
 * Boolean flags. Each setter in the subclass stores its value and schedules a rebind. The inflate
 * methods create the binding through DataBindingUtil, and the shorter one supplies the default
 * binding component.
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

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel.ServiceModel;
import com.zenverio.goms.kmg.view.ElectronicServiceItemView;
import com.zenverio.goms.pvg.R;

public abstract class ElectronicServiceItemBinding extends ViewDataBinding {
    @NonNull
    public final ElectronicServiceItemView serviceItemView;
    // variables
    protected ServiceModel serviceModel;
    /**
     * The three flags are boxed so they can be null. The subclass unboxes a null as false before
     * passing it to the view.
     */
    protected Boolean enableFlag;
    protected Boolean highlightFlag;
    protected Boolean checkedFlag;

    /**
     * serviceItemView is supplied by the subclass from its mapped bindings, and the final field
     * never changes afterward.
     */
    protected ElectronicServiceItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ElectronicServiceItemView serviceItemView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.serviceItemView = serviceItemView;
    }

    @NonNull
    public static ElectronicServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root) {
        return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ElectronicServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_electronic_service, parent, root, bindingComponent);
    }

    public abstract void setServiceModel(@Nullable ServiceModel serviceModel);

    public abstract void setEnableFlag(@Nullable Boolean enableFlag);

    public abstract void setHighlightFlag(@Nullable Boolean highlightFlag);

    public abstract void setCheckedFlag(@Nullable Boolean checkedFlag);
}
