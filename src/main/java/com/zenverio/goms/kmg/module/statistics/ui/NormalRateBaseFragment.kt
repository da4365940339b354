/*
 * Base for the rate chart pages that keeps a start and end time range, lets the user change it
 * through a time picker dialog, and reloads data when the range changes or goes stale. Subclasses
 * supply the loading through getHttpData, the staleness test through isDataTimeOut and any extra
 * reaction through onTimeRangeChanged. The hosting NormalRateActivity decides whether this page is
 * on top and shows the range in its title. A confirmed picker selection is checked, turned into
 * new bounds through ChartTimeUtils, then triggers onTimeRangeChanged, a title update and a
 * reload, in that order.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.view.View
import android.widget.Button
import android.widget.Toast
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.kmg.common.fragment.DAFragmentBase
import com.zenverio.goms.kmg.module.statistics.util.ChartTimeUtils
import com.zenverio.goms.kmg.util.UiUtils
import com.zenverio.goms.kmg.view.picker.OnTimeRangeSelectListener
import com.zenverio.goms.kmg.view.picker.TimePickerBuilder
import com.zenverio.goms.kmg.view.picker.TimePickerView
import com.zenverio.goms.pvg.R
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date

open class NormalRateBaseFragment : DAFragmentBase() {

    /**
     * Start and end bounds appear to be in seconds, since onTimeBtnClicked multiplies them by 1000
     * before handing them to Calendar.
     */
    var mStartTime: Long = 0
    var mEndTime: Long = 0
    /**
     * Time granularity last returned by the picker; it also decides which picker columns are shown
     * the next time the dialog opens.
     */
    var mTimeType: Int = 0
    private var mPickerView: TimePickerView? = null
    private var mBtnMonth: Button? = null
    private var mBtnDay: Button? = null
    private var mBtnHour: Button? = null

    //存放Rxjava订阅
    val mCompositeDisposable = CompositeDisposable()

    /**
     * Binds the hour, day and month buttons to the picker only once all four exist; it is called
     * both from the layout callback and after build, so whichever of the two runs later does the
     * binding.
     */
    private fun setSwitchButton() {

        if (mPickerView != null
                && mBtnMonth != null
                && mBtnDay != null
                && mBtnHour != null) {
            mPickerView!!.bindSwitchButtons(null, mBtnMonth, mBtnDay, mBtnHour, null, null)
        }
    }


    open fun isDataTimeOut(): Boolean {
        return false
    }


    open fun getHttpData(flightNatureSelectItem: Int) {}


    open fun onTimeRangeChanged() {}


    /**
     * A null extra falls back to 0 for both default bounds.
     */
    fun init(intExtra: Int?) {
        mStartTime = ChartTimeUtils.TimeRangeCalculator.getDefaultStartTime(intExtra ?: 0)
        mEndTime = ChartTimeUtils.TimeRangeCalculator.getDefaultEndTime(intExtra ?: 0)
    }


    fun isThisPageTop(): Boolean {
        return if (activity is NormalRateActivity)
            (activity as NormalRateActivity).isThisPageTop(this)
        else
            false
    }


    /**
     * Reloads only when the subclass reports stale data, but always refreshes the title because
     * the activity shows the selected page's range.
     */
    fun onPageSelected() {
        if (isDataTimeOut())
            getHttpData(1)

        setTimeRangeOfTitle()
    }


    override fun onResume() {
        super.onResume()
        // Only the top page refetches on resume, so hidden pages do not load in the background.
        if (isThisPageTop() && isDataTimeOut())
            getHttpData(1)
    }


    /**
     * Opens the range picker starting from the current bounds; rangeType is passed on to
     * ChartTimeUtils when the selection is turned into new bounds.
     */
    fun onTimeBtnClicked(rangeType: Int) {
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        //弹框初始的开始和结束时间
        startCalendar.timeInMillis = DateUtils.normalizeTimestamp(UiUtils.getDatePattern(typeDate), mStartTime * 1000)
        endCalendar.timeInMillis = DateUtils.normalizeTimestamp(UiUtils.getDatePattern(typeDate), mEndTime * 1000)
        val builder = TimePickerBuilder(activity!!, object : OnTimeRangeSelectListener {
            override fun onTimeRangeSelect(sDate: Date, eDate: Date, timeType: Int) {
                mTimeType = timeType
                // Default check for every granularity: the start must not be later than the end.
                var ok = sDate.time <= eDate.time
                if (mTimeType == 2) {       //仅按月查询 需做更多判断
                    val start = Calendar.getInstance()
                    start.timeInMillis = sDate.time
                    val end = Calendar.getInstance()
                    end.timeInMillis = eDate.time
                    //开始月份晚于结束月份,查询时间不合法
                    ok = !(start.get(Calendar.YEAR) >= end.get(Calendar.YEAR)
                            && (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)
                            || start.get(Calendar.MONTH) > end.get(Calendar.MONTH)))
                }
                if (ok) {
                    // Bounds change only after the selection passes the check, so a rejected
                    // choice keeps the previous range and just shows a toast.
                    mStartTime = ChartTimeUtils.TimeRangeCalculator.getStartTime(rangeType, sDate.time, timeType)
                    mEndTime = ChartTimeUtils.TimeRangeCalculator.getEndTime(rangeType, eDate.time, timeType)
                    onTimeRangeChanged()
                    setTimeRangeOfTitle()
                    getHttpData(1)
                } else
                    Toast.makeText(context, getString(R.string.invalid_time), Toast.LENGTH_SHORT).show()
            }

        }).setLayoutRes(R.layout.layout_time_range_switch_time_picker) { view ->
            mBtnHour = view.findViewById(R.id.btnLeft)
            mBtnDay = view.findViewById(R.id.btnMiddle)
            mBtnMonth = view.findViewById(R.id.btnRight)
            mBtnHour!!.text = context?.getString(R.string.by_hour)
            mBtnDay!!.text = context?.getString(R.string.by_day)
            mBtnMonth!!.text = context?.getString(R.string.by_month)
            view.findViewById<View>(R.id.btnCancel).setOnClickListener { mPickerView?.dismiss() }
            view.findViewById<View>(R.id.btnConfirm).setOnClickListener { mPickerView?.confirm() }
            setSwitchButton()
        }
                .setContentTextSize(14)//文字字号
                .setType(booleanArrayOf(true, true, mTimeType != 2, mTimeType == 0, false, false))
                .setStartDate(startCalendar)
                .setEndDate(endCalendar)
                .setCyclic(true)
        mPickerView = (builder as TimePickerBuilder).build()
        mPickerView!!.show()
        setSwitchButton()
    }


    fun setTimeRangeOfTitle() {
        if (activity is NormalRateActivity)
            (activity as NormalRateActivity).setTimeRangeOfTitle(mStartTime, mEndTime, mTimeType)
    }


}
