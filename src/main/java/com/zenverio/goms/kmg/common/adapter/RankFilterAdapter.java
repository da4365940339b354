/*
 * Shows airport filter options in a RecyclerView built on LoadMoreAdapter with a single view type,
 * 0. onCreateViewHolder inflates each row and sets the adapter itself as the row's click listener.
 * onBindViewHolder runs the superclass binding first and then bindFilter, which shows the airport
 * name, a tinted check icon for selected entries, and a divider on every row except the last.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.model.json.ModelRankFilter;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class RankFilterAdapter extends LoadMoreAdapter {
    /**
     * This is the only view type: getItemViewType returns it for every position, so the check in
     * onBindViewHolder always passes.
     */
    private final int viewType = 0;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView airportName;
        public ImageView selectedIcon;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            airportName = itemView.findViewById(R.id.tv_airdrome_name);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            divider = itemView.findViewById(R.id.line);
            // The check icon is tinted once per holder with the bg_title color; SRC_IN keeps the
            // icon's shape and replaces its colors.
            selectedIcon.setColorFilter(GOMSApplication.appContext.getResources().getColor(R.color.bg_title), PorterDuff.Mode.SRC_IN);
        }
    }


    private void bindFilter(ViewHolder holder, int position) {
        Object item = getItems().get(position);
        // Items that are not a ModelRankFilter are left unbound, so their views keep whatever an
        // earlier row set.
        if (item != null && item instanceof ModelRankFilter) {
            ModelRankFilter rowItem = (ModelRankFilter)item;
            //绑定数据到控件中
            holder.airportName.setText(StringUtil.nullToEmpty(rowItem.getAirport_name()));
            if (rowItem.isSelected()) {
                //选中状态
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                //未选中状态
                holder.selectedIcon.setVisibility(View.GONE);
            }
            // The divider is hidden only on the last item. For example, with 4 items, position 3
            // has no divider and positions 0 to 2 do.
            if (position == getItems().size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public RankFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_dialog_rank_filter, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ViewHolder h = (ViewHolder) holder;
        int type = getItemViewType(position);
        if (viewType == type) {
            bindFilter(h, position);
        }

    }
}
