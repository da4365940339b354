/*
 * Draws the hourly visibility line chart for the airport code passed in the intent. Each record's
 * visibility becomes one entry at its list index, x labels come from the record's time label, and
 * the marker shows the first record's visibility unit.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class WeatherVisibilityChartActivity extends WeatherChartBaseActivity {

    public static Intent getIntent(Context context, String code3) {
        Intent intent = new Intent(context, WeatherVisibilityChartActivity.class);
        intent.putExtra("threeCode", code3);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyMarkerView = new ChartMarkerView(this, R.layout.pop_view_weather_chart, "", 3);
        weather_chart_line.setMarkerView(mMyMarkerView);
    }

    @Override
    LineData getLineData() {
        // Only writes a log line; unlike the pressure and wind charts, this one sets no dot type,
        // so the chart keeps its current one.
        Logger.logDefault("weather_chart_line.setDotType(LineChart.DotType.CUSTOM);");
        // Safe to index 0 because the base class calls this only for a non-empty list.
        mMyMarkerView.setUnit(yValues.get(0).getVisibility_unit());
        lineData = new LineData();
        ArrayList<Entry> yvals = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            yvals.add(new Entry(i, yValues.get(i).getVisibility()));
        }
        // Index-based labels: the value is truncated to an int, and anything outside yValues gives
        // an empty string.
        weather_chart_line.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                if (index < 0 || index >= yValues.size()) {
                    return "";
                }
                return yValues.get(index).getTimeLabel(WeatherVisibilityChartActivity.this);
            }
        });

        LineDataSet set = new LineDataSet(yvals, "");
        set.setLineWidth(1f);
        // Circles use the same 4-unit size as the pressure chart.
        set.setCircleSize(4f);
        set.setColor(getResources().getColor(R.color.weather_chart_line));
        set.setCircleColor(getResources().getColor(R.color.weather_chart_line));
        set.setCircleColorHole(Color.WHITE);
        set.setDrawValues(false);

        LineData data = new LineData();
        data.addDataSet(set);
        return data;
    }

    @Override
    String getWindowTitleName() {
        return getString(R.string.visibility_chart);
    }
}
