/*
 * Binds the related airports card on the national page. It applies the status color from
 * StatusColorBinder, makes the card title open the related-airport screen, and rebuilds one
 * airport/description row per list entry. When the list is null or empty, an empty-state text view
 * is shown instead of rows.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ModelNational;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityRelationAirport;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 全国页“关联机场”卡片：每个关联机场一行，机场名和情况说明。
 */
public class RelationAirportViewBinder extends StatusColorBinder<ModelNational.RelevanceAirportBean, RelationAirportViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_relation_airport, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelNational.RelevanceAirportBean item) {
        // Styles the card with the base binder's status color before filling its content.
        applyStatusColor(holder.itemView);
        // Captured as final so the click listener can start the activity from the card's own
        // context.
        final Context context = holder.itemView.getContext();
        // 点标题看关联机场（延误与通报）
        holder.itemView.findViewById(R.id.tv_card_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is built with the status color that getStatusColor returns when the
                // click happens, not the color at bind time.
                context.startActivity(ActivityRelationAirport.getIntent(context, getStatusColor()));
            }
        });
        // Old rows are removed before the empty check, so a recycled card that now has an empty
        // list shows no leftover rows.
        holder.rowsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // Both a null list and an empty list lead to the empty state.
        if (item.getList() == null || item.getList().isEmpty()) {
            holder.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // Must be hidden again explicitly, because a recycled holder may still have it visible
        // from an earlier empty item.
        holder.emptyText.setVisibility(View.GONE);
        for (ModelNational.RelevanceAirportBean.ItemBean bean : item.getList()) {
            // Inflated with the parent for layout params but not attached; addView below attaches
            // it once.
            View row = inflater.inflate(R.layout.item_statistics_airport_content, holder.rowsLayout, false);
            ((TextView) row.findViewById(R.id.tv_airport)).setText(StringUtil.orDash(bean.getAirport()));
            ((TextView) row.findViewById(R.id.tv_content)).setText(StringUtil.nullToEmpty(bean.getContent()));
            holder.rowsLayout.addView(row);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout rowsLayout;
        final TextView emptyText;

        ViewHolder(View itemView) {
            super(itemView);
            rowsLayout = itemView.findViewById(R.id.layout_rows);
            emptyText = itemView.findViewById(R.id.tv_empty);
        }
    }
}
