/*
 * Shows the recommend-friend settings page. ButterKnife inflates the view and binds its title in
 * onCreateView, the title text is set once the view exists, and the binding is released when the
 * view is destroyed.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.goms.pvg.R;

/**
 * 设置里的“推荐好友”页：标题与推荐说明。
 */
public class SettingRecommendFriendFragment extends SettingBaseFragment {

    @BindView(R.id.title_name)
    TextView titleName;

    private Unbinder mUnbinder;

    public SettingRecommendFriendFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_recommend_friend, container, false);
        // Binding here fills titleName before onViewCreated uses it. The Unbinder is kept so
        // onDestroyView can release the bound view.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleName.setText(R.string.recommend_friend);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran for this instance.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
