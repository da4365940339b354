/*
 * Binds FragmentFlightSearch's RecyclerView and ViewStub fields by id from the inflated view and
 * clears them again on unbind. Both views are required, so a layout lacking either fails at bind
 * time. A second unbind throws, since the first one drops the target.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class FragmentFlightSearch_ViewBinding implements Unbinder {
    private FragmentFlightSearch target;

    public FragmentFlightSearch_ViewBinding(FragmentFlightSearch target, View source) {
        this.target = target;

        target.mRcFlightSearch = Utils.findRequiredViewAsType(source, R.id.rcFlightSearch, "field 'mRcFlightSearch'", RecyclerView.class);
        target.mVsNoFlightDisplay = Utils.findRequiredViewAsType(source, R.id.vsNoFlightDisplay, "field 'mVsNoFlightDisplay'", ViewStub.class);
    }

    @Override
    public void unbind() {
        FragmentFlightSearch target = this.target;
        // Dropping the target first makes any repeated unbind throw instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcFlightSearch = null;
        target.mVsNoFlightDisplay = null;
    }
}
