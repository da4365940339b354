/*
 * Shows one airport's bridge data as a ListView table. Position 0 is always drawn as a fixed
 * header, and the model at that index is never read. Each other row shows its period, total,
 * on-bridge count and rate as a percentage. The final row becomes a total row when it has no time
 * value. The time text follows the pattern given through setDatePattern.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDABridgeAirdromeItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

/**
 * 单个机场靠桥数据表格：时段、总数、靠桥数、靠桥率。首行是表头，末行是合计（没有时段）。
 */
public class TimeDataListAdapter extends BaseListAdapter<ModelDABridgeAirdromeItem> {

    /**
     * 查询粒度的日期格式，见 UiUtils.getDatePattern
     */
    private String datePattern;

    public TimeDataListAdapter(Context context) {
        super(context);
    }

    /**
     * Set this before the list is drawn. Rows already bound keep their old time text until they
     * are bound again.
     */
    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bridge_time_data, parent, false);
        }
        TextView timeText = ViewFinder.find(convertView, R.id.tv_time);
        TextView totalText = ViewFinder.find(convertView, R.id.tv_total);
        TextView bridgeText = ViewFinder.find(convertView, R.id.tv_on_bridge);
        TextView rateText = ViewFinder.find(convertView, R.id.tv_rate);
        // Position 0 always shows the column headers, so getList() needs an unused entry at index
        // 0 to keep the indexes of the later rows aligned.
        if (position == 0) {
            timeText.setText(R.string.column_time);
            totalText.setText(R.string.column_total);
            bridgeText.setText(R.string.column_on_bridge);
            rateText.setText(R.string.column_bridge_rate);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_f6f8fa));
            return convertView;
        }
        ModelDABridgeAirdromeItem item = getList().get(position);
        // The total row needs both conditions. A last row that still has a time value is drawn as
        // an ordinary period.
        boolean totalRow = position == getCount() - 1 && item.getX() == null;
        timeText.setText(totalRow ? mContext.getString(R.string.total) : UiUtils.formatChartX(datePattern, item.getX()));
        totalText.setText(String.valueOf(item.getTotal()));
        bridgeText.setText(String.valueOf(item.getOn_bridge()));
        // bridge_rate is a fraction. For example, 0.875 becomes formatDecimal(87.5) followed by
        // "%".
        rateText.setText(StringUtil.formatDecimal(item.getBridge_rate() * 100) + "%");
        // Every path sets a background because convertView may be a recycled header or data row.
        // Data rows alternate by even and odd position.
        convertView.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.bg_fcfcfc : R.color.white));
        return convertView;
    }
}
