/*
 * Draws the runway card in a multitype RecyclerView list. Each holder inflates one card with a row
 * container. Each bind rebuilds that container from the model's list, adding one inflated row per
 * runway that shows its name, its status text and a text color made from the model's color string.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.RunwayModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 运行实况页的“跑道”卡片：每条跑道一行，状态文字按服务端给的颜色显示。
 */
public class RunwayViewBinder extends ItemViewBinder<RunwayModel, RunwayViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_runway, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RunwayModel item) {
        // A recycled holder still has the rows of the item it showed before, so they are dropped
        // first; without this, rows would pile up on every rebind.
        holder.rowsLayout.removeAllViews();
        // A null list leaves the card empty, which is why the clearing above comes before this
        // check.
        if (item.getList() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (RunwayModel.ItemModel runway : item.getList()) {
            // The row is inflated with the container as its parent but not attached, so its layout
            // params fit the container and addView below attaches it exactly once.
            View row = inflater.inflate(R.layout.item_statistics_runway_row, holder.rowsLayout, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(StringUtil.orDash(runway.getName()));
            TextView statusText = row.findViewById(R.id.tv_status);
            statusText.setText(StringUtil.orDash(runway.getStatus()));
            statusText.setTextColor(StringUtil.parseColor(runway.getColor()));
            holder.rowsLayout.addView(row);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout rowsLayout;

        ViewHolder(View itemView) {
            super(itemView);
            rowsLayout = itemView.findViewById(R.id.layout_rows);
        }
    }
}
