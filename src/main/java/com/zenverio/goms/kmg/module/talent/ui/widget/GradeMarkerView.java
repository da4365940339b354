/*
 * Draws the tooltip shown over a highlighted chart point. The label comes from the entry's
 * attached data and the score from its y value, and the tooltip is placed above the point and
 * shifted right. Child views are looked up once and cached by id.
 */
package com.zenverio.goms.kmg.module.talent.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.HashMap;

/**
 *
 * 图表标记视图
 *
 */
public final class GradeMarkerView extends MarkerView {
    public GradeMarkerView(Context context) {
        super(context, R.layout.layout_talent_grade_markerview);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        TextView tv_ability = (TextView) findCachedViewById(R.id.tv_ability);
        StringBuilder sb = new StringBuilder();
        sb.append(e.getData().toString());
        sb.append(": ");
        tv_ability.setText(sb.toString());
        TextView tv_ability_score = (TextView) findCachedViewById(R.id.tv_ability_score);
        // The y value is truncated, not rounded: 87.9 is shown as 87.
        tv_ability_score.setText(String.valueOf((int)e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        Chart chartView = getChartView();
        // The integer division happens before the float conversion, so a 330px chart gives an x
        // offset of 20; the negative height lifts the marker above the point.
        MPPointF mPPointF = new MPPointF((float)(chartView.getWidth() / 16), -getHeight());
        return mPPointF;
    }

    private  HashMap cache;

    public View findCachedViewById(int id) {
        if (cache == null) {
            cache = new HashMap();
        }
        // Ids map to views in a raw map; a lookup that found no view is stored as null and is
        // searched again on the next call.
        View cached = (View) cache.get(id);

        if (cached == null) {
            View findById = findViewById(id);
            cache.put(id, findById);
            cached = findById;
        }
        return cached;
    }

}
