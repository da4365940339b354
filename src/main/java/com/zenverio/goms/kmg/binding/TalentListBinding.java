/*
 * Holds the views of a pull-to-refresh talent list screen: a title row with five text labels, a
 * PagerPtrLayout around a RecyclerView, and the TalentViewModel set through setTalentModel.
 * TalentListBindingImpl supplies the views through the constructor and implements the setter.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentViewModel;

public abstract class TalentListBinding extends ViewDataBinding {
  public final LinearLayout layoutTitle;

  public final RecyclerView recyclerView;

  public final PagerPtrLayout refreshLayout;

  public final TextView tvLabel1;

  public final TextView tvLabel2;

  public final TextView tvLabel3;

  public final TextView tvLabel4;

  public final TextView tvLabel5;

  /**
   * Set only through setTalentModel; the subclass stores it without binding any view to it.
   */
  protected TalentViewModel mTalentModel;

  /**
   * Views are stored in argument order, so each caller must pass the title row, list, refresh
   * layout and labels 1 to 5 in that order.
   */
  protected TalentListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutTitle, RecyclerView recyclerView, PagerPtrLayout refreshLayout,
      TextView tvLabel1, TextView tvLabel2, TextView tvLabel3, TextView tvLabel4,
      TextView tvLabel5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvLabel5 = tvLabel5;
  }

  public abstract void setTalentModel(TalentViewModel talentModel);
}
