/*
 * Binds a FlightInfoBean to the aircraft section, choosing what to show from whether the flight is
 * outbound and whether AirportChecks.isHghAirport() holds. setFlightInfo sets dirty bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags and, for either bit, sets
 * the parking-time text and the visibility of the parking, baggage and parking-time views. The
 * deadline time view is updated only when bit 0x2 is set.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.pvg.R;

public class FlightDetailAircraftMessageBindingImpl extends FlightDetailAircraftMessageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 5 to 10 are views found by id; slots 0 to 4 are the root and the four views whose tags
   * the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.linearDeadlineTimee, 5);
    sViewsWithIds.put(R.id.releaseSituationTime, 6);
    sViewsWithIds.put(R.id.tv_gsot, 7);
    sViewsWithIds.put(R.id.parking, 8);
    sViewsWithIds.put(R.id.runway, 9);
    sViewsWithIds.put(R.id.baggageTurnable, 10);
  }
  // views
  private final LinearLayout mboundView0;
  // variables
  private long mDirtyFlags = -1L;

  public FlightDetailAircraftMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private FlightDetailAircraftMessageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.zenverio.goms.appfmk.view.LabelView) bindings[10]
        , (com.zenverio.goms.appfmk.view.LabelView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (com.zenverio.goms.appfmk.view.LabelView) bindings[8]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (com.zenverio.goms.appfmk.view.LabelView) bindings[9]
        , (android.widget.TextView) bindings[7]
        );
    this.labelParkingTime.setTag(null);
    this.tvDeadlineTime.setTag(null);
    this.layoutParking.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.layoutBaggage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending bits with 0x2, which executeBindings treats as a full refresh
        // that also covers the deadline time view.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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
  public void setFlightInfo(ModelFlightDetails.FlightInfoBean FlightInfo) {
    this.mFlightInfo = FlightInfo;
    synchronized(this) {
      // The OR keeps a pending 0x2, and the bit is set before requestRebind so the scheduled pass
      // reads the new flight info.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ModelFlightDetails.FlightInfoBean flightInfo = this.mFlightInfo;
    java.lang.String estimatedParkingText = null;
    boolean isFlightInfoOutFlight = false;
    int layoutBaggageVisibility = 0;
    int layoutParkingVisibility = 0;
    int labelParkingTimeVisibility = 0;
    boolean showParkingTime = false;

    if ((dirtyFlags & 0x3L) != 0) {
      if (AirportChecks.isHghAirport()) {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x80L;
      }
      else {
          dirtyFlags |= 0x4L;
          dirtyFlags |= 0x40L;
      }
      if ((dirtyFlags & 0x2L) != 0) {
          dirtyFlags |= AirportChecks.isHghAirport() ? 0x2000L : 0x1000L;
      }
      long flightInfoEstimated_parking = 0;
      // Null flight info leaves isFlightInfoOutFlight false and the parking time 0, which is still
      // formatted.
      if (flightInfo != null) {
          isFlightInfoOutFlight = flightInfo.isOutFlight();
          flightInfoEstimated_parking = flightInfo.getEstimated_parking();
      }
      if (isFlightInfoOutFlight) {
          dirtyFlags |= 0x800L;
      }
      else {
          dirtyFlags |= 0x400L;
      }
      // The baggage layout is shown only for outbound flights, whatever the airport check returns.
      layoutBaggageVisibility = isFlightInfoOutFlight ? View.VISIBLE : View.GONE;
      estimatedParkingText = DateUtils.formatHourAndDay(flightInfoEstimated_parking, false);
    }
    // flag 0x8 is only set above when the HGH airport check holds
    showParkingTime = (dirtyFlags & 0x8L) != 0 && !isFlightInfoOutFlight;

    if ((dirtyFlags & 0x3L) != 0) {
      // Example: the HGH airport with an outbound flight gives VISIBLE for layoutParking, while an
      // inbound flight or any other airport gives GONE.
      boolean hghOutFlight = AirportChecks.isHghAirport() && isFlightInfoOutFlight;
      if (hghOutFlight) {
          dirtyFlags |= 0x200L;
      }
      else {
          dirtyFlags |= 0x100L;
      }
      layoutParkingVisibility = hghOutFlight ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      // Re-checks the airport so the label needs both conditions: only HGH with an inbound flight
      // shows the parking time. HGH with an outbound flight, or any non-HGH airport, gives GONE.
      showParkingTime = AirportChecks.isHghAirport() && showParkingTime;
      if (showParkingTime) {
          dirtyFlags |= 0x20L;
      }
      else {
          dirtyFlags |= 0x10L;
      }
      labelParkingTimeVisibility = showParkingTime ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      this.labelParkingTime.setVisibility(labelParkingTimeVisibility);
      // The text is set even when the label is hidden.
      this.labelParkingTime.setTextContent(estimatedParkingText);
      this.layoutParking.setVisibility(layoutParkingVisibility);
      this.layoutBaggage.setVisibility(layoutBaggageVisibility);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Deadline time is the opposite of the HGH check: it is shown at other airports and hidden
      // at HGH. It runs only when bit 0x2 is pending, so it is refreshed after invalidateAll and
      // not on each setFlightInfo.
      this.tvDeadlineTime.setVisibility(!AirportChecks.isHghAirport() ? View.VISIBLE : View.GONE);
    }
  }
}
