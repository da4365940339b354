/*
 * Hosts the settings screens as fragments in one container. On a fresh start it adds the main
 * settings fragment, and `toNewFragment` swaps in deeper screens with slide animations, adding
 * each swap to the back stack. The back action pops those screens one at a time before falling
 * back to the base behaviour.
 */
package com.zenverio.goms.kmg.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.SettingBaseFragment;
import com.zenverio.goms.kmg.common.fragment.SettingMainFragment;
import com.zenverio.goms.pvg.R;

public class SettingActivity extends ActivityBase implements SettingBaseFragment.OnFragmentInteractionListener {
    private static final String TAG_MAIN = "MAIN";
    @BindView(R.id.container_layout)
    FrameLayout containerLayout;

    SettingMainFragment settingMainFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting2);

        mIncludeFragment = true;

        ButterKnife.bind(this);

        // Only a fresh start adds the main fragment; after recreation the fragment manager
        // restores it itself, so adding it again would stack a duplicate. On that path
        // `settingMainFragment` stays null.
        if (savedInstanceState == null) {
            settingMainFragment = new SettingMainFragment();
            // The fragment is tagged with its class name, so it can later be found by tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_layout, settingMainFragment, settingMainFragment.getClass().getName())
                    .commit();
        }
    }



    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBack(View view) {
        // Screens pushed by `toNewFragment` are undone first; only with an empty back stack does
        // back reach the base handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBack(view);
        }
    }

    public void toNewFragment(Fragment fragment) {
        // The enter/exit animation pair is given twice, so popping back plays the same slide as
        // pushing.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit,
                        R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit)
                .replace(R.id.container_layout, fragment)
                .addToBackStack(null)
                .commit();
    }


}
