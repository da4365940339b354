/*
 * Abstract view holder for a pull-to-refresh list layout. It keeps references to a button, title
 * and subtitle texts, header and footer views, a RecyclerView and a MyPtrFrameLayout. It declares
 * no bindable variables and no inflate methods, so a subclass supplies the views and callers reach
 * them through these final fields.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;

public abstract class PullRefreshListBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View headerView;

  @NonNull
  public final View footerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MyPtrFrameLayout refreshLayout;

  /**
   * The views are stored in the order received, so a subclass has to pass them in the order of
   * these parameter names.
   */
  protected PullRefreshListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView titleText, TextView subtitleText, View headerView, View footerView,
      RecyclerView recyclerView, MyPtrFrameLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerView = headerView;
    this.footerView = footerView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
