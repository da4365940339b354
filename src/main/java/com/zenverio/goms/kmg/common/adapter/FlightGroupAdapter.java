/*
 * Binds each message group in the base adapter's list to a row showing flight number, VIP tag,
 * aircraft number, route and parking, a flight date, the latest message with its relative time,
 * and an unread marker. getView reuses recycled rows through a GroupListHolder kept as the view's
 * tag, so child views are looked up only when a row is first inflated. Because rows are reused,
 * most fields are written in both their present and absent cases so that a previous group's values
 * do not remain.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.model.json.ModelMsgGroup;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class FlightGroupAdapter extends BaseListAdapter {

    public FlightGroupAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListHolder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are cached in a holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_group_list, null);
            holder = new GroupListHolder();

            holder.flightNo = (TextView) convertView.findViewById(R.id.item_group_msg_list_txt_flightno);
            holder.vipImage = (TextView) convertView.findViewById(R.id.item_group_msg_list_txt_vip_image);
            holder.airportNum = convertView.findViewById(R.id.tv_airport_num);
            holder.flightInfo = (TextView) convertView.findViewById(R.id.item_group_msg_list_txt_flightinfo);
            holder.content = (TextView) convertView.findViewById(R.id.item_group_msg_list_txt_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_group_msg_list_txt_time);
            holder.flightTime = convertView.findViewById(R.id.tv_flight_time);
            holder.unreadIcon = convertView.findViewById(R.id.iv_unread_num);

            convertView.setTag(holder);
        } else {
            holder = (GroupListHolder) convertView.getTag();
        }
        // Every position must hold a ModelMsgGroup, or this cast throws ClassCastException.
        ModelMsgGroup data = (ModelMsgGroup) getList().get(position);
        if (!StringUtil.isBlank(data.getFnum())) {
            holder.flightNo.setText(data.getFnum());
        } else {
            holder.flightNo.setText("--");
        }

        //VIP
        if ((data.getIs_vip()) == 0) {
            holder.vipImage.setVisibility(View.GONE);
        } else {
            // A value of 0 hides the tag, while 1 and 2 both show a "V" tag in two different color
            // schemes.
            if ((data.getIs_vip()) == 1) {
                holder.vipImage.setVisibility(View.VISIBLE);
                ViewUtils.applyTag(holder.vipImage, mContext, "V", R.color.bg_ffd200, R.color.text_bc7e11);
            } else if ((data.getIs_vip()) == 2) {
                holder.vipImage.setVisibility(View.VISIBLE);
                ViewUtils.applyTag(holder.vipImage, mContext, "V", R.color.bg_3b3b3b, R.color.white);
            }
        }

        // 机号
        holder.airportNum.setText(StringUtil.orDash(data.getAircraft_num()));

        //航班信息
        String str_flightinfo = "";
        // The route is built from whichever parts are present: origin "ABC", destination "XYZ" and
        // parking "12" give "ABC-XYZ  12", and a missing origin gives "-XYZ  12".
        if (!StringUtil.isBlank(data.getForg())) {
            str_flightinfo += data.getForg();
        }
        if (!StringUtil.isBlank(data.getFdst())) {
            str_flightinfo += "-" + data.getFdst();
        }
        if (!StringUtil.isBlank(data.getParking())) {
            str_flightinfo += "  " + data.getParking();
        }
        if (!StringUtil.isBlank(str_flightinfo)) {
            holder.flightInfo.setText(str_flightinfo);
        } else {
            holder.flightInfo.setText("");
        }

        // 航班时间
        long timeSeconds = StringUtil.isInlandCode(data.getFdst_en()) ? data.getScheduled_arrtime() : data.getScheduled_deptime();
        // The date comes from the scheduled arrival when the destination code is inland and from
        // the scheduled departure otherwise. The value is in seconds and is multiplied by 1000 to
        // get milliseconds before it is formatted as "MM/dd".
        holder.flightTime.setText(mContext.getString(R.string.flight_time, DateUtils.formatMillis("MM/dd", timeSeconds * 1000)));

        holder.content.setText(StringUtil.orDash(data.getMsg_content()));
        // The message time is also in seconds. The 1000L keeps the multiplication in long
        // arithmetic.
        holder.time.setText(DateUtils.formatRelativeTime(mContext, data.getMsg_time() * 1000L));

        // The row shows only whether unread messages exist, not how many.
        if (data.getUnread_num() > 0) {
            holder.unreadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that getView can rebind a recycled row without calling
     * findViewById again.
     */
    public class GroupListHolder {
        TextView flightNo;
        TextView vipImage;
        TextView airportNum;
        TextView flightInfo;
        TextView content;
        TextView time;
        TextView flightTime;
        ImageView unreadIcon;
    }
}
