/*
 * Draws two kinds of ranking table through one ListView adapter, choosing the layout by the class
 * of each list element. Initial-departure rows bind their own string fields, and the header row is
 * detected only by position 0. Country rows replace position 0 with resource column names and rank
 * data rows by their position. Every row then gets the same background rule: a header colour at 0,
 * then alternating stripes.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.ModelDAFlightOnTimeCountryItem;
import com.zenverio.goms.kmg.model.json.ModelDAInitialDepartRank;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 排名表格，两种数据共用：
 * 始发出港排名（ModelDAInitialDepartRank，首行的各字段本身就是列名）；
 * 全国准点率排名（ModelDAFlightOnTimeCountryItem，首行是空对象，列名取自资源）。
 * 首行按表头样式显示。
 */
public class RankListAdapter extends BaseListAdapter<Object> {

    private static final int TYPE_INITIAL_DEPART = 0;
    private static final int TYPE_COUNTRY = 1;

    public RankListAdapter(Context context) {
        super(context);
    }

    /**
     * Two view types keep two recycle pools, so a convertView passed to getView always has the
     * layout matching that position's type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Any element that is not a ModelDAInitialDepartRank counts as a country row and is later cast
     * to ModelDAFlightOnTimeCountryItem.
     */
    @Override
    public int getItemViewType(int position) {
        return getList().get(position) instanceof ModelDAInitialDepartRank ? TYPE_INITIAL_DEPART : TYPE_COUNTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_INITIAL_DEPART) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_initial_depart_rank, parent, false);
            }
            // position == 0 tells the binder to blank the rank cell, because the header's own
            // fields already hold the column titles.
            bindInitialDepart(convertView, (ModelDAInitialDepartRank) getList().get(position), position == 0);
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_data_rank, parent, false);
            }
            bindCountry(convertView, (ModelDAFlightOnTimeCountryItem) getList().get(position), position);
        }
        // The style is applied after binding, so it covers both the country header's early return
        // and the initial-departure rows.
        applyRowStyle(convertView, position);
        return convertView;
    }

    private void bindInitialDepart(View view, ModelDAInitialDepartRank item, boolean header) {
        TextView rankText = ViewFinder.find(view, R.id.tv_rank);
        // 只有排名榜里的行有名次，停机位/全部/其他行的 rank 为 0
        rankText.setText(header || item.getRank() <= 0 ? "" : String.valueOf(item.getRank()));
        ((TextView) ViewFinder.find(view, R.id.tv_name)).setText(StringUtil.toDisplayText(item.getName()));
        ((TextView) ViewFinder.find(view, R.id.tv_plan)).setText(StringUtil.toDisplayText(item.getPlan()));
        ((TextView) ViewFinder.find(view, R.id.tv_finish)).setText(StringUtil.toDisplayText(item.getFinish()));
        ((TextView) ViewFinder.find(view, R.id.tv_normal)).setText(StringUtil.toDisplayText(item.getNormal()));
        ((TextView) ViewFinder.find(view, R.id.tv_delay)).setText(StringUtil.toDisplayText(item.getDelay()));
        ((TextView) ViewFinder.find(view, R.id.tv_cancel)).setText(StringUtil.toDisplayText(item.getCancel()));
        ((TextView) ViewFinder.find(view, R.id.tv_return)).setText(StringUtil.toDisplayText(item.getReturn_num()));
        ((TextView) ViewFinder.find(view, R.id.tv_unfinish)).setText(StringUtil.toDisplayText(item.getUnfinish()));
    }

    /**
     * Position 0 writes resource column titles and returns without touching the item. Every other
     * position writes all six cells, so a recycled view loses any header text.
     */
    private void bindCountry(View view, ModelDAFlightOnTimeCountryItem item, int position) {
        TextView rankText = ViewFinder.find(view, R.id.tv_rank);
        TextView nameText = ViewFinder.find(view, R.id.tv_name);
        TextView planText = ViewFinder.find(view, R.id.tv_plan);
        TextView finishText = ViewFinder.find(view, R.id.tv_finish);
        TextView normalText = ViewFinder.find(view, R.id.tv_normal);
        TextView rateText = ViewFinder.find(view, R.id.tv_rate);
        if (position == 0) {
            rankText.setText(R.string.column_rank);
            nameText.setText(R.string.column_airport);
            planText.setText(R.string.column_plan);
            finishText.setText(R.string.column_finish);
            normalText.setText(R.string.column_normal);
            rateText.setText(R.string.column_normal_rate);
            return;
        }
        // 首行是表头，所以数据行的名次就是 position
        rankText.setText(String.valueOf(position));
        nameText.setText(StringUtil.toDisplayText(item.getName()));
        planText.setText(String.valueOf(item.getPlan()));
        finishText.setText(String.valueOf(item.getFinish()));
        normalText.setText(String.valueOf(item.getNormal()));
        // The normal rate is a ratio: 0.8 is formatted as 80.0 before "%" is appended.
        rateText.setText(StringUtil.formatDecimal(item.getNormal_rate() * 100) + "%");
    }

    /**
     * 表头灰底深色字，数据行隔行换底色。
     */
    private void applyRowStyle(View view, int position) {
        // Position 0 gets bg_f6f8fa. After that, even positions use bg_fcfcfc and odd positions
        // white, so positions 1, 2, 3 show white, bg_fcfcfc, white.
        int background = position == 0 ? R.color.bg_f6f8fa : (position % 2 == 0 ? R.color.bg_fcfcfc : R.color.white);
        view.setBackgroundColor(mContext.getResources().getColor(background));
    }
}
