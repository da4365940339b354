/*
 * Fills DelayedAirportFragment's three view fields from the inflated layout and clears them again
 * on unbind. The constructor looks each view up by id and expected type through ButterKnife's
 * required-view helper, and unbind nulls the same three fields.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.pvg.R;

public class DelayedAirportFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as spent.
     */
    private DelayedAirportFragment target;

    public DelayedAirportFragment_ViewBinding(DelayedAirportFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids or holding a view of
        // another type fails at bind time.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoData'", FrameLayout.class);
        target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", MyPtrFrameLayout.class);
    }

    @Override
    public void unbind() {
        DelayedAirportFragment target = this.target;
        // A second unbind throws, because the target was already cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so this binding cannot be reused.
        this.target = null;

        target.mRecycleView = null;
        target.mNoData = null;
        target.mLayoutRefresh = null;
    }
}
