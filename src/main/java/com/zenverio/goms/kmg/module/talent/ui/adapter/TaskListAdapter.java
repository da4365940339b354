/*
 * Binds each TaskModel to a data-bound task card with a swipe-to-take action. After the binding
 * applies its expressions, bindTask overrides the qualifications line, the level colour, the
 * status badge, and the new and assigned markers. It also sets a tap that opens TaskDetailActivity
 * with the task ids and mode. In the pool mode the swipe and its take button are enabled for
 * assigned tasks and for grabbable tasks that can be accepted; in the my-task mode the badge
 * follows task_status and the swipe is disabled. The take button checks the loaded permission,
 * asks the view model to assign the task, then closes the swipe.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.swip.SwipeLayout;
import com.zenverio.goms.kmg.binding.TalentItemTaskListBinding;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.model.AssignTaskType;
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.data.model.TalentUserPermissonModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskModel;
import com.zenverio.goms.kmg.module.talent.ui.TaskDetailActivity;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentTaskViewModel;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

import kotlin.collections.CollectionsKt;

import java.util.Collection;

public final class TaskListAdapter extends ItemViewBinder<TaskModel, TaskListAdapter.TaskViewHolder> {

    /**
     * Receives assignTask calls from the take button; every row shares it.
     */
    private  TalentTaskViewModel viewModel;
    /**
     * Compared with the MyTaskType values to pick the status branch, and passed on to
     * TaskDetailActivity.
     */
    private final int mode;

    public TaskListAdapter(int mode, TalentTaskViewModel viewModel) {
        this.mode = mode;

        this.viewModel = viewModel;
    }

    protected TaskListAdapter.TaskViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated through DataBindingUtil so the holder keeps the generated binding and its typed
        // view fields.
        TalentItemTaskListBinding binding = (TalentItemTaskListBinding) DataBindingUtil.inflate(inflater, R.layout.talent_item_task_list, parent, false);
        return new TaskListAdapter.TaskViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(TaskViewHolder holder, TaskModel item) {
        this.bindTask(holder, item);
    }

    protected void bindTask(TaskViewHolder holder, final TaskModel item) {
        // Pending binding expressions are executed first, so the explicit view settings below are
        // applied after them.
        holder.bindItem(item);
        View root = holder.getBinding().getRoot();
        final Context context = root.getContext();

        // Set for a non-empty list, cleared otherwise. The names follow the label, joined with "、". A limit of
        // -1 means "..." is never added, so ["A","B"] gives label + "A、B".
        Collection qualifications = (Collection) item.getQualifications_name();
        if (qualifications != null && !qualifications.isEmpty()) {
            TextView qualificationView = holder.getBinding().tvTaskItemQualification;
            qualificationView.setText(context.getResources().getString(R.string.qualifications_name) + CollectionsKt.joinToString((Iterable) item.getQualifications_name(), "、", "", "", -1, "...", null));
        } else {
            holder.getBinding().tvTaskItemQualification.setText("");
        }

        TextView levelView = holder.getBinding().tvScoreLevel;
        levelView.setTextColor(TalentDataManager.Companion.getInstance().getLevelColor(item.getLevel(), context));

        String status;
        // Every branch sets the swipe state explicitly because holders are reused. A pool item
        // whose distribute_type is neither ASSIGN nor GRAB gets no status or swipe setting here.
        if (this.mode == MyTaskType.POOL.getValue()) {
            if (item.getDistribute_type() == AssignTaskType.ASSIGN.getValue()) {//指派
                status = context.getString(R.string.appoint_task);
                holder.getBinding().tvTaskItemStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_ffc682));
                TextView statusView = holder.getBinding().tvTaskItemStatus;
                statusView.setText(status);
                this.setupTakeAction(holder.getBinding(), item);
            } else if (item.getDistribute_type() == AssignTaskType.GRAB.getValue()) {//抢单
                if (item.getCan_accepted()) {
                    status = context.getString(R.string.can_accept);
                    holder.getBinding().tvTaskItemStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_baf4f1));
                    TextView statusView = holder.getBinding().tvTaskItemStatus;
                    statusView.setText(status);
                    this.setupTakeAction(holder.getBinding(), item);
                } else {
                    // A grab task that cannot be accepted shows the no_accept badge and cannot be
                    // swiped open to reach the take button.
                    status = context.getString(R.string.no_accept);
                    holder.getBinding().tvTaskItemStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_d8d8d8));
                    TextView statusView = holder.getBinding().tvTaskItemStatus;
                    statusView.setText(status);
                    SwipeLayout swipeLayout = holder.getBinding().swipeLayout;
                    swipeLayout.setSwipeEnabled(false);
                }
            }
        } else if (this.mode == MyTaskType.MY.getValue()) {//我的任务
            TextView statusView = holder.getBinding().tvTaskItemStatus;
            // The badge background and label are both looked up from task_status; the take action
            // is never offered in this mode.
            statusView.setBackground(TalentDataManager.Companion.getInstance().getStatusBackground(item.getTask_status(), context));
            statusView = holder.getBinding().tvTaskItemStatus;
            status = TalentDataManager.Companion.getInstance().getStatusLabel(item.getTask_status(), context);
            statusView.setText(status);
            SwipeLayout swipeLayout = holder.getBinding().swipeLayout;
            swipeLayout.setSwipeEnabled(false);

        }

        // is_new is boxed: null, or any value other than 1, hides the marker.
        if (item.is_new() != null && item.is_new() == 1) {
            ImageView newTaskView = holder.getBinding().newTask;
            newTaskView.setVisibility(ImageView.VISIBLE);
        } else {
            ImageView newTaskView = holder.getBinding().newTask;
            newTaskView.setVisibility(ImageView.GONE);
        }
        ImageView flagView = holder.getBinding().ivTaskFlag;
        // The assigned flag follows distribute_type in both modes, independent of the status
        // branch above.
        flagView.setVisibility(item.getDistribute_type() == AssignTaskType.ASSIGN.getValue() ? ImageView.VISIBLE : ImageView.GONE);

        holder.getBinding().layoutTaskContent.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // The click listener captures this item, so each rebind replaces it with one for
                // the current task.
                context.startActivity(TaskDetailActivity.getIntent(context, item.getTask_id(), item.getUser_task_id(), mode));
            }
        }));
    }

    /**
     * Turns on swiping and replaces the take button's listener with one bound to this item; it is
     * called only from the pool branches that offer taking.
     */
    private final void setupTakeAction(final TalentItemTaskListBinding binding, final TaskModel item) {
        binding.swipeLayout.setSwipeEnabled(true);
        binding.btnTakeTask.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // without loaded permission info nothing is shown; a missing right shows a toast
                label60:
                {
                    // If the first getPermission call returns null, the toast is shown. A null
                    // from the second call, or a null task_op_permission, leaves the block without
                    // a toast. True assigns the task; false shows the toast.
                    if (TalentDataManager.Companion.getInstance().getPermission() != null) {
                        TalentUserPermissonModel permission = TalentDataManager.Companion.getInstance().getPermission();
                        if (permission == null) {
                            break label60;
                        }

                        Boolean canOperate = permission.getTask_op_permission();
                        if (canOperate == null) {
                            break label60;
                        }

                        if (canOperate) {
                            // The task and user-task ids are strings parsed with
                            // StringUtils.parseInt and boxed, and distribute_type is passed along
                            // with them.
                            viewModel.assignTask(item.getDistribute_type(), Integer.valueOf(StringUtils.parseInt(item.getTask_id())), Integer.valueOf(StringUtils.parseInt(item.getUser_task_id())));
                            break label60;
                        }
                    }

                    Context context = binding.getRoot().getContext();
                    ToastUtils.showCenterToast(context, context.getResources().getString(R.string.no_talent_take_in_permisson));
                }

                // Runs after every outcome above, so the swipe is closed whether the task was
                // assigned, refused or skipped.
                SwipeLayout swipeLayout = binding.swipeLayout;
                if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                    binding.swipeLayout.close(true);
                }

            }
        }));
    }

    @Override
    protected TaskViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return this.inflateHolder(inflater, group);
    }

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once in the constructor; it is also the source of the holder's item view.
         */
        private final TalentItemTaskListBinding binding;

        public final TalentItemTaskListBinding getBinding() {
            return this.binding;
        }

        /**
         * Sets the model variable and applies it immediately, rather than on the next frame.
         */
        public final void bindItem(TaskModel item) {
            TalentItemTaskListBinding itemBinding = this.binding;
            itemBinding.setTaskModel(item);
            itemBinding.executePendingBindings();
        }

        public TaskViewHolder(TalentItemTaskListBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
