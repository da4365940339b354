/*
 * Binds ActivityRelationAirport's seven annotated fields to their views in the source view and
 * nulls them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws,
 * naming the field, when a view with that id is missing or has another type.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;
import com.google.android.material.tabs.TabLayout;

public class ActivityRelationAirport_ViewBinding implements Unbinder {
    private ActivityRelationAirport target;

    /**
     * ButterKnife.bind in onCreate creates this after setContentView, so each id must be present
     * in the layout set just before.
     */
    public ActivityRelationAirport_ViewBinding(ActivityRelationAirport target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoData'", FrameLayout.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'mLayoutTitle'", RelativeLayout.class);
        target.mBtnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnTitleBack'", ImageButton.class);
        target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitleName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityRelationAirport target = this.target;
        // unbind works only once: it nulls target first, so a second call throws
        // IllegalStateException. onDestroy calls it a single time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mNoData = null;
        target.mLayoutTitle = null;
        target.mBtnTitleBack = null;
        target.mTvTitleName = null;
        target.mTvTime = null;
    }
}
