/*
 * Binds one efficiency cell, made of a round percentage gauge whose progress comes from the
 * model's y value and a name taken from its x value. ProcessEfficiencyAdapter registers it for its
 * inner grid, and MultiTypeAdapter calls onCreateViewHolder for each new holder and
 * onBindViewHolder for each item shown.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ProcessEfficiencyModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.kmg.view.custom.RoundPercentView;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class ProcessEfficiencyItemAdapter extends ItemViewBinder {

    public static final class EfficiencyItemViewHolder extends RecyclerView.ViewHolder {

        public EfficiencyItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected EfficiencyItemViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_efficiency_item, parent, false);
        return new EfficiencyItemViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindItem((EfficiencyItemViewHolder) holder, (ProcessEfficiencyModel.ItemModel) model);
    }

    protected void bindItem(EfficiencyItemViewHolder holder, ProcessEfficiencyModel.ItemModel model) {
        View rootView = holder.itemView;
        Context context = rootView.getContext();
        rootView = holder.itemView;
        // Utils.parsePercent turns y into a number whose float value becomes the gauge progress;
        // setProgress returns the view, so the colour can be set on the same reference.
        RoundPercentView percentView = ((RoundPercentView) rootView.findViewById(R.id.roundPercentView)).setProgress(Utils.parsePercent(model.getY()).floatValue());
        Resources resources = context.getResources();
        // The progress colour is set again on every bind, and invalidate asks the view to redraw
        // with the new progress and colour.
        percentView.setProgressColor(resources.getColor(R.color.bg_title)).invalidate();
        rootView = holder.itemView;
        TextView nameView = (TextView) rootView.findViewById(R.id.tvName);
        String name = Utils.displayText(model.getX());
        nameView.setText(name);
    }
}
