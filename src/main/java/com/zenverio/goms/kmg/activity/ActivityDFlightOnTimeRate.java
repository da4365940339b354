/*
 * Hosts the on-time rate screen by placing a FragmentDAFlightOnTimeAirdrome into
 * R.id.layout_fragment. onCreate builds the fragment's arguments from the default start and end
 * times, the time type "h", and the in-or-out value that getIntent puts into the launching intent.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentDAFlightOnTimeAirdrome;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

public class ActivityDFlightOnTimeRate extends ActivityBase {

    public static final String KEY_START_TIME = "key_start_time";
    public static final String KEY_END_TIME = "key_end_time";
    public static final String KEY_TIME_TYPE = "key_time_type";
    /**
     * These keys name both the intent extra and the entries of the fragment's argument bundle.
     */
    public static final String KEY_IN_OR_OUT = "key_in_or_out";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_ontime_rate);
        mIncludeFragment = true;
        Intent intent = getIntent();
        // Null when the extra is absent, and passed on to the fragment as it is.
        String inOrOut = intent.getStringExtra(KEY_IN_OR_OUT);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_START_TIME, UiUtils.getDefaultStartTime());
        bundle.putString(KEY_END_TIME, UiUtils.getDefaultEndTime());
        bundle.putString(KEY_TIME_TYPE, "h");
        bundle.putString(KEY_IN_OR_OUT, inOrOut);
        switchFragment(FragmentDAFlightOnTimeAirdrome.class, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // does not call super; no state is saved
    }

    public void switchFragment(Class<? extends Fragment> theClass, Bundle bundle) {
        // Shows the given fragment class in R.id.layout_fragment, with the bundle as its
        // arguments.
        UiUtils.showFragmentWithArgs(getSupportFragmentManager(), R.id.layout_fragment, theClass, bundle);
    }

    public static Intent getIntent(Context context, String inOrOut) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDFlightOnTimeRate.class);
        intent.putExtra(KEY_IN_OR_OUT, inOrOut);
        return intent;
    }
}
