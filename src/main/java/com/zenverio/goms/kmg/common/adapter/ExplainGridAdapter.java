/*
 * Binds one legend entry in the index explanation grid: a colored block when type is "0",
 * otherwise a colored bar, followed by the name. Visibility of both marks is reset on every bind,
 * so recycled cells never show two marks at once.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDAIndexExplain;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 指标说明对话框的网格：type 为 "0" 的用色块，其余用色条，名称跟在后面。
 */
public class ExplainGridAdapter extends BaseListAdapter<ModelDAIndexExplain> {

    public ExplainGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_index_explain, parent, false);
        }
        ModelDAIndexExplain item = getList().get(position);
        View block = ViewFinder.find(convertView, R.id.view_block);
        View bar = ViewFinder.find(convertView, R.id.view_bar);
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);

        // Compared as a string, so a null or any other type falls back to the bar.
        boolean isBlock = "0".equals(item.getType());
        block.setVisibility(isBlock ? View.VISIBLE : View.GONE);
        bar.setVisibility(isBlock ? View.GONE : View.VISIBLE);
        // The color goes only to the visible mark; the hidden one keeps whatever color it had.
        StringUtil.applyBackgroundColor(isBlock ? block : bar, item.getColor());
        nameText.setText(StringUtil.toDisplayText(item.getName()));
        return convertView;
    }
}
