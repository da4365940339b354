/*
 * Shows a static screen with the recommend-friend layout and sets its title; it does nothing else.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.pvg.R;

/**
 * 推荐朋友
 */
public class ActivityShare extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting_recommend_friend);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.recommend_friend));
    }
}
