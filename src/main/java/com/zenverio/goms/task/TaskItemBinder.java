/*
 * Binds one Task to a row of task_item_task in a multitype list. onBindViewHolder tolerates a
 * missing taskBO, flight or task type by showing "--". It picks departure or arrival time text
 * from the TaskExtensionsKt helpers and turns the status code into a string resource with
 * statusLabel. Taps, long presses and detail-button taps are forwarded to the optional
 * TaskItemListener.
 */
package com.zenverio.goms.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.task.model.Task;
import com.zenverio.goms.task.model.TaskBO;
import com.zenverio.goms.task.model.TaskFlightBO;
import com.zenverio.goms.task.model.TaskTypeBO;
import com.zenverio.goms.task.util.TaskTextFormatter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 任务列表的一行：任务名、航班号、机位、起飞（无起飞时为到达）时间和任务状态，最近新派的任务带新标记。
 */
public final class TaskItemBinder extends ItemViewBinder<Task, TaskItemBinder.ViewHolder> {

    private final Context context;
    private final TaskItemListener listener;

    public TaskItemBinder(Context context, TaskItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.task_item_task, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Task item) {
        TaskBO taskBO = item.getTaskBO();
        TaskFlightBO flight = item.getTaskFlightBO();
        // Each nested object may be null; every text below falls back to TaskTextFormatter's "--"
        // in that case.
        TaskTypeBO taskType = taskBO != null ? taskBO.getTaskType() : null;

        holder.tvName.setText(TaskTextFormatter.format(taskType != null ? taskType.getName_cn() : null));
        holder.tvFlight.setText(TaskTextFormatter.format(flight != null ? flight.getFnum() : null));
        holder.tvStand.setText(TaskTextFormatter.format(flight != null ? flight.getStand() : null));
        if (flight == null) {
            holder.tvTime.setText(TaskTextFormatter.EMPTY_TEXT);
        } else if (flight.getStd() != null || flight.getEtd() != null || flight.getAtd() != null) {
            holder.tvTime.setText(TaskExtensionsKt.getDepartureStatusLabel(flight) + " " + TaskExtensionsKt.getDepartureTime(flight));
        } else {
            holder.tvTime.setText(TaskExtensionsKt.getArrivalStatusLabel(flight) + " " + TaskExtensionsKt.getArrivalTime(flight));
        }
        holder.tvStatus.setText(taskBO != null ? statusLabel(taskBO.getStatus()) : TaskTextFormatter.EMPTY_TEXT);
        // The new marker needs a taskBO that TaskExtensionsKt reports as both unfinished and
        // recently assigned; otherwise the view is GONE and frees its space.
        holder.ivNew.setVisibility(taskBO != null && TaskExtensionsKt.isUnfinished(taskBO)
                && TaskExtensionsKt.isRecentlyAssigned(taskBO) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(item);
            }
            // The long click is consumed only when a listener exists; with no listener false is
            // returned and the event is passed on.
            return listener != null;
        });
        holder.btnDetail.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetailClick(item);
            }
        });
    }

    /**
     * Maps status codes to labels: 0 new, 1 and 2 share the received label, 3 started, 4 finished,
     * 5 canceled. Any other code shows "--".
     */
    private String statusLabel(int status) {
        switch (status) {
            case 0:
                return context.getString(R.string.task_status_new);
            case 1:
            case 2:
                return context.getString(R.string.task_status_received);
            case 3:
                return context.getString(R.string.task_status_started);
            case 4:
                return context.getString(R.string.task_task_finished);
            case 5:
                return context.getString(R.string.task_canceled);
            default:
                return TaskTextFormatter.EMPTY_TEXT;
        }
    }

    /**
     * 行点击回调；详情和长按有空的默认实现
     */
    public interface TaskItemListener {
        void onItemClick(Task item);

        default void onDetailClick(Task item) {
        }

        default void onItemLongClick(Task item) {
        }
    }

    /**
     * Views are looked up once per holder and reused on each bind.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvFlight;
        final TextView tvStand;
        final TextView tvTime;
        final TextView tvStatus;
        final ImageView ivNew;
        final View btnDetail;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvTaskName);
            tvFlight = itemView.findViewById(R.id.tvTaskFlight);
            tvStand = itemView.findViewById(R.id.tvTaskStand);
            tvTime = itemView.findViewById(R.id.tvTaskTime);
            tvStatus = itemView.findViewById(R.id.tvTaskStatus);
            ivNew = itemView.findViewById(R.id.ivTaskNew);
            btnDetail = itemView.findViewById(R.id.btnTaskDetail);
        }
    }
}
