/*
 * Screen for one user group. It starts the background service if it is not running, then sets the
 * title and hosts a FragmentGroup for the group id from the intent. The title comes from the
 * intent, or else from the group type.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentGroup;
import com.zenverio.goms.kmg.common.service.ServiceBackground;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 根据用户分组id 支持航班分组和其他分组
 */
public class ActivityGroup extends ActivityBase {

    @BindView(R.id.title_name)
    TextView tvTitle;

    private int mGroupType;
    private static final String KEY_GROUP_TYPE = "group_type";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_TITLE = "key_title";

    public static Intent getIntent(Context context, int groupType, String groupid) {
        // Leaves out the title, so initView chooses one from the group type.
        return getIntent(context, null, groupType, groupid);
    }

    public static Intent getIntent(Context context, String title, int groupType, String groupid) {
        Intent intent = new Intent(context, ActivityGroup.class);
        // A null title is not stored, so the extra reads back as empty and initView falls back to
        // a title from the group type.
        if (title != null) {
            intent.putExtra(KEY_TITLE, title);
        }
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_GROUP_ID, groupid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!ServiceBackground.isRunning()){
            ServiceBackground.start(this);
        }
        setContentView(R.layout.activity_group);
        // Binding has to come after setContentView and before initView, because initView writes to
        // tvTitle.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing type defaults to 0, which falls to the flight-group title. Type 1 gives the
        // bloc title and 5000 the airport title.
        mGroupType = getIntent().getIntExtra(KEY_GROUP_TYPE, 0);
        String groupId = getIntent().getStringExtra(KEY_GROUP_ID);

        String title = getIntent().getStringExtra(KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            switch (mGroupType) {
                case 1: {
                    title = getString(R.string.bloc_group);
                    break;
                }
                case 5000: {
                    title = getString(R.string.airport_group);
                    break;
                }
                default: {
                    title = getString(R.string.flight_group);
                    break;
                }
            }
        }
        tvTitle.setText(StringUtil.formatTitle(title));
        FragmentGroup fragmentGroup = FragmentGroup.getInstance(groupId);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace swaps out whatever fragment is already in the frame, so only one group fragment
        // sits there.
        fragmentTransaction.replace(R.id.frame_layout, fragmentGroup);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
