/*
 * Binds the @BindView fields of ActivityAverageDelayTime to views found by id under a root view,
 * and nulls them again on unbind. No listeners are attached, so unbind only clears fields. Any
 * lookup throws if its id is missing from the layout or the view has the wrong type.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.pvg.R;

public class ActivityAverageDelayTime_ViewBinding implements Unbinder {

  private ActivityAverageDelayTime target;

  /**
   * Despite the names, source is the activity receiving the fields and view is the root the ids
   * are searched under.
   */
  public ActivityAverageDelayTime_ViewBinding(ActivityAverageDelayTime source, View view) {
    this.target = source;

    // Looked up without a type cast because the field is declared as a plain View.
    source.mLayoutTitle = Utils.findRequiredView(view, R.id.layoutTitle, "field 'mLayoutTitle'");
    source.mInChartView = Utils.findRequiredViewAsType(view, R.id.in_chart_view, "field 'mInChartView'", CustomPieChart.class);
    source.mOutChartView = Utils.findRequiredViewAsType(view, R.id.out_chart_view, "field 'mOutChartView'", CustomPieChart.class);
    source.mBtnTitleBack = Utils.findRequiredViewAsType(view, R.id.btn_title_back, "field 'mBtnTitleBack'", ImageButton.class);
    source.mTitleName = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'mTitleName'", TextView.class);
    source.mNoData = Utils.findRequiredViewAsType(view, R.id.layout_no_data, "field 'mNoData'", FrameLayout.class);
    source.mLayoutLoading = Utils.findRequiredViewAsType(view, R.id.fmk_layout_loading, "field 'mLayoutLoading'", RelativeLayout.class);
    source.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    source.mLayoutRefresh = Utils.findRequiredViewAsType(view, R.id.layout_refresh, "field 'mLayoutRefresh'", MyPtrFrameLayout.class);
    source.mFrameLayoutIn = Utils.findRequiredViewAsType(view, R.id.frame_layout_in, "field 'mFrameLayoutIn'", FrameLayout.class);
    source.mFrameLayoutOut = Utils.findRequiredViewAsType(view, R.id.frame_layout_out, "field 'mFrameLayoutOut'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityAverageDelayTime target = this.target;
    // The target is cleared before the check. The first call proceeds, and any later call finds
    // null and throws.
    this.target = null;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity's fields are null, so its code must not touch these views once
    // unbind has run.
    target.mLayoutTitle = null;
    target.mInChartView = null;
    target.mOutChartView = null;
    target.mBtnTitleBack = null;
    target.mTitleName = null;
    target.mNoData = null;
    target.mLayoutLoading = null;
    target.mScrollView = null;
    target.mLayoutRefresh = null;
    target.mFrameLayoutIn = null;
    target.mFrameLayoutOut = null;
  }
}
