/*
 * Displays the delay time analysis layout and keeps a reference to its PieChart, looked up by id
 * after the content view is set.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Delay time analysis
 *
 */
public class ActivityDelayTimeAnalysis extends Activity {
  PieChart pieChart;

  private void initPieChart() {
    // findViewById returns null if the layout has no mPieChart view. It only works after
    // setContentView, which onCreate calls first.
    pieChart = findViewById(R.id.mPieChart);

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delay_time_analysis);
    initPieChart();
  }
}
