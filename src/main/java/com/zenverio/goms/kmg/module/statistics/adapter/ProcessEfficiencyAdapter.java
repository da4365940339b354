/*
 * Binds the process efficiency card. Its header opens CtotNormalRateActivity with the current
 * dateType and statusColor, an inner grid draws the ItemModel entries through
 * ProcessEfficiencyItemAdapter, and an explain row shows the system_safeguard_explain dialog
 * through EfficiencyExplainClickListener. Unlike the protection card, this grid sets its column
 * count from the number of items.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ProcessEfficiencyModel;
import com.zenverio.goms.kmg.module.statistics.ui.CtotNormalRateActivity;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ProcessEfficiencyAdapter extends ItemViewBinder {

    public static final class ProcessEfficiencyViewHolder extends RecyclerView.ViewHolder {

        public ProcessEfficiencyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Read at click time, so a later call changes where an already bound label leads.
     */
    public final void setDateType(int value) {
        this.dateType = value;
    }

    public final void setStatusColor(int value) {
        this.statusColor = value;
    }

    protected ProcessEfficiencyViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_efficiency, parent, false);
        return new ProcessEfficiencyViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        this.bindItem((ProcessEfficiencyViewHolder) holder, (ProcessEfficiencyModel) model);
    }

    /**
     * Each bind replaces the inner adapter, the layout manager and both click listeners, so
     * nothing from a model bound earlier stays on a recycled holder.
     */
    protected void bindItem(ProcessEfficiencyViewHolder holder, ProcessEfficiencyModel model) {
        View rootView = holder.itemView;
        // Final so the anonymous header listener can capture it.
        final Context context = rootView.getContext();
        rootView = holder.itemView;
        ((LinearLayout) rootView.findViewById(R.id.labelLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CtotNormalRateActivity.Companion.start(context, ProcessEfficiencyAdapter.this.dateType, ProcessEfficiencyAdapter.this.statusColor);
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Only ItemModel is registered, so every entry in the list must be that type.
        adapter.register(ProcessEfficiencyModel.ItemModel.class, new ProcessEfficiencyItemAdapter());
        ArrayList<ProcessEfficiencyModel.ItemModel> items = model.getItems();
        // A null list becomes an empty one, which gives the count of 0 used in the column
        // calculation.
        adapter.setItems(items != null ? items : new ArrayList());
        // at most three columns
        int spanCount = Math.max(1, adapter.getItems().size() > 3 ? 3 : adapter.getItems().size());
        rootView = holder.itemView;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Columns equal the item count held between 1 and 3: 0 items give 1, 2 give 2, and 5 give
        // 3, so five items wrap into rows of three and two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        rootView = holder.itemView;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        rootView = holder.itemView;
        ((LinearLayout) rootView.findViewById(R.id.explainLayout)).setOnClickListener(new EfficiencyExplainClickListener(context));
    }

    /**
     * Both stay 0 until the owner calls the setters.
     */
    private int dateType;
    private int statusColor;

}
