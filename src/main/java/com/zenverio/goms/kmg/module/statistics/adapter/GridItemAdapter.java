/*
 * Binds one cell at the top of the release normal-rate card, with the value above the name. The
 * value goes through orDash and the name through nullToEmpty, so neither field passes null to
 * setText.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ReleaseNormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 放行正常率卡片顶部的格子：数值在上，名称在下。
 */
public final class GridItemAdapter extends ItemViewBinder<ReleaseNormalRateModel.GridItemModel, GridItemAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A compact value/name layout shared by the grid cells; the holder caches its two text
        // views.
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_value_name, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ReleaseNormalRateModel.GridItemModel item) {
        // The value is set through orDash rather than directly, so an item whose value is missing
        // gets that helper's fallback text.
        holder.valueText.setText(StringUtil.orDash(item.getValue()));
        holder.nameText.setText(StringUtil.nullToEmpty(item.getName()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView valueText;
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.tv_value);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
