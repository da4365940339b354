/*
 * Binds one weather warning into a RecyclerView row. The item's grade selects both the icon and
 * the title colour through StringUtil, so the two always match. The issue time is given in seconds
 * and is shown as "MM-dd HH:mm". Title and content pass through nullToEmpty, so a missing value
 * clears the text left over from a recycled row.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelWarningWeatherWarning;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 天气预警的一条：按预警等级着色的图标和标题、发布时间和内容。
 */
public class WarningWeatherItemBinder extends ItemViewBinder<ModelWarningWeatherWarning, WarningWeatherItemBinder.WeatherHolder> {

    @Override
    protected WeatherHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new WeatherHolder(inflater.inflate(R.layout.item_warning_weather, parent, false));
    }

    @Override
    protected void onBindViewHolder(WeatherHolder holder, ModelWarningWeatherWarning item) {
        Context context = holder.itemView.getContext();
        // The icon and the colour are resolved separately from the same grade, so a change to the
        // grade mapping in StringUtil affects both.
        holder.gradeImage.setImageResource(StringUtil.getGradeIcon(item.getGrade()));
        holder.titleText.setText(StringUtil.nullToEmpty(item.getTitle()));
        holder.titleText.setTextColor(context.getResources().getColor(StringUtil.getGradeColor(item.getGrade())));
        // warning_time is in seconds. A value of zero or below shows an empty time instead of a
        // formatted date.
        holder.timeText.setText(item.getWarning_time() > 0
                ? DateUtils.formatMillis("MM-dd HH:mm", item.getWarning_time() * 1000L) : "");
        holder.contentText.setText(StringUtil.nullToEmpty(item.getContent()));
    }

    static class WeatherHolder extends RecyclerView.ViewHolder {
        final ImageView gradeImage;
        final TextView titleText;
        final TextView timeText;
        final TextView contentText;

        WeatherHolder(View itemView) {
            super(itemView);
            gradeImage = itemView.findViewById(R.id.iv_grade);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
