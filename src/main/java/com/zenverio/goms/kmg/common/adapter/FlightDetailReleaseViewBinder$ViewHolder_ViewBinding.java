/*
 * ButterKnife-style binder for FlightDetailReleaseViewBinder.ViewHolder. The constructor looks up
 * the name, value and release-layout views in the source view and assigns them to the holder, and
 * unbind clears them again.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class FlightDetailReleaseViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FlightDetailReleaseViewBinder.ViewHolder target;

  public FlightDetailReleaseViewBinder$ViewHolder_ViewBinding(FlightDetailReleaseViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has the
    // wrong type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.layoutRelease = Utils.findRequiredViewAsType(source, R.id.layout_release, "field 'layoutRelease'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FlightDetailReleaseViewBinder.ViewHolder target = this.target;
    // unbind works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvValue = null;
    target.layoutRelease = null;
  }
}
