/*
 * Shows a two-page message screen: a ViewPager holds two FragmentMyMessage pages, built with type
 * 0 and type 1, and two ShapeButton tabs sit above them. Callers get a launch Intent from one of
 * the getIntent factories, which store the start page under KEY_PAGE_INDEX. onCreate binds the
 * views, and initView reads that index. Tab clicks move the pager, and every page change, whether
 * from a click or a swipe, comes back through onPageChanged to mark the matching tab selected.
 * When a new Intent arrives, the stored page is selected and that page's fragment is refreshed.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.common.fragment.FragmentMyMessage;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 我的消息
 */
public class ActivityMyMessage extends ActivityBase implements View.OnClickListener {

    @BindView(R.id.tab_btn_left)
    ShapeButton tabBtnLeft;
    @BindView(R.id.tab_btn_right)
    ShapeButton tabBtnRight;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private static final String KEY_PAGE_INDEX = "key_page_index";
    /**
     * page_index is the pager position to open: 0 for the left tab, 1 for the right.
     */
    public static Intent getIntent(Context context, int page_index) {
        Intent intent = new Intent(context, ActivityMyMessage.class);
        intent.putExtra(KEY_PAGE_INDEX, page_index);
        return intent;
    }

    /**
     * Only the exact string "info_annoucement" opens page 1; null or any other value, an empty
     * string included, opens page 0.
     */
    public static Intent getIntent(Context context, String type) {
        int page_index = 0;
         if (type != null && type.equals("info_annoucement")) {
             page_index = 1;
         } else {
             page_index = 0;
        }

        return getIntent(context, page_index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_task);

        // Binding must follow setContentView, because the views are looked up in the layout just
        // set, and initView relies on the bound fields being non-null.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tabBtnLeft.setText(getString(R.string.send_envent));
        tabBtnRight.setText(getString(R.string.system_message));

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // 初始化 mViewPager 的监听
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // 初始化 - 虽然没有改变，还是初始化一把
        int page_index = getIntent().getIntExtra(KEY_PAGE_INDEX, 0);
        // A missing extra falls back to page 0.
        mViewPager.setCurrentItem(page_index);

        // Called directly because selecting the page already shown may deliver no page-change
        // event, and the tabs would then start with no selected state.
        onPageChanged(page_index);

        tabBtnLeft.setOnClickListener(this);
        tabBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; a click from any other view is ignored.
        if (v == tabBtnLeft) {
            mViewPager.setCurrentItem(0);

        } else if (v == tabBtnRight) {
            mViewPager.setCurrentItem(1);
        }
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Positions 0 and 1 each mark exactly one tab; any other position would leave both tabs
     * unselected.
     */
    private void onPageChanged(int position) {
        tabBtnLeft.setSelected(position == 0);
        tabBtnRight.setSelected(position == 1);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final int pageCount = 2;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new FragmentMyMessage whose "type" argument equals the
            // position; a position outside 0..1 returns null.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    Bundle bundleFrom = new Bundle();
                    bundleFrom.putInt("type", 0);
                    fragment = FragmentMyMessage.getInstance(bundleFrom);
                    break;
                case 1:
                    Bundle bundleTo = new Bundle();
                    bundleTo.putInt("type", 1);
                    fragment = FragmentMyMessage.getInstance(bundleTo);
                    break;
            }

            return fragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The pager is moved before refreshCurrent runs, because refreshCurrent looks up the
        // fragment by the pager's current item.
        int page_index = getIntent().getIntExtra(KEY_PAGE_INDEX, 0);
        mViewPager.setCurrentItem(page_index);
        refreshCurrent();

    }

    /**
     * Refreshes the fragment the pager adapter added for the current page. Nothing happens when
     * that fragment has not been added yet or is not a FragmentMyMessage.
     */
    private void refreshCurrent(){
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null){
            // The tag joins the pager's view id and the page position in the form
            // FragmentPagerAdapter uses for the fragments it adds; for example, id 42 and page 1
            // give "android:switcher:42:1".
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
            if (fragment instanceof FragmentMyMessage){
                ((FragmentMyMessage)fragment).refresh();
            }
        }
    }
}
