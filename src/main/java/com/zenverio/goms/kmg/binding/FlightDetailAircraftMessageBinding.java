/*
 * Holds the views of the aircraft section of a flight detail screen, together with the
 * FlightInfoBean shown there. FlightDetailAircraftMessageBindingImpl passes the views in through
 * the constructor and implements setFlightInfo. executeBindings reads that value to set the
 * parking-time text and the visibility of the parking, baggage and parking-time views.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.LabelView;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;

public abstract class FlightDetailAircraftMessageBinding extends ViewDataBinding {
  public final LabelView labelBaggageTurnable;

  public final LabelView labelParkingTime;

  public final TextView tvDeadlineTime;

  public final LinearLayout layoutParking;

  public final LinearLayout layoutDeadlineTime;

  public final LabelView labelParking;

  public final LinearLayout layoutBaggage;

  public final TextView tvReleaseTime;

  public final LabelView labelRunway;

  public final TextView tvGsot;

  /**
   * Null is accepted: executeBindings then treats the flight as not outbound and formats a parking
   * time of 0.
   */
  protected ModelFlightDetails.FlightInfoBean mFlightInfo;

  /**
   * Views are stored in argument order, so a subclass must pass them in exactly this sequence.
   */
  protected FlightDetailAircraftMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LabelView labelBaggageTurnable, LabelView labelParkingTime, TextView tvDeadlineTime,
      LinearLayout layoutParking, LinearLayout layoutDeadlineTime, LabelView labelParking,
      LinearLayout layoutBaggage, TextView tvReleaseTime, LabelView labelRunway, TextView tvGsot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelBaggageTurnable = labelBaggageTurnable;
    this.labelParkingTime = labelParkingTime;
    this.tvDeadlineTime = tvDeadlineTime;
    this.layoutParking = layoutParking;
    this.layoutDeadlineTime = layoutDeadlineTime;
    this.labelParking = labelParking;
    this.layoutBaggage = layoutBaggage;
    this.tvReleaseTime = tvReleaseTime;
    this.labelRunway = labelRunway;
    this.tvGsot = tvGsot;
  }

  public abstract void setFlightInfo(ModelFlightDetails.FlightInfoBean flightInfo);
}
