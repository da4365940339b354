/*
 * Shows each parking-position occupancy item as a two-colored use/un_use count next to its label.
 * onCreateViewHolder inflates the row through inflateViewHolder and the ViewHolder binds its two
 * text views; onBindViewHolder casts the item and calls bindItem, which builds the colored text
 * with buildSpannedText.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUseParkingOccupiedItem;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 资源使用-停车位占用 适配器
 */
public class ResourceUsePositionOccupiedItemViewBinder extends ItemViewBinder {

    /**
     * 生成 "use/un_use" 文本，两部分分别着色
     * @param use 数值
     * @param un_use 数值
     */
    private SpannableStringBuilder buildSpannedText(String use, String un_use, Context context) {
        // With use "12" and un_use "30" the text is "12/30": the first span covers [0, 2) for "12"
        // and the second [2, 5) for "/30", so the slash takes the second color.
        String iString = use + "/" + un_use;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(iString);
        // pos stays 0, so both span offsets are measured from the start of the text.
        int pos = 0;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_ff42424a));
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, pos+use.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpanUnit = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_9f9f9f));
        spannableStringBuilder.setSpan(foregroundColorSpanUnit, pos+use.length(), pos+use.length()+un_use.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  spannableStringBuilder;
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_statistics_resource_use_parking_occupied_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindItem((ViewHolder) holder, (ModelResourceUseParkingOccupiedItem) item);
    }

    protected void bindItem(final ViewHolder holder, ModelResourceUseParkingOccupiedItem item) {
        // A null item returns early, leaving whatever a recycled holder showed before.
        if (item == null) {
            return;
        }
        // Both values become strings before formatting, and colors resolve against the row view's
        // own context.
        holder.positionOccupied.setText(buildSpannedText(item.getUse() + "", item.getUn_use()+"", holder.positionOccupied.getContext()));
        holder.textOccupied.setText(item.getLable());

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * Static, since it holds only its two views and reads nothing from the binder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.position_occupied)
        TextView positionOccupied;
        @BindView(R.id.text_occupied)
        TextView textOccupied;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
