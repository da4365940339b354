/*
 * Shows a fixed "not displayed" screen for airport weather: it inflates a static layout, sets the
 * title text, hides the back button and applies the title background color to the host activity's
 * status bar. The color is applied again each time the fragment is shown after being hidden. The
 * host activity must be ActivityMain, because both places cast to it.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.pvg.R;

public class FragmentWAirdromeNotDisplay extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_not_display, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not create its view again, so the status bar color is set
        // again here.
        if (!hidden) {
            ((ActivityMain) getActivity()).setStatusBarColor(getResources().getColor(R.color.bg_title));
        }
    }


    private void initView(View view) {
        ((ActivityMain) getActivity()).setStatusBarColor(getResources().getColor(R.color.bg_title));

        ((TextView) view.findViewById(R.id.title_name)).setText(getString(R.string.airdrome_weather_2));
        // No back button, since this screen offers nowhere to go back to.
        view.findViewById(R.id.btn_title_back).setVisibility(View.GONE);
    }
}
