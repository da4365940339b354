/*
 * Shows the About screen: the app version prefixed with "V", and a tag that reads "(A-CDM)" on
 * A-CDM systems and the stored airport code in brackets otherwise. Five taps on the version text
 * within one second open DeveloperActivity, tracked through the hits array.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class ActivitySettingAbout extends ActivityBase {
    /**
     * Uptime in milliseconds of the last five taps, oldest first; entries stay zero until five
     * taps have been recorded.
     */
    private long[] hits = new long[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        init();
    }

    /**
     * Shifts the oldest tap out and stores the current uptime at the end, so hits[0] becomes the
     * tap four taps back.
     */
    private void entryFactoryMode() {
        //检测是否应该进入开发者模式
        System.arraycopy(hits, 1, hits, 0, hits.length - 1);
        //每次点击时，数组向前移动一位
        hits[hits.length - 1] = SystemClock.uptimeMillis();
        // Taps at 10000, 10200, 10400, 10600 and 10800 ms give hits[0]=10000 against
        // 10800-1000=9800, so this fires; with fewer than five taps hits[0] is still 0 and the
        // test fails.
        if (hits[0] >= (SystemClock.uptimeMillis() - 1000)) {
            //一秒内连续点击五次
            hits = new long[5];
            // hits was cleared just above, so a sixth quick tap does not open a second
            // DeveloperActivity; five fresh taps are needed.
            Toast.makeText(this, "developer mode", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, DeveloperActivity.class);
            startActivity(intent);
        }
    }

    private void init() {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(R.string.about);

        String version = "V" + StringUtil.getVersionName();
        // The airport code is read from UserDataStore only when the system is not A-CDM.
        String versionDescription = AirportChecks.isAcdmSystem() ? "(A-CDM)" :
                "(" + UserDataStore.getInstance().getAirportCode() + ")";
        TextView versionName = (TextView) findViewById(R.id.version);
        TextView versionDescriptionView = (TextView) findViewById(R.id.tv_version_description);
        versionName.setText(version);
        versionDescriptionView.setText(versionDescription);

        findViewById(R.id.version).setOnClickListener(v -> entryFactoryMode());
    }
}
