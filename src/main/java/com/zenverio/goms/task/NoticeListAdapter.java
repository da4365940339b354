/*
 * Shows notify types as a RecyclerView list, one plain text row per type using the platform's
 * simple_list_item_1 layout. setItems replaces the adapter's own list and redraws every row.
 * onBindViewHolder reads the name at the row's position and passes it through TaskTextFormatter,
 * so a missing or empty name shows as "--".
 */
package com.zenverio.goms.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.task.model.NotifyTypeBO;
import com.zenverio.goms.task.util.TaskTextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务通告类型列表，每行一个类型名称。
 */
public final class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {

    private final List<NotifyTypeBO> items = new ArrayList<>();

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * setItems is called again; null just clears the list.
     */
    public void setItems(List<NotifyTypeBO> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(TaskTextFormatter.format(items.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
