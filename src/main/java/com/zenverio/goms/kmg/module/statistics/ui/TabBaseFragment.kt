/*
 * Base for tab pages that decides when a subclass should reload, based on how old the last
 * successful request is and whether the selected date type differs from what was requested. A
 * check runs on resume, page selection, unhiding and date type changes, and proceeds only when the
 * parent StatisticsHomeFragment reports this page on top. Subclasses load in
 * onNetworkShouldBeRequested, mark the type being fetched with recordRequestingDateType, register
 * subscriptions through recordDisposable and report the result through onRequestFinish. That
 * result updates the timing and type state and the parent's status and update time.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.pvg.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class TabBaseFragment : FragmentBase() {

    var statusColor = 0//机场状态颜色
    var mSwitchBtnEnable = true
    /**
     * 0 at start and -1 after a failure or setting change, so both count as expired on the next
     * check.
     */
    private var mLastRequestSuccessTime: Long = 0// 上次请求成功的时间
    var buttonDateType = 0
        set(dateType) {
            if (this.mSwitchBtnEnable) {
                field = dateType
                onDateTypeChange()
                checkShouldNetworkBeRequested() // 让日期类型变化影响到网络请求(如果需要)
            }
        }
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mRequestingDateType = NONE_VALUE
    private var mRequestedDateType: Int = 0

    private val isThisPageTop: Boolean
        get() {
            val fragment = parentFragment
            return if (fragment is StatisticsHomeFragment) fragment.isThisPageTop(this) else false
        }

    /** request data time exceeding   */
    private fun isDataTimeOut(): Boolean {
        return System.currentTimeMillis() - mLastRequestSuccessTime > TIME_OUT_VALUE // 默认超时 时间为 1分钟
    }

    private val isDifferentDateType: Boolean
        get() {
            // For example, a request pending for type 1 while the button shows 2 gives true; with
            // nothing pending, last requested 0 and button 0 it gives false.
            var result = false
            if (mRequestingDateType != NONE_VALUE) {  // 正在请求中
                if (mRequestingDateType != buttonDateType) {
                    result = true
                }
            } else if (mRequestedDateType != buttonDateType) {
                result = true
            }
            return result
        }

    /**
     * 检查是否需要进行网络请求
     */
    private fun checkShouldNetworkBeRequested() {
        // 如果此页面是顶部页面，才去请求
        if (isThisPageTop) {
            // 检测是否需要进行网络请求
            val needBeRequestBecauseTimeOut = mRequestingDateType == NONE_VALUE && isDataTimeOut() // 没有正在进行的请求并且数据超时
            val needBeRequestBecauseSwitchButtonChanged = isDifferentDateType // 不同的日期类型
            if (needBeRequestBecauseTimeOut || needBeRequestBecauseSwitchButtonChanged) {
                // The pending type is only recorded when the subclass calls
                // recordRequestingDateType; until then, further checks see no pending request.
                onNetworkShouldBeRequested(false)
            }
        }
    }

    private fun recordLastRequestSuccessTime() {
        mLastRequestSuccessTime = System.currentTimeMillis()
    }

    private fun recordRequestedDateType(dateType: Int) {
        mRequestedDateType = dateType
    }

    private fun resetRequestingDateType() {
        mRequestingDateType = NONE_VALUE
    }

    fun clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear rather than dispose keeps the composite usable for later recordDisposable
            // calls.
            mCompositeDisposable!!.clear()
        }
    }


    /**
     * 日期类型变化时执行：尽量在此方法中仅做些UI层面能直接做到的事情，比如界面元素的变化等
     * 如果日期类型变化，需要进行网络请求，那么在方法调用结束后的 checkShouldNetworkBeRequested() 中决定
     */
    open fun onDateTypeChange() {}

    /**
     * 需要进行网络请求时调用
     */
    abstract fun onNetworkShouldBeRequested(withUiHint: Boolean)

    /**
     * 页面选中时检查是否需要请求数据
     */
    fun onPageSelected() {
        checkShouldNetworkBeRequested()
        val fragment = parentFragment
        if (fragment is StatisticsHomeFragment) {
            fragment.setLastUpdateTime(mLastRequestSuccessTime)
        }
    }

    fun onRequestFinish(success: Boolean, dateType: Int, status: Int) {
        // 更新状态值
        if (success) {
            resetRequestingDateType()
            recordLastRequestSuccessTime()
            recordRequestedDateType(dateType)
        } else {
            // Marks the data as expired so the next check reloads; the requested type stays
            // unchanged.
            mLastRequestSuccessTime = -1
            resetRequestingDateType()
        }

        // 更新UI
        val parentFragment = parentFragment
        if (parentFragment is StatisticsHomeFragment) {
            if (success) {
                parentFragment.setAirportStatus(status)
                // A status of -1 is still passed to the parent but keeps the previous colour.
                if (status != -1) {
                    this.statusColor = parentFragment.getAirportStatusColor(status)
                }
            }
            if (isThisPageTop) {
                parentFragment.setLastUpdateTime(mLastRequestSuccessTime)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkShouldNetworkBeRequested()
    }

    /**
     * 设置变化后使数据过期
     */
    fun onSettingChanged() {
        // Only expires the data; the reload happens at the next check.
        mLastRequestSuccessTime = -1
    }

    fun recordDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    fun recordRequestingDateType(dateType: Int) {
        mRequestingDateType = dateType
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearDisposable()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 更新颜色
            val parentFragment = parentFragment
            if (parentFragment is StatisticsHomeFragment) {
                parentFragment.setTitleStatusColor()
            }

            // 确认是否需要进行网络请求
            checkShouldNetworkBeRequested()
        }
    }

    init {
        // Starts from the title background colour, read from application resources because the
        // fragment may not be attached yet.
        statusColor = GOMSApplication.appContext.resources.getColor(R.color.bg_title)
    }

    companion object {
        /**
         * Expiry age in milliseconds, so 60000 ms.
         */
        const val TIME_OUT_VALUE = 60 * 1000 //default time out
        private const val NONE_VALUE = (-1) // 表示没有正在请求的日期类型
    }
}
