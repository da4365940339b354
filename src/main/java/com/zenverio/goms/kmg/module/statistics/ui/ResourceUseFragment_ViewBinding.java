/*
 * Binds ResourceUseFragment's view fields to views found by resource id inside a source view, and
 * clears them again on unbind. The constructor fills the four fields through ButterKnife's
 * required-view lookups, and unbind nulls the same four fields and drops the target.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.pvg.R;

public class ResourceUseFragment_ViewBinding implements Unbinder {
    private ResourceUseFragment target;

    public ResourceUseFragment_ViewBinding(ResourceUseFragment target, View source) {
        this.target = target;

        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", MyPtrFrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", FrameLayout.class);
        target.mLayoutLoading = Utils.findRequiredView(source, R.id.layoutLoading, "field 'mLayoutLoading'");
    }

    @Override
    public void unbind() {
        ResourceUseFragment target = this.target;
        // The target is read once and then nulled, so a second unbind on the same binding throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRefresh = null;
        target.recyclerView = null;
        target.layoutNoData = null;
        target.mLayoutLoading = null;
    }
}
