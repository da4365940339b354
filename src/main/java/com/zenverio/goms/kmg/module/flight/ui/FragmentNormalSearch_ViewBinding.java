/*
 * Looks up the recent-search list and the three tip labels from the inflated layout into the
 * fragment's fields, failing at bind time if any id is missing. unbind nulls them again, after
 * which the fragment's showViews guard skips updates.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class FragmentNormalSearch_ViewBinding implements Unbinder {
  private FragmentNormalSearch target;

  public FragmentNormalSearch_ViewBinding(FragmentNormalSearch target, View source) {
    this.target = target;

    target.mRcRecentSearch = Utils.findRequiredViewAsType(source, R.id.rcRecentSearch, "field 'mRcRecentSearch'", RecyclerView.class);
    target.mTvSearchTips = Utils.findRequiredViewAsType(source, R.id.tvSearchTips, "field 'mTvSearchTips'", TextView.class);
    target.mTvSearchTipsOne = Utils.findRequiredViewAsType(source, R.id.tvSearchTipsOne, "field 'mTvSearchTipsOne'", TextView.class);
    target.mTvSearchTipsTwo = Utils.findRequiredViewAsType(source, R.id.tvSearchTipsTwo, "field 'mTvSearchTipsTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentNormalSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.mRcRecentSearch = null;
    target.mTvSearchTips = null;
    target.mTvSearchTipsOne = null;
    target.mTvSearchTipsTwo = null;
  }
}
