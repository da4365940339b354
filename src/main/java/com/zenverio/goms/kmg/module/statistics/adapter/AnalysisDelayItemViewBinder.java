/*
 * Draws one row of the delay analysis table: a row title followed by one equal-width text cell per
 * value in the item's list. The cells are built in code at bind time rather than coming from the
 * layout. The row at adapter position 0 gets a different background so it reads as the header.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ModelDelayItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 延误分析表格的一行：行名和各时段的数量，各格等宽；第一行是表头，灰底。
 */
public class AnalysisDelayItemViewBinder extends ItemViewBinder<ModelDelayItem, AnalysisDelayItemViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_analysis_delay, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelDelayItem item) {
        // Both the title and every cell value go through nullToEmpty, so a null never reaches
        // setText.
        holder.titleText.setText(StringUtil.nullToEmpty(item.getTitle()));
        // Holders are recycled. Without clearing, cells from the previous row would stay and the
        // new ones would be added after them.
        holder.cellsLayout.removeAllViews();
        for (String value : item.getList()) {
            TextView cell = new TextView(holder.itemView.getContext());
            // A zero width with weight 1 gives each cell an equal share of the row. Five values
            // each get one fifth of the width.
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            cell.setGravity(Gravity.CENTER);
            // Copies the title's current color so the cells match whatever color the layout gives
            // the title.
            cell.setTextColor(holder.titleText.getCurrentTextColor());
            // TextView.setTextSize(float) takes scaled pixels (sp), so this is 13sp.
            cell.setTextSize(13);
            cell.setText(StringUtil.nullToEmpty(value));
            holder.cellsLayout.addView(cell);
        }
        // The check is on list position, not on the item. Whichever item sits at position 0 gets
        // the header background; every other row is white.
        holder.itemView.setBackgroundColor(holder.itemView.getResources()
                .getColor(getPosition(holder) == 0 ? R.color.bg_f6f8fa : R.color.white));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final LinearLayout cellsLayout;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            cellsLayout = itemView.findViewById(R.id.layout_cells);
        }
    }
}
