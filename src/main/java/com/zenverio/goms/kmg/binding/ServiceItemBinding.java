package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the cabin service row binding (item_detail_service): drinks, the edit action and the
 * first / tourist class values with their labels. It has no variables.
 */
public abstract class ServiceItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView drinks;
    @NonNull
    public final ImageView editData;
    @NonNull
    public final TextView firstClass;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView touristClass;
    @NonNull
    public final TextView touristText;

    protected ServiceItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView drinks, ImageView editData, TextView firstClass, TextView firstText
            , TextView touristClass, TextView touristText) {
        super(bindingComponent, root, localFieldCount);
        this.drinks = drinks;
        this.editData = editData;
        this.firstClass = firstClass;
        this.firstText = firstText;
        this.touristClass = touristClass;
        this.touristText = touristText;
    }
}
