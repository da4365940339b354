/*
 * Binds the time-range settings section as one row with three tappable fields. Tapping a field
 * opens an AlertDialog list. The chosen value is written straight into the bound model, and only
 * the tapped field's text is updated. Start and end are whole hours from 0 to 23, and a negative
 * value shows as not set. The end-day field switches between current day and next day by
 * converting the chosen label back to its int value.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTimeRange;
import com.zenverio.goms.pvg.R;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 时间范围节（101）：开始整点、结束是当日还是次日、结束整点，各自点开列表挑选；-1 为未设置。
 */
public class TimeRangeSettingAdapter extends ItemViewBinder<ModelFlightListSettingTimeRange, TimeRangeSettingAdapter.TimeRangeHolder> {

    @Override
    protected TimeRangeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TimeRangeHolder(inflater.inflate(R.layout.item_flight_list_setting_time_range, parent, false));
    }

    @Override
    protected void onBindViewHolder(final TimeRangeHolder holder, final ModelFlightListSettingTimeRange item) {
        final Context context = holder.itemView.getContext();
        holder.titleText.setText(SettingTitles.of(context, item.getType()));
        holder.startText.setText(hourText(context, item.getStartTime()));
        holder.endText.setText(hourText(context, item.getEndTime()));
        holder.dayTypeText.setText(ModelFlightListSettingTimeRange.getEndDayTypeStr(item.getEndDayType()));

        holder.startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHour(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the hour itself because of the way pickHour builds its list.
                        // The adapter is not notified, and only this text view is refreshed.
                        item.setStartTime(which);
                        holder.startText.setText(hourText(context, which));
                    }
                });
            }
        });
        holder.endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHour(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setEndTime(which);
                        holder.endText.setText(hourText(context, which));
                    }
                });
            }
        });
        holder.dayTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are built from the two constants, so index 0 is current day and index
                // 1 is next day. The chosen label is mapped back to its int through
                // getIntEndDayType.
                final String[] types = {
                        ModelFlightListSettingTimeRange.getEndDayTypeStr(ModelFlightListSettingTimeRange.CURRENT_DAY),
                        ModelFlightListSettingTimeRange.getEndDayTypeStr(ModelFlightListSettingTimeRange.NEXT_DAY)};
                new AlertDialog.Builder(context).setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setEndDayType(ModelFlightListSettingTimeRange.getIntEndDayType(types[which]));
                        holder.dayTypeText.setText(types[which]);
                    }
                }).show();
            }
        });
    }

    /**
     * A negative hour, such as the unset value -1, shows the not-set text. Otherwise the hour is
     * padded, so 7 becomes "07:00". Locale.US keeps the digits ASCII.
     */
    private static String hourText(Context context, int hour) {
        return hour < 0 ? context.getString(R.string.not_set) : String.format(Locale.US, "%02d:00", hour);
    }

    /**
     * 0~23 点的列表，which 即所选的整点
     */
    private static void pickHour(Context context, DialogInterface.OnClickListener listener) {
        // Entry i holds hour i, so the dialog's which index is the selected hour, from 0 to 23.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format(Locale.US, "%02d:00", i);
        }
        new AlertDialog.Builder(context).setItems(hours, listener).show();
    }

    static class TimeRangeHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView startText;
        final TextView dayTypeText;
        final TextView endText;

        TimeRangeHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            startText = itemView.findViewById(R.id.tv_start_time);
            dayTypeText = itemView.findViewById(R.id.tv_end_day_type);
            endText = itemView.findViewById(R.id.tv_end_time);
        }
    }
}
