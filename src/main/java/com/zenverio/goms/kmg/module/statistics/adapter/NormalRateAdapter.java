/*
 * Binds a rate statistics item into a card that holds a line chart with inbound and outbound
 * series, a four-column grid of analysis figures and a chart-type selector. A full bind wires the
 * click listeners and the grid, and stores a fresh marker view as the chart's tag. Every bind,
 * full or partial, then sets the type label and redraws the chart through updateChart, which reads
 * that tag. Picking an entry in the type popup writes the new type into the model and into
 * pendingChartType, then requests a payload change so that only the label and chart refresh.
 * dateType and statusColor are held only to pass to NormalRateActivity when the label is tapped.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.framework.app.view.RateLineChart;
import com.zenverio.goms.appfmk.model.PopupModel;
import com.zenverio.goms.appfmk.ui.PopupListAdapter;
import com.zenverio.goms.kmg.module.statistics.data.NormalRateModel;
import com.zenverio.goms.kmg.module.statistics.ui.NormalRateActivity;
import com.zenverio.goms.kmg.module.statistics.view.LineChartMarkerView;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class NormalRateAdapter extends ItemViewBinder<NormalRateModel, NormalRateAdapter.NormalRateHolder> {
    public static final class NormalRateHolder extends RecyclerView.ViewHolder {
        public NormalRateHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passed unchanged to NormalRateActivity; it is set through setDateType before binding.
     */
    private int dateType;

    /**
     * Replaced on every full bind; each chart keeps its own reference in its tag, so this field
     * holds only the most recently created one.
     */
    private LineChartMarkerView markerView;

    private int statusColor;

    /**
     * Last type chosen from the popup, shared by all items of this binder; it is null until a
     * choice is made, and after that each full bind copies it into the model.
     */
    private Integer pendingChartType;

    public final void setStatusColor(int statusColor) {
        this.statusColor = statusColor;

    }

    /**
     * Turns an x-axis value, read as seconds since the epoch, into a label for the given chart
     * type; a null time gives an empty string and an unknown type gives "--".
     */
    private final String formatXAxisLabel(Context context, Long time, int type) {
        if (time == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // Converts seconds to the milliseconds Calendar expects.
        calendar.setTimeInMillis(time * 1000);
        switch (type) {
            case 1: {
                // Type 1 shows the hour of day followed by the hour2 string.
                StringBuffer label = new StringBuffer().append(calendar.get(Calendar.HOUR_OF_DAY)).append(context.getString(R.string.hour2));
                return label.toString();
            }
            case 2: {
                // Calendar months are zero-based, hence the +1; a time on 5 March gives "3.5".
                StringBuffer label = new StringBuffer().append(calendar.get(Calendar.MONTH) + 1).append(".").append(calendar.get(Calendar.DAY_OF_MONTH));
                return label.toString();
            }
            case 3: {
                StringBuffer label = new StringBuffer().append(calendar.get(Calendar.MONTH) + 1).append(".").append(calendar.get(Calendar.DAY_OF_MONTH));
                String start = label.toString();
                // Adding six days lets Calendar roll over into the next month, so a start of 30
                // March gives "3.30 - 4.5".
                calendar.add(Calendar.DAY_OF_MONTH, 6);
                StringBuffer range = new StringBuffer().append(start).append(" - ").append(calendar.get(Calendar.MONTH) + 1).append(".").append(calendar.get(Calendar.DAY_OF_MONTH));
                return range.toString();
            }
            case 4: {
                // Type 4 shows the month number followed by the month_2 string.
                StringBuffer label = new StringBuffer().append(calendar.get(Calendar.MONTH) + 1).append(context.getString(R.string.month_2));
                return label.toString();
            }
            default:
                return "--";
        }
    }

    /**
     * Redraws the chart for the model's current type. It picks the matching series from each list,
     * installs an axis formatter, sets the current x position and adds one line per usable series,
     * filling the marker view with the same entries.
     */
    private final void updateChart(RateLineChart chart, NormalRateModel model) {
        // The marker view is put in this tag by the full bind, so a full bind must have run on
        // this holder first.
        LineChartMarkerView lineChartMarkerView = (LineChartMarkerView) chart.getTag(R.id.lineChart);
        lineChartMarkerView.clearData();
        NormalRateModel.ChartModel inChart = null;
        if (model.getChart_in() != null) {
            // Takes the first inbound ChartModel whose type equals the selected type; inChart
            // stays null if none matches or the list is null.
            Iterator it = model.getChart_in().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (((NormalRateModel.ChartModel) next).getType() == model.getMChartType()) {
                    inChart = (NormalRateModel.ChartModel) next;
                    break;
                }
            }
        }
        NormalRateModel.ChartModel outChart = null;
        if (model.getChart_out() != null) {
            Iterator it2 = model.getChart_out().iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (((NormalRateModel.ChartModel) next).getType() == model.getMChartType()) {
                    outChart = (NormalRateModel.ChartModel) next;
                    break;
                }
            }
        }
        XAxis xAxis = chart.getXAxis();
        // Final copies let the anonymous formatter capture the chosen series.
        final NormalRateModel.ChartModel formatterOutChart = outChart;
        final NormalRateModel.ChartModel formatterInChart = inChart;
        xAxis.setValueFormatter((IAxisValueFormatter) new IAxisValueFormatter() {
            @Override
            public final String getFormattedValue(float v, AxisBase axisBase) {
                int size;
                Long value = null;

                // Labels come from the outbound series unless it has no x values
                NormalRateModel.ChartModel chartModel = (formatterOutChart == null || formatterOutChart.getX_axis() == null || formatterOutChart.getX_axis().isEmpty()) ? formatterInChart : formatterOutChart;
                if (chartModel == null || chartModel.getX_axis() == null) {
                    size = 0;
                } else {
                    size = chartModel.getX_axis().size();
                }
                // The axis value is truncated to an index. When it is past the end of the labels,
                // or there are none, the label is formatted from time 0; a null list leaves value
                // null, which gives an empty label.
                if (size > ((int) v)) {
                    if (chartModel != null && chartModel.getX_axis() != null) {
                        value = chartModel.getX_axis().get((int) v);
                    }
                } else {
                    value = 0L;
                }
                return NormalRateAdapter.this.formatXAxisLabel(chart.getContext(), value, model.getMChartType());
            }
        });
        // Clears existing data before the lines are added again, so repeated calls do not stack
        // series.
        chart.clear();
        int currentXValue = 0;
        // For the hourly type the current position is the present hour of day; for the other types
        // it is the count of inbound x values, so 7 daily points give 7.
        if (model.getMChartType() != 1) {
            if (inChart != null) {
                if (inChart.getX_axis() != null) {
                    currentXValue = inChart.getX_axis().size();
                }
            }
            if (currentXValue <= 0) {
                currentXValue = 0;
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            currentXValue = calendar.get(Calendar.HOUR_OF_DAY);
        }
        chart.setCurrentXValue((float) currentXValue);
        // A series is drawn only when its x values and y values are both present and equal in
        // length; otherwise it is skipped and the marker gets no data for it.
        if (inChart != null && inChart.getX_axis() != null && inChart.getValues() != null && inChart.getX_axis().size() == inChart.getValues().size()) {
            int inIndex = 0;
            ArrayList<Entry> entriesIn = new ArrayList<>();
            for (Object e : inChart.getX_axis()) {
                float y = inChart.getValues().get(inIndex).floatValue();
                // x is the list index and the entry's data is the same index, so entry i lines up
                // with x-axis label i.
                entriesIn.add(new Entry(inIndex, y, Integer.valueOf(inIndex)));
                inIndex++;
            }
            // The third argument is true only for chart type 3.
            chart.addLineData(
                    entriesIn,
                    Color.parseColor("#299aff"),
                    model.getMChartType() == 3
            );
            lineChartMarkerView.setIndata(entriesIn);
        }
        if (outChart != null && outChart.getX_axis() != null && outChart.getValues() != null && outChart.getX_axis().size() == outChart.getValues().size()) {
            int outIndex = 0;
            ArrayList<Entry> entriesOut = new ArrayList<>();
            for (Object e : outChart.getX_axis()) {
                float y = outChart.getValues().get(outIndex).floatValue();
                entriesOut.add(new Entry(outIndex, y, Integer.valueOf(outIndex)));
                outIndex++;
            }
            chart.addLineData(
                    entriesOut,
                    Color.parseColor("#00c97c"),
                    model.getMChartType() == 3
            );
            lineChartMarkerView.setOutData(entriesOut);
        }
    }

    /**
     * Builds a drop-down list from the model's popup items, anchored under showView; selecting an
     * item changes the chart type and triggers a partial rebind.
     */
    private void showPopupWindow(final NormalRateHolder holder,
                                            final View showView,
                                            final NormalRateModel model) {
        Context context = holder.itemView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fmk_popup_recyclerview, null, false);
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(model.getPopupItems(context));
        final PopupListAdapter itemDelegate = new PopupListAdapter();
        adapter.register(PopupModel.class, itemDelegate);
        RecyclerView popupList = view.findViewById(R.id.fmkPopRecyclerView);
        popupList.setLayoutManager(new LinearLayoutManager(context));
        popupList.setAdapter(adapter);
        itemDelegate.setOnItemSelectListener(new PopupListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(PopupModel item) {
                int chartType;
                String value = item.getValue();
                if (value != null) {
                    // The item's value is parsed as the chart type; a null value becomes type 0,
                    // which the label formatter renders as "--".
                    chartType = Integer.parseInt(value);
                } else {
                    chartType = 0;
                }
                model.setMChartType(chartType);
                pendingChartType = model.getMChartType();
                // The payload lets RecyclerView call the three-argument bind with a non-empty
                // list, which skips the full bind and only refreshes the label and chart.
                getAdapter().notifyItemChanged(getPosition(holder), "update chart type");
            }
        });
        // A transparent background is set so that touches outside the window dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PopupWindowCompat.showAsDropDown(popupWindow, showView, 0, 0, Gravity.CENTER);
        itemDelegate.setPopupWindow(popupWindow);
    }

    /**
     * Inflates item_normal_rate without attaching it, since RecyclerView attaches the view itself.
     */
    protected NormalRateHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View root = layoutInflater.inflate(R.layout.item_normal_rate, parent, false);
        return new NormalRateHolder(root);
    }

    public final void setDateType(int dateType) {
        this.dateType = dateType;

    }

    @Override
    protected void onBindViewHolder(NormalRateHolder holder, NormalRateModel model) {
        Context context = holder.itemView.getContext();
        // Reapplies a type picked in the popup, so a rebind does not fall back to the model's own
        // type.
        if (pendingChartType != null) {
            model.setMChartType(pendingChartType);
        }
        // A new marker view is made for each full bind; it is set on the chart and also stored as
        // the chart's tag for updateChart.
        markerView = new LineChartMarkerView(context);
        RateLineChart lineChart = holder.itemView.findViewById(R.id.lineChart);
        lineChart.setMarkerView(markerView);
        lineChart.setTag(R.id.lineChart, markerView);
        ((TextView) holder.itemView.findViewById(R.id.tvLabel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reads dateType and statusColor as they are at click time, not at bind time.
                NormalRateActivity.Companion.start(context, dateType, statusColor);
            }
        });
        ((ImageView) holder.itemView.findViewById(R.id.imgGreenLegend)).setColorFilter(context.getResources().getColor(R.color.green_00c97c));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(NormalRateModel.GridItemModel.class, new NormalRatePercentDelegate());
        // A null analysis list is replaced by an empty one, so the grid shows nothing.
        ArrayList modelList = model.getAnalysis();
        if (modelList == null) {
            modelList = new ArrayList();
        }
        adapter.setItems(modelList);
        // Four grid cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((TextView) holder.itemView.findViewById(R.id.tvType)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextView typeLabel = holder.itemView.findViewById(R.id.tvType);
                showPopupWindow(holder, typeLabel, model);
            }
        });
    }

    @Override
    protected void onBindViewHolder(final NormalRateHolder normalRateHolder, final NormalRateModel normalRateModel, List<Object> list) {
        // An empty payload list means a full bind; a payload, such as the one sent from the popup,
        // skips it.
        if (list.size() == 0) {
            onBindViewHolder((NormalRateHolder) normalRateHolder, (NormalRateModel) normalRateModel);
        }

        TextView textView = (TextView) normalRateHolder.itemView.findViewById(R.id.tvType);
        Context context = normalRateHolder.itemView.getContext();
        // Runs on every bind so that the label and chart always match the model's current type.
        textView.setText(normalRateModel.getChartTypeStr(context));
        RateLineChart lineChart = (RateLineChart) normalRateHolder.itemView.findViewById(R.id.lineChart);
        updateChart(lineChart, normalRateModel);
    }


    @Override
    public NormalRateHolder onCreateViewHolder(LayoutInflater inflater,
                                               ViewGroup parent) {
        // Delegates to createHolder.
        return (NormalRateHolder) this.createHolder(inflater, parent);
    }
}
