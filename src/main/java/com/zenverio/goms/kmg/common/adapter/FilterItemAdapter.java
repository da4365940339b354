/*
 * Binds one filter option row with a name, an optional description and a selection mark. The
 * itemType passed to the constructor picks the style: 0 shows a tick on the chosen row only, any
 * other value shows a checked or unchecked box on every row. Selection lives on each item, so the
 * page changes isSelected and then refreshes the adapter.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 筛选设置的选项列表：itemType 为 0 时单选（只在选中项上打勾），其余为多选（每行一个勾选框）。
 */
public class FilterItemAdapter extends BaseListAdapter<ModelFlightListFilterSettingItem> {

    /**
     * Fixed for the adapter's lifetime; switching between single and multi style needs a new
     * adapter.
     */
    private final int itemType;

    public FilterItemAdapter(Context context, int itemType) {
        super(context);
        this.itemType = itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_filter_setting, parent, false);
        }
        TextView keyText = ViewFinder.find(convertView, R.id.tv_key);
        TextView descriptionText = ViewFinder.find(convertView, R.id.tv_description);
        ImageView selectImage = ViewFinder.find(convertView, R.id.iv_select);

        ModelFlightListFilterSettingItem item = getList().get(position);
        keyText.setText(StringUtil.toDisplayText(item.getKey()));
        // 说明为空时整行只显示名称
        descriptionText.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        descriptionText.setText(StringUtil.nullToEmpty(item.getDescription()));

        if (itemType == 0) {
            selectImage.setImageResource(R.drawable.ic_filter_checked);
            // INVISIBLE instead of GONE keeps the tick's space, so names line up whether or not a
            // row is chosen.
            selectImage.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        } else {
            // The icon is reset on every bind, so a recycled row never keeps the previous item's
            // box state.
            selectImage.setImageResource(item.isSelected() ? R.drawable.ic_filter_box_checked : R.drawable.ic_filter_box_unchecked);
            selectImage.setVisibility(View.VISIBLE);
        }
        // Puts the name view into the selected state, so any selected-state colors or drawables in
        // its style mark the chosen row.
        keyText.setSelected(item.isSelected());
        return convertView;
    }
}
