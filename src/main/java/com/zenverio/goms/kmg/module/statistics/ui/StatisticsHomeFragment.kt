/*
 * Drives the statistics home screen: a title bar coloured by airport operating status, a two-sided
 * date switch and a tab pager of statistic pages. onViewCreated shows a loading state and requests
 * the tab list for the current user. The response builds the pager, and a failure or an empty list
 * falls back to four default tabs. A 60-second interval timer runs only while the fragment is
 * resumed and not hidden, and on each tick it asks the visible tab to reload. The public setters
 * recolour the title and update the time label, and the switch side is pushed to every tab as its
 * date type.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.DensityUtil
import com.zenverio.android.ui.applySchedulers
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.view.TextSwitchButton
import com.zenverio.goms.appfmk.view.dialog.AlertDialogHelper
import com.zenverio.goms.kmg.activity.ActivityMain
import com.zenverio.goms.kmg.config.AirportChecks
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IStatisticApi
import com.zenverio.goms.kmg.module.statistics.data.StatisticsTabModel
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R

import kotlinx.android.synthetic.main.fragment_statistics_home.*

import java.util.concurrent.TimeUnit

/**
 *
 * 数据统计的主页面
 *
 */

class StatisticsHomeFragment : FragmentBase() {

    /**
     * Status codes read by setAirportStatus: only 2, 3 and 4 change the title text, and only 3 and
     * 4 change the colour away from green.
     */
    companion object {
        private const val AIRPORT_STATUS_UNKNOW = 0//未知
        private const val AIRPORT_STATUS_NO_FLIGHT = 1//【未开航】
        private const val AIRPORT_STATUS_NORMAL = 2//【运行正常】
        private const val AIRPORT_STATUS_SMALL_AREA_DELAY = 3//【小范围延误】
        private const val AIRPORT_STATUS_AREA_DELAY = 4//【大面积延误】
        /**
         * Same value as the -1 that setAirportStatus, setTitleStatusColor and setLastUpdateTime
         * treat as no value.
         */
        const val NONE_VALUE = -1//未知值
        const val AUTO_REFRESH_TIME = 60//自动刷新间隔（秒）
    }

    /**
     * Holds the running auto-refresh subscription, or null when no timer runs; onResume and
     * onHiddenChanged test for null so two timers never run at once.
     */
    private var mAutoRefreshDisposable: Disposable? = null
    /**
     * Stays NONE_VALUE until the first accepted setAirportStatus call, so setTitleStatusColor
     * leaves the status bar alone before then.
     */
    private var mAirportStatusCode = NONE_VALUE
    private lateinit var mPageAdapter: TabPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始默认设置
        tvTitleName.text = getString(R.string.tab_data_analysis)
        tvTime.visibility = View.VISIBLE
        tvTime.text = getString(R.string.last_update_none)
        // Starting on the right side means getButtonDateType returns 1 for pages created before
        // any switch.
        textSwitchButton.selectRight()
        textSwitchButton.visibility = View.VISIBLE
        tabLayout.visibility = View.GONE
        viewPager.visibility = View.GONE
        // The loading placeholder stays visible and the pager stays hidden until setupViewPager
        // runs after the tab request returns.
        mLayoutLoading.visibility = View.VISIBLE

        textSwitchButton.setOnSwitchListener(object : TextSwitchButton.OnSwitchListener {
            override fun onSwitch() {
                onSwitchButtonClick()
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Looks the page up by index in childFragmentManager.fragments and casts it, so it
                // relies on every child being a TabBaseFragment held in page order.
                val fragment = childFragmentManager.fragments[position]
                val statisticsTabFragment = fragment as TabBaseFragment
                statisticsTabFragment.onPageSelected()
            }
        })

        //添加菜单按钮
        if (AirportChecks.hasAirportPermission()) {
            // The menu button appears only for users with airport permission; confirming the
            // dialog hands the click to RadioSwitchClickListener.
            btnMenu.visibility = View.VISIBLE
            btnMenu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context?.let {
                        AlertDialogHelper(it)
                                .setTitle(getString(R.string.to_task))
                                .setCancelButton(getString(R.string.cancel), null)
                                .setKnowButton(getString(R.string.i_know), RadioSwitchClickListener)
                                .show()
                    }
                }
            })

        }

        // The tab request starts after the listeners are wired; its callback builds the pager.
        getTabSetting()

        // The cast assumes the host is ActivityMain; in special statistics mode the title gets a
        // drop-down arrow and toggles an overlay that offers a switch of statistics mode.
        if ((activity as ActivityMain).isSpecialStatisticsModeEnable()) {
            val navigationArrow = resources.getDrawable(R.drawable.ic_arrow_down_bold_white)
            navigationArrow.setBounds(0, 5, navigationArrow.minimumWidth - 5, navigationArrow.minimumHeight + 3)
            tvTitleName.setCompoundDrawables(null, null, navigationArrow, null)
            tvTitleName.compoundDrawablePadding = DensityUtil.dip2px(context,5)
            tvSwitch.text =getString(R.string.index_statistics)
            titleNameLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    switchLayout.visibility = if (switchLayout.isShown) View.GONE else View.VISIBLE
                }
            })
            switchLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    switchLayout.visibility = View.GONE
                }
            })
            // Asks the activity to switch mode with true, then closes the overlay.
            tvSwitch.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    (activity as ActivityMain).switchStatisticsMode(true)
                    switchLayout.visibility = View.GONE
                }
            })

        }
    }

    private fun setupViewPager(dataList: ArrayList<StatisticsTabModel>?) {
        // The response can arrive after the view is destroyed; this guard stops the synthetic view
        // lookups below from running without a view.
        if (view == null) return
        var tabList = dataList//数据为空，加载默认Tab列表
        // A null list (failed request) and an empty list both fall back to getDefaultTab, so
        // tabList is non-null at the !! below.
        if (dataList == null || dataList.isEmpty())
            tabList = this.getDefaultTab()

        mLayoutLoading.visibility = View.GONE
        layoutNoDataHint.visibility = View.GONE
        tabLayout.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE

        mPageAdapter = TabPagerAdapter(childFragmentManager, tabList!!)
        viewPager.adapter = mPageAdapter
        // With every page kept offscreen, each tab fragment stays created once built, so
        // onSwitchButtonClick and onActivityResult reach all of them through
        // childFragmentManager.fragments.
        viewPager.offscreenPageLimit = mPageAdapter.count
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Builds one page per tab entry; titles are normalized once in init and getCount follows that
     * list, so the four default tabs give four pages.
     */
    inner class TabPagerAdapter(fm: FragmentManager, private val tabList: ArrayList<StatisticsTabModel>) : FragmentPagerAdapter(fm) {

        private val tabNames: ArrayList<String> = ArrayList()

        init {
            for (info in tabList) {
                tabNames.add(StringUtil.normalizeName(info.name))
            }
        }

        override fun getItem(position: Int): Fragment {
            val key = tabList[position].key
            // Keys outside the four known ones get an anonymous page that ignores refresh
            // requests, so such a tab still has a page.
            val fragment = when (key) {
                "live" -> RunLiveFragment.Companion.newInstance()
                "resource" -> ResourceUseFragment.newInstance()
                "service" -> ServiceQualityFragment.newInstance()
                "national" -> NationalAirportFragment.getInstance()
                else -> object : TabBaseFragment() {
                    override fun onNetworkShouldBeRequested(isRequest: Boolean) {
                    }
                }
            }
            // New pages take the current switch side at creation; pages already built are updated
            // by onSwitchButtonClick.
            fragment.buttonDateType = getButtonDateType()
            return fragment
        }

        override fun getCount(): Int {
            return tabNames.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabNames[position]
        }
    }

    /**
     * Indexes childFragmentManager.fragments with the pager's current item; returns null when the
     * pager is gone or there are too few fragments, e.g. index 2 with only two fragments.
     */
    private fun getCurrentFragment(): Fragment? {
        val fragmentList = childFragmentManager.fragments
        return if (viewPager != null && fragmentList.size > viewPager.currentItem) {
            fragmentList[viewPager.currentItem]
        } else {
            null
        }
    }

    /*自动刷新*/
    private fun beginAutoRefresh() {
        // The first tick comes after 60 seconds, not at once, then every 60 seconds. Ticks are
        // observed on the main thread, and only the page currently shown is asked to reload.
        Observable.interval(AUTO_REFRESH_TIME.toLong(), AUTO_REFRESH_TIME.toLong(), TimeUnit.SECONDS).applySchedulers().subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                // Stored so stopAutoRefresh can cancel the timer and the null checks can tell that
                // it runs.
                mAutoRefreshDisposable = d
            }

            override fun onNext(t: Long) {
                // A tick is skipped when there is no current page or it is not a TabBaseFragment.
                val fragment = getCurrentFragment()
                if (fragment != null && fragment is TabBaseFragment) {
                    fragment.onNetworkShouldBeRequested(true)
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    private fun getTabSetting() {
        val params = HashMap<String, Any>()
        // The only parameter sent is the user's uid, wrapped by HttpClient.buildParams.
        params.put("uid", UserDataStore.getInstance().uid)
        ServiceClient.getRetrofit()
                .create(IStatisticApi::class.java)
                .getTabSetting(HttpClient.buildParams(params, null))
                .applySchedulers()
                .subscribe(object : LoadingObserver<ArrayList<StatisticsTabModel>>() {
                    override fun onSuccess(t: ArrayList<StatisticsTabModel>) {
                        setupViewPager(t)
                    }

                    // A failed request still shows the pager, using the default tabs.
                    override fun onFailure(e: Throwable) {
                        setupViewPager(null)
                    }
                })
    }

    private fun getDefaultTab(): ArrayList<StatisticsTabModel> {
        val list = ArrayList<StatisticsTabModel>()
        list.add(StatisticsTabModel("live", getString(R.string.statistics_tab_live)))
        list.add(StatisticsTabModel("resource", getString(R.string.statistics_tab_resource)))
        list.add(StatisticsTabModel("service", getString(R.string.statistics_tab_service)))
        list.add(StatisticsTabModel("national", getString(R.string.statistics_tab_national)))
        return list
    }

    /*获取运行状态对应的颜色*/
    fun getAirportStatusColor(airportStatusCode: Int): Int {
        // Green is the result for every code except 3 and 4, including 0, 1, 2 and -1; e.g. 3
        // gives yellow_fda50c and 4 gives red_e75951. context!! throws if the fragment is
        // detached.
        var colorId = R.color.green_00c97c
        when (airportStatusCode) {
            AIRPORT_STATUS_AREA_DELAY ->
                colorId = R.color.red_e75951
            AIRPORT_STATUS_SMALL_AREA_DELAY ->
                colorId = R.color.yellow_fda50c
        }
        return context!!.resources.getColor(colorId)
    }

    //获取运行状态对应的标题
    private fun getAirportStatusText(airportStatusCode: Int): Int {
        // Codes 0, 1 and any unknown value fall back to the plain data-analysis title.
        return when (airportStatusCode) {
            AIRPORT_STATUS_NORMAL -> R.string.operation_normal
            AIRPORT_STATUS_SMALL_AREA_DELAY -> R.string.small_delay
            AIRPORT_STATUS_AREA_DELAY -> R.string.mass_delay
            else -> R.string.tab_data_analysis
        }
    }

    /*切换按钮对应的时间类型*/
    private fun getButtonDateType(): Int {
        val index: Int
        //0: left  1: right
        index = if (textSwitchButton.isLeft) {
            0
        } else {
            1
        }
        return index
    }

    override fun onResume() {
        super.onResume()
        // The null check prevents a second timer when onHiddenChanged(false) has already started
        // one.
        if (mAutoRefreshDisposable == null) {
            beginAutoRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here as well as in onPause ends the timer on either path; stopAutoRefresh does
        // nothing when no timer runs.
        stopAutoRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The visible child is told about the change before this fragment does its own handling.
        getCurrentFragment()?.onHiddenChanged(hidden)
        when (hidden) {
            true -> {
                // While hidden no refresh ticks run, and the status bar returns to the standard
                // title background colour.
                stopAutoRefresh()
                context?.let {
                    setStatusBarColor(ContextCompat.getColor(it, R.color.fmk_title_bg))
                }
            }
            false -> {
                if (mAutoRefreshDisposable == null) {
                    beginAutoRefresh()
                }
                // Reapplies the status colour that setAirportStatus skipped while the fragment was
                // hidden.
                setTitleStatusColor()
            }
        }

        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the timer running only while the fragment is resumed.
        stopAutoRefresh()
    }

    private fun stopAutoRefresh() {
        // Calling this with no timer does nothing; clearing the field lets onResume or
        // onHiddenChanged start a new one.
        if (mAutoRefreshDisposable != null) {
            mAutoRefreshDisposable!!.dispose()
            mAutoRefreshDisposable = null
        }
    }

    private fun setStatusBarColor(color: Int) {
        // Under any other host activity the colour is ignored.
        if (activity is ActivityMain) {
            (activity as ActivityMain).setStatusBarColor(color)
        }
    }

    fun setTitleStatusColor() {
        // Nothing happens until a status has been set, because -1 is NONE_VALUE.
        if (this.mAirportStatusCode != -1) {
            setStatusBarColor(getAirportStatusColor(mAirportStatusCode))
        }
    }

    /*机场运行状态 【默认-未知 / 未开航 / 运行正常 / 小范围延误 / 大面积延误】*/
    fun setAirportStatus(airportStatusCode: Int) {
        // -1 and an unchanged code return early; e.g. 4 after 2 turns the title red with the
        // mass_delay text, while a second 4 does nothing.
        if (airportStatusCode == -1 || this.mAirportStatusCode == airportStatusCode) {
            return
        }

        this.mAirportStatusCode = airportStatusCode
        val color = getAirportStatusColor(this.mAirportStatusCode)
        // While hidden the status bar is left alone; onHiddenChanged(false) applies the colour
        // later through setTitleStatusColor.
        if (!isHidden) {
            setStatusBarColor(color)
        }
        //设置标题及切换按钮
        textSwitchButton.setSelectedColor(color)
        // The title bar and switch are recoloured even while hidden, so they already match when
        // the fragment is shown.
        layoutTitle.setBackgroundColor(color)
        tvTitleName.text = getString(getAirportStatusText(this.mAirportStatusCode))
    }

    /*最后一次数据更新时间*/
    fun setLastUpdateTime(lastUpdateTime: Long) {
        // -1 leaves the label unchanged; 0 or another non-positive value resets it to the
        // no-update text, and a positive millisecond time is shown as yyyy/MM/dd HH:mm after the
        // last_update prefix.
        if (lastUpdateTime == -1L)
            return
        tvTime.text = if (lastUpdateTime > 0) getString(R.string.last_update) + DateUtils.formatMillis("yyyy/MM/dd HH:mm", lastUpdateTime) else getString(R.string.last_update_none)
    }

    /*
    判断指定的Tab页面是否为当前显示的页面
     */
    fun isThisPageTop(instance: TabBaseFragment): Boolean {
        // Fragment equality is identity, so this is true only for the instance at the pager's
        // current index, and false when there is no current page.
        return instance == this.getCurrentFragment()
    }

    private fun onSwitchButtonClick() {
        val buttonDateType = this.getButtonDateType()

        // Only children that already exist are updated; pages built later read the value in
        // getItem.
        for (fragment in this.childFragmentManager.fragments) {
            if (fragment is TabBaseFragment) {
                fragment.buttonDateType = buttonDateType
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 together with RESULT_OK makes every tab reload its settings; other
        // results go to super alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            for (fragment in this.childFragmentManager.fragments) {
                if (fragment is TabBaseFragment) {
                    fragment.onSettingChanged()
                }
            }
        }
    }
}
