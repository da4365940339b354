/*
 * Binds one row of the national release-rate ranking. It picks a rank number, colors the rank by
 * its value, and fills in the airport name and rate. The rank comes from the item's order when
 * that is positive, and otherwise from the row's position in the list.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ModelNational;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 全国放行率排名的一行：名次（前三名着色）、机场名和放行率。没有名次时按列表位置排。
 */
public class RankViewBinder extends ItemViewBinder<ModelNational.ReleaseRateBean.MillionBean.ListBean, RankViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder caches the rank, name and rate text views.
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_release_rank, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelNational.ReleaseRateBean.MillionBean.ListBean item) {
        // An order of 0 or less means the list position is used instead. An item with order 0 at
        // position 4 shows rank 5.
        int rank = item.getOrder() > 0 ? item.getOrder() : getPosition(holder) + 1;
        holder.rankText.setText(String.valueOf(rank));
        int color;
        // The color depends on the final rank value, whatever its source, so ranks 1 to 3 get
        // their own colors and every other rank is gray.
        switch (rank) {
            case 1: color = R.color.bg_fe7373; break;
            case 2: color = R.color.bg_ec8b2c; break;
            case 3: color = R.color.bg_57b6ed; break;
            default: color = R.color.text_9f9f9f; break;
        }
        // The colors are resource ids, so they are resolved here before being applied as the text
        // color.
        holder.rankText.setTextColor(holder.itemView.getResources().getColor(color));
        holder.nameText.setText(StringUtil.orDash(item.getName()));
        // The rate gets "%" through withSuffix.
        holder.rateText.setText(StringUtil.withSuffix(item.getRate(), "%"));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rankText;
        final TextView nameText;
        final TextView rateText;

        ViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_rank);
            nameText = itemView.findViewById(R.id.tv_name);
            rateText = itemView.findViewById(R.id.tv_rate);
        }
    }
}
