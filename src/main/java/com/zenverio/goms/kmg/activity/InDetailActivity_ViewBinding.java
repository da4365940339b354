/*
 * Links InDetailActivity's three view fields to the views with matching ids under the given root.
 * Each lookup fails with the field's name if the view is missing or has another type, and unbind
 * nulls those fields and the target, so a second unbind throws IllegalStateException.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class InDetailActivity_ViewBinding implements Unbinder {
  private InDetailActivity target;

  public InDetailActivity_ViewBinding(InDetailActivity target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.loadMoreContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreContainer, "field 'loadMoreContainer'", LoadMoreListViewContainer.class);
  }

  @Override
  public void unbind() {
    InDetailActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.listView = null;
    target.loadMoreContainer = null;
  }
}
