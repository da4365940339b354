/*
 * Fills the four TextView fields of a PositionOccupiedMarkerView with views found by id in the
 * source view, and clears them on unbind. Each lookup throws if the view is missing or has another
 * type. unbind works only once: a second call throws IllegalStateException.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class PositionOccupiedMarkerView_ViewBinding implements Unbinder {
  private PositionOccupiedMarkerView target;

  @UiThread
  public PositionOccupiedMarkerView_ViewBinding(PositionOccupiedMarkerView target, View source) {
    this.target = target;

    target.flightOut = Utils.findRequiredViewAsType(source, R.id.flight_out, "field 'flightOut'", TextView.class);
    target.flightIn = Utils.findRequiredViewAsType(source, R.id.flight_in, "field 'flightIn'", TextView.class);
    target.actualOccupancy = Utils.findRequiredViewAsType(source, R.id.actual_occupancy, "field 'actualOccupancy'", TextView.class);
    target.estimateOccupancy = Utils.findRequiredViewAsType(source, R.id.estimate_occupancy, "field 'estimateOccupancy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PositionOccupiedMarkerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above instead of
    // repeating the work.
    this.target = null;

    target.flightOut = null;
    target.flightIn = null;
    target.actualOccupancy = null;
    target.estimateOccupancy = null;
  }
}
