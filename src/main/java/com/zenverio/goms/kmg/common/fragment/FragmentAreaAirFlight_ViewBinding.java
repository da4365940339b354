/*
 * Connects the fragment's annotated view fields to views in its layout and releases them again.
 * The constructor looks up each of the 24 ids in the source view and assigns the cast result to
 * the matching field. unbind nulls every field and clears the target, so the fragment holds no
 * views after its view is destroyed. ButterKnife.bind in the fragment's onViewCreated returns an
 * instance of this class, which the fragment keeps as mUnbinder and calls in onDestroyView.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.kmg.view.custom.FlightHorizontalProgressBar;
import com.zenverio.goms.pvg.R;

public class FragmentAreaAirFlight_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null by unbind, which marks the binding as
   * cleared.
   */
  private FragmentAreaAirFlight target;

  public FragmentAreaAirFlight_ViewBinding(FragmentAreaAirFlight target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or the view has a different type, so a layout change that drops or retypes one of these ids
    // breaks the fragment at bind time rather than later.
    target.tvFlightNum = Utils.findRequiredViewAsType(source, R.id.tv_flight_num, "field 'tvFlightNum'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    target.tvPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_plane_num, "field 'tvPlaneNum'", TextView.class);
    target.tvPlaneType = Utils.findRequiredViewAsType(source, R.id.tv_plane_type, "field 'tvPlaneType'", TextView.class);
    target.tvFlightHight = Utils.findRequiredViewAsType(source, R.id.tv_flight_hight, "field 'tvFlightHight'", TextView.class);
    target.tvFlightSpeed = Utils.findRequiredViewAsType(source, R.id.tv_flight_speed, "field 'tvFlightSpeed'", TextView.class);
    target.layoutLineFly = Utils.findRequiredViewAsType(source, R.id.layout_line_fly, "field 'layoutLineFly'", LinearLayout.class);
    target.layoutLinePlane = Utils.findRequiredViewAsType(source, R.id.layoutFlyPrgress, "field 'layoutLinePlane'", FlightHorizontalProgressBar.class);
    target.layoutDeparture = Utils.findRequiredViewAsType(source, R.id.layout_departure, "field 'layoutDeparture'", LinearLayout.class);
    target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tv_departure, "field 'tvDeparture'", TextView.class);
    target.tvDepParking = Utils.findRequiredViewAsType(source, R.id.tv_dep_parking, "field 'tvDepParking'", TextView.class);
    target.layoutDestination = Utils.findRequiredViewAsType(source, R.id.layout_destination, "field 'layoutDestination'", LinearLayout.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    target.tvDesParking = Utils.findRequiredViewAsType(source, R.id.tv_des_parking, "field 'tvDesParking'", TextView.class);
    target.tvFlightStatus = Utils.findRequiredViewAsType(source, R.id.tv_flight_status, "field 'tvFlightStatus'", TextView.class);
    target.layoutDepTime = Utils.findRequiredViewAsType(source, R.id.layout_dep_time, "field 'layoutDepTime'", LinearLayout.class);
    target.tvPlanDepTime = Utils.findRequiredViewAsType(source, R.id.tv_departure_time_plan, "field 'tvPlanDepTime'", TextView.class);
    target.tvActualDepTime = Utils.findRequiredViewAsType(source, R.id.tv_departure_time_actual, "field 'tvActualDepTime'", TextView.class);
    target.layoutDesTime = Utils.findRequiredViewAsType(source, R.id.layout_des_time, "field 'layoutDesTime'", LinearLayout.class);
    target.tvPlanDesTime = Utils.findRequiredViewAsType(source, R.id.tv_destination_time_plan, "field 'tvPlanDesTime'", TextView.class);
    target.tvActualDesTime = Utils.findRequiredViewAsType(source, R.id.tv_destination_time_actual, "field 'tvActualDesTime'", TextView.class);
    target.tvAllDistance = Utils.findRequiredViewAsType(source, R.id.tv_all_distance, "field 'tvAllDistance'", TextView.class);
    target.tvFlyDistance = Utils.findRequiredViewAsType(source, R.id.tv_fly_distance, "field 'tvFlyDistance'", TextView.class);
    target.layoutHeightAndSpeed = Utils.findRequiredViewAsType(source, R.id.layout_height_and_speed, "field 'layoutHeightAndSpeed'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentAreaAirFlight target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so the binding no longer refers to the
    // fragment once unbind has started.
    this.target = null;

    // Every bound field is set to null so the fragment does not keep the destroyed view hierarchy
    // alive; the fragment must not touch these fields until it is bound again.
    target.tvFlightNum = null;
    target.tvVip = null;
    target.tvPlaneNum = null;
    target.tvPlaneType = null;
    target.tvFlightHight = null;
    target.tvFlightSpeed = null;
    target.layoutLineFly = null;
    target.layoutLinePlane = null;
    target.layoutDeparture = null;
    target.tvDeparture = null;
    target.tvDepParking = null;
    target.layoutDestination = null;
    target.tvDestination = null;
    target.tvDesParking = null;
    target.tvFlightStatus = null;
    target.layoutDepTime = null;
    target.tvPlanDepTime = null;
    target.tvActualDepTime = null;
    target.layoutDesTime = null;
    target.tvPlanDesTime = null;
    target.tvActualDesTime = null;
    target.tvAllDistance = null;
    target.tvFlyDistance = null;
    target.layoutHeightAndSpeed = null;
  }
}
