/*
 * Binds the fragment's RecyclerView from the inflated layout, failing at bind time if the id is
 * missing, and clears that field again on unbind.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class FragmentFlightStandSearch_ViewBinding implements Unbinder {
  private FragmentFlightStandSearch target;

  public FragmentFlightStandSearch_ViewBinding(FragmentFlightStandSearch target, View source) {
    this.target = target;

    target.mRcFlightStandSearch = Utils.findRequiredViewAsType(source, R.id.rcFlightStandSearch, "field 'mRcFlightStandSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentFlightStandSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of silently passing.
    this.target = null;

    target.mRcFlightStandSearch = null;
  }
}
