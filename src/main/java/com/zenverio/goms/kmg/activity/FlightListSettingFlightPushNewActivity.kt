/*
 * Edits flight push settings in two tabs, one for arrivals and one for departures, and hands the
 * setting object back to the caller on exit. initView gives two FlightPushSettingFragment
 * instances the model and an is_in flag, and the two buttons switch between them by their index in
 * the fragment manager.
 */
package com.zenverio.goms.kmg.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.kmg.common.fragment.FlightPushSettingFragment
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.activity_flight_list_setting_flight_push_new.*

/**
 * 航班变更推送设置（带回传值）
 * 航班推送通用设置
 */
class FlightListSettingFlightPushNewActivity : ActivityBase() {

    // Read from the launching intent in onCreate and returned under "data" by
    // getSelectedPushSetting.
    var model: ModelFlightListSettingPush? = null

    override fun onBackPressed() {
        // Both back paths end here, so leaving always reports RESULT_OK with the current model.
        getSelectedPushSetting()
    }

    override fun onBack(v: View?) {
        getSelectedPushSetting()
    }

    private fun getSelectedPushSetting() {
        Intent().apply {
            putExtra("data", model)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flight_list_setting_flight_push_new)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The cast is non-null, so a launch without a "data" extra of this type throws here.
        model = intent.getSerializableExtra("data") as ModelFlightListSettingPush
        initView()
    }

    private fun initView() {
        btnLeft.text = resources.getString(R.string.flight_in_type_two)
        btnRight.text = resources.getString(R.string.flight_out_type_two)
        btnLeft.isSelected = true
        btnRight.isSelected = false
        // The departure fragment (is_in false) is added first and the arrival one second, giving
        // indexes 0 and 1 that btnFlightClick relies on; the second add hides the first, so
        // arrivals show under the selected left button.
        val bundle = Bundle()
        bundle.putSerializable("data", model)
        bundle.putBoolean("is_in", false)
        FlightPushSettingFragment().apply {
            arguments = bundle
        }.apply {
            switchFragment(this)
        }

        val bundle1 = Bundle()
        bundle1.putSerializable("data", model)
        bundle1.putBoolean("is_in", true)

        FlightPushSettingFragment().apply {
            arguments = bundle1
        }.apply {
            switchFragment(this)
        }

        btnLeft.setOnClickListener {
            if (!btnLeft.isSelected) btnFlightClick()
        }

        btnRight.setOnClickListener {
            if (!btnRight.isSelected) btnFlightClick()
        }
    }

    private fun btnFlightClick() {
        // left表示进港没在右边则切换到进港（false表示出港）
        val right = when {
            !btnLeft.isSelected -> {
                btnLeft.isSelected = true
                btnRight.isSelected = false
                true
            }
            else -> {
                btnLeft.isSelected = false
                btnRight.isSelected = true
                false
            }
        }
        // The button selection above has already flipped even when this returns early.
        if (supportFragmentManager.fragments.size != 2) {
            return
        }
        supportFragmentManager.beginTransaction().apply {
            for (fr in supportFragmentManager.fragments) {
                hide(fr)
            }
            // For example, clicking the unselected left button sets right to true and shows index
            // 1, the arrival fragment.
            show(supportFragmentManager.fragments[if (right) 1 else 0])
        }.commit()
    }

    //替换fragment
    private fun switchFragment(target: Fragment) {
        // commitNow applies the transaction at once, so the second call from initView already sees
        // the first fragment and hides it.
        supportFragmentManager.beginTransaction().apply {
            for (f in supportFragmentManager.fragments) {
                hide(f)
            }
            if (target.isAdded) {
                show(target)
            } else {
                add(R.id.frameLayout, target)
            }
        }.commitNow()
    }
}
