/*
 * Shared binder for the resource-use count cards: a subclass only names a title string resource
 * and pulls the item list from its model. Each bind tints the status bar, sets the title and
 * clears old rows, then finds the largest count. It then adds one row per item, with its name, its
 * count and a progress bar scaled to that largest count.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 资源使用页的计数卡片：标题下每项一行，名称、数量和按最大值折算的横条。
 */
abstract class UseCountBinder<T> extends StatusColorBinder<T, UseCountBinder.ViewHolder> {

    protected abstract int titleRes();

    protected abstract List<ModelResourceUse.ItemModel> items(T item);

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_use_count, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, T item) {
        applyStatusColor(holder.itemView);
        holder.titleText.setText(titleRes());
        // This runs before the null check, so a recycled holder never keeps rows from a previous
        // item.
        holder.rowsLayout.removeAllViews();
        List<ModelResourceUse.ItemModel> list = items(item);
        if (list == null) {
            return;
        }
        // The largest count becomes every bar's max, so the biggest item fills its bar; for
        // example, counts 4, 8 and 2 give bars that are half, fully and a quarter filled.
        int max = 0;
        for (ModelResourceUse.ItemModel model : list) {
            max = Math.max(max, model.getCount());
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (ModelResourceUse.ItemModel model : list) {
            View row = inflater.inflate(R.layout.item_statistics_use_count_row, holder.rowsLayout, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(StringUtil.orDash(model.getName()));
            ((TextView) row.findViewById(R.id.tv_count)).setText(String.valueOf(model.getCount()));
            ProgressBar bar = row.findViewById(R.id.progress_bar);
            // When every count is 0, max stays 0, so 1 is used to give the bar a positive range
            // and all bars show empty.
            bar.setMax(max > 0 ? max : 1);
            bar.setProgress(model.getCount());
            holder.rowsLayout.addView(row);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final LinearLayout rowsLayout;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_card_title);
            rowsLayout = itemView.findViewById(R.id.layout_rows);
        }
    }
}
