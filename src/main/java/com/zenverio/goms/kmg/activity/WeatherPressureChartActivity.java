/*
 * Draws the hourly air-pressure line chart for the airport code passed in the intent. getLineData
 * turns each record's hPa value into one entry at its list position, labels x positions with the
 * record's time label, and gives the marker the unit of the first record.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.kmg.view.chart.GOMSLineChart;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class WeatherPressureChartActivity extends WeatherChartBaseActivity {

    /**
     * The extra key must match the "threeCode" key the base class reads in onCreate.
     */
    public static Intent getIntent(Context context, String code3) {
        Intent intent = new Intent(context, WeatherPressureChartActivity.class);
        intent.putExtra("threeCode", code3);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The marker is created after super.onCreate has already sent the request. It is ready in
        // time because the response arrives later on the main thread, and getLineData calls
        // setUnit on it.
        mMyMarkerView = new ChartMarkerView(this, R.layout.pop_view_weather_chart, "", 3);
        weather_chart_line.setMarkerView(mMyMarkerView);
    }

    @Override
    LineData getLineData() {
        // Relies on the base class calling this only for a non-empty list.
        mMyMarkerView.setUnit(yValues.get(0).getHpa_unit());
        weather_chart_line.setDotType(GOMSLineChart.DotType.CUSTOM);
        lineData = new LineData();
        ArrayList<Entry> yvals = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            // x is the list index, not a time value, so the axis formatter can map a position
            // straight back to yValues.
            yvals.add(new Entry(i, yValues.get(i).getHpa()));
        }

        LineDataSet set;
        set = new LineDataSet(yvals, "");

        weather_chart_line.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float position is truncated to an index, so 2.7 reads record 2. Positions
                // outside the list get an empty label.
                int index = (int) value;
                if (index < 0 || index >= yValues.size()) return "";
                return yValues.get(index).getTimeLabel(WeatherPressureChartActivity.this);
            }
        });

        set.setLineWidth(1f);
        set.setCircleRadius(4f);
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
        return getString(R.string.pressure_chart);
    }
}
