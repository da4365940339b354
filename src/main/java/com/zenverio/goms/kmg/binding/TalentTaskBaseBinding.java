/*
 * Abstract binding base for the talent task screen. It keeps a TalentTaskViewModel reference and
 * exposes eight views as public final fields assigned once in the constructor: the task-type
 * header, message and calendar texts, a divider, the pull-to-refresh layout, the task
 * RecyclerView, and the no-data panel with its text.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentTaskViewModel;

public abstract class TalentTaskBaseBinding extends ViewDataBinding {
  // variables
  protected TalentTaskViewModel talentTaskModel;

  // views
  public final TextView fmkNoDataTextView;
  public final RecyclerView recycleTaskView;
  public final RelativeLayout relativeTaskTypeLayout;
  public final RelativeLayout talentNoDataLayout;
  public final PagerPtrLayout taskRefreshLayout;
  public final TextView calendarTextView;
  public final TextView taskMsgTextView;
  public final View viewDivider;

  /**
   * Each parameter is stored in the field of the same name. The subclass must pass views in
   * exactly this order, because several share a type and a swap would still compile.
   */
  protected TalentTaskBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView fmkNoDataTextView, RecyclerView recycleTaskView, RelativeLayout relativeTaskTypeLayout, RelativeLayout talentNoDataLayout, PagerPtrLayout taskRefreshLayout, TextView calendarTextView, TextView taskMsgTextView, View viewDivider) {
    super(bindingComponent, root, localFieldCount);
    this.fmkNoDataTextView = fmkNoDataTextView;
    this.recycleTaskView = recycleTaskView;
    this.relativeTaskTypeLayout = relativeTaskTypeLayout;
    this.talentNoDataLayout = talentNoDataLayout;
    this.taskRefreshLayout = taskRefreshLayout;
    this.calendarTextView = calendarTextView;
    this.taskMsgTextView = taskMsgTextView;
    this.viewDivider = viewDivider;
  }

  /**
   * Implemented by the concrete binding for this layout.
   */
  public abstract void setTalentTaskModel(TalentTaskViewModel TalentTaskModel);
}
