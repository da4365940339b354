/*
 * Lets the user set plane and car filters on two pages of a ViewPager, with two segment buttons
 * kept in step with the current page. The adapter records every fragment it creates or reattaches
 * in the fragments list. Confirm asks each recorded fragment to write its settings into one result
 * Intent and finishes with RESULT_OK, and reset clears them instead. The ground-mode flag arrives
 * as the "map_mode" extra and is read in initView before the adapter exists, because the plane
 * page is built with it. onCreate must bind the views before initView, since initView uses the
 * bound fields.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaSettingCar;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaSettingPlane;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAreaSetting extends ActivityBase implements View.OnClickListener {

    @BindView(R.id.btn_left)
    ShapeButton btnPlaneSetting;
    @BindView(R.id.btn_right)
    ShapeButton btnCarSetting;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.title_text_right)
    TextView tvReset;

    /**
     * getCount returns this, and getItem only builds pages for positions 0 and 1, so the value has
     * to match the cases in that switch.
     */
    private final int PAGE_COUNT = 2;
    private MyAdapter mAdapter;
    /**
     * Filled by both getItem and instantiateItem, with a contains check so a fragment appears
     * once; only pages the pager has created are here, in the order they were created.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the "map_mode" extra in initView; it must be set before the pager asks for page 0,
     * since getItem passes it to the plane fragment.
     */
    private boolean isGroundMode;

    /**
     * The "map_mode" key written here must match the one initView reads.
     */
    public static Intent getIntent(Context context, boolean isGroundMode) {
        Intent intent = new Intent(context, ActivityAreaSetting.class);
        intent.putExtra("map_mode", isGroundMode);
        return intent;
    }

    // Page 0 is the plane filter, page 1 the car filter; created pages are remembered for confirm and reset.
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            FragmentBase fragment = null;

            // A position other than 0 or 1 leaves fragment null, and the null check below keeps it
            // out of the list.
            switch (position) {
                case 0:
                    fragment = FragmentAreaSettingPlane.getInstance(isGroundMode);
                    break;
                case 1:
                    fragment = FragmentAreaSettingCar.getInstance();
                    break;
            }

            if(fragment!=null && fragments.contains(fragment)==false) {
                fragments.add(fragment);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super can hand back a fragment the adapter already holds instead of calling getItem,
            // so recording it here keeps confirm and reset aware of that page too.
            Object item = super.instantiateItem(container, position);
            if(item instanceof Fragment && fragments.contains(item)==false) {
                fragments.add((Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }


    @Override
    public void onClick(View v) {

        if(v==btnPlaneSetting) {

            // A tap on the already selected segment returns early so the page is not set again.
            if(btnPlaneSetting.isSelected()) {
                return;
            }

            btnPlaneSetting.setSelected(true);
            btnCarSetting.setSelected(false);

            // setCurrentItem also fires onPageSelected, which sets the same selection states
            // again.
            mViewPager.setCurrentItem(0);

        } else if(v==btnCarSetting) {

            if(btnCarSetting.isSelected()) {
                return;
            }

            btnPlaneSetting.setSelected(false);
            btnCarSetting.setSelected(true);

            mViewPager.setCurrentItem(1);

        } else if(v==btnConfirm) {

            // Confirm does nothing until at least one page exists; every page adds its extras to
            // the same Intent in list order.
            if(fragments.size() > 0) {

                Intent data = new Intent();

                for (Fragment fragment : fragments) {

                    if(fragment instanceof FragmentAreaSettingCar) {
                        ((FragmentAreaSettingCar) fragment).getSetting(data);
                    } else if(fragment instanceof FragmentAreaSettingPlane) {
                        ((FragmentAreaSettingPlane) fragment).getSetting(data);
                    }
                }

                setResult(RESULT_OK, data);
                finish();
            }

        } else if(v==tvReset) {

            // Reset only touches pages that have been created; it does not close the screen.
            if(fragments.size() > 0) {

                for (Fragment fragment : fragments) {

                    if(fragment instanceof FragmentAreaSettingCar) {
                        ((FragmentAreaSettingCar) fragment).reset();
                    } else if(fragment instanceof FragmentAreaSettingPlane) {
                        ((FragmentAreaSettingPlane) fragment).reset();
                    }
                }
            }
        }
    }

    private void initView() {

        // Defaults to false when the extra is missing; this must come before the adapter is
        // created below.
        isGroundMode = getIntent().getBooleanExtra("map_mode", false);

        btnPlaneSetting.setText(getString(R.string.plane_filter));
        btnCarSetting.setText(getString(R.string.car_filter));

        // The plane segment starts selected to match page 0, which the pager shows first.
        btnPlaneSetting.setSelected(true);
        btnCarSetting.setSelected(false);

        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        btnPlaneSetting.setOnClickListener(this);
        btnCarSetting.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        tvReset.setOnClickListener(this);
    }

    /**
     * Keeps the segments in step when the user swipes: page 0 selects the plane button and page 1
     * the car button.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

            btnPlaneSetting.setSelected(i == 0);
            btnCarSetting.setSelected(i == 1);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks the views up in it.
        setContentView(R.layout.activity_area_setting);
        ButterKnife.bind(this);
        initView();
    }

}
