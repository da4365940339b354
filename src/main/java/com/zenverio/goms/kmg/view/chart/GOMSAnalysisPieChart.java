package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zenverio.goms.kmg.model.json.ModelDAXYColorStr;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据分析饼图：每块的大小为 y、颜色为 color、名称为 x。图例和数值由页面上的表格显示，
 * 图上不画文字；页面用 highlightValue(下标, 0) 突出某一块。
 */
public class GOMSAnalysisPieChart extends PieChart {

    /** 环形图（中心留空） */
    public static final int TYPE_RING = 0;
    /** 实心饼图 */
    public static final int TYPE_PIE = 1;

    public GOMSAnalysisPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setDrawEntryLabels(false);
        setRotationEnabled(false);
        setHoleColor(Color.WHITE);
        setHoleRadius(60f);
        setTransparentCircleRadius(65f);
        setNoDataText(context.getString(R.string.loading_3));
    }

    /**
     * 显示一组饼块；null 或空列表时清空并显示“暂无数据”。
     *
     * @param type {@link #TYPE_RING} 或 {@link #TYPE_PIE}
     */
    public void setData(Context context, List<ModelDAXYColorStr> list, int type) {
        if (list == null || list.isEmpty()) {
            setNoDataText(context.getString(R.string.no_data));
            clear();
            return;
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (ModelDAXYColorStr item : list) {
            entries.add(new PieEntry((float) item.getY(), item.getX()));
            colors.add(StringUtil.parseColor(item.getColor()));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(false);

        setDrawHoleEnabled(type == TYPE_RING);
        setData(data);
        // 旧数据的高亮下标可能已不存在
        highlightValues(null);
        invalidate();
    }
}
