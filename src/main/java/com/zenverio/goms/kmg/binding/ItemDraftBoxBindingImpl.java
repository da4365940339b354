/*
 * Fills a swipeable draft-box task row from a TaskDetailModel: qualification, task type, score
 * level, specification, score limit and a start-to-end time range. setTaskDetail and invalidateAll
 * set dirty bits and request a rebind. executeBindings takes a snapshot of the bits and clears
 * them, then reads every field of a non-null model. It passes each value through StringUtil, adds
 * prefixes from string resources taken from the views' own Resources, and writes six TextViews.
 * Views such as the delete icon and the status text are mapped by id for outside code and are
 * never set here.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.appfmk.view.swip.SwipeLayout;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class ItemDraftBoxBindingImpl extends ItemDraftBoxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven id-mapped views fill slots 7 to 13 of the fourteen-slot array; slots 0 to 6 come
        // from binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftLayout, 7);
        sViewsWithIds.put(R.id.ivDeleteTask, 8);
        sViewsWithIds.put(R.id.linearTaskItem, 9);
        sViewsWithIds.put(R.id.tvTaskItemScoreLevelName, 10);
        sViewsWithIds.put(R.id.tvTaskItemQualification, 11);
        sViewsWithIds.put(R.id.tvTaskItemStatus, 12);
        sViewsWithIds.put(R.id.tvScore, 13);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 2.
     */
    private long dirtyFlags = -1L; 
    public ItemDraftBoxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private ItemDraftBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order. For example, slot 8
        // (ivDeleteTask) comes first and the root SwipeLayout from slot 0 comes fourth.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (FrameLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (SwipeLayout) bindings[0]
            , (TextView) bindings[13]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // Only the tag-bound views have their tags cleared; the id-mapped slots 7 to 13 are left
        // as they are.
        this.swipeLayout.setTag(null);
        this.specificationText.setTag(null);
        this.qualificationText.setTag(null);
        this.scoreLimitText.setTag(null);
        this.scoreLevelText.setTag(null);
        this.taskTypeText.setTag(null);
        this.taskTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTaskDetail(@Nullable TaskDetailModel TaskDetail) {
        this.taskDetail = TaskDetail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers learn of the change before the rebind is scheduled.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are snapshotted first, so a setter that runs during this pass leaves its bit set
     * for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TaskDetailModel taskDetail = this.taskDetail;
        java.lang.String qualificationLabel = null;
        java.lang.String taskTypeLabel = null;
        java.lang.String scoreLevelLabel = null;
        java.lang.String specificationLabel = null;
        java.lang.String scoreLimitLabel = null;
        java.lang.String taskTimeLabel = null;

        // Entered when the model changed or everything was invalidated. With a null model all
        // locals stay null, and StringUtil still receives those nulls, so the labels are rebuilt
        // rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String taskDetailQualification_type_name = null;
                java.lang.String taskDetailTask_type_name = null;
                java.lang.Integer taskDetailScore_limit = null;
                java.lang.Long taskDetailTask_end = null;
                java.lang.String taskDetailScore_level = null;
                java.lang.Long taskDetailTask_start = null;
                java.lang.String taskDetailTask_specification_name = null;
                java.lang.String scoreLimitString = null;

                if (taskDetail != null) {
                    // read taskDetail.qualification_type_name
                    taskDetailQualification_type_name = taskDetail.getQualification_type_name();
                    // read taskDetail.task_type_name
                    taskDetailTask_type_name = taskDetail.getTask_type_name();
                    // read taskDetail.score_limit
                    taskDetailScore_limit = taskDetail.getScore_limit();
                    // read taskDetail.task_end
                    taskDetailTask_end = taskDetail.getTask_end();
                    // read taskDetail.score_level
                    taskDetailScore_level = taskDetail.getScore_level();
                    // read taskDetail.task_start
                    taskDetailTask_start = taskDetail.getTask_start();
                    // read taskDetail.task_specification_name
                    taskDetailTask_specification_name = taskDetail.getTask_specification_name();
                }

                // These conversions run outside the null check, so they are called with null
                // arguments whenever the model is null.
                java.lang.String qualificationName = StringUtil.toDisplayText(taskDetailQualification_type_name);
                taskTypeLabel = StringUtil.toDisplayText(taskDetailTask_type_name);
                // Both timestamps use the same pattern, so the range reads as two full date-times.
                java.lang.String taskEndTime = StringUtil.formatTime(taskDetailTask_end, "yyyy/MM/dd HH:mm");
                scoreLevelLabel = StringUtil.toDisplayText(taskDetailScore_level);
                java.lang.String taskStartTime = StringUtil.formatTime(taskDetailTask_start, "yyyy/MM/dd HH:mm");
                java.lang.String specificationName = StringUtil.toDisplayText(taskDetailTask_specification_name);
                // The Integer is boxed and may be null. In that case toString is skipped and the
                // null goes on to toDisplayText below.
                if (taskDetailScore_limit != null) {
                    scoreLimitString = taskDetailScore_limit.toString();
                }

                // Each prefix comes from the target view's own Resources and is joined directly to
                // the value with no separator.
                qualificationLabel = qualificationText.getResources().getString(R.string.qualification_type_name) + qualificationName;
                java.lang.String taskStartLabel = taskTimeText.getResources().getString(R.string.task_time) + taskStartTime;
                specificationLabel = specificationText.getResources().getString(R.string.specification) + specificationName;
                scoreLimitLabel = StringUtil.toDisplayText(scoreLimitString);
                // start time, connector, end time
                java.lang.String taskStartWithConnector = taskStartLabel + taskTimeText.getResources().getString(R.string.connector_line);
                // Example: with prefix P, start S, connector C and end E, the result is P + S + C
                // + E, which is written to taskTimeText.
                taskTimeLabel = taskStartWithConnector + taskEndTime;
        }
        // Uses the same mask as above, so either all six texts are written or none are.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.specificationText, specificationLabel);
            TextViewBindingAdapter.setText(this.qualificationText, qualificationLabel);
            TextViewBindingAdapter.setText(this.scoreLimitText, scoreLimitLabel);
            TextViewBindingAdapter.setText(this.scoreLevelText, scoreLevelLabel);
            TextViewBindingAdapter.setText(this.taskTypeText, taskTypeLabel);
            TextViewBindingAdapter.setText(this.taskTimeText, taskTimeLabel);
        }
    }
}
