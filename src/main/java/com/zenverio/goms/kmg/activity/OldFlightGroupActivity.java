/*
 * Opens a flight's group chat. getIntent packs the flight id and a title, start launches it, and
 * onCreate shows the title or, when it is empty, the flight_group string, then puts
 * FragmentFlightGroupOld for that flight id into the layout.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightGroupOld;
import com.zenverio.goms.pvg.R;

/**
 * 航班群聊（旧版消息）：标题为航班的群名，内容是 FragmentFlightGroupOld。
 */
public class OldFlightGroupActivity extends ActivityBase {

    private static final String KEY_FID = "fid";
    private static final String KEY_TITLE = "key_title";

    /**
     * Callers that need to add flags or start the screen for a result can use this instead of
     * start.
     */
    public static Intent getIntent(Context context, String fid, String title) {
        Intent intent = new Intent(context, OldFlightGroupActivity.class);
        intent.putExtra(KEY_FID, fid);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    /** 打开航班 fid 的群聊，title 为标题 */
    public static void start(Context context, String fid, String title) {
        context.startActivity(getIntent(context, fid, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_flight_group);
        // 页面统计交给 Fragment
        mIncludeFragment = true;
        String title = getIntent().getStringExtra(KEY_TITLE);
        ((TextView) findViewById(R.id.title_name)).setText(TextUtils.isEmpty(title) ? getString(R.string.flight_group) : title);
        // After recreation the fragment manager restores the fragment it already has, so adding it
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment, FragmentFlightGroupOld.newInstance(getIntent().getStringExtra(KEY_FID)))
                    .commit();
        }
    }
}
