/*
 * Fills ActivityTaskDetail's mRecyclerView from the recycler_view id in the given root view when
 * constructed. unbind clears that field and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivityTaskDetail_ViewBinding implements Unbinder {
  private ActivityTaskDetail target;

  public ActivityTaskDetail_ViewBinding(ActivityTaskDetail target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityTaskDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
