/*
 * Draws the legend under a pie chart. Each row has a colour swatch parsed from the item's colour
 * string, a display name and a formatted count. Rows are recycled, and every call sets all three
 * views, so a reused row takes the new slice's values.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDAXYColorStr;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 饼图下方的图例：色块、名称和数量，色块颜色取自每块的 color 串。
 */
public class GridViewAdapter extends BaseListAdapter<ModelDAXYColorStr> {

    public GridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pie_legend, parent, false);
        }
        ModelDAXYColorStr item = getList().get(position);
        ImageView colorImage = ViewFinder.find(convertView, R.id.iv_color);
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);
        TextView valueText = ViewFinder.find(convertView, R.id.tv_value);

        // The colour string is parsed first and the resulting colour is then applied to the swatch
        // image, so the swatch matches the slice drawn with the same string.
        StringUtil.setImageColor(colorImage, StringUtil.parseColor(item.getColor()));
        nameText.setText(StringUtil.toDisplayText(item.getX()));
        // The numeric value goes through the shared number formatter rather than String.valueOf,
        // so the legend uses the same number style as other screens.
        valueText.setText(StringUtil.formatNumber(item.getY()));
        return convertView;
    }
}
