/*
 * Hosts a two-tab flight screen that swaps child fragments between a flight list (left button) and
 * an attention list (right button) inside layout_fragment. switchFragment is the single place that
 * records the shown child in mCurrentFragment and sets isFlightList, and it also toggles which
 * toolbar buttons are visible. Lifecycle and visibility callbacks use isFlightList to pair
 * FlightTabHelper calls: leaving the list stops flipping and saves the leave time, and returning
 * posts a refresh event.
 */
package com.zenverio.goms.kmg.module.flight.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.view.ShapeButton
import com.zenverio.goms.kmg.activity.ActivityMain
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper
import com.zenverio.goms.kmg.util.UiUtils
import com.zenverio.goms.pvg.R

class FragmentFlightListMainNew : FragmentBase() {

    /**
     * Child most recently returned by UiUtils.showFragmentWithArgsAndHide; it stays null until
     * initView runs.
     */
    private var mCurrentFragment: Fragment? = null
    private lateinit var rootView: View
    /**
     * True only while FlightListFragmentNew is the shown child, because switchFragment compares
     * simple class names.
     */
    private var isFlightList = true

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_flight_list_main_new, container, false)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Only a visible list records its leave time, so a hidden tab does not overwrite it.
        if (isVisible && isFlightList) {
            setCanNotFlip()
            FlightTabHelper.saveLeaveListTime()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            if (isFlightList) {
                FlightTabHelper.postRefreshEvent()
            }
            setStatusBarColor()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // 航班列表 定为 默认进入界面，就是 左边的 选中效果
        rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).isSelected = true
        rootView.findViewById<ShapeButton>(R.id.mBtnFlightListRight).isSelected = false
        // The attention fragment is shown first with ignoreHistory true, then the flight list, so
        // the list ends up current and matches the left button selected above.
        switchFragment(FragmentFAttentionListNew::class.java, true)
        switchFragment(FlightListFragmentNew::class.java, false)

        rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).setOnClickListener {
            // Clicking the tab that is already selected does nothing, which avoids a redundant
            // switch and refresh.
            if (!rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).isSelected) {
                btnFlightClick()
                FlightTabHelper.postRefreshEvent()
            }
        }

        rootView.findViewById<ShapeButton>(R.id.mBtnFlightListRight).setOnClickListener {
            if (!rootView.findViewById<ShapeButton>(R.id.mBtnFlightListRight).isSelected) {
                // This must run before btnFlightClick, while mCurrentFragment is still the flight
                // list; after the switch it would hold the attention fragment and the call would
                // do nothing.
                setCanNotFlip()
                btnFlightClick()
                FlightTabHelper.saveLeaveListTime()
            }
        }

        // 航班搜索
        rootView.findViewById<ImageButton>(R.id.mBtnSearch).setOnClickListener {
            startActivity(Intent(activity, ActivityFlightSearch::class.java))
        }

        // 航班列表定制
        rootView.findViewById<ImageButton>(R.id.mBtnSetting).setOnClickListener {
            startActivityForResult(FlightListSettingNewActivity.getIntent(context), 100)
        }
        // 航班日历，如果是我的关注
        rootView.findViewById<ImageButton>(R.id.mBtnCalendar).setOnClickListener {
            // The calendar only acts on the attention list; switchFragment hides this button while
            // the flight list is shown.
            if (mCurrentFragment is FragmentFAttentionListNew) {
                (mCurrentFragment as FragmentFAttentionListNew).onCalendarBtnClicked()
            }
        }
    }

    private fun btnFlightClick() {
        // Flips both buttons and shows the fragment for the newly selected side, so a selected
        // left button leads to the attention list.
        if (rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).isSelected) {
            rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).isSelected = false
            rootView.findViewById<ShapeButton>(R.id.mBtnFlightListRight).isSelected = true
            switchFragment(FragmentFAttentionListNew::class.java, false)
        }else{
            rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).isSelected = true
            rootView.findViewById<ShapeButton>(R.id.mBtnFlightListRight).isSelected = false
            switchFragment(FlightListFragmentNew::class.java, false)
        }
        // Passes the new left-button state to the host activity, which can then restyle its tab.
        if (activity is ActivityMain){
            (activity as ActivityMain).setFlightTabBgWithClick(rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).isSelected)
        }

    }

    private fun setCanNotFlip() {
        if (mCurrentFragment is FlightListFragmentNew) {
            val fragment = mCurrentFragment as FlightListFragmentNew
            fragment.setCanNotFlip()
        }
    }

    private fun setStatusBarColor() {
        if (activity is ActivityMain) {
            val activity = activity as ActivityMain
            activity.setStatusBarColor(resources.getColor(R.color.bg_title))
        }
    }

    private fun switchFragment(clazz: Class<out Fragment>, ignoreHistory: Boolean) {
        isFlightList = FlightListFragmentNew::class.java.simpleName == clazz.simpleName
        //只有航班列表要展示 设置按钮， 航班日历和航班搜索 应该是 我的关注的时候出现
        val settingVis =  if (isFlightList) View.VISIBLE else View.GONE
        val attentionVis = if (isFlightList) View.GONE else View.VISIBLE
        rootView.findViewById<ImageButton>(R.id.mBtnSetting).visibility =  settingVis
        rootView.findViewById<ImageButton>(R.id.mBtnCalendar).visibility =  attentionVis
        rootView.findViewById<ImageButton>(R.id.mBtnSearch).visibility =  attentionVis

        mCurrentFragment = UiUtils.showFragmentWithArgsAndHide(childFragmentManager, R.id.layout_fragment, clazz, null, ignoreHistory)
    }

    fun isThisPageTop(fragment: Fragment): Boolean {
        // True only when the given fragment is the current child and the activity reports this
        // page on top; the activity is cast to ActivityMain without a check.
        return if (mCurrentFragment == fragment) {
            (activity as ActivityMain).isThisPageTop(this)
        } else false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards the hidden state to the current child, then repeats the stop-flip and
        // leave-time or refresh pairing that onPause and onResume use.
        if (mCurrentFragment != null) {
            mCurrentFragment!!.onHiddenChanged(hidden)
        }
        if (isFlightList) {
            if (hidden) {
                setCanNotFlip()
                FlightTabHelper.saveLeaveListTime()
            } else {
                FlightTabHelper.postRefreshEvent()
            }
        }
        if (!hidden) setStatusBarColor()
    }

    fun setTabCount(type: String, count: String) {
        // With count "3" and type "flight_list", the left button reads the flight string plus
        // "(3)"; an empty count drops the suffix, and any other type updates the right button.
        val suffix = if (TextUtils.isEmpty(count)) "" else "($count)"
        val title: String
        if (type == "flight_list") {
            title = this.getString(R.string.flight) + suffix
            rootView.findViewById<ShapeButton>(R.id.mBtnFlightListLeft).text = title
        } else {
            title = this.getString(R.string.attention) + suffix
            rootView.findViewById<ShapeButton>(R.id.mBtnFlightListRight).text = title
        }
    }
}
