/*
 * Binds the CTOT normal-rate card. It sets the overall rate text, then rebuilds a vertical list of
 * name/value rows from the item's sub-list. Each row is inflated from a shared name/value layout,
 * and both rate values are formatted with a "%" suffix through StringUtil.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.CtotNormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * CTOT 放行正常率：上面总的正常率，下面每项一行（名称和正常率）。
 */
public class CtotNormalRateDelegate extends ItemViewBinder<CtotNormalRateModel, CtotNormalRateDelegate.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_ctot_normal_rate, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CtotNormalRateModel item) {
        // Both rates go through StringUtil.withSuffix with "%".
        holder.rateText.setText(StringUtil.withSuffix(item.getRate(), "%"));
        // The clear happens before the null check. A recycled card whose new item has no sub-list
        // ends up with no rows instead of the rows of the previous item.
        holder.rowsLayout.removeAllViews();
        if (item.getItem() == null) {
            return;
        }
        // Built from the item view's context so the inflated rows use the same theme as the card.
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (CtotNormalRateModel.ItemModel model : item.getItem()) {
            // Passing the parent with attachToRoot set to false lets the row get LinearLayout
            // layout params without being added yet. The addView below adds it exactly once.
            View row = inflater.inflate(R.layout.item_statistics_name_value, holder.rowsLayout, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(StringUtil.orDash(model.getX()));
            ((TextView) row.findViewById(R.id.tv_value)).setText(StringUtil.withSuffix(model.getY(), "%"));
            holder.rowsLayout.addView(row);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rateText;
        final LinearLayout rowsLayout;

        ViewHolder(View itemView) {
            super(itemView);
            rateText = itemView.findViewById(R.id.tv_rate);
            rowsLayout = itemView.findViewById(R.id.layout_rows);
        }
    }
}
