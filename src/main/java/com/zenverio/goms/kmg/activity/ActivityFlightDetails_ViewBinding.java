/*
 * Connects the flight detail layout to twelve ActivityFlightDetails fields and later clears them.
 * The constructor looks up each view inside source and assigns it to the activity. unbind drops
 * the activity reference and nulls the same twelve fields. It may run only once, and after it the
 * fields are null, so code must not use them.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivityFlightDetails_ViewBinding implements Unbinder {
	/**
	 * This is non-null from construction until unbind. Null marks the binding as cleared.
	 */
	private ActivityFlightDetails activity;
	
	/**
	 * Each field is looked up by id in source; findRequiredViewAsType throws if the view is
	 * missing or of another type.
	 */
	public ActivityFlightDetails_ViewBinding(ActivityFlightDetails activity, View source) {
		this.activity = activity;
		activity.tvWayPoint = Utils.findRequiredViewAsType(source, R.id.tv_way_point, "field 'tvWayPoint'", TextView.class);
		activity.tvFlightLine = Utils.findRequiredViewAsType(source, R.id.tv_flight_line, "field 'tvFlightLine'", TextView.class);
		activity.wayPointInfo = Utils.findRequiredViewAsType(source, R.id.way_point_info, "field 'wayPointInfo'", LinearLayout.class);
		// findRequiredView only checks that the view exists. Unlike the other lookups, it does not
		// check the view's type.
		activity.swaBillLayout = Utils.findRequiredView(source, R.id.swaBillLayout, "field 'swaBillLayout'");
		activity.tvSwaBill = Utils.findRequiredViewAsType(source, R.id.tvSwaBill, "field 'tvSwaBill'", TextView.class);
		activity.swaBillRecyclerView = Utils.findRequiredViewAsType(source, R.id.swaBillRecyclerView, "field 'swaBillRecyclerView'", RecyclerView.class);
		// Field and id names differ here: layoutAttion is the tv_attention TextView and
		// layoutScheduleAttion is tv_attention_schedule. A rename must keep these pairings.
		activity.layoutAttion = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'layoutAttion'", TextView.class);
		activity.layoutAlert = Utils.findRequiredViewAsType(source, R.id.layout_alert, "field 'layoutAlert'", RelativeLayout.class);
		// This holds the ViewStub itself. Once the stub is inflated it leaves the view hierarchy,
		// so this reference no longer points into the layout.
		activity.mExpandTime = Utils.findRequiredViewAsType(source, R.id.layout_detail_expand_time, "field 'mExpandTime'", ViewStub.class);
		activity.layoutProcess = Utils.findRequiredViewAsType(source, R.id.layout_process, "field 'layoutProcess'", TextView.class);
		activity.layoutScheduleAttion = Utils.findRequiredViewAsType(source, R.id.tv_attention_schedule, "field 'layoutScheduleAttion'", TextView.class);
		activity.layoutSendEvent = Utils.findRequiredViewAsType(source, R.id.send_event, "field 'layoutSendEvent'", TextView.class);
	}
	
	@Override
	public void unbind() {
		ActivityFlightDetails activity = this.activity;
		if(activity == null) {
			// A second unbind reaches this line because the first unbind already cleared activity.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.activity = null;
		activity.tvWayPoint = null;
		activity.tvFlightLine = null;
		activity.wayPointInfo = null;
		activity.swaBillLayout = null;
		activity.tvSwaBill = null;
		activity.swaBillRecyclerView = null;
		activity.layoutAttion = null;
		activity.layoutAlert = null;
		activity.mExpandTime = null;
		activity.layoutProcess = null;
		activity.layoutScheduleAttion = null;
		activity.layoutSendEvent = null;
	}
	
}
