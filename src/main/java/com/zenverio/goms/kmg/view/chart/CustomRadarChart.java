/*
 * Draws a five-axis radar chart of a talent grade, using a custom RadarHighlightRenderer in place
 * of the library's default renderer. The renderer is swapped in init, which the base chart
 * constructor runs, and the casts in setWebStyle and setWebBackgroundColor depend on that swap.
 * setTalentGrade is the entry point: it styles the axes, builds one axis label and one entry per
 * ability in a fixed order, sets the web colours and then hands the data to the chart.
 */
package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zenverio.goms.kmg.module.talent.data.model.UserModel;
import com.zenverio.goms.kmg.view.chart.renderer.RadarHighlightRenderer;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;

public class CustomRadarChart extends RadarChart {

    /**
     * Kept from the constructor for resource lookups. It is assigned only after super returns, so
     * it is still null while init runs.
     */
    private Context context;
    private YAxis yAxis;
    private XAxis xAxis;

    public CustomRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Maps an X axis value to a label by its integer part and wraps with modulo; with five labels,
     * 5.0 maps back to index 0 and 2.7 to index 2.
     */
    private static String formatLabel(final List list, float value, AxisBase axis) {
        return (String) list.get(((int) value) % list.size());
    }

    public void setWebStyle(int webLineColor, int webLineWidth) {
        RadarHighlightRenderer renderer = (RadarHighlightRenderer) mRenderer;
        renderer.setWebLineColor(webLineColor);
        renderer.setWebLineWidth((float) webLineWidth);
        renderer.setHighlightColor(context.getResources().getColor(R.color.fmk_title_bg));
    }

    public void setTalentGrade(UserModel.TalentGradeModel talentGrade) {
        // Only a null grade or a null professional ability stops the update, and the chart is then
        // left as it was.
        if (talentGrade == null) return;
        if (talentGrade.getProfessional_ability() == null) return;

        xAxis = getXAxis();
        xAxis.setTextColor(context.getResources().getColor(R.color.text_9f9f9f));
        xAxis.setTextSize(12f);

        yAxis = getYAxis();
        // The scale starts at zero and uses exactly four forced label steps, while the Y labels
        // themselves stay hidden.
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(4, true);
        yAxis.setEnabled(false);

        // label
        List<String> labelList = new ArrayList<>();
        labelList.add(talentGrade.getWorking_performance().getName() + " " + talentGrade.getWorking_performance().getValue());
        labelList.add(talentGrade.getWorking_ability().getName() + " " + talentGrade.getWorking_ability().getValue());
        labelList.add(talentGrade.getWorking_efficiency().getName() + " " + talentGrade.getWorking_efficiency().getValue());
        labelList.add(talentGrade.getLearning_ability().getName() + " " + talentGrade.getLearning_ability().getValue());
        labelList.add(talentGrade.getProfessional_ability().getName() + " " + talentGrade.getProfessional_ability().getValue());
        // Labels are in the same order as the entries below, so axis i shows the name and value of
        // entry i.
        xAxis.setValueFormatter((value, axis) -> formatLabel(labelList, value, axis));

        // data
        List<RadarEntry> entries = new ArrayList<>();
        entries.add(new RadarEntry(talentGrade.getWorking_performance().getValue(), talentGrade.getWorking_performance().getName()));
        entries.add(new RadarEntry(talentGrade.getWorking_ability().getValue(), talentGrade.getWorking_ability().getName()));
        entries.add(new RadarEntry(talentGrade.getWorking_efficiency().getValue(), talentGrade.getWorking_efficiency().getName()));
        entries.add(new RadarEntry(talentGrade.getLearning_ability().getValue(), talentGrade.getLearning_ability().getName()));
        entries.add(new RadarEntry(talentGrade.getProfessional_ability().getValue(), talentGrade.getProfessional_ability().getName()));
        RadarDataSet set = new RadarDataSet(entries, null);
        RadarData data = new RadarData(set);
        set.setDrawFilled(true);
        set.setFillAlpha(180);
        set.setFillColor(context.getResources().getColor(R.color.bg_47CCC4));

        getDescription().setEnabled(false);
        setWebColorInner(Color.LTGRAY);                              // 内网的颜色
        setWebStyle(context.getResources().getColor(R.color.fmk_white), 5);
        setWebBackgroundColor(context.getResources().getColor(R.color.blue_e9fffe));
        data.setDrawValues(false);
        setWebLineWidth(0.2f);
        setWebLineWidthInner(1f);
        getLegend().setEnabled(false);

        animateXY(1400, 1400);

        setData(data);
    }

    @Override
    protected void init() {
        // mRenderer is replaced after super.init, so the custom renderer overrides the one the
        // base init creates.
        super.init();

        // 绘制风格
        mRenderer = new RadarHighlightRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setWebBackgroundColor(int color) {
        // 绘制风格
        ((RadarHighlightRenderer) mRenderer).setWebBackgroundColor(color);
    }
}
