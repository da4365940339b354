/*
 * Fills one ListView row per associated flight in the adapter's list. It reuses the row view it is
 * given, or inflates item_associate_flight when there is none. Every call rewrites the flight
 * number, route, scheduled times and status, so a recycled row never keeps the previous flight's
 * values.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelAssociateFlightItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 关联航班列表：航班号、起降站、计划起飞/到达时间和航班状态。
 */
public class FlightItemAdapter extends BaseListAdapter<ModelAssociateFlightItem> {

    public FlightItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_associate_flight, parent, false);
        }
        // The position comes from the ListView and indexes straight into getList(), so the list
        // must not change size between the count being reported and the rows being drawn.
        ModelAssociateFlightItem item = getList().get(position);
        TextView flightNumText = ViewFinder.find(convertView, R.id.tv_flight_num);
        TextView routeText = ViewFinder.find(convertView, R.id.tv_route);
        TextView timeText = ViewFinder.find(convertView, R.id.tv_time);
        TextView statusText = ViewFinder.find(convertView, R.id.tv_status);

        flightNumText.setText(StringUtil.safeText(item.getFnum()));
        // Each missing station name becomes empty, so a flight with only an origin still shows
        // that origin followed by " - ".
        routeText.setText(StringUtil.nullToEmpty(item.getForg_cn()) + " - " + StringUtil.nullToEmpty(item.getFdst_cn()));
        // 时间为秒，"起飞-到达"
        timeText.setText(DateUtils.formatMillis("HH:mm", item.getScheduled_deptime() * 1000L)
                + " - " + DateUtils.formatMillis("HH:mm", item.getScheduled_arrtime() * 1000L));
        // The text and its colour are both looked up from the same status code, so the label and
        // its colour always describe the same state.
        statusText.setText(StringUtil.getFlightStatusText(mContext, item.getFlight_status_code()));
        statusText.setTextColor(StringUtil.getFlightStatusColor(mContext, item.getFlight_status_code()));
        return convertView;
    }
}
