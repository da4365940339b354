/*
 * Hosts the departure on-time-rate analysis screens in one container. onCreate sets the layout and
 * shows FragmentDADepartOnTimeAll with the default time range and hourly granularity. Later
 * fragment changes go through switchFragment, which replaces R.id.layout_fragment's content.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentDADepartOnTimeAll;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

/**
 * 数据分析 - 航班起飞准班率。先显示全部航司（FragmentDADepartOnTimeAll），点击列表切换到
 * 单个航司的机场（FragmentDADepartOnTimeAirdrome），参数为 startDate、endDate、typeDate。
 */
public class ActivityDDepartOnTimeRate extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_ontime_rate);
        // mIncludeFragment is inherited from ActivityBase and is set before the first fragment is
        // added.
        mIncludeFragment = true;
        Bundle bundle = new Bundle();
        bundle.putString("startDate", UiUtils.getDefaultStartTime());
        bundle.putString("endDate", UiUtils.getDefaultEndTime());
        // The granularity goes under the literal key "typeDate", so the fragment must read it
        // under that exact name.
        bundle.putString("typeDate", "h");
        switchFragment(FragmentDADepartOnTimeAll.class, bundle);
    }

    /**
     * 不保存 Fragment 的状态，重建时由 onCreate 重新加入，避免叠加。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void switchFragment(Class<? extends Fragment> theClass, Bundle bundle) {
        // This replaces whatever fragment is currently shown. The new fragment gets the bundle as
        // its arguments, so a caller drilling down must pass the time range on itself.
        UiUtils.showFragmentWithArgs(getSupportFragmentManager(), R.id.layout_fragment, theClass, bundle);
    }

    /**
     * No extras are needed because onCreate supplies the default range.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDDepartOnTimeRate.class);
        return intent;
    }
}
