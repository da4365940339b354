/*
 * Shows two weather-report pages, built from FragmentWBaoWen.instance(0) and instance(1) and
 * titled METAR and TAF, in a ViewPager with two buttons acting as tabs. Button taps move the
 * pager, and page swipes update the buttons, so both stay in step through the shared tabList
 * order. The right-hand title button flips its own label between translate and original and sends
 * onSwitch("1") or onSwitch("0") to every entry in the fragments array.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.fragment.FragmentWBaoWen;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 天气
 */
public class ActivityWBaoWen extends ActivityBase implements View.OnClickListener {
    /**
     * The "airdrome" extra is written, but init here reads only "threeCode".
     */
    public static Intent getIntent(Context activity, String threeCode, String airdrome) {
        Intent intent = new Intent();
        intent.putExtra("threeCode", threeCode);
        intent.putExtra("airdrome", airdrome);
        intent.setClass(activity, ActivityWBaoWen.class);
        return intent;
    }

    public String threeCode;
    private static final String[] CONTENT = new String[]{"METAR", "TAF"};
    private TextView btnSwitch;
    private Button btnMetar;
    private Button btnTaf;

    private ViewPager mViewPager;
    private List<Button> tabList = new ArrayList<Button>();

    /**
     * Built eagerly, but instantiateItem overwrites each slot with the instance the pager actually
     * uses, so onSwitch reaches the displayed fragments.
     */
    private FragmentWBaoWen[] fragments = new FragmentWBaoWen[]{
            FragmentWBaoWen.instance(0), FragmentWBaoWen.instance(1),
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_weather_baowen);
        mIncludeFragment = true;
        init();
    }

    private void init() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        btnSwitch = (TextView) findViewById(R.id.title_text_right);
        btnMetar = (Button) findViewById(R.id.btn_metar);
        btnTaf = (Button) findViewById(R.id.btn_taf);
        Intent intent = getIntent();
        threeCode = intent.getStringExtra("threeCode");
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.weather_baowen));
        btnSwitch.setVisibility(View.VISIBLE);
        btnSwitch.setOnClickListener(this);
        btnTaf.setOnClickListener(this);
        btnMetar.setOnClickListener(this);
        // The initial button state matches page 0, which the pager shows first.
        btnMetar.setSelected(true);
        btnTaf.setSelected(false);
        // The order in tabList must match the page order, because onPageSelected selects buttons
        // by index.
        tabList.add(btnMetar);
        tabList.add(btnTaf);
        btnSwitch.setText(getString(R.string.translate));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Selects only the button whose index equals the new page and clears the others.
                for (int i = 0; i < tabList.size(); i++) {
                    if (arg0 == i) {
                        tabList.get(i).setSelected(true);
                    } else {
                        tabList.get(i).setSelected(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_metar:
                // Tapping the tab that is already selected does nothing.
                if (!btnMetar.isSelected()) {
                    btnMetar.setSelected(true);
                    btnTaf.setSelected(false);
                    mViewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.btn_taf:
                if (!btnTaf.isSelected()) {
                    btnTaf.setSelected(true);
                    btnMetar.setSelected(false);
                    mViewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.title_text_right:
                // The mode is kept only in the button's text: a translate label means the original
                // is showing, so the tap switches the label to original and sends "1"; otherwise
                // it sends "0".
                if (getString(R.string.translate).equals(btnSwitch.getText().toString())) {
                    btnSwitch.setText(getString(R.string.original));
                    for (FragmentWBaoWen fragment : fragments) {
                        fragment.onSwitch("1");
                    }
                } else {
                    btnSwitch.setText(getString(R.string.translate));
                    for (FragmentWBaoWen fragment : fragments) {
                        fragment.onSwitch("0");
                    }
                }
                break;

        }
    }


    class MyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public MyPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return an existing fragment instead of the one getItem would
            // give, so the array is updated to that instance.
            Object item = super.instantiateItem(container, position);
            fragments[position] = (FragmentWBaoWen) item;
            return item;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within CONTENT for any position.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }
    }
}
