/*
 * Binds a RecyclerView list of area-setting entries, each either a toggle row with a select button
 * or a value row with a value text and a detail icon. Every position reports view type 0, so
 * creation always inflates item_area_setting_plane and binding always casts to
 * AreaSettingPlaneHolder; any other type is left to LoadMoreAdapter. Each holder saves the row's
 * original key text colors and background when it is built. A recycled row that was drawn disabled
 * can then be restored when it is bound to an enabled item.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelAreaSettingPlaneItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 区域设置中飞机选项列表的adapter
 */
public class AreaSettingPlaneAdapter extends LoadMoreAdapter {

    public AreaSettingPlaneAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemViewType(int position) {
        // Fixed at 0 for every position, which is what keeps the holder cast in onBindViewHolder
        // valid.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View item = inflater.inflate(R.layout.item_area_setting_plane, parent, false);
                // The adapter itself is the row click listener, set once per created view rather
                // than on every bind.
                item.setOnClickListener(this);
                return new AreaSettingPlaneHolder(item);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the superclass bind; the cast holds only because getItemViewType never
        // returns anything but 0.
        AreaSettingPlaneHolder viewHolder = (AreaSettingPlaneHolder)holder;
        ModelAreaSettingPlaneItem planeItem = (ModelAreaSettingPlaneItem)getItems().get(position);
        viewHolder.keyText.setText(StringUtil.toDisplayText(planeItem.getKey()));
        // Holders are recycled, so both branches set the background and the text color; skipping
        // either would leave a previous row's look on this one.
        if (!planeItem.isEnableClick()) {
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.keyText.setTextColor(context.getResources().getColor(R.color.text_date_day));
        } else {
            // A fresh drawable from the saved constant state restores the layout's own background
            // without one drawable instance being shared between rows; it is null if the layout
            // had none.
            viewHolder.layout.setBackground(viewHolder.layoutBackground == null ? null : viewHolder.layoutBackground.newDrawable());
            viewHolder.keyText.setTextColor(viewHolder.keyTextColors);
        }

        if (planeItem.getType() == 0) {
            viewHolder.selectButton.setVisibility(View.VISIBLE);
            viewHolder.valueText.setVisibility(View.GONE);
            viewHolder.detailIcon.setVisibility(View.GONE);
            viewHolder.selectButton.setSelected(planeItem.isSelected());
            // Hides the divider on the last row only: with 3 items, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE.
            viewHolder.bottomLine.setVisibility(position == getItems().size() - 1 ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.selectButton.setVisibility(View.GONE);
            viewHolder.valueText.setVisibility(View.VISIBLE);
            viewHolder.detailIcon.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty covers both null and empty, and either one shows the place_all
            // text instead.
            viewHolder.valueText.setText(TextUtils.isEmpty(planeItem.getValue()) ? context.getResources().getString(R.string.place_all) : planeItem.getValue());
            viewHolder.bottomLine.setVisibility(position == getItems().size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    static class AreaSettingPlaneHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView keyText;
        TextView valueText;
        ImageView detailIcon;
        ImageButton selectButton;
        View bottomLine;
        final ColorStateList keyTextColors;
        final Drawable.ConstantState layoutBackground;
        public AreaSettingPlaneHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.layout_view);
            keyText = (TextView) itemView.findViewById(R.id.tv_key);
            valueText = (TextView)itemView.findViewById(R.id.tv_value);
            detailIcon = (ImageView)itemView.findViewById(R.id.iv_detail);
            selectButton = (ImageButton)itemView.findViewById(R.id.btn_select);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            // Read here, before any bind changes them, so these are the colors and background from
            // the layout file.
            keyTextColors = keyText.getTextColors();
            layoutBackground = layout.getBackground() == null ? null : layout.getBackground().getConstantState();
        }
    }
}
