/*
 * Abstract binding base for a flight-details layout. It holds the current FlightInfoBean and
 * exposes the boarding, check-in and security-check TextViews as public final fields, set once by
 * the constructor. FlightDetailSafeBindingImpl supplies these views and implements setFlightInfo.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ModelFlightDetails;

public abstract class FlightInfoBaseBinding extends ViewDataBinding {
  // variables
  protected ModelFlightDetails.FlightInfoBean flightInfo;

  // views
  public final TextView boardNumView;
  public final TextView checkInNumView;
  public final TextView securityCheckNumView;

  protected FlightInfoBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView boardNumView, TextView checkInNumView, TextView securityCheckNumView) {
    super(bindingComponent, root, localFieldCount);
    this.boardNumView = boardNumView;
    this.checkInNumView = checkInNumView;
    this.securityCheckNumView = securityCheckNumView;
  }

  /**
   * Implementations store the bean and schedule a rebind.
   */
  public abstract void setFlightInfo(ModelFlightDetails.FlightInfoBean flightInfo);
}
