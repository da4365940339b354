/*
 * Binds the views of an inflated layout to the fields of ActivityAnalysisDelay and routes the taps
 * on four buttons to its single onViewClicked handler. The constructor looks up each view by id
 * and stores it in the activity. The clickable views are also kept in this class so that their
 * listeners can be removed later. unbind undoes both steps: it nulls the activity's view fields,
 * then detaches and forgets the listeners. It may run only once per binding.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.pvg.R;

/**
 * 延误分析
 *
 */
public class ActivityAnalysisDelay_ViewBinding implements Unbinder {

  /**
   * The activity being bound. unbind sets it to null, and a null value means the bindings were
   * already cleared.
   */
  private ActivityAnalysisDelay target;

  /**
   * The clickable views are held here as well as in the activity. unbind nulls the activity's
   * fields first and still needs these references to remove the listeners.
   */
  private View btnBackView;
  private View btnEarlyReleaseView;
  private View btnDomesticAirlinesView;
  private View btnInternationalAirlinesView;

  public ActivityAnalysisDelay_ViewBinding(final ActivityAnalysisDelay target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, "field 'btnSetting'", ImageButton.class);
    View view;
    // The view is looked up untyped first and cast afterwards, so the same object can be stored
    // and given a listener. The description names both the field and the method for the error
    // message that a missing view produces.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // ButterKnife's debouncing listener swallows further taps until it re-enables itself on the
    // next main-thread post. Rapid double taps therefore reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share this handler. The clicked view is passed through, so the activity
        // receives which button was pressed.
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_early_release, "field 'btnEarlyRelease' and method 'onViewClicked'");
    target.btnEarlyRelease = Utils.castView(view, R.id.btn_early_release, "field 'btnEarlyRelease'", Button.class);
    btnEarlyReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_domestic_airlines, "field 'btnDomesticAirlines' and method 'onViewClicked'");
    target.btnDomesticAirlines = Utils.castView(view, R.id.btn_domestic_airlines, "field 'btnDomesticAirlines'", Button.class);
    btnDomesticAirlinesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_international_airlines, "field 'btnInternationalAirlines' and method 'onViewClicked'");
    target.btnInternationalAirlines = Utils.castView(view, R.id.btn_international_airlines, "field 'btnInternationalAirlines'", Button.class);
    btnInternationalAirlinesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound by type only and get no listeners. A view whose class does not match
    // the requested type makes the lookup throw.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", CustomPieChart.class);
    target.recyclerViewRunway = Utils.findRequiredViewAsType(source, R.id.recycler_view_runway, "field 'recyclerViewRunway'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", MyPtrFrameLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", FrameLayout.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityAnalysisDelay target = this.target;
    // The check runs before any state changes, so a second call throws and leaves everything
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view references are dropped so the activity does not keep the layout's views after
    // unbinding.
    target.btnSetting = null;
    target.btnBack = null;
    target.tvTitleName = null;
    target.tvTime = null;
    target.layoutTitle = null;
    target.btnEarlyRelease = null;
    target.btnDomesticAirlines = null;
    target.btnInternationalAirlines = null;
    target.chartView = null;
    target.recyclerViewRunway = null;
    target.scrollView = null;
    target.layoutRefresh = null;
    target.layoutNoData = null;
    target.layoutTime = null;

    // Each anonymous listener captures the target activity. Clearing the listener breaks the
    // reference from the view back to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnEarlyReleaseView.setOnClickListener(null);
    btnEarlyReleaseView = null;
    btnDomesticAirlinesView.setOnClickListener(null);
    btnDomesticAirlinesView = null;
    btnInternationalAirlinesView.setOnClickListener(null);
    btnInternationalAirlinesView = null;
  }
}
