/*
 * Draws the hourly wind-speed line chart for the airport code passed in the intent. Like the other
 * weather charts, each record becomes one entry at its list index with time-label x values. Here
 * each entry also carries a map with a compass orientation, the speed and the direction text, and
 * the chart is switched to its WIND dot type. The marker shows the first record's wind unit.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.kmg.view.chart.GOMSLineChart;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeatherWindChartActivity extends WeatherChartBaseActivity {

    public static Intent getIntent(Context context, String code3) {
        Intent intent = new Intent(context, WeatherWindChartActivity.class);
        intent.putExtra("threeCode", code3);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This marker uses a different ChartMarkerView constructor from the pressure and
        // visibility charts. It is built after super.onCreate, and the response that calls setUnit
        // arrives later on the main thread.
        mMyMarkerView = new ChartMarkerView(this, R.layout.pop_view_weather_chart, 1);
        weather_chart_line.setMarkerView(mMyMarkerView);
    }

    @Override
    LineData getLineData() {
        // Indexing 0 relies on the base class calling this only when yValues is non-empty.
        mMyMarkerView.setUnit(yValues.get(0).getWind_unit());
        weather_chart_line.setDotType(GOMSLineChart.DotType.WIND);
        lineData = new LineData();
        ArrayList<Entry> yvals = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            Map<String, Object> item = new HashMap();
            // The orientation is derived from the numeric wind_angle, while "desc" keeps the
            // record's own direction text. Both travel with the entry as its data object, next to
            // the speed under "y".
            item.put("orientation", StringUtil.getWindOrientation(yValues.get(i).getWind_angle()));
            item.put("y", yValues.get(i).getWind());
            item.put("desc", yValues.get(i).getWind_direction());
            yvals.add(new Entry(i, yValues.get(i).getWind(), item));
        }
        weather_chart_line.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // The truncated x position is used as a list index; out-of-range positions get no
                // label.
                if (index < 0 || index >= yValues.size()) return "";
                return yValues.get(index).getTimeLabel(WeatherWindChartActivity.this);
            }
        });
        LineDataSet set = new LineDataSet(yvals, "");
        set.setLineWidth(1f);
        // Circles use radius 8, twice the 4 used by the pressure and visibility charts.
        set.setCircleRadius(8f);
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
        return getString(R.string.wind_chart);
    }

}
