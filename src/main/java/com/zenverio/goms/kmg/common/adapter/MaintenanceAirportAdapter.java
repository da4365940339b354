/*
 * Binds each maintenance notice for an airport to a row with its creation time, title, an
 * effective or invalid label, the area, and a start and end time. onCreateViewHolder inflates the
 * layout and the holder caches the six text views. onBindViewHolder fills them on each bind.
 * Colors come from the view's own context, and the label strings come from the application
 * context.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.model.json.ModelMaintenanceAirport;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class MaintenanceAirportAdapter extends me.drakeet.multitype.ItemViewBinder<ModelMaintenanceAirport,
        MaintenanceAirportAdapter.MaintenanceAirportHolder> {

    public MaintenanceAirportAdapter() {
    }

    @Override
    protected MaintenanceAirportHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_maintenance_airport, parent, false);
        return new MaintenanceAirportHolder(convertView);
    }

    @Override
    protected void onBindViewHolder(MaintenanceAirportHolder holder, ModelMaintenanceAirport item) {
        // The creation time is shown with a full year, while the start and end times below use
        // "MM/dd HH:mm" with no year.
        holder.updateTime.setText(StringUtil.formatTime(item.getCreate_time(), "yyyy/MM/dd HH:mm"));
        holder.title.setText(StringUtil.nullToEmpty(item.getTitle()));

        // Only status 0 counts as effective and is shown in red. Every other value, including
        // negatives, is shown in grey as invalid.
        if (item.getStatus() == 0) {
            holder.validText.setTextColor(holder.validText.getContext().getResources().getColor(R.color.red_DC4949));
            holder.validText.setText(GOMSApplication.appContext.getString(R.string.effective));
        } else {
            holder.validText.setTextColor(holder.validText.getContext().getResources().getColor(R.color.gray_9B9B9B));
            holder.validText.setText(GOMSApplication.appContext.getString(R.string.invalid));
        }

        holder.message.setText(StringUtil.nullToEmpty(item.getArea()));

        holder.startTime.setText(StringUtil.formatTime(item.getStart_time(), "MM/dd HH:mm"));
        holder.endTime.setText(StringUtil.formatTime(item.getEnd_time(), "MM/dd HH:mm"));
    }

    /**
     * Caches the six text views found in the constructor so that each bind only sets text and
     * color.
     */
    static class MaintenanceAirportHolder extends RecyclerView.ViewHolder {
        TextView updateTime;
        TextView title;
        TextView validText;
        TextView message;
        TextView startTime;
        TextView endTime;

        MaintenanceAirportHolder(View itemView) {
            super(itemView);
            updateTime = itemView.findViewById(R.id.update_time);
            title = itemView.findViewById(butterknife.R.id.title);
            validText = itemView.findViewById(R.id.valid);
            message = itemView.findViewById(R.id.maintenace_airport_message);
            startTime = itemView.findViewById(R.id.start_time);
            endTime = itemView.findViewById(R.id.end_time);
        }
    }
}
