/*
 * Configures a pie chart as a ring with a white centre hole, a vertical legend on the right and no
 * labels on the slices, and shows a loading message until data arrives. setData turns a list of
 * PieEntryItem into one data set whose slice colours come from the same items, then clears any
 * highlight and redraws.
 */
package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public final class CustomPieChart extends PieChart {

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoDataText(context);
        getDescription().setEnabled(false);

        setExtraOffsets(5f, 5f, 5f, 5f);
        setDragDecelerationFrictionCoef(0.95f);
        setDrawHoleEnabled(true);
        setHoleColor(Color.WHITE);
        setTransparentCircleColor(Color.WHITE);
        setTransparentCircleAlpha(90);
        setHoleRadius(78f);
        setTransparentCircleRadius(80f);
        setRotationAngle(0f);
        setRotationEnabled(true);
        setHighlightPerTapEnabled(false);

        // The Y animation starts here, when the chart is built, so it runs once at construction.
        animateY(1000, Easing.EasingOption.EaseInOutQuad);

        Legend l = getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setTextColor(context.getResources().getColor(R.color.bg_333945));
        l.setTextSize(13f);

        setDrawEntryLabels(false);
    }

    public final void setData(List<PieEntryItem> modelList) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Entries and colours are filled in the same order, so slice i is drawn in the colour of
        // item i. An empty list gives an empty data set.
        for (PieEntryItem model : modelList) {
            entries.add(new PieEntry(model.getValue(), model.getLabel()));
            colors.add(model.getColor());
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);
        setData(data);

        // Passing null clears any slice left highlighted from earlier data before the redraw.
        highlightValues(null);
        invalidate();
    }

    public final void setNoDataText(Context context) {
        setNoDataText(context.getString(R.string.loading_3));
    }
}
