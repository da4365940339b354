/*
 * Declares the views of the task detail screen and the TaskDetailModel it shows.
 * TaskDetailBindingImpl maps a 39-slot view array into this constructor, keeps the root, task
 * number and description views itself, and implements setTaskDetailModel. A new model or a full
 * invalidate rebuilds every bound text as a resource label, a colon and a formatted value. Text
 * typed into taskNoteEdit flows back into the model's note through a watcher attached on the full
 * pass. Views found only by id, such as the status, evaluation and photo views, are left untouched
 * by the binding.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;

/**
 * Base of the task detail binding (app_activity_task_detail). The tagged texts (type, sub type,
 * specification, qualification, score limit, start and end time) and the note editor are filled
 * from taskDetailModel by the subclass; TaskDetailActivity drives the rest.
 */
public abstract class TaskDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final EditText taskNoteEdit;
    /**
     * Found by id img_btn_edit (slot 16); the subclass still clears its tag.
     */
    @NonNull
    public final ImageButton editButton;
    @NonNull
    public final View layoutEndTask;
    @NonNull
    public final View layoutStartTask;
    @NonNull
    public final RelativeLayout linearAddPics;
    @NonNull
    public final LinearLayout linearEvluate;
    @NonNull
    public final LinearLayout linearTaskDetail;
    @NonNull
    public final LinearLayout linearTaskStatus;
    @NonNull
    public final PagerPtrLayout ptrFrameLayout;
    @NonNull
    public final RecyclerView recycleTaskDetailPhoto;
    @NonNull
    public final RelativeLayout relativeEvluate;
    @NonNull
    public final ScrollView scrollViewTaskDetail;
    @NonNull
    public final TextView taskStatus;
    /**
     * Found by butterknife.R.id.title, slot 12, and typed only as View.
     */
    @NonNull
    public final View title;
    @NonNull
    public final TextView tvAddImage;
    /**
     * Bound text: the task_sub_type string, the colon string, then the formatText value of the sub
     * type name.
     */
    @NonNull
    public final TextView subTypeText;
    @NonNull
    public final TextView tvDistributeModel;
    @NonNull
    public final TextView tvLevelLimit;
    @NonNull
    public final TextView tvReceiptTask;
    @NonNull
    public final TextView tvReleaseTask;
    /**
     * Bound text: task_time_end, colon, and the end time as yyyy/MM/dd HH:mm via formatDate.
     */
    @NonNull
    public final TextView timeEndText;
    @NonNull
    public final TextView tvTaskDescribe;
    @NonNull
    public final TextView specificationText;
    /**
     * Bound text: task_score_limit, colon, the formatted limit, then the minute string; the limit
     * is formatted as a bare number before these parts are joined.
     */
    @NonNull
    public final TextView scoreLimitText;
    @NonNull
    public final TextView tvTaskEvaluate;
    @NonNull
    public final TextView tvTaskEvaluateContent;
    @NonNull
    public final TextView tvTaskLanguage;
    @NonNull
    public final TextView tvTaskLimit;
    @NonNull
    public final TextView tvTaskMarks;
    /**
     * Found by id, slot 34, and distinct from taskNoteEdit, which holds the editable note text.
     */
    @NonNull
    public final TextView tvTaskNote;
    @NonNull
    public final TextView timeStartText;
    @NonNull
    public final TextView tvTaskScoreDetail;
    /**
     * Labelled with qualification_type plus colon, not the qualification_type_name string the list
     * rows use.
     */
    @NonNull
    public final TextView qualificationText;
    @NonNull
    public final TextView tvTaskStatus;
    @NonNull
    public final TextView tvTaskStatusSubscribe;
    /**
     * Shows task_type, colon and the formatted type name.
     */
    @NonNull
    public final TextView taskTypeText;

    // variables
    @Nullable
    protected TaskDetailModel taskDetailModel;

    /**
     * The subclass passes the views in this order: the note editor is slot 11, the clock-in block
     * slot 10, and the tagged texts slots 2 to 4 and 6 to 9 (see app_activity_task_detail).
     */
    protected TaskDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , EditText taskNoteEdit, ImageButton editButton, View layoutEndTask, View layoutStartTask
            , RelativeLayout linearAddPics, LinearLayout linearEvluate, LinearLayout linearTaskDetail
            , LinearLayout linearTaskStatus, PagerPtrLayout ptrFrameLayout
            , RecyclerView recycleTaskDetailPhoto, RelativeLayout relativeEvluate
            , ScrollView scrollViewTaskDetail, TextView taskStatus, View title, TextView tvAddImage
            , TextView subTypeText, TextView tvDistributeModel, TextView tvLevelLimit
            , TextView tvReceiptTask, TextView tvReleaseTask, TextView timeEndText
            , TextView tvTaskDescribe, TextView specificationText, TextView scoreLimitText
            , TextView tvTaskEvaluate, TextView tvTaskEvaluateContent, TextView tvTaskLanguage
            , TextView tvTaskLimit, TextView tvTaskMarks, TextView tvTaskNote, TextView timeStartText
            , TextView tvTaskScoreDetail, TextView qualificationText, TextView tvTaskStatus
            , TextView tvTaskStatusSubscribe, TextView taskTypeText) {
        // localFieldCount is 0 from the subclass, since it tracks no observable fields.
        super(bindingComponent, root, localFieldCount);
        // The only two-way view: the subclass writes task_note.note into it, and a watcher writes
        // edits back into the model's existing note model.
        this.taskNoteEdit = taskNoteEdit;
        this.editButton = editButton;
        this.layoutEndTask = layoutEndTask;
        this.layoutStartTask = layoutStartTask;
        this.linearAddPics = linearAddPics;
        this.linearEvluate = linearEvluate;
        this.linearTaskDetail = linearTaskDetail;
        this.linearTaskStatus = linearTaskStatus;
        this.ptrFrameLayout = ptrFrameLayout;
        this.recycleTaskDetailPhoto = recycleTaskDetailPhoto;
        this.relativeEvluate = relativeEvluate;
        this.scrollViewTaskDetail = scrollViewTaskDetail;
        this.taskStatus = taskStatus;
        this.title = title;
        this.tvAddImage = tvAddImage;
        this.subTypeText = subTypeText;
        this.tvDistributeModel = tvDistributeModel;
        this.tvLevelLimit = tvLevelLimit;
        this.tvReceiptTask = tvReceiptTask;
        this.tvReleaseTask = tvReleaseTask;
        this.timeEndText = timeEndText;
        this.tvTaskDescribe = tvTaskDescribe;
        this.specificationText = specificationText;
        this.scoreLimitText = scoreLimitText;
        this.tvTaskEvaluate = tvTaskEvaluate;
        this.tvTaskEvaluateContent = tvTaskEvaluateContent;
        this.tvTaskLanguage = tvTaskLanguage;
        this.tvTaskLimit = tvTaskLimit;
        this.tvTaskMarks = tvTaskMarks;
        this.tvTaskNote = tvTaskNote;
        this.timeStartText = timeStartText;
        this.tvTaskScoreDetail = tvTaskScoreDetail;
        this.qualificationText = qualificationText;
        this.tvTaskStatus = tvTaskStatus;
        this.tvTaskStatusSubscribe = tvTaskStatusSubscribe;
        this.taskTypeText = taskTypeText;
    }

    /**
     * The subclass sets dirty bit 0x1, reports property id 20 and requests a rebind; this
     * refreshes the texts but does not reattach the note watcher, which already reads whichever
     * model is current.
     */
    public abstract void setTaskDetailModel(@Nullable TaskDetailModel taskDetailModel);
}
