/*
 * Abstract binding for the item_brief_flight_message layout. It carries an
 * ElectronicProcessModel.FlightModel and exposes one extra view as the field root. Callers create
 * it with either inflate overload and then call setFlight. ItemBriefFlightMessageBindingImpl then
 * fills the aircraft number, short model and flight-segment texts from that model.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.pvg.R;

public abstract class ItemBriefFlightMessageBinding extends ViewDataBinding {
  /**
   * This is separate from getRoot(): in the implementation it is the view mapped from the topLine
   * id.
   */
  @NonNull
  public final View root;

  @Bindable
  protected ElectronicProcessModel.FlightModel flight;

  protected ItemBriefFlightMessageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static ItemBriefFlightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing the library's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBriefFlightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.item_brief_flight_message, root, attachToRoot, component);
  }

  public abstract void setFlight(@Nullable ElectronicProcessModel.FlightModel flight);
}
