/*
 * Binds the flight date section: the title, then either the custom value or the chosen date as
 * yyyy/MM/dd, falling back to today. Tapping the row opens the calendar screen for a result with
 * request code 100, starting on the shown date; the setting page receives that result, so the date
 * changes only after it updates the item and rebinds.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.activity.ActivityCalendar;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingFlightDate;
import com.zenverio.goms.pvg.R;

import java.util.Calendar;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班日期节（100）：显示选定的日期（没选时为今天），点开日历挑选，结果由设置页按 100 处理。
 */
public class FlightDateSettingAdapter extends ItemViewBinder<ModelFlightListSettingFlightDate, FlightDateSettingAdapter.DateHolder> {

    /**
     * The result arrives in the hosting Activity's onActivityResult under this code, which the
     * setting page handles.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    protected DateHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DateHolder(inflater.inflate(R.layout.item_flight_list_setting_value, parent, false));
    }

    @Override
    protected void onBindViewHolder(DateHolder holder, final ModelFlightListSettingFlightDate item) {
        final Context context = holder.itemView.getContext();
        holder.titleText.setText(SettingTitles.of(context, item.getType()));
        // A dateTime of 0 or less means nothing is chosen, so the current time is used; it is read
        // once per bind, so the click opens the date that was shown.
        final long time = item.getDateTime() > 0 ? item.getDateTime() : System.currentTimeMillis();
        // A non-empty customValue replaces the formatted date entirely.
        holder.valueText.setText(TextUtils.isEmpty(item.getCustomValue())
                ? DateUtils.formatMillis("yyyy/MM/dd", time) : item.getCustomValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can start another for a result; with any other context the tap
                // does nothing.
                if (!(context instanceof Activity)) {
                    return;
                }
                // The Shanghai calendar fixes year, month and day in that time zone whatever the
                // device zone is.
                Calendar c = DateUtils.getShanghaiCalendar();
                c.setTimeInMillis(time);
                // 日历页的月份从 1 起，返回的月份从 0 起
                ((Activity) context).startActivityForResult(ActivityCalendar.getIntent(context,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)), REQUEST_CODE);
            }
        });
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView valueText;

        DateHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            valueText = itemView.findViewById(R.id.tv_value);
        }
    }
}
