/*
 * Binds the fragment's flight list views for ButterKnife: the constructor looks up each view by id
 * in the source view and stores it, cast to its type, in the matching target field.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls the same
 * fields and drops the target, so the fragment holds no views after it. It may be called only
 * once.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.PtrFlightListFrameLayout;
import com.zenverio.goms.pvg.R;

public class FlightDisplayListTabBaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private FlightDisplayListTabBaseFragment target;

  public FlightDisplayListTabBaseFragment_ViewBinding(FlightDisplayListTabBaseFragment target,
      View source) {
    this.target = target;

      // Each field named in the message string is the one the error text reports if the lookup
      // fails.
      target.mVsNoFlightDisplay = Utils.findRequiredViewAsType(source, R.id.vsNoFlightDisplay,"field 'mVsNoFlightDisplay'", ViewStub.class);
    target.mTvFlightSelect = Utils.findRequiredViewAsType(source, R.id.tv_flight_select, "field 'mTvFlightSelect'", TextView.class);
    target.mTvDestinationOrDeparture = Utils.findRequiredViewAsType(source, R.id.tv_destination_or_departure, "field 'mTvDestinationOrDeparture'", TextView.class);
    target.mTvPlanePosition = Utils.findRequiredViewAsType(source, R.id.tv_plane_position, "field 'mTvPlanePosition'", TextView.class);
    target.mTvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'mTvPlanTime'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mPtrFrameLayout'", PtrFlightListFrameLayout.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.fmk_layout_loading, "field 'mLayoutLoading'", RelativeLayout.class);
      target.mTvFlightNum = Utils.findRequiredViewAsType(source, R.id.tvFlightNum,"field 'mTvFlightNum'", TextView.class);
    target.mTvPlaneNum = Utils.findRequiredViewAsType(source, R.id.tvPlaneNum, "field 'mTvPlaneNum'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
      target.tvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'tvDelayTime'",TextView.class);
  }

  @Override
  public void unbind() {
    FlightDisplayListTabBaseFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // Clears every field set in the constructor so the fragment no longer refers to these views.
      target.mVsNoFlightDisplay = null;
    target.mTvFlightSelect = null;
    target.mTvDestinationOrDeparture = null;
    target.mTvPlanePosition = null;
    target.mTvPlanTime = null;
    target.mTvTime = null;
      target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
    target.mLayoutLoading = null;
      target.mTvFlightNum = null;
    target.mTvPlaneNum = null;
    target.mTvStatus = null;
      target.tvDelayTime = null;
  }
}
