/*
 * Binds a task detail model to the task detail screen. It builds labels from string resources and
 * model values and writes them into ten text views, and it binds the task note both ways through
 * an EditText. setTaskDetailModel sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings
 * takes and clears the mask, rebuilds every string when either bit is set, and attaches the note
 * text watcher only when 0x2 is set. The watcher writes edits back into the model's note object.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class TaskDetailBindingImpl extends TaskDetailBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 to 38 are located by these view ids; the lower slots come from views tagged for
     * binding.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // title is looked up from butterknife.R, while the other ids come from this app's R class.
        sViewsWithIds.put(butterknife.R.id.title, 12);
        sViewsWithIds.put(R.id.layoutStartTask, 13);
        sViewsWithIds.put(R.id.layoutEndTask, 14);
        sViewsWithIds.put(R.id.tvReceiptTask, 15);
        sViewsWithIds.put(R.id.img_btn_edit, 16);
        sViewsWithIds.put(R.id.ptrFrameLayout, 17);
        sViewsWithIds.put(R.id.scrollViewTaskDetail, 18);
        sViewsWithIds.put(R.id.tvTaskDescribe, 19);
        sViewsWithIds.put(R.id.tvTaskLanguage, 20);
        sViewsWithIds.put(R.id.tvTaskLimit, 21);
        sViewsWithIds.put(R.id.taskStatus, 22);
        sViewsWithIds.put(R.id.tvLevelLimit, 23);
        sViewsWithIds.put(R.id.tvDistributeModel, 24);
        sViewsWithIds.put(R.id.linearTaskStatus, 25);
        sViewsWithIds.put(R.id.tvTaskStatus, 26);
        sViewsWithIds.put(R.id.tvTaskStatusSubscribe, 27);
        sViewsWithIds.put(R.id.linearEvluate, 28);
        sViewsWithIds.put(R.id.relativeEvluate, 29);
        sViewsWithIds.put(R.id.tvTaskScoreDetail, 30);
        sViewsWithIds.put(R.id.tvTaskEvaluate, 31);
        sViewsWithIds.put(R.id.tvTaskEvaluateContent, 32);
        sViewsWithIds.put(R.id.tvTaskMarks, 33);
        sViewsWithIds.put(R.id.tvTaskNote, 34);
        sViewsWithIds.put(R.id.tvAddImage, 35);
        sViewsWithIds.put(R.id.linearAddPics, 36);
        sViewsWithIds.put(R.id.recycleTaskDetailPhoto, 37);
        sViewsWithIds.put(R.id.tvReleaseTask, 38);
    }

    // views
    private final RelativeLayout rootLayout;
    /**
     * taskNumText and descriptionText are held privately here and are not passed to the parent
     * constructor.
     */
    private final TextView taskNumText;
    private final TextView descriptionText;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x2. The
     * first executeBindings therefore both fills the texts and attaches the note watcher.
     */
    private long mDirtyFlags = -1L;

    public TaskDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 39 slots, indices 0 through 38.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private TaskDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing observable is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (EditText) bindings[11]
                , (ImageButton) bindings[16]
                , (View) bindings[14]
                , (View) bindings[13]
                , (RelativeLayout) bindings[36]
                , (LinearLayout) bindings[28]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[25]
                , (PagerPtrLayout) bindings[17]
                , (RecyclerView) bindings[37]
                , (RelativeLayout) bindings[29]
                , (ScrollView) bindings[18]
                , (TextView) bindings[22]
                , (View) bindings[12]
                , (TextView) bindings[35]
                , (TextView) bindings[3]
                , (TextView) bindings[24]
                , (TextView) bindings[23]
                , (TextView) bindings[15]
                , (TextView) bindings[38]
                , (TextView) bindings[9]
                , (TextView) bindings[19]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[31]
                , (TextView) bindings[32]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[33]
                , (TextView) bindings[34]
                , (TextView) bindings[8]
                , (TextView) bindings[30]
                , (TextView) bindings[6]
                , (TextView) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[2]);
        // Removes the binding tags left on views once mapBindings has used them to place views in
        // slots.
        this.taskNoteEdit.setTag(null);
        this.editButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskNumText = (TextView) bindings[1];
        this.taskNumText.setTag(null);
        this.descriptionText = (TextView) bindings[5];
        this.descriptionText.setTag(null);
        this.subTypeText.setTag(null);
        this.qualificationText.setTag(null);
        this.specificationText.setTag(null);
        this.timeEndText.setTag(null);
        this.scoreLimitText.setTag(null);
        this.timeStartText.setTag(null);
        this.taskTypeText.setTag(null);
        setRootTag(root);
        // Must run after every field above is set, because it requests a rebind that reads them.
        invalidateAll();
    }

    @Override
    public void setTaskDetailModel(TaskDetailModel taskDetailModel) {

        this.taskDetailModel = taskDetailModel;
        synchronized (this) {
            // 0x1 falls inside the 0x3 test, so the next pass re-reads every model field and
            // resets every bound text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: changes inside the model are not tracked, so only setTaskDetailModel or
        // invalidateAll trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then clearing under the lock keeps bits set during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        TaskDetailModel taskDetailModel = this.taskDetailModel;
        String qualificationTypeLimit = null;
        Integer scoreLimit = null;
        String scoreLimitStr = null;
        Long taskStart = null;
        String startTime = null;
        TaskDetailModel.NoteModel noteModel = null;
        String celagTimeStr = null;
        String subType = null;
        Long taskNumber = null;
        String taskNum = null;
        Long taskEnd = null;
        String endTime = null;
        String typeLimit = null;
        String specification = null;
        String taskType = null;
        String description = null;
        // 0x3 covers a new model (0x1) and a full invalidation (0x2). With a null model every
        // getter is skipped and the null values still go through the formatting below.
        if ((dirtyFlags & 0x3L) != 0) {
            if (taskDetailModel != null) {
                // read taskDetailModel.score_limit
                scoreLimit = taskDetailModel.getScore_limit();
                // read taskDetailModel.task_start
                taskStart = taskDetailModel.getTask_start();
                // read taskDetailModel.task_sub_type_name
                subType = taskDetailModel.getTask_sub_type_name();
                // read taskDetailModel.task_description
                description = taskDetailModel.getTask_description();
                // read taskDetailModel.task_end
                taskEnd = taskDetailModel.getTask_end();
                // read taskDetailModel.task_type_name
                taskType = taskDetailModel.getTask_type_name();
                // read taskDetailModel.task_num
                taskNumber = taskDetailModel.getTask_num();
                // read taskDetailModel.task_note
                noteModel = taskDetailModel.getTask_note();
                // read taskDetailModel.qualification_type_name
                qualificationTypeLimit = taskDetailModel.getQualification_type_name();
                // read taskDetailModel.task_specification_name
                specification = taskDetailModel.getTask_specification_name();
            }


            // read (taskDetailModel.score_limit).toString()
            scoreLimitStr = scoreLimit != null ? scoreLimit.toString() : null;
            // Both dates use the same pattern, and each formatted date is later placed after its
            // label and a colon.
            startTime = StringUtil.formatDate(taskStart, "yyyy/MM/dd HH:mm");
            subType = StringUtil.formatText(subType);
            description = StringUtil.formatText(description);
            endTime = StringUtil.formatDate(taskEnd, "yyyy/MM/dd HH:mm");
            // typeLimit is derived from taskType here, and from this point only typeLimit is used
            // for the task type text.
            typeLimit = StringUtil.formatText(taskType);
            qualificationTypeLimit = StringUtil.formatText(qualificationTypeLimit);
            specification = StringUtil.formatText(specification);
            taskNum = taskNumber != null ? taskNumber.toString() : null;
            // celagTimeStr holds the note text, or null when the model has no note object.
            celagTimeStr = noteModel != null ? noteModel.getNote() : null;
            // The score is formatted after its Integer has been turned into a string, so a missing
            // score reaches formatText as null.
            scoreLimitStr = StringUtil.formatText(scoreLimitStr);
            // Each label is built as label resource, then colon resource, then value, read through
            // the target view's Resources. Example: task_time_start, colon and the formatted start
            // time joined in that order.
            startTime = timeStartText.getResources().getString(R.string.task_time_start)
                    + timeStartText.getResources().getString(R.string.colon) + startTime;
            subType = subTypeText.getResources().getString(R.string.task_sub_type)
                    + subTypeText.getResources().getString(R.string.colon) + subType;
            // The description gets only the colon prefix, with no label resource in front of it.
            description = descriptionText.getResources().getString(R.string.colon) + description;
            endTime = timeEndText.getResources().getString(R.string.task_time_end)
                    + timeEndText.getResources().getString(R.string.colon) + endTime;
            typeLimit = taskTypeText.getResources().getString(R.string.task_type)
                    + taskTypeText.getResources().getString(R.string.colon) + typeLimit;
            qualificationTypeLimit = qualificationText.getResources().getString(R.string.qualification_type)
                    + qualificationText.getResources().getString(R.string.colon) + qualificationTypeLimit;
            specification = specificationText.getResources().getString(R.string.specification)
                    + specificationText.getResources().getString(R.string.colon) + specification;
            // taskNum is formatted after its Long has been converted, so a missing number reaches
            // formatText as null.
            taskNum = StringUtil.formatText(taskNum);
            scoreLimitStr = scoreLimitText.getResources().getString(R.string.task_score_limit)
                    + scoreLimitText.getResources().getString(R.string.colon) + scoreLimitStr;
            // Example: a score limit of 30 becomes task_score_limit, colon, formatText's result
            // for "30", then the minute resource, joined in that order.
            scoreLimitStr = scoreLimitStr + scoreLimitText.getResources().getString(R.string.minute);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The note goes into the EditText that noteWatcher reads back, which makes the two-way
            // pair for task_note.note.
            TextViewBindingAdapter.setText(this.taskNoteEdit, celagTimeStr);
            TextViewBindingAdapter.setText(this.taskNumText, taskNum);
            TextViewBindingAdapter.setText(this.descriptionText, description);
            TextViewBindingAdapter.setText(this.subTypeText, subType);
            TextViewBindingAdapter.setText(this.qualificationText, qualificationTypeLimit);
            TextViewBindingAdapter.setText(this.specificationText, specification);
            TextViewBindingAdapter.setText(this.timeEndText, endTime);
            TextViewBindingAdapter.setText(this.scoreLimitText, scoreLimitStr);
            TextViewBindingAdapter.setText(this.timeStartText, startTime);
            TextViewBindingAdapter.setText(this.taskTypeText, typeLimit);
        }
        // Only 0x2 attaches the watcher, so it is set up on invalidateAll, including the
        // constructor's call, and not on each new model. On the first pass the texts above are set
        // before the watcher is attached.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.taskNoteEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    noteWatcher);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask with 0x2, which lies in the 0x3 test, so all texts are rebuilt
            // and the watcher is attached again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }


    /**
     * An instance field, initialised before the constructor body runs, so it already exists when
     * the first executeBindings attaches it.
     */
    private InverseBindingListener noteWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of taskDetailModel.task_note.note
            String note = TextViewBindingAdapter.getTextString(taskNoteEdit);
            // Reads the live model field each time, so edits go into whichever model is set when
            // the text changes.
            TaskDetailModel taskDetailModel = TaskDetailBindingImpl.this.taskDetailModel;

            // Edits are silently dropped when there is no model or the model has no note object.
            if (taskDetailModel != null) {
                TaskDetailModel.NoteModel noteModel = taskDetailModel.getTask_note();
                if (noteModel != null) {
                    noteModel.setNote(note);
                }
            }
        }
    };
}
