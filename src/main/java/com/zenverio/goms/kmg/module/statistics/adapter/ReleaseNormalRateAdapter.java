/*
 * Binds a release normal-rate model to one card made of three stacked parts. These are a
 * four-column grid of summary items, a pie chart with its own legend list, and a list the user
 * switches between airline and parking views through a popup. Each bind builds fresh adapters for
 * all three lists. The current list type lives in a binder field, so a choice made on one card
 * carries into later binds that go through this binder.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.model.PopupModel;
import com.zenverio.goms.appfmk.ui.PopupListAdapter;
import com.zenverio.goms.appfmk.dialog.PopupHelper;
import com.zenverio.goms.kmg.module.statistics.data.ReleaseNormalRateModel;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ReleaseNormalRateAdapter extends ItemViewBinder<ReleaseNormalRateModel, ReleaseNormalRateAdapter.NormalRateHolder> {
    /**
     * Holds 1 or 2 from the popup, or 0 when a chosen item has no value. The model reads it to
     * pick both the list label and the rows.
     */
    private int listType = 1; //列表类型：1 航空公司，2 机位

    @Override
    protected NormalRateHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_release_normal_rate_chart, parent, false);
        return new NormalRateHolder(root);
    }


    @Override
    protected void onBindViewHolder(NormalRateHolder holder, ReleaseNormalRateModel model) {
        Context context = holder.itemView.getContext();
        /*上层的格栅*/
        MultiTypeAdapter gridAdapter =
                new MultiTypeAdapter();
        gridAdapter.register(ReleaseNormalRateModel.GridItemModel.class, new GridItemAdapter());
        // Missing grid data gives an empty item list rather than null.
        gridAdapter.setItems(model.getItem1() == null || model.getItem1().getItem() == null ? new ArrayList<>() : model.getItem1().getItem());
        // Grid items are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        ((RecyclerView) holder.itemView.findViewById(R.id.gridView)).setLayoutManager(gridLayoutManager);
        ((RecyclerView) holder.itemView.findViewById(R.id.gridView)).setAdapter(gridAdapter);
        /*中间饼图*/
        ((CustomPieChart) holder.itemView.findViewById(R.id.pieChart)).setData(model.getPieChartData());
        ((CustomPieChart) holder.itemView.findViewById(R.id.pieChart)).getLegend().setEnabled(false);
        ((CustomPieChart) holder.itemView.findViewById(R.id.pieChart)).setCenterText(context.getString(R.string.abnormal_rate)+"\n" + model.getAbnormalRate(context));

        // The chart's built-in legend is turned off above and replaced by this list, which the
        // model fills through getPieLegend.
        MultiTypeAdapter pieLegendAdapter =
                new MultiTypeAdapter();
        pieLegendAdapter.register(ReleaseNormalRateModel.LegendModel.class, new LegendAdapter());
        pieLegendAdapter.setItems(model.getPieLegend());
        ((RecyclerView) holder.itemView.findViewById(R.id.legendRecyclerView)).setAdapter(pieLegendAdapter);
        /*下面的列表*/
        ((TextView) holder.itemView.findViewById(R.id.tvSwitch)).setText(model.getListLabel(context, listType));
        MultiTypeAdapter listAdapter =
                new MultiTypeAdapter();
        // The list binder is kept in a local so the popup callback below can switch its type along
        // with the data.
        ListItemAdapter listItemAdapter = new ListItemAdapter();
        listAdapter.register(ReleaseNormalRateModel.ListItemModel.class, listItemAdapter);
        listAdapter.setItems(model.getListData(listType));
        ((RecyclerView) holder.itemView.findViewById(R.id.listRecyclerView)).setAdapter(listAdapter);
        ((TextView) holder.itemView.findViewById(R.id.tvSwitch)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {

                PopupListAdapter.OnItemSelectListener onItemSelectListener =
                        new PopupListAdapter.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(PopupModel item) {
                                // Integer.parseInt only sees "1" or "2" here, the values given to
                                // the popup items below.
                                listType = item.getValue() == null ? 0 : Integer.parseInt(item.getValue());
                                ((TextView) holder.itemView.findViewById(R.id.tvSwitch)).setText(model.getListLabel(context, listType));
                                // Label, binder type and items are all updated before
                                // notifyDataSetChanged, so the redraw shows rows for the new type
                                // under the new label.
                                listItemAdapter.setListType(listType);
                                listAdapter.setItems(model.getListData(listType));
                                listAdapter.notifyDataSetChanged();
                            }
                        };
                ArrayList<PopupModel> data = new ArrayList<>();
                // The third argument marks the entry matching the current list type as selected.
                data.add(new PopupModel(holder.itemView.getContext().getString(R.string.airline_2), "1", listType ==
                        1));
                data.add(new PopupModel(holder.itemView.getContext().getString(R.string.parking2), "2", listType == 2));
                PopupHelper helper = new PopupHelper();
                Context context = holder.itemView.getContext();
                // The popup is anchored to the switch label.
                helper.showPopup(context, data, (TextView) holder.itemView.findViewById(R.id.tvSwitch), 5, onItemSelectListener);
            }
        });

    }

    public final static class NormalRateHolder extends RecyclerView.ViewHolder {
        public NormalRateHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
