/*
 * Provides the shared layout for one warning entry, and subclasses supply its content. On each
 * bind the binder sets the title and time, empties the rows container, then lets addRows refill it
 * through a Rows helper. That helper inflates one key/value row per add call. Times from
 * subclasses are in seconds and are converted to milliseconds before formatting. A period helper
 * formats start and end seconds for use as row values.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 预警列表的一条：标题、预警时间，下面若干“名称：内容”行。子类给出标题和各行。
 */
abstract class WarningItemBinder<T> extends ItemViewBinder<T, WarningItemBinder.WarningHolder> {

    /**
     * 标题，通常是航班号
     */
    protected abstract String title(T item);

    /**
     * 预警时间（秒），0 为不显示
     */
    protected abstract long warningTime(T item);

    /**
     * 依次 rows.add(名称资源, 内容)
     */
    protected abstract void addRows(Rows rows, T item);

    @Override
    protected WarningHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new WarningHolder(inflater.inflate(R.layout.item_warning_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(WarningHolder holder, T item) {
        holder.titleText.setText(title(item));
        // warningTime is in seconds, so it is multiplied by 1000 for formatMillis. A value of zero
        // or below leaves the time blank.
        long time = warningTime(item);
        holder.timeText.setText(time > 0 ? DateUtils.formatMillis("MM-dd HH:mm", time * 1000L) : "");
        // The rows must be cleared first. A recycled holder would otherwise keep the previous
        // item's rows and add new ones below them.
        holder.rowsLayout.removeAllViews();
        addRows(new Rows(holder.rowsLayout), item);
    }

    /**
     * 时段文字：开始和结束都是秒，例如 "08:30 - 09:10"
     */
    static String period(long start, long end) {
        // Each end falls back to "--" when it is not positive. For example, a start of 0 and an
        // end at 09:10 gives "-- - 09:10".
        String startText = start > 0 ? DateUtils.formatMillis("HH:mm", start * 1000L) : "--";
        String endText = end > 0 ? DateUtils.formatMillis("HH:mm", end * 1000L) : "--";
        return startText + " - " + endText;
    }

    /**
     * Wraps one entry's rows layout. add returns this so that subclasses can chain calls.
     */
    static final class Rows {
        private final LinearLayout layout;
        private final Context context;

        Rows(LinearLayout layout) {
            this.layout = layout;
            this.context = layout.getContext();
        }

        /**
         * 内容为空时显示 "--"
         */
        Rows add(int keyRes, String value) {
            // The row is inflated against the layout to get its layout params but is not attached
            // yet. addView then appends it, so rows appear in the order of the add calls.
            View row = LayoutInflater.from(context).inflate(R.layout.item_warning_row, layout, false);
            ((TextView) row.findViewById(R.id.tv_key)).setText(keyRes);
            ((TextView) row.findViewById(R.id.tv_value)).setText(TextUtils.isEmpty(value) ? "--" : value);
            layout.addView(row);
            return this;
        }
    }

    static class WarningHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView timeText;
        final LinearLayout rowsLayout;

        WarningHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            rowsLayout = itemView.findViewById(R.id.layout_rows);
        }
    }
}
