/*
 * Shows the parking-stand time table in a RecyclerView. It reads two lists that callers replace
 * independently. data holds the rows, with an empty object at index 0 that is drawn as the header.
 * peakHours holds adapter positions whose text turns red. Each setter copies its input and redraws
 * the whole table.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelDAParkingWithTime;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机位分时段表格：时段、进港、出港、合计。首行（空对象）是表头，高峰时段的行高亮。
 */
public class TimeListAdapter extends RecyclerView.Adapter<TimeListAdapter.TimeHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<ModelDAParkingWithTime> data = new ArrayList<>();
    /**
     * 高峰时段在 data 里的下标（含表头行）
     */
    private final List<Integer> peakHours = new ArrayList<>();

    public TimeListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Peak positions are cleared along with the data because they index into the old list and
     * would highlight the wrong rows after a reload.
     */
    public void clearData() {
        data.clear();
        peakHours.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is copied, so later changes by the caller do not affect the highlighting. A null
     * list removes every highlight.
     */
    public void setPeakHourList(List<Integer> peakHourList) {
        peakHours.clear();
        if (peakHourList != null) {
            peakHours.addAll(peakHourList);
        }
        notifyDataSetChanged();
    }

    /**
     * Index 0 of the list must be the empty header object. A null or empty list shows no rows and
     * no header, because getItemCount is just the list size.
     */
    public void setData(List<ModelDAParkingWithTime> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeHolder(inflater.inflate(R.layout.item_parking_time, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, int position) {
        // The header row also sets its own grey text colour, since a holder reused from a peak row
        // would otherwise stay red.
        if (position == 0) {
            holder.timeText.setText(R.string.column_time);
            holder.inText.setText(R.string.column_in);
            holder.outText.setText(R.string.column_out);
            holder.totalText.setText(R.string.column_total);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_f6f8fa));
            setTextColor(holder, R.color.text_9f9f9f);
            return;
        }
        // data.get(position) is used directly, so the peak indexes and the data indexes both count
        // the header as position 0.
        ModelDAParkingWithTime item = data.get(position);
        holder.timeText.setText(StringUtil.toDisplayText(item.getX()));
        holder.inText.setText(String.valueOf(item.getIn()));
        holder.outText.setText(String.valueOf(item.getOut()));
        // The total is computed here instead of read from the model. For example, 12 in and 9 out
        // show 21.
        holder.totalText.setText(String.valueOf(item.getIn() + item.getOut()));
        holder.itemView.setBackgroundColor(context.getResources().getColor(position % 2 == 0 ? R.color.bg_fcfcfc : R.color.white));
        // Text colour is set on every bind so a recycled holder does not keep a previous row's
        // highlight. Only positions listed in peakHours get the red colour.
        setTextColor(holder, peakHours.contains(position) ? R.color.bg_fe7373 : R.color.text_42424a);
    }

    /**
     * Applies one resolved colour to all four cells, so a row is always fully highlighted or fully
     * plain.
     */
    private void setTextColor(TimeHolder holder, int colorRes) {
        int color = context.getResources().getColor(colorRes);
        holder.timeText.setTextColor(color);
        holder.inText.setTextColor(color);
        holder.outText.setTextColor(color);
        holder.totalText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TimeHolder extends RecyclerView.ViewHolder {
        final TextView timeText;
        final TextView inText;
        final TextView outText;
        final TextView totalText;

        TimeHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            inText = itemView.findViewById(R.id.tv_in);
            outText = itemView.findViewById(R.id.tv_out);
            totalText = itemView.findViewById(R.id.tv_total);
        }
    }
}
