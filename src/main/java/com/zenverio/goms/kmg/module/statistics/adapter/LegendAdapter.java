/*
 * Binds one legend row for the abnormal-reason pie chart. The color string from the model is
 * parsed and applied to a swatch image, and the reason name, flight count and share fill the other
 * fields. StringUtil handles the color parsing and tinting and the "%" suffix.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ReleaseNormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 不正常原因饼图的图例：色块、原因、架次和占比。
 */
public final class LegendAdapter extends ItemViewBinder<ReleaseNormalRateModel.LegendModel, LegendAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder caches the swatch image and three text views once per inflated row.
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_pie_legend, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ReleaseNormalRateModel.LegendModel item) {
        // The swatch color comes from the item's color text through StringUtil.parseColor, so the
        // legend matches whatever color value the model carries.
        StringUtil.setImageColor(holder.colorImage, StringUtil.parseColor(item.getColor()));
        holder.nameText.setText(StringUtil.nullToEmpty(item.getName()));
        // String.valueOf keeps setText(CharSequence) in use. Passing an int straight to setText
        // would be treated as a string resource id.
        holder.countText.setText(String.valueOf(item.getCount()));
        // The share goes through withSuffix with "%", like the other rate columns.
        holder.rateText.setText(StringUtil.withSuffix(item.getRate(), "%"));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorImage;
        final TextView nameText;
        final TextView countText;
        final TextView rateText;

        ViewHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.iv_color);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            rateText = itemView.findViewById(R.id.tv_rate);
        }
    }
}
