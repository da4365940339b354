/*
 * ListView adapter for an airline on-time ranking table, reusing convertView and finding cells
 * through ViewFinder. Row 0 always shows the column headers, whatever the list holds at index 0.
 * Every other row shows the item's counts and rate, and its rank is its list position.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeAirlineCompanyItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 航司准点率排名表格；列表首位的空对象显示成表头。
 */
public class AirlineRankAdapter extends BaseListAdapter<ModelDAFlightOnTimeAirlineCompanyItem> {

    public AirlineRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_data_rank, parent, false);
        }
        TextView rankText = ViewFinder.find(convertView, R.id.tv_rank);
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);
        TextView planText = ViewFinder.find(convertView, R.id.tv_plan);
        TextView finishText = ViewFinder.find(convertView, R.id.tv_finish);
        TextView normalText = ViewFinder.find(convertView, R.id.tv_normal);
        TextView rateText = ViewFinder.find(convertView, R.id.tv_rate);
        // The header is chosen by position alone, so the item at index 0 is never read.
        if (position == 0) {
            rankText.setText(R.string.column_rank);
            nameText.setText(R.string.column_airline);
            planText.setText(R.string.column_plan);
            finishText.setText(R.string.column_finish);
            normalText.setText(R.string.column_normal);
            rateText.setText(R.string.column_normal_rate);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_f6f8fa));
            return convertView;
        }
        ModelDAFlightOnTimeAirlineCompanyItem item = getList().get(position);
        // The rank is the position itself; because the header takes index 0, the item at index 1
        // shows rank 1.
        rankText.setText(String.valueOf(position));
        nameText.setText(StringUtil.toDisplayText(item.getName()));
        planText.setText(String.valueOf(item.getPlan()));
        finishText.setText(String.valueOf(item.getFinish()));
        normalText.setText(String.valueOf(item.getNormal()));
        // The rate is scaled by 100 before formatting, so 0.875 becomes formatDecimal(87.5)
        // followed by "%".
        rateText.setText(StringUtil.formatDecimal(item.getNormal_rate() * 100) + "%");
        // Every branch sets a background, so a recycled header view loses its header colour. Even
        // positions get bg_fcfcfc and odd positions white.
        convertView.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.bg_fcfcfc : R.color.white));
        return convertView;
    }
}
