/*
 * Binds the flight protection card from a FlightProcessModel. Its header opens
 * StatisticsFlightProcessActivity, a four-column grid draws the model's GridItemModel cells
 * through FlightProcessItemAdapter, and an explain row opens the in_flight_safeguard_explain
 * dialog. The owner sets dateType and statusColor through the setters, and the header passes both
 * to the activity when it is clicked.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.FlightProcessModel;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsFlightProcessActivity;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class FlightProtectionAdapter extends ItemViewBinder {

    public static final class FlightProtectionViewHolder extends RecyclerView.ViewHolder {

        public FlightProtectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void setStatusColor(int value) {
        this.statusColor = value;
    }

    /**
     * Both values are read at click time, so setting them after binding still takes effect.
     */
    public final void setDateType(int value) {
        this.dateType = value;
    }

    protected FlightProtectionViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_protection, parent, false);
        return new FlightProtectionViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        this.bindItem((FlightProtectionViewHolder) holder, (FlightProcessModel) model);
    }

    /**
     * Every bind builds a new inner MultiTypeAdapter and new click listeners, which replace the
     * ones left by the model the recycled holder showed before.
     */
    protected void bindItem(FlightProtectionViewHolder holder, FlightProcessModel model) {
        View rootView = holder.itemView;
        // Final so the anonymous header listener can capture it; the activity is started from the
        // item view's context.
        final Context context = rootView.getContext();
        rootView = holder.itemView;
        ((LinearLayout) rootView.findViewById(R.id.labelLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StatisticsFlightProcessActivity.Companion.start(context, FlightProtectionAdapter.this.dateType, FlightProtectionAdapter.this.statusColor);
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Only GridItemModel is registered on the inner adapter, so the list set below must hold
        // that type.
        adapter.register(FlightProcessModel.GridItemModel.class, new FlightProcessItemAdapter());
        ArrayList<FlightProcessModel.GridItemModel> items = model.getItems();
        // A null item list falls back to an empty one, so the grid shows blank instead of being
        // given null.
        adapter.setItems(items != null ? items : new ArrayList());
        // Fixed at four columns whatever the count, so six items lay out as a row of four and a
        // row of two.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rootView = holder.itemView;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        rootView = holder.itemView;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        rootView = holder.itemView;
        ((LinearLayout) rootView.findViewById(R.id.explainLayout)).setOnClickListener(new ProtectionExplainClickListener(context));
    }

    /**
     * Both stay 0 until the setters are called.
     */
    private int statusColor;
    private int dateType;

}
