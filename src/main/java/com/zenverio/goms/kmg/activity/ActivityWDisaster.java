/*
 * Shows two FragmentWDisaster pages, built from instance(0) and instance(1) and labelled 本场 and
 * 关联机场, in a ViewPager controlled by two buttons. The "type" extra chooses the starting page:
 * "currentAirdrome" opens page 0, and any other value, including a missing extra, opens page 1.
 * Button taps move the pager and page swipes update the buttons through the shared tabList order.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentWDisaster;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 灾害
 */
public class ActivityWDisaster extends ActivityBase implements View.OnClickListener {
    /**
     * Extras "threeCode" and "type" are read back in init; the value of type decides the first
     * page shown.
     */
    public static Intent getIntent(Context activity, String threeCode,String type) {
        Intent intent = new Intent();
        intent.putExtra("threeCode", threeCode);
        intent.putExtra("type", type);
        intent.setClass(activity, ActivityWDisaster.class);
        return intent;
    }

    public String threeCode; //三字码

    private List<Button> tabList = new ArrayList<Button>();
    private Button btnCurrentAirdrome; //本场
    private Button btnAssociateAirdrome; //关联机场

    private ViewPager mViewPager;
    private static final String[] CONTENT = new String[]{"本场", "关联机场"};

    /**
     * Both fragments are created with the activity; the adapter hands out these same instances by
     * position.
     */
    private FragmentWDisaster[] fragments = new FragmentWDisaster[]{
            FragmentWDisaster.instance(0), FragmentWDisaster.instance(1),
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_weather_disaster);
        init();
    }
    // 1.初始化页面数据
    private void init() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.disaster));
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        btnCurrentAirdrome = (Button) findViewById(R.id.btn_current_airdrome);
        btnAssociateAirdrome = (Button) findViewById(R.id.btn_associate_airdrome);
        Intent intent = getIntent();
        threeCode = intent.getStringExtra("threeCode");
        btnCurrentAirdrome.setOnClickListener(this);
        btnAssociateAirdrome.setOnClickListener(this);
        // Adding order equals page order, which the page listener relies on when matching buttons
        // to pages.
        tabList.add(btnCurrentAirdrome);
        tabList.add(btnAssociateAirdrome);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Selects only the button at the new page's index, keeping the buttons in step when
            // the user swipes.
            @Override
            public void onPageSelected(int arg0) {
                for (int i = 0; i < tabList.size(); i++) {
                    if (arg0 == i) {
                        tabList.get(i).setSelected(true);
                    } else {
                        tabList.get(i).setSelected(false);
                    }
                }
            }
        });
        //默认选择
        String type =  intent.getStringExtra("type");
        // Only the exact string "currentAirdrome" selects page 0; null or any other value falls
        // through to page 1.
        if ("currentAirdrome".equals(type)) {
            btnCurrentAirdrome.setSelected(true);
            btnAssociateAirdrome.setSelected(false);
            // The buttons are set explicitly here as well as through the page listener.
            mViewPager.setCurrentItem(0, true);
        } else {
            btnCurrentAirdrome.setSelected(false);
            btnAssociateAirdrome.setSelected(true);
            mViewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_current_airdrome:
                // A tap on the already selected button is ignored, so the pager is not moved
                // again.
                if (!btnCurrentAirdrome.isSelected()) {
                    btnCurrentAirdrome.setSelected(true);
                    btnAssociateAirdrome.setSelected(false);
                    mViewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.btn_associate_airdrome:
                if (!btnAssociateAirdrome.isSelected()) {
                    btnAssociateAirdrome.setSelected(true);
                    btnCurrentAirdrome.setSelected(false);
                    mViewPager.setCurrentItem(1, true);
                }
                break;
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT for any position.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }
    }
}
