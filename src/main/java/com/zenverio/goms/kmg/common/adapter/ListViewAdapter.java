/*
 * Draws the exceptional-flight table with name, delay, cancel, return and alternate counts per
 * row. Position 0 is always the header, filled from string resources, and the element stored there
 * is never read. Data rows rewrite all five columns and the background, because ListView may hand
 * back the header view for a data row or the reverse.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDAExceptionFlightItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 异常航班明细表格：名称、延误、取消、返航、备降；列表首位的空对象显示成表头。
 */
public class ListViewAdapter extends BaseListAdapter<ModelDAExceptionFlightItem> {

    public ListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_exception_flight, parent, false);
        }
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);
        TextView delayText = ViewFinder.find(convertView, R.id.tv_delay);
        TextView cancelText = ViewFinder.find(convertView, R.id.tv_cancel);
        TextView returnText = ViewFinder.find(convertView, R.id.tv_return);
        TextView alternateText = ViewFinder.find(convertView, R.id.tv_alternate);
        // The header returns early with its own background, so the alternating colours below never
        // apply to it.
        if (position == 0) {
            nameText.setText(R.string.column_name);
            delayText.setText(R.string.column_delay);
            cancelText.setText(R.string.column_cancel);
            returnText.setText(R.string.column_return);
            alternateText.setText(R.string.column_alternate);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_f6f8fa));
            return convertView;
        }
        ModelDAExceptionFlightItem item = getList().get(position);
        nameText.setText(StringUtil.toDisplayText(item.getName()));
        // The counts are shown with String.valueOf, so zero appears as "0" rather than blank.
        delayText.setText(String.valueOf(item.getDelay()));
        cancelText.setText(String.valueOf(item.getCancel()));
        returnText.setText(String.valueOf(item.getReturn_num()));
        alternateText.setText(String.valueOf(item.getAlternate()));
        // Even data positions use bg_fcfcfc and odd positions use white, giving stripes that start
        // white at position 1.
        convertView.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.bg_fcfcfc : R.color.white));
        return convertView;
    }
}
