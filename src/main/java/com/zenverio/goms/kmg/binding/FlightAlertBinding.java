/*
 * Holds the text views of a flight alert card and the FlightAlertBO they show.
 * FlightAlertBindingImpl passes the views in through the constructor. It also implements
 * setFlightAlert, which stores the alert in mFlightAlert and schedules executeBindings to copy the
 * alert's fields into the views.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.FlightAlertBO;

public abstract class FlightAlertBinding extends ViewDataBinding {
  public final TextView tvReason;

  public final TextView tvReasonLabel;

  public final TextView tvLiftedTime;

  public final TextView tvLiftedTimeLabel;

  public final TextView tvTruename;

  /**
   * Read by executeBindings on each rebind; a null alert leaves every bound text null.
   */
  protected FlightAlertBO mFlightAlert;

  protected FlightAlertBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView tvReason, TextView tvReasonLabel, TextView tvLiftedTime, TextView tvLiftedTimeLabel,
      TextView tvTruename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvReason = tvReason;
    this.tvReasonLabel = tvReasonLabel;
    this.tvLiftedTime = tvLiftedTime;
    this.tvLiftedTimeLabel = tvLiftedTimeLabel;
    this.tvTruename = tvTruename;
  }

  public abstract void setFlightAlert(FlightAlertBO flightAlert);
}
