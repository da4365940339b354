/*
 * Binds each flight log entry to a timeline row. It shows a plane icon for index 0 and a circle
 * for every other entry, then the log time, the entry text, the source with its creation time, and
 * an optional process memo and picture. onCreateViewHolder only inflates the layout.
 * onBindViewHolder looks up every child view on each bind, because the holder caches nothing.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.kmg.model.json.ModelFlightLog;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public final class FlightLogAdapter extends me.drakeet.multitype.ItemViewBinder<ModelFlightLog, FlightLogAdapter.FlightLogHolder> {

    @Override
    protected FlightLogHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_flight_log, parent, false);
        return new FlightLogHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(FlightLogHolder holder, ModelFlightLog item) {
        // Every child is found through findViewById on each bind, since FlightLogHolder stores no
        // references.
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        ImageView plane = itemView.findViewById(R.id.plane);
        if (item.getIndex() == 0) {
            plane.setImageResource(R.mipmap.ic_note_plane);
        } else {
            plane.setImageResource(R.mipmap.circle);
        }
        TextView logTime = itemView.findViewById(R.id.logTime);
        // log_time is parsed as seconds and scaled to milliseconds, then formatted as "HH:mm", so
        // "3600" becomes one hour past the epoch in local time.
        logTime.setText(StringUtil.orEmpty(DateUtils.formatMillis("HH:mm", StringUtils.parseSeconds(item.getLog_time()) * 1000)));
        TextView show = itemView.findViewById(R.id.show);
        show.setText(StringUtil.orEmpty(item.getShow()));
        TextView sourceShow = itemView.findViewById(R.id.sourceShow);
        // The source label runs straight into the creation time with no separator.
        sourceShow.setText(item.getSource_show() + StringUtil.orEmpty(DateUtils.formatMillis("HH:mm", StringUtils.parseSeconds(item.getCreate_time()) * 1000)));
        LinearLayout process = itemView.findViewById(R.id.process);
        // The process block appears only when the type is "3" and the memo and picture are both
        // non-empty. A missing memo or picture hides it.
        if (!"3".equals(item.getType()) || StringUtils.isEmpty(item.getProcess_memo()) || StringUtils.isEmpty(item.getProcess_pic())) {
            process.setVisibility(View.GONE);
        } else {
            process.setVisibility(View.VISIBLE);
            TextView processMemo = itemView.findViewById(R.id.processMemo);
            processMemo.setText(item.getProcess_memo());
            ImageLoader.loadImage(context, (ImageView) itemView.findViewById(R.id.processPic), item.getProcess_pic());
        }
        // Both branches set the color and the fake-bold flag, so a recycled row never keeps the
        // previous entry's style. Old entries are grey and plain, and new ones are dark and bold.
        if (item.getOld()) {
            show.setTextColor(context.getResources().getColor(R.color.text_9f9f9f));
            show.getPaint().setFakeBoldText(false);
        } else {
            show.setTextColor(context.getResources().getColor(R.color.text_42424a));

            TextPaint tp = show.getPaint();
            tp.setFakeBoldText(true);
        }
    }

    public static final class FlightLogHolder extends RecyclerView.ViewHolder {
        public FlightLogHolder(View itemView) {
            super(itemView);
        }
    }

}
