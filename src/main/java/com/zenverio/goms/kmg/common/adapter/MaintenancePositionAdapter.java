/*
 * Turns each ModelMaintenancePosition record into one list row for a MultiType list. The row shows
 * when the record was created, a title built from the parking number and the reason, a coloured
 * status label, and the start and end times. onCreateViewHolder inflates the row and caches its
 * five text views once. onBindViewHolder then fills those cached views each time a record is
 * shown.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.model.json.ModelMaintenancePosition;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Registered for ModelMaintenancePosition items, so the MultiTypeAdapter sends every item of that
 * class through this binder.
 */
public class MaintenancePositionAdapter extends ItemViewBinder<ModelMaintenancePosition, MaintenancePositionAdapter.MaintenancePositionHolder> {

    @NonNull
    @Override
    protected MaintenancePositionHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row the right layout params.
        View root = inflater.inflate(R.layout.item_maintenance_position, parent, false);
        return new MaintenancePositionHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MaintenancePositionHolder holder, @NonNull ModelMaintenancePosition maintenancePosition) {

        // The creation time gets the full year-to-minute format, while the start and end times
        // below drop the year.
        holder.updateTime.setText(StringUtil.formatTime(maintenancePosition.getCreate_time(),"yyyy/MM/dd HH:mm"));
        // The title is built as parking number, then the parking2 label, then a slash, then the
        // reason. Each model field goes through StringUtil.orEmpty first.
        holder.title.setText(StringUtil.orEmpty(maintenancePosition.getParking_num())
                + holder.title.getContext().getString(R.string.parking2) + "/"
                + StringUtil.orEmpty(maintenancePosition.getReason_desc()));

        // Only codes 0 to 3 set anything. Any other status leaves the label with whatever text and
        // colour the recycled holder last had. Status 3 is the only one drawn in red; the others
        // use gray.
        switch (maintenancePosition.getStatus()){
            // 0:未生效,1：撤销,2：失效,3：生效;
            case 0:
                holder.valid.setTextColor(holder.valid.getContext().getResources().getColor(R.color.gray_9B9B9B));
                holder.valid.setText(GOMSApplication.appContext.getString(R.string.not_start));
                break;
            case 1:
                holder.valid.setTextColor(holder.valid.getContext().getResources().getColor(R.color.gray_9B9B9B));
                holder.valid.setText(GOMSApplication.appContext.getString(R.string.rescinded));
                break;
            case 2:
                holder.valid.setTextColor(holder.valid.getContext().getResources().getColor(R.color.gray_9B9B9B));
                holder.valid.setText(GOMSApplication.appContext.getString(R.string.invalid));
                break;
            case 3:
                holder.valid.setTextColor(holder.valid.getContext().getResources().getColor(R.color.red_DC4949));
                holder.valid.setText(GOMSApplication.appContext.getString(R.string.maintenance));
                break;
        }

        // Start and end share the same "MM/dd HH:mm" pattern, so a window reads as two matching
        // month/day times.
        holder.startTime.setText(StringUtil.formatTime(maintenancePosition.getStart_time(),"MM/dd HH:mm"));
        holder.endTime.setText(StringUtil.formatTime(maintenancePosition.getEnd_time(),"MM/dd HH:mm"));

    }

    /**
     * Looks up the row's views once, at creation, so binding a recycled row only sets text and
     * colour.
     */
    static class MaintenancePositionHolder extends RecyclerView.ViewHolder {
        TextView updateTime;
        TextView title;
        TextView valid;

        TextView startTime;
        TextView endTime;

        MaintenancePositionHolder(View root) {
            super(root);

            updateTime = root.findViewById(R.id.update_time);
            title = root.findViewById(R.id.title);
            valid = root.findViewById(R.id.valid);
            startTime = root.findViewById(R.id.start_time);
            endTime = root.findViewById(R.id.end_time);
        }
    }
}
