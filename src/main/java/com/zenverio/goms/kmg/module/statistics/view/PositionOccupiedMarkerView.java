/*
 * Chart marker that shows the out, in, actual and plan values of the parking-hours item at the
 * highlighted entry's x index, taken from the StandUseBean passed at construction. Its two offsets
 * place the box above the point, either to its right or to its left.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PositionOccupiedMarkerView extends MarkerBase {
    @BindView(R.id.flight_out)
    TextView flightOut;
    @BindView(R.id.flight_in)
    TextView flightIn;
    @BindView(R.id.actual_occupancy)
    TextView actualOccupancy;
    @BindView(R.id.estimate_occupancy)
    TextView estimateOccupancy;
    ModelResourceUse.StandUseBean standUse;

    public PositionOccupiedMarkerView(Context context, ModelResourceUse.StandUseBean standUse) {
        super(context, R.layout.layout_statistic_markerview_position_occupied);
        this.standUse = standUse;
        ButterKnife.bind(this);
    }

    @Override
    public MPPointF getOffset() {
        // The marker sits 1/16 of the chart width to the right of the point, with its bottom edge
        // at the point; getOffsetRight mirrors this to the left.
        return new MPPointF(getChartView().getWidth()/16, -getHeight());
    }

    @Override
    public MPPointF getOffsetRight() {
        return new MPPointF(-getWidth()-(getChartView().getWidth()/16), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x is cast to int and used as an index into the parking-hours array, so chart
        // x values must be whole indexes within that array.
        int index = (int) e.getX();
        flightOut.setText(""+standUse.getParking_hours().getArray().get(index).getOut());
        flightIn.setText(""+standUse.getParking_hours().getArray().get(index).getIn());
        actualOccupancy.setText("："+standUse.getParking_hours().getArray().get(index).getActual());
        estimateOccupancy.setText("："+standUse.getParking_hours().getArray().get(index).getPlan());
        super.refreshContent(e, highlight);
    }
}
