/*
 * Holds the views of a swipeable draft task row together with the TaskDetailModel shown in it,
 * while ItemDraftBoxBindingImpl does the binding. That subclass pulls each view out of a 14-slot
 * array, hands them here in parameter order, then clears their tags and schedules a full bind.
 * Calling setTaskDetail marks the model dirty and requests a rebind that rewrites all six tagged
 * texts at once, while views reached only by id are never written by the binding.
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
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;

/**
 * Base of the draft task row binding (item_draf_box). The subclass writes the six tagged texts
 * from taskDetail; AdapterDraftBox sets the state, qualifications, level colour and the actions.
 */
public abstract class ItemDraftBoxBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView btnDelete;
    @NonNull
    public final FrameLayout leftLayout;
    /**
     * Comes from the view with id linearTaskItem (slot 9), so the field name does not match the
     * layout id.
     */
    @NonNull
    public final LinearLayout layoutContent;
    /**
     * The SwipeLayout is the row's root view, slot 0 in the subclass's array.
     */
    @NonNull
    public final SwipeLayout swipeLayout;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final TextView scoreLevelText;
    @NonNull
    public final TextView tvTaskItemQualification;
    @NonNull
    public final TextView specificationText;
    @NonNull
    public final TextView qualificationText;
    /**
     * Shows the task_time string, the start time, connector_line and the end time, with both times
     * as yyyy/MM/dd HH:mm.
     */
    @NonNull
    public final TextView taskTimeText;
    @NonNull
    public final TextView tvTaskItemScoreLevelName;
    @NonNull
    public final TextView tvTaskItemStatus;
    @NonNull
    public final TextView taskTypeText;
    @NonNull
    public final TextView scoreLimitText;

    // variables
    @Nullable
    protected TaskDetailModel taskDetail;

    /**
     * The tagged texts of item_draf_box take these parameters: binding_1 taskTypeText, binding_2
     * scoreLevelText, binding_3 scoreLimitText, binding_4 taskTimeText, binding_5
     * specificationText, binding_6 qualificationText.
     */
    protected ItemDraftBoxBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView btnDelete, FrameLayout leftLayout, LinearLayout layoutContent
            , SwipeLayout swipeLayout, TextView tvScore, TextView scoreLevelText
            , TextView tvTaskItemQualification, TextView specificationText, TextView qualificationText
            , TextView taskTimeText, TextView tvTaskItemScoreLevelName, TextView tvTaskItemStatus
            , TextView taskTypeText, TextView scoreLimitText) {
        // The subclass passes 0 as localFieldCount because it observes no fields, and its
        // onFieldChange always returns false.
        super(bindingComponent, root, localFieldCount);
        this.btnDelete = btnDelete;
        this.leftLayout = leftLayout;
        this.layoutContent = layoutContent;
        this.swipeLayout = swipeLayout;
        this.tvScore = tvScore;
        this.scoreLevelText = scoreLevelText;
        this.tvTaskItemQualification = tvTaskItemQualification;
        this.specificationText = specificationText;
        this.qualificationText = qualificationText;
        this.taskTimeText = taskTimeText;
        this.tvTaskItemScoreLevelName = tvTaskItemScoreLevelName;
        this.tvTaskItemStatus = tvTaskItemStatus;
        this.taskTypeText = taskTypeText;
        this.scoreLimitText = scoreLimitText;
    }

    /**
     * The subclass stores the model, sets dirty bit 0x1, reports property id 19 and requests a
     * rebind; a null model still produces the prefixed labels, with null values run through the
     * formatters.
     */
    public abstract void setTaskDetail(@Nullable TaskDetailModel taskDetail);
}
