/*
 * Binds a TaskModel to one row of a swipeable task list. setTaskModel stores the model in the
 * parent's mTaskModel and sets dirty bit 0x1, and invalidateAll sets bit 0x2. After either,
 * executeBindings reads the model's fields, formats times as "yyyy/MM/dd HH:mm" and builds
 * labelled strings from resources before writing seven text views. The accept and flag images and
 * the other id-mapped views are only exposed through the parent's fields and are not written here.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.appfmk.view.swip.SwipeLayout;
import com.zenverio.goms.kmg.module.talent.data.model.TaskModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class TalentItemTaskListBindingImpl extends TalentItemTaskListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids mapped here fill slots 8 to 16 of the 17-slot bindings array. Slot 0 is passed as the root
   * SwipeLayout and slots 1 to 7 as text views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.leftLayout, 8);
    sViewsWithIds.put(R.id.ivAcceptTask, 9);
    sViewsWithIds.put(R.id.linearTaskItem, 10);
    sViewsWithIds.put(R.id.ivTaskFlag, 11);
    sViewsWithIds.put(R.id.newTask, 12);
    sViewsWithIds.put(R.id.tvTaskItemScoreLevelName, 13);
    sViewsWithIds.put(R.id.tvTaskItemQualification, 14);
    sViewsWithIds.put(R.id.tvTaskItemStatus, 15);
    sViewsWithIds.put(R.id.tvScore, 16);
  }

  // variables
  private long mDirtyFlags = -1L;

  public TalentItemTaskListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private TalentItemTaskListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[9]
        , (ImageView) bindings[11]
        , (FrameLayout) bindings[8]
        , (LinearLayout) bindings[10]
        , (ImageView) bindings[12]
        , (SwipeLayout) bindings[0]
        , (TextView) bindings[16]
        , (TextView) bindings[3]
        , (TextView) bindings[14]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[5]
        , (TextView) bindings[13]
        , (TextView) bindings[15]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    // Clears the tags on the root and on the seven views written in executeBindings.
    this.swipeLayout.setTag(null);
    this.tvSpecification.setTag(null);
    this.tvQualificationType.setTag(null);
    this.tvScoreLimit.setTag(null);
    this.tvScoreLevel.setTag(null);
    this.tvPublishedTime.setTag(null);
    this.tvTaskType.setTag(null);
    this.tvTaskTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setTaskModel(TaskModel TaskModel) {
    this.mTaskModel = TaskModel;
    synchronized(this) {
      // The OR keeps a pending 0x2, and the bit is set before requestRebind so the scheduled pass
      // reads the new model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock lets a setter call that races with this pass set a fresh
    // bit for a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TaskModel taskModel = this.mTaskModel;
    java.lang.String specificationText = null;
    java.lang.String taskTypeText = null;
    java.lang.String scoreLevelText = null;
    java.lang.String publishedTimeText = null;
    java.lang.String qualificationText = null;
    java.lang.String scoreLimitText = null;
    java.lang.String taskTimeText = null;

    if ((dirtyFlags & 0x3L) != 0) {
      long taskModelTaskStart = 0;
      java.lang.String taskModelSpecificationName = null;
      java.lang.String taskModelTaskTypeName = null;
      java.lang.String taskModelScoreLevel = null;
      long taskModelPublished_time = 0;
      java.lang.String taskModelQualificationTypeName = null;
      java.lang.String taskModelScoreLimit = null;
      Long taskModelTaskEnd = null;

      // With a null model, the start and published times stay 0 and taskEnd stays null, and all of
      // them are still passed to the formatter.
      if(taskModel != null) {
          taskModelTaskStart = taskModel.getTask_start();
          taskModelSpecificationName = taskModel.getTask_specification_name();
          taskModelTaskTypeName = taskModel.getTask_type_name();
          taskModelScoreLevel = taskModel.getScore_level();
          taskModelPublished_time = taskModel.getPublished_time();
          taskModelQualificationTypeName = taskModel.getQualification_type_name();
          taskModelScoreLimit = taskModel.getScore_limit();
          taskModelTaskEnd = taskModel.getTask_end();
      }
      // Start and published times are primitives boxed with Long.valueOf, while the end time is
      // already a Long and is passed as it is.
      java.lang.String taskStartText = StringUtil.formatTime(Long.valueOf(taskModelTaskStart), "yyyy/MM/dd HH:mm");
      java.lang.String specificationName = StringUtil.safeString(taskModelSpecificationName);
      taskTypeText = StringUtil.safeString(taskModelTaskTypeName);
      scoreLevelText = StringUtil.safeString(taskModelScoreLevel);
      publishedTimeText = StringUtil.formatTime(Long.valueOf(taskModelPublished_time), "yyyy/MM/dd HH:mm");
      java.lang.String qualificationTypeName = StringUtil.safeString(taskModelQualificationTypeName);
      scoreLimitText = StringUtil.safeString(taskModelScoreLimit);
      java.lang.String taskEndText = StringUtil.formatTime(taskModelTaskEnd, "yyyy/MM/dd HH:mm");
      // Example: the time line is the task_time string, then the formatted start, then
      // connector_line, then the formatted end. It is built in steps across the following lines
      // and joined with no extra spaces.
      java.lang.String taskStartLabel = this.tvTaskTime.getResources().getString(R.string.task_time) + taskStartText;
      // The specification text puts the colon string between its label and the name; the
      // qualification text on the next line has no colon.
      specificationText = tvSpecification.getResources().getString(R.string.specification) + tvSpecification.getResources().getString(R.string.colon) + specificationName;
      qualificationText = this.tvQualificationType.getResources().getString(R.string.qualification_type_name) + qualificationTypeName;
      java.lang.String taskStartWithConnector = taskStartLabel + this.tvTaskTime.getResources().getString(R.string.connector_line);
      taskTimeText = taskStartWithConnector + taskEndText;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.tvSpecification, specificationText);
      TextViewBindingAdapter.setText(this.tvQualificationType, qualificationText);
      // Score limit, score level and task type are shown as returned by StringUtil.safeString,
      // with no label added.
      TextViewBindingAdapter.setText(this.tvScoreLimit, scoreLimitText);
      TextViewBindingAdapter.setText(this.tvScoreLevel, scoreLevelText);
      TextViewBindingAdapter.setText(this.tvPublishedTime, publishedTimeText);
      TextViewBindingAdapter.setText(this.tvTaskType, taskTypeText);
      TextViewBindingAdapter.setText(this.tvTaskTime, taskTimeText);
    }
  }
}
