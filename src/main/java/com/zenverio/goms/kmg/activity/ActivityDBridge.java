/*
 * Hosts the bridge-rate analysis screens in one container. onCreate sets the layout, sets
 * mIncludeFragment and shows FragmentDABridgeAll with the default start and end times and hourly
 * granularity. Fragments then call switchFragment, which replaces what R.id.layout_fragment holds
 * with another fragment class and its argument bundle.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentDABridgeAll;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

/**
 * 数据分析 - 靠桥率。先显示全部航司（FragmentDABridgeAll），点击列表切换到机场
 * （FragmentDABridgeAirdrome），两者通过 switchFragment 互相切换并带上查询的时间范围。
 */
public class ActivityDBridge extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_ontime_rate);
        // mIncludeFragment is inherited from ActivityBase and is set before the first fragment is
        // shown.
        mIncludeFragment = true;
        Bundle bundle = new Bundle();
        // 默认按小时查询
        bundle.putString("startDate", UiUtils.getDefaultStartTime());
        bundle.putString("endDate", UiUtils.getDefaultEndTime());
        // The dates use literal keys while the granularity uses FragmentDABridgeAll.KEY_DATE_TYPE,
        // so the fragment must read these exact keys.
        bundle.putString(FragmentDABridgeAll.KEY_DATE_TYPE, "h");
        switchFragment(FragmentDABridgeAll.class, bundle);
    }

    /**
     * 不保存 Fragment 的状态，重建时由 onCreate 重新加入，避免叠加。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void switchFragment(Class<? extends Fragment> theClass, Bundle bundle) {
        UiUtils.showFragmentWithArgs(getSupportFragmentManager(), R.id.layout_fragment, theClass, bundle);
    }

    /**
     * No extras are needed because onCreate builds its own default arguments.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDBridge.class);
        return intent;
    }
}
