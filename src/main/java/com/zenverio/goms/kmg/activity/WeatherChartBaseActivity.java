/*
 * Base class for the hourly weather line charts. onCreate loads the shared layout, sets up the
 * chart's touch, axis and legend options, reads the three-letter airport code from the "threeCode"
 * extra, and requests hourly WeatherInfo records. The response is stored in yValues and
 * normalized. The subclass's getLineData turns it into a data set, and this class then sets the Y
 * range and the last-update label. Subclasses create mMyMarkerView after super.onCreate returns;
 * this works because the response is delivered later through the main-thread scheduler.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.bean.WeatherInfo;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.kmg.view.chart.GOMSLineChart;
import com.zenverio.goms.kmg.view.chart.WeatherChartUtils;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class WeatherChartBaseActivity extends ActivityBase {
    TextView weather_chart_title;
    TextView title_name;
    TextView weather_chart_update_time;
    GOMSLineChart weather_chart_line;
    LineData lineData;

    ChartMarkerView mMyMarkerView;

    //当前时间
    Date date = new Date();

    /**
     * Replaced by each response. Subclasses read it in getLineData and in their x-axis formatters,
     * which map an entry's x index back to a record.
     */
    List<WeatherInfo> yValues = new ArrayList<>();

    //三字码
    String code3 = "";

    /**
     * Today's date as yyyy-MM-dd, taken from date when the screen is created and shown as the
     * chart heading.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_chart_base);

        weather_chart_title = (TextView) findViewById(R.id.weather_chart_title);
        title_name = (TextView) findViewById(R.id.title_name);
        weather_chart_update_time = (TextView) findViewById(R.id.weather_chart_update_time);
        weather_chart_line = (GOMSLineChart) findViewById(R.id.weather_chart_line);

        title = DateUtils.formatMillis("yyyy-MM-dd", date.getTime());

        weather_chart_title.setText(title);
        title_name.setText(getWindowTitleName());

        weather_chart_line.setTouchEnabled(true);
        weather_chart_line.setDragEnabled(true);
        weather_chart_line.setScaleEnabled(true);
        weather_chart_line.setDrawBorders(false);

        Description desc = new Description();
        desc.setText("");
        weather_chart_line.setDescription(desc);

        weather_chart_line.setDrawGridBackground(false);

        // Only the left axis shows values; the right one is disabled so the scale is not drawn
        // twice.
        weather_chart_line.getAxisRight().setEnabled(false);
        weather_chart_line.setDrawMarkers(true);

        Legend l = weather_chart_line.getLegend();
        l.setEnabled(false);

        weather_chart_line.setDrawBorders(false);

        XAxis xAxis = weather_chart_line.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.weather_chart_axis_text));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextSize(11f);
        xAxis.setTextColor(getResources().getColor(R.color.weather_chart_axis_text));
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = weather_chart_line.getAxisLeft();
        // The axis is not pinned to zero, so values such as pressure near 1013 are not flattened.
        // Explicit bounds are set when data arrives.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setTextSize(11f);
        leftAxis.setTextColor(getResources().getColor(R.color.weather_chart_axis_text));
        leftAxis.setGridColor(getResources().getColor(R.color.weather_chart_axis_line));
        leftAxis.setGridLineWidth(0.5f);

        // A failure here is swallowed, leaving code3 at its default.
        try {
            code3 = getIntent().getStringExtra("threeCode");
        }catch (Exception e){
        }

        postData();

    }

    /**
     * Sends the airport code as the "airport" parameter and parses the body as a List of
     * WeatherInfo. Nothing is drawn for a null or empty list, so the chart keeps its empty state.
     */
    private void postData(){
        Map map = new HashMap();
        map.put("airport" , code3);
        mDisposable = (Disposable)HttpClient.request(ApiUrls.getWeatherHourData(), map,null, new TypeToken<List<WeatherInfo>>(){})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object o) {
                        super.onResult(o);
                        // The field is assigned before getLineData runs, because subclasses read
                        // yValues rather than a parameter.
                        yValues = (List<WeatherInfo>)o;
                        if (yValues != null && yValues.size() != 0) {
                            yValues = WeatherChartUtils.normalize(yValues);
                            // This local shadows the lineData field; the chart and the axis bounds
                            // use the object the subclass returns.
                            LineData lineData = getLineData();
                            weather_chart_line.setData(lineData);
                            weather_chart_line.animateX(800);
                            // Bounds are set after setData and taken from the first data set,
                            // padded by 1 on each side.
                            weather_chart_line.getAxisLeft().setAxisMinValue(getMinValue(lineData));
                            weather_chart_line.getAxisLeft().setAxisMaxValue(getMaxValue(lineData));
                            // The update time comes from the last record. Its time is in seconds
                            // and is multiplied by 1000L for formatMillis; the long literal keeps
                            // the product from overflowing int.
                            String stringName = getString(R.string.weather_update_time, DateUtils.formatMillis("yyyy-MM-dd HH:mm", yValues.get(yValues.size() - 1).getTime() * 1000L));
                            weather_chart_update_time.setText(stringName);
                        }
                    }
                } );
        showLoadingDialog(mDisposable);
    }


    /**
     * Only called with a non-empty yValues, so implementations may read yValues.get(0) without a
     * check.
     */
    abstract LineData getLineData();

    abstract String getWindowTitleName();


    /**
     * Returns the first data set's minimum minus 1, clamped at 0. For example, a minimum of 1013
     * gives 1012, and 0.5 gives 0. Missing data gives 0.
     */
    private float getMinValue(LineData lineData) {
        if (lineData != null) {
            List<ILineDataSet> lineDataSets = lineData.getDataSets();
            if (lineDataSets != null && lineDataSets.size() > 0) {
                ILineDataSet iLineDataSet = lineDataSets.get(0);
                if (iLineDataSet != null) {
                    float min = iLineDataSet.getYMin();
                    if (min - 1 >= 0f) {
                        return min - 1;
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first data set's maximum plus 1, for example 1015 gives 1016. Missing data falls
     * back to the fixed 10100.
     */
    private float getMaxValue(LineData lineData) {
        if (lineData != null) {
            List<ILineDataSet> lineDataSets = lineData.getDataSets();
            if (lineDataSets != null && lineDataSets.size() > 0) {
                ILineDataSet iLineDataSet = lineDataSets.get(0);
                if (iLineDataSet != null) {
                    return iLineDataSet.getYMax() + 1f;
                }
            }
        }
        return 10100f;
    }
}
