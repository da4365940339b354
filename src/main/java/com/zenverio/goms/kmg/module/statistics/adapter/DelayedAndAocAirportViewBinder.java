/*
 * Binds one row on the related airports screen. The airport name goes through StringUtil.orDash
 * and the description through nullToEmpty. The holder caches both TextViews so binding only calls
 * setText.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ModelDelayedAndAocAirport;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 关联机场页（延误机场、特情机场）的一行：机场名和情况说明。
 */
public class DelayedAndAocAirportViewBinder extends ItemViewBinder<ModelDelayedAndAocAirport.RelevanceDelayAirportArrayBean, DelayedAndAocAirportViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // One inflated row layout per holder; this same layout is also inflated row by row in the
        // national page's related-airport card.
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_airport_content, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelDelayedAndAocAirport.RelevanceDelayAirportArrayBean item) {
        // Both fields are set on every bind. A recycled holder therefore never keeps text from an
        // earlier airport.
        holder.airportText.setText(StringUtil.orDash(item.getAirport()));
        holder.contentText.setText(StringUtil.nullToEmpty(item.getContent()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView airportText;
        final TextView contentText;

        ViewHolder(View itemView) {
            super(itemView);
            airportText = itemView.findViewById(R.id.tv_airport);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
