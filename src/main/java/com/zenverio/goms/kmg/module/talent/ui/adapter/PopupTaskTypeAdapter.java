/*
 * Renders each TalentTaskType as a one-line title row in a popup list and tracks which row is
 * selected. The selection lives in shared static positions on PopupTaskSpecifications.Companion,
 * one for the pool mode and one for the my-task mode, so it survives rebinding and recreating this
 * binder. A click stores the row position, reports the item and that position to the optional
 * listener, then refreshes the whole adapter. Each rebind compares its own position with the
 * stored one to pick highlighted or plain colours. A mode matching neither MyTaskType value gets
 * only the title.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.data.model.PopupTaskSpecifications;
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskType;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class PopupTaskTypeAdapter extends ItemViewBinder<TalentTaskType, PopupTaskTypeAdapter.TaskTypeViewHolder> {

    private int mode;//MyTaskType：人才池 或 我的任务
    /**
     * Optional; while it is null, a click still stores the position and refreshes the rows.
     */
    private TaskTypeListener listener;

    /**
     * mode is compared with the MyTaskType.POOL and MyTaskType.MY values to choose which stored
     * position the rows read and write.
     */
    public PopupTaskTypeAdapter(int mode) {
        this.mode = mode;
    }

    protected TaskTypeViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_popup, parent, false);
        return new PopupTaskTypeAdapter.TaskTypeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(TaskTypeViewHolder holder, TalentTaskType item) {
        this.bindTaskType(holder, item);
    }

    public final void setListener(TaskTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Reached through onBindViewHolder; the adapter registers this binder for TalentTaskType
     * items only.
     */
    protected void bindTaskType(final TaskTypeViewHolder holder, final TalentTaskType item) {
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.tvTaskTypes);
        titleView.setText(item.getTitle());
        if (mode == MyTaskType.POOL.getValue()) {//在人才池
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The position is written before the listener runs, so the value the listener
                    // receives, and any read it makes of the stored position, already point at the
                    // clicked row.
                    PopupTaskSpecifications.Companion.setTaskPooltaskTypePosition(PopupTaskTypeAdapter.this.getPosition(holder));
                    PopupTaskTypeAdapter.TaskTypeListener taskTypeListener = PopupTaskTypeAdapter.this.listener;
                    if (taskTypeListener != null) {
                        taskTypeListener.onTaskTypeSelected(item, PopupTaskSpecifications.Companion.getTaskPooltaskTypePosition());
                    }

                    // A full refresh is needed because the previously highlighted row must also
                    // rebind to drop its colours, not only the clicked one.
                    PopupTaskTypeAdapter.this.getAdapter().notifyDataSetChanged();
                }
            });
            // Example: with stored position 2 and five rows, only row 2 gets the grey_f4f4f4
            // background and bg_title text. Rows 0, 1, 3 and 4 are reset to white and text_333945,
            // which also clears colours left on a recycled view.
            if (PopupTaskSpecifications.Companion.getTaskPooltaskTypePosition() == this.getPosition(holder)) {
                Context context = holder.itemView.getContext();
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_f4f4f4));
                TextView selectedView = (TextView) holder.itemView.findViewById(R.id.tvTaskTypes);
                selectedView.setTextColor(context.getResources().getColor(R.color.bg_title));
            } else {
                Context context = holder.itemView.getContext();
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                TextView normalView = (TextView) holder.itemView.findViewById(R.id.tvTaskTypes);
                normalView.setTextColor(context.getResources().getColor(R.color.text_333945));
            }
        } else if (mode == MyTaskType.MY.getValue()) {//我的任务
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Uses its own stored slot, so choosing a type here leaves the pool selection
                    // unchanged, and the reverse.
                    PopupTaskSpecifications.Companion.setMyTasktaskTypePosition(PopupTaskTypeAdapter.this.getPosition(holder));
                    PopupTaskTypeAdapter.TaskTypeListener taskTypeListener = PopupTaskTypeAdapter.this.listener;
                    if (taskTypeListener != null) {
                        taskTypeListener.onTaskTypeSelected(item, PopupTaskSpecifications.Companion.getMyTasktaskTypePosition());
                    }

                    PopupTaskTypeAdapter.this.getAdapter().notifyDataSetChanged();
                }
            });
            if (PopupTaskSpecifications.Companion.getMyTasktaskTypePosition() == this.getPosition(holder)) {
                Context context = holder.itemView.getContext();
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_f4f4f4));
                TextView selectedView = (TextView) holder.itemView.findViewById(R.id.tvTaskTypes);
                selectedView.setTextColor(context.getResources().getColor(R.color.bg_title));
            } else {
                Context context = holder.itemView.getContext();
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                TextView normalView = (TextView) holder.itemView.findViewById(R.id.tvTaskTypes);
                normalView.setTextColor(context.getResources().getColor(R.color.text_333945));
            }
        }

    }

    @Override
    protected TaskTypeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return this.inflateHolder(inflater, group);
    }

    public  interface TaskTypeListener {
         void onTaskTypeSelected(TalentTaskType taskType, int position);
    }

    /**
     * Holds no view references; bindTaskType looks up tvTaskTypes on every bind.
     */
    public static final class TaskTypeViewHolder extends RecyclerView.ViewHolder {
        public TaskTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
