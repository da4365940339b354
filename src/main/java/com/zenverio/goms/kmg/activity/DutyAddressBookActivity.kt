/*
 * Shows the duty roster for one day: a date header with previous and next buttons plus a calendar
 * picker, and a tabbed pager with one list fragment per duty group. The chosen day lives in
 * calendarYear, calendarMonth and calendarDay. Each change recomputes mDutyTime, mDutyDate and
 * calendarWeek, then calls getHttp(1), which shows a loading dialog and asks the view model for
 * that date. Results come back through LiveData observed in subscribeUi, which dismisses the
 * dialog and builds the tabs from the first loaded list. onCreate order matters: initView fills
 * the date fields before initData sends the first request.
 */
package com.zenverio.goms.kmg.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenverio.android.ui.DateFormatUtils
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog
import com.zenverio.goms.kmg.common.fragment.DutyBookListFragment
import com.zenverio.goms.kmg.model.viewmodel.DutyBookViewModel
import com.zenverio.goms.pvg.R
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import java.util.Date

class DutyAddressBookActivity : ActivityBase() {

    private val mViewModel by lazy {
        ViewModelProviders.of(this)[DutyBookViewModel::class.java]
    }

    /**
     * calendarMonth is zero-based as in Calendar, and calendarDay may drift outside the month,
     * because only the Calendar built in getTimeInSecond normalizes it.
     */
    private var calendarDay: Int = 0
    private var calendarMonth: Int = 0
    private var calendarYear: Int = 0
    private var mAdapter: DutyBookAdapter? = null
    private var calendarWeek = ""
    private var mDutyTime: Long = System.currentTimeMillis()
    private var mDutyDate = ""

    private val mFragmentMap = SparseArray<DutyBookListFragment>()
    private val mTitles = ArrayList<String>()
    private val mDutyIds = ArrayList<Int>()
    private val mFragmentList = ArrayList<DutyBookListFragment?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duty_address_book_activity)
        initView()
        initData()
        subscribeUi()
    }

    /**
     * Defaults to stepping one day back; false steps forward.
     */
    private fun changeDate(isMinus: Boolean = true) {
        // For example, from day 1 a step back gives 0, which the lenient Calendar reads as the
        // last day of the previous month.
        calendarDay = if (isMinus) calendarDay - 1 else calendarDay + 1
        // This call also updates calendarWeek as a side effect, so it must run before the header
        // text is built.
        mDutyTime = getTimeInSecond()
        mDutyDate = DateFormatUtils.format("yyyy-MM-dd", mDutyTime)
        findViewById<TextView>(R.id.mTvDutyDate).text = "$mDutyDate $calendarWeek"
        getHttp(1)
    }

    private fun getTimeInSecond(): Long {
        val calendar = DateUtils.getShanghaiCalendar()
        // Time of day is set to 00:00:00, but set() leaves the millisecond field as it was, which
        // does not change the formatted date.
        calendar.set(calendarYear, calendarMonth, calendarDay, 0, 0, 0)
        val timeStamp = calendar.timeInMillis
        // The returned value is in milliseconds, which DateFormatUtils.format consumes.
        calendarWeek = DateUtils.getWeekdayName(calendar)
        return timeStamp
    }

    private fun initCalendar() {
        val c = Calendar.getInstance()
        c.time = Date()
        calendarWeek = DateUtils.getWeekdayName(c)
        calendarYear = c[Calendar.YEAR]
        calendarMonth = c[Calendar.MONTH]
        calendarDay = c[Calendar.DAY_OF_MONTH]
    }

    private fun initData() {
        getHttp(1)
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_name).text = getString(R.string.duty_address_book)
        findViewById<ImageButton>(R.id.mBtnRight).setImageResource(R.drawable.ic_duty_calendar)
        findViewById<ImageButton>(R.id.mBtnRight).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.mBtnRight).setOnClickListener {
            startActivityForResult(
                ActivityCalendar.getIntent(
                    this,
                    calendarYear,
                    calendarMonth + 1,
                    calendarDay
                ), 100
            )
        }
        initCalendar()
        // mDutyTime still holds the timestamp taken when the activity was created, so the first
        // request is for today.
        mDutyDate = DateFormatUtils.format("yyyy-MM-dd", mDutyTime)
        findViewById<TextView>(R.id.mTvDutyDate).text = "$mDutyDate $calendarWeek"
        findViewById<ImageButton>(R.id.mBtnDayBefore).setOnClickListener {
            changeDate()
        }
        findViewById<ImageButton>(R.id.mBtnDayAfter).setOnClickListener {
            changeDate(false)
        }
    }

    private fun initViewPager() {
        // Keeps up to four pages on each side of the current one alive.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = 4
        // The adapter is created only after mTitles is filled, because its init block sizes
        // mFragmentList from mTitles.
        mAdapter = DutyBookAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
    }

    private fun subscribeUi() {
        mViewModel.liveData.run {
            mModel.observe(this@DutyAddressBookActivity, Observer {
                LoadingDialog.getInstance().dismiss()
                it?.run {
                    list?.run {
                        // tabs are built only once, from the first loaded duty list
                        mAdapter ?: run {
                            forEach {
                                it?.run {
                                    mTitles.add(name)
                                    mDutyIds.add(id)
                                }
                            }
                            initViewPager()
                        }
                    }
                }
            })
            // On an error only the dialog is dismissed; the existing tabs and date stay as they
            // are.
            mResponseError.observe(this@DutyAddressBookActivity, Observer {
                LoadingDialog.getInstance().dismiss()
            })
            mHttpRequestType.observe(this@DutyAddressBookActivity, Observer {})
        }
    }

    /**
     * Every shown caller passes 1; the type is forwarded unchanged to the view model together with
     * the current mDutyDate.
     */
    fun getHttp(type: Int) {
        LoadingDialog.getInstance().show(this@DutyAddressBookActivity)
        mViewModel.getHttpData(type, mDutyDate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If any extra is missing, getIntExtra falls back to 0.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val year = data.getIntExtra("year", 0)
            val month = data.getIntExtra("month", 0)
            val day = data.getIntExtra("day", 0)
            calendarYear = year
            calendarMonth = month
            calendarDay = day
            mDutyTime = getTimeInSecond()
            val newDate = DateFormatUtils.format("yyyy-MM-dd", mDutyTime)
            // Picking the day that is already shown sends no request.
            if (mDutyDate != newDate) {
                mDutyDate = newDate
                findViewById<TextView>(R.id.mTvDutyDate).text =
                    "$mDutyDate $calendarWeek"
                getHttp(1)
            }
        }
    }

    /**
     * Inner class, so it can read and fill the activity's mTitles, mDutyIds and fragment lists.
     */
    inner class DutyBookAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Puts one null slot per title so getItem can create fragments lazily by index.
         */
        init {
            mFragmentList.clear()
            for (i in 0 until mTitles.size) {
                mFragmentList.add(null)
            }
        }

        override fun getItem(position: Int): Fragment {
            // Creates a fragment for a position only on first use, keyed by the duty id at that
            // index, and records it in mFragmentMap. For example, position 2 gets
            // newInstance(mDutyIds[2]).
            mFragmentList[position] ?: run {
                mFragmentList[position] = DutyBookListFragment.newInstance(mDutyIds[position])
                mFragmentMap.put(position, mFragmentList[position])
            }
            return mFragmentList[position]!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return mTitles.size
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed whenever the data set
         * changes.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }
}
