/*
 * Binds one flight-dynamic row: the flight number, the content text and when it happened, shown
 * relative to now. Child views are found through ViewFinder, so each recycled row looks them up
 * only once.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelFlightDynamicInfo;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 航班动态列表：航班号、动态内容和发生时间；点击由页面打开航班详情。
 */
public class FlightDynamicAdapter extends BaseListAdapter<ModelFlightDynamicInfo> {

    public FlightDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_flight_dynamic_info, parent, false);
        }
        ModelFlightDynamicInfo item = getList().get(position);
        TextView flightNumText = ViewFinder.find(convertView, R.id.tv_flight_num);
        TextView contentText = ViewFinder.find(convertView, R.id.tv_content);
        TextView timeText = ViewFinder.find(convertView, R.id.tv_time);
        flightNumText.setText(StringUtil.safeText(item.getFnum()));
        // A null content shows as empty text.
        contentText.setText(StringUtil.nullToEmpty(item.getContent()));
        // 时间为秒，今天以前的带上日期
        timeText.setText(DateUtils.formatRelativeTime(mContext, item.getCreate_time() * 1000L));
        return convertView;
    }
}
