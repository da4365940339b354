/*
 * Binds one flight-dynamic message for a multitype RecyclerView list: title, time and content. A
 * missing title or content shows as empty text, and a create_time of 0 or less leaves the time
 * blank instead of showing a formatted epoch.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelFlightDynamicMsgItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班动态消息的一条：标题、时间和内容。
 */
public class FlightDynamicMsgBinder extends ItemViewBinder<ModelFlightDynamicMsgItem, FlightDynamicMsgBinder.MsgHolder> {

    @Override
    protected MsgHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MsgHolder(inflater.inflate(R.layout.item_flight_dynamic_msg, parent, false));
    }

    @Override
    protected void onBindViewHolder(MsgHolder holder, ModelFlightDynamicMsgItem item) {
        holder.titleText.setText(StringUtil.nullToEmpty(item.getTitle()));
        // 时间为秒
        holder.timeText.setText(item.getCreate_time() > 0
                ? DateUtils.formatRelativeTime(holder.itemView.getContext(), item.getCreate_time() * 1000L) : "");
        holder.contentText.setText(StringUtil.nullToEmpty(item.getContent()));
    }

    /**
     * Finds its three text views once when created; binding only sets text.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView timeText;
        final TextView contentText;

        MsgHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
