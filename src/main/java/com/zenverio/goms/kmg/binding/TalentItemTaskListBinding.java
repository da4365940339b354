/*
 * Holds the views of a swipeable task pool row and the TaskModel behind it, while
 * TalentItemTaskListBindingImpl supplies the views from a 17-slot array and does the binding.
 * Calling setTaskModel sets bit 0x1, reports property id 10 and requests a rebind, and each rebind
 * rewrites all seven tagged texts together from the model. Views located only by id, such as the
 * flag, new-task marker, score and status views, are never written by the binding.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.swip.SwipeLayout;
import com.zenverio.goms.kmg.module.talent.data.model.TaskModel;

/**
 * Base of the task pool row binding (talent_item_task_list). The subclass writes the seven
 * tagged texts from the task; TaskListAdapter sets the state, flags, level colour and actions.
 */
public abstract class TalentItemTaskListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView btnTakeTask;
    @NonNull
    public final ImageView ivTaskFlag;
    @NonNull
    public final FrameLayout leftLayout;
    /**
     * Comes from the view with id linearTaskItem, slot 10 in the subclass's array.
     */
    @NonNull
    public final LinearLayout layoutTaskContent;
    @NonNull
    public final ImageView newTask;
    /**
     * The row's root view, slot 0.
     */
    @NonNull
    public final SwipeLayout swipeLayout;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final TextView tvScoreLimit;
    @NonNull
    public final TextView tvTaskItemQualification;
    @NonNull
    public final TextView tvQualificationType;
    /**
     * Shows published_time formatted as yyyy/MM/dd HH:mm with no label; with a null model the
     * value 0 is formatted instead of null.
     */
    @NonNull
    public final TextView tvPublishedTime;
    /**
     * Gets the specification string, then the colon string, then the safeString value; it is the
     * only label in this row with a separate colon.
     */
    @NonNull
    public final TextView tvSpecification;
    @NonNull
    public final TextView tvTaskItemScoreLevelName;
    @NonNull
    public final TextView tvTaskItemStatus;
    @NonNull
    public final TextView tvScoreLevel;
    @NonNull
    public final TextView tvTaskType;
    /**
     * Reads task_time, the formatted start, connector_line and the formatted end; a null model
     * formats the start from 0 but passes a null end.
     */
    @NonNull
    public final TextView tvTaskTime;

    // variables
    @Nullable
    protected TaskModel mTaskModel;

    /**
     * The tagged texts of talent_item_task_list take these parameters: binding_1 tvTaskType,
     * binding_2 tvScoreLevel, binding_3 tvScoreLimit, binding_4 tvTaskTime, binding_5
     * tvSpecification, binding_6 tvQualificationType, binding_7 tvPublishedTime.
     */
    protected TalentItemTaskListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView btnTakeTask, ImageView ivTaskFlag, FrameLayout leftLayout
            , LinearLayout layoutTaskContent, ImageView newTask, SwipeLayout swipeLayout
            , TextView tvScore, TextView tvScoreLimit, TextView tvTaskItemQualification
            , TextView tvQualificationType, TextView tvPublishedTime, TextView tvSpecification
            , TextView tvTaskItemScoreLevelName, TextView tvTaskItemStatus, TextView tvScoreLevel
            , TextView tvTaskType, TextView tvTaskTime) {
        super(bindingComponent, root, localFieldCount);
        this.btnTakeTask = btnTakeTask;
        this.ivTaskFlag = ivTaskFlag;
        this.leftLayout = leftLayout;
        this.layoutTaskContent = layoutTaskContent;
        this.newTask = newTask;
        this.swipeLayout = swipeLayout;
        this.tvScore = tvScore;
        this.tvScoreLimit = tvScoreLimit;
        this.tvTaskItemQualification = tvTaskItemQualification;
        this.tvQualificationType = tvQualificationType;
        this.tvPublishedTime = tvPublishedTime;
        this.tvSpecification = tvSpecification;
        this.tvTaskItemScoreLevelName = tvTaskItemScoreLevelName;
        this.tvTaskItemStatus = tvTaskItemStatus;
        this.tvScoreLevel = tvScoreLevel;
        this.tvTaskType = tvTaskType;
        this.tvTaskTime = tvTaskTime;
    }

    /**
     * The subclass accepts null here, and every text is then built from null fields and zero times
     * through safeString and formatTime.
     */
    public abstract void setTaskModel(@Nullable TaskModel taskModel);
}
