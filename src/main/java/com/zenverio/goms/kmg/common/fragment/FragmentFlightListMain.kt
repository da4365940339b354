/*
 * Hosts two child fragments, a flight list and an attention list, switches between them with a
 * pair of tab buttons, and sends toolbar clicks to whichever child is current. mCurrentFragment is
 * the shared state: switchFragment sets it, and the click handlers, the auto-refresh timer and
 * isThisPageTop read it. When the auto-refresh setting is on, onResume keeps the screen on and
 * starts a 60-second timer. onPause clears the screen flag and onDestroy disposes the timer. A
 * result from the settings screen under request code 100 makes every FlightListFragment child
 * reload its settings.
 */
package com.zenverio.goms.kmg.common.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.util.UiUtils
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.kmg.activity.ActivityFlightQuery
import com.zenverio.goms.kmg.activity.ActivityMain
import com.zenverio.goms.kmg.activity.FlightListSettingActivity
import com.zenverio.goms.kmg.util.FlightListSettingHelper
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.fragment_flight_list_main.*
import java.util.concurrent.TimeUnit

/*
页面主框架，用于切换[FlightListFragment]和[FragmentFAttentionList]
 */
class FragmentFlightListMain : FragmentBase() {

    companion object {
        private const val ACTION_SETTING_CHANGED = "action_setting_changed"

        /**
         * 自动刷新的时间间隔(s)
         */
        const val AUTO_REFRESH_TIME = 60
    }

    /**
     * The child now shown, as returned by UiUtils.showFragment; null until initView runs.
     */
    private var mCurrentFragment: Fragment? = null

    /**
     * 自动刷新的订阅
     */
    private var mAutoRefreshDisposable: Disposable? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flight_list_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the hidden state on to the current child so it can react when this whole page is
        // shown or hidden.
        mCurrentFragment?.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarColor()
        }
    }

    private fun initView() {
        setStatusBarColor()

        btnFlightListLeft.isSelected = true
        btnFlightListRight.isSelected = false
        // The attention list is shown first and the flight list second, so the flight list ends up
        // current, matching the left tab selected just above.
        switchFragment(FragmentFAttentionList::class.java, true)
        switchFragment(FlightListFragment::class.java, false)

        btnFlightListLeft.setOnClickListener {
            // Clicking a tab that is already selected does nothing; otherwise btnFlightClick swaps
            // the selection.
            if (!btnFlightListLeft.isSelected) {
                // The time-sort button applies only to the flight list, so it shows on the left
                // tab and hides on the right.
                btnTimeSort.visibility = View.VISIBLE
                btnFlightClick()
            }
        }

        btnFlightListRight.setOnClickListener {
            if (!btnFlightListRight.isSelected) {
                btnTimeSort.visibility = View.INVISIBLE
                btnFlightClick()
            }
        }

        btnSearch.setOnClickListener { startActivity(Intent(activity, ActivityFlightQuery::class.java)) }

        btnTimeSort.setOnClickListener {
            val fragment = mCurrentFragment
            if (fragment is FlightListFragment) {
                fragment.onTimeSortButtonClick()
            }
        }

        btnRefresh.setOnClickListener {
            val fragment = mCurrentFragment

            //获取数据
            if (fragment is FlightListFragment) {
                fragment.onRefreshButtonClick()
            } else if (fragment is FragmentFAttentionList) {
                fragment.onRefreshButtonClick()
            }
        }

        // Request code 100 must match the check in onActivityResult.
        btnSetting.setOnClickListener { startActivityForResult(FlightListSettingActivity.getIntent(context), 100) }

        btnCalendar.setOnClickListener {
            val fragment = mCurrentFragment
            if (fragment is FragmentFAttentionList) {
                fragment.onCalendarBtnClicked()
            }
        }
    }

    /**
     * Flips tab selection based on the left tab's current state. For example, if the left tab is
     * selected, the right becomes selected and the attention list is shown.
     */
    private fun btnFlightClick() {
        val fClass: Class<out Fragment>?
        if (btnFlightListLeft.isSelected) {
            btnFlightListLeft.isSelected = false
            btnFlightListRight.isSelected = true
            fClass = FragmentFAttentionList::class.java
        } else {
            btnFlightListLeft.isSelected = true
            btnFlightListRight.isSelected = false
            fClass = FlightListFragment::class.java
        }
        switchFragment(fClass, false)
    }

    private fun setStatusBarColor() {
        val activity: Activity? = activity
        if (activity is ActivityMain) {
            activity.setStatusBarColor(resources.getColor(R.color.bg_title))
        }
    }

    fun setTabCount(type: String, count: String) {
        // A count of "12" gives a label such as the flight text followed by "(12)"; an empty count
        // gives the bare label.
        val countText = if (TextUtils.isEmpty(count)) "" else "($count)"
        // Only "flight_list" updates the left tab; any other type string updates the right tab.
        if (type == "flight_list") {
            btnFlightListLeft.text = getString(R.string.flight) + countText
        } else {
            btnFlightListRight.text = getString(R.string.attention) + countText
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                val fragments: List<Fragment>? = childFragmentManager.fragments
                // Every FlightListFragment child is notified, not only the current one, so a
                // hidden flight list also picks up the new settings.
                fragments?.filter { it is FlightListFragment }
                        ?.forEach {
                            (it as FlightListFragment).onSettingChanged()
                        }
            }
        }
    }

    private fun switchFragment(fClass: Class<out Fragment>, save: Boolean) {
        // Classes are compared by simple name. The settings button shows only for the flight list
        // and the calendar button only for the other child.
        val isFlightList = FlightListFragment::class.java.simpleName == fClass.simpleName
        btnSetting.visibility = if (isFlightList) View.VISIBLE else View.GONE
        btnCalendar.visibility = if (isFlightList) View.GONE else View.VISIBLE
        mCurrentFragment = UiUtils.showFragment(childFragmentManager, R.id.layout_fragment, fClass, null, save)
    }

    override fun onResume() {
        super.onResume()

        // The screen flag is added on every resume while auto refresh is on. The timer starts only
        // when no disposable is held, so repeated resumes do not stack timers.
        if (FlightListSettingHelper.getInstance().isAutoRefresh()) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (mAutoRefreshDisposable == null) {
                beginAutoRefresh()
            }
        } else if (mAutoRefreshDisposable != null) {
            stopAutoRefresh()
        }
        if (isVisible) {
            setStatusBarColor()
        }
    }

    override fun onPause() {
        super.onPause()

        // The flag is cleared only while the setting is on, which matches when onResume adds it.
        if (FlightListSettingHelper.getInstance().isAutoRefresh()) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoRefresh()
    }

    private fun beginAutoRefresh() {
        // Ticks are delivered on the main thread, so onNext may touch the child fragments
        // directly.
        Observable.interval(AUTO_REFRESH_TIME.toLong(), AUTO_REFRESH_TIME.toLong(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Storing the disposable here is what lets onResume see that a timer is
                        // already running.
                        mAutoRefreshDisposable = d
                    }

                    override fun onNext(t: Long) {
                        // Each tick refreshes only the child that is current at that moment.
                        val fragment = mCurrentFragment ?: return

                        if (fragment is FlightListFragment) {
                            fragment.onAutoRefresh()
                        } else if (fragment is FragmentFAttentionList) {
                            fragment.onAutoRefresh()
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    private fun stopAutoRefresh() {
        if (mAutoRefreshDisposable != null) {
            if (!mAutoRefreshDisposable!!.isDisposed) {
                mAutoRefreshDisposable!!.dispose()
                // Setting the field to null allows a later onResume to start a fresh timer.
                mAutoRefreshDisposable = null
            }
        }
    }


    fun onRecyclerViewScrollStateChanged(newState: Int) {
        // Dragging fades the floating buttons out over 300 ms, and going idle fades them back over
        // 1000 ms; the settling state leaves them unchanged.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ViewUtils.fadeOut(btnTimeSort, 300L)
            ViewUtils.fadeOut(btnRefresh, 300L)
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ViewUtils.fadeIn(btnTimeSort, 1000L)
            ViewUtils.fadeIn(btnRefresh, 1000L)
        }
    }


    fun isThisPageTop(fragment: Fragment): Boolean {
        // True only if the given fragment is the current child and the host reports this page as
        // top. The cast requires the host activity to be ActivityMain.
        return mCurrentFragment == fragment && (activity as ActivityMain).isThisPageTop(this)
    }
}
