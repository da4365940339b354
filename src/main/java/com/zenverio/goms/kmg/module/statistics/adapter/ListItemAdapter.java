/*
 * Binds one row of the release normal-rate list by airline or by parking stand: name, flight
 * count, normal count and rate. The binder holds a list type that decides which fallback label a
 * row with no name gets. Rows alternate background by adapter position.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.text.TextUtils;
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
 * 放行正常率按航司或机位的列表：名称、架次、正常架次、正常率，隔行换底色。
 * 名称为空的一行按列表类型显示“其他航司”或“其他机位”。
 */
public final class ListItemAdapter extends ItemViewBinder<ReleaseNormalRateModel.ListItemModel, ListItemAdapter.ViewHolder> {

    /**
     * Starts as the airline type, so rows bound before any setListType call use the airline
     * fallback.
     */
    private int listType = ReleaseNormalRateModel.LIST_TYPE_AIRLINE;

    /**
     * Only rows bound after this call are affected. Rows already on screen keep their old fallback
     * text until they are bound again, for example after the adapter is notified.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_release_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ReleaseNormalRateModel.ListItemModel item) {
        String name = item.getName();
        // TextUtils.isEmpty is true for both null and "", so either one gets the fallback label.
        if (TextUtils.isEmpty(name)) {
            // Only LIST_TYPE_PARKING picks the stand label. Any other value, not just the airline
            // type, gets the airline label.
            name = holder.itemView.getContext().getString(listType == ReleaseNormalRateModel.LIST_TYPE_PARKING
                    ? R.string.statistics_other_parking : R.string.statistics_other_airline);
        }
        holder.nameText.setText(name);
        // Count and normal go through String.valueOf so setText does not take the number as a
        // resource id.
        holder.countText.setText(String.valueOf(item.getCount()));
        holder.normalText.setText(String.valueOf(item.getNormal()));
        holder.rateText.setText(StringUtil.withSuffix(item.getRate(), "%"));
        // Color is chosen by position parity: 0, 2, 4 are white and 1, 3, 5 are gray.
        holder.itemView.setBackgroundColor(holder.itemView.getResources()
                .getColor(getPosition(holder) % 2 == 0 ? R.color.white : R.color.gray_f0f3f6));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView countText;
        final TextView normalText;
        final TextView rateText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            normalText = itemView.findViewById(R.id.tv_normal);
            rateText = itemView.findViewById(R.id.tv_rate);
        }
    }
}
