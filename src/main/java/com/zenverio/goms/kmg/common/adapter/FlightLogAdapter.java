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
        Context context = holder.itemView.getContext();
        // Index 0 gets the plane icon and every other row a plain circle. Both branches set the
        // image, so a reused row never keeps the other icon.
        if (item.getIndex() == 0) {
            View view = holder.itemView;
            ((ImageView) view.findViewById(R.id.plane)).setImageResource(R.mipmap.ic_note_plane);
        } else {
            View view = holder.itemView;
            ((ImageView) view.findViewById(R.id.plane)).setImageResource(R.mipmap.circle);
        }
        View view = holder.itemView;
        TextView textView = (TextView) view.findViewById(R.id.logTime);
        // log_time is parsed as seconds and multiplied by 1000 for millisecond formatting. For
        // example, 1600000000 s becomes 1600000000000 ms, and only hour and minute are shown.
        textView.setText(StringUtil.orEmpty(DateUtils.formatMillis("HH:mm", StringUtils.parseSeconds(item.getLog_time()) * 1000)));
        View view2 = holder.itemView;
        TextView textView2 = (TextView) view2.findViewById(R.id.show);
        textView2.setText(StringUtil.orEmpty(item.getShow()));
        View view3 = holder.itemView;
        TextView textView3 = (TextView) view3.findViewById(R.id.sourceShow);
        // The source label and creation time are joined with no separator, and only the time part
        // goes through orEmpty.
        textView3.setText(item.getSource_show() + StringUtil.orEmpty(DateUtils.formatMillis("HH:mm", StringUtils.parseSeconds(item.getCreate_time()) * 1000)));
        // The process block shows only for type "3" when both a memo and a picture are present;
        // any other case hides it. Comparing as "3".equals(...) keeps a null type from throwing.
        if (!"3".equals(item.getType()) || StringUtils.isEmpty(item.getProcess_memo()) || StringUtils.isEmpty(item.getProcess_pic())) {
            View view4 = holder.itemView;
            LinearLayout linearLayout = (LinearLayout) view4.findViewById(R.id.process);
            // 8 is View.GONE.
            linearLayout.setVisibility(8);
        } else {
            View view5 = holder.itemView;
            LinearLayout linearLayout2 = (LinearLayout) view5.findViewById(R.id.process);
            linearLayout2.setVisibility(View.VISIBLE);
            View view6 = holder.itemView;
            TextView textView4 = (TextView) view6.findViewById(R.id.processMemo);
            textView4.setText(item.getProcess_memo());
            View view7 = holder.itemView;
            ImageLoader.loadImage(context, (ImageView) view7.findViewById(R.id.processPic), item.getProcess_pic());
        }
        // Old entries get grey text. Newer entries get darker text and are bolded through the
        // paint's fake-bold flag rather than a typeface change.
        if (item.getOld()) {
            View view8 = holder.itemView;
            ((TextView) view8.findViewById(R.id.show)).setTextColor(context.getResources().getColor(R.color.text_9f9f9f));
            ((TextView) view8.findViewById(R.id.show)).getPaint().setFakeBoldText(false);
        } else {
            View view9 = holder.itemView;
            ((TextView) view9.findViewById(R.id.show)).setTextColor(context.getResources().getColor(R.color.text_42424a));

            View view10 = holder.itemView;
            TextView textView5 = (TextView) view10.findViewById(R.id.show);
            TextPaint tp = textView5.getPaint();
            tp.setFakeBoldText(true);
        }
    }

    public static final class FlightLogHolder extends RecyclerView.ViewHolder {
        public FlightLogHolder(View itemView) {
            super(itemView);
        }
    }

}
