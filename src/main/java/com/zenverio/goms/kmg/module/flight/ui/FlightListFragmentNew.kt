/*
 * Hosts a tabbed pager of flight lists for one direction (mIsIn 0 or 1) and one day, and builds
 * the CustomParam each child page queries with. loadCustomParams merges the stored filters, the
 * date in seconds, the tab key and that tab's sort position into a new CustomParam.
 * refreshCurrentItem, page changes, direction changes and quick search then hand the result to the
 * current page through RefreshListener or FlightDisplayListTabBaseFragment. Select-all,
 * selection-bar and sort state are kept per tab in parallel lists, one set per direction, indexed
 * by tab position. Day buttons, a date picker, EventBus events and a 60-second timer trigger
 * refreshes, and onCreate must fill the tab keys and lists before initView builds the pager.
 */
package com.zenverio.goms.kmg.module.flight.ui

import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zenverio.goms.appfmk.util.Logger
import com.zenverio.goms.appfmk.base.BaseFragment
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.ToastUtils
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.view.ShapeButton
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper
import com.zenverio.goms.kmg.module.flight.data.CustomParam
import com.zenverio.goms.kmg.module.flight.data.FlightListBo
import com.zenverio.goms.kmg.module.flight.data.event.DisplaySortEvent
import com.zenverio.goms.kmg.module.flight.data.event.SelectAllEvent
import com.zenverio.goms.kmg.module.flight.data.event.SettingUpdateEvent
import com.zenverio.goms.kmg.module.flight.widget.FlightGuideDialog
import com.zenverio.goms.kmg.module.flight.widget.SortDialog
import com.zenverio.goms.kmg.module.flight.listener.RefreshListener
import com.zenverio.goms.kmg.module.flight.viewmodel.FlightSearchViewModel
import com.zenverio.goms.kmg.util.AirportChecks
import com.zenverio.goms.kmg.view.picker.PickerHelper
import com.zenverio.goms.pvg.R
import com.google.android.material.tabs.TabLayout

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

open class FlightListFragmentNew : BaseFragment<FlightSearchViewModel>() {

    /**
     * Quick-search type from the "quick_type" argument or from quickSearchChangeRefresh. It is
     * copied into every CustomParam, and a non-zero value at creation also sets isQuickSearch.
     */
    private var mQuickSearch: Int = 0
    /**
     * True after a non-zero quick type at creation or after any quickSearchChangeRefresh call.
     * Only stopFlip reads it.
     */
    private var isQuickSearch = false
    /**
     * Tabs per direction. It sizes the per-tab boolean lists and the pager's offscreen limit, and
     * both key lists built in initTabLayout hold exactly five keys, so tab positions 0 to 4 index
     * all of them.
     */
    private val mTabCount = 5
    /**
     * Holds the filter fields (terminal, attribute, route, airline, parkType) across refreshes.
     * loadCustomParams copies them into a fresh CustomParam on each call, so pages never share
     * this instance.
     */
    private var mCustomParams = CustomParam()
    /**
     * Direction: 1 when the in button is selected, 0 for out, and -1 until initData reads
     * FlightTabHelper. Any other value makes the per-tab getters return 0 or false.
     */
    private var mIsIn = -1
    /**
     * Sort position per tab, filled by FlightTabHelper.fillSortItemPositions and changed by
     * displaySortRefresh. loadCustomParams turns it into the sort key.
     */
    private val mInSortItemPosList = ArrayList<Int>()
    private val mOutSortItemPosList = ArrayList<Int>()
    /**
     * Pager index of the visible tab. onPageSelected updates it and quickSearchChangeRefresh
     * resets it to 0; every per-tab list is indexed by it.
     */
    private var mCurrentTabPos: Int = 0
    /**
     * Sort position of the current tab, cached from the current direction's list.
     */
    private var mCurrentTabSortItemPos: Int = 0
    /**
     * Day being shown, in epoch seconds. It is multiplied by 1000 wherever it is formatted or
     * given to a Calendar, and the day buttons move it by 86400.
     */
    private var mDate = System.currentTimeMillis() / 1000
    /**
     * Whether the selection bar was open on each tab, so refreshWithShowSelectLayout can restore
     * it after a page or direction change.
     */
    private val mInSelectLayoutVisible = ArrayList<Boolean>()
    private val mOutSelectLayoutVisible = ArrayList<Boolean>()
    /**
     * Select-all state per tab, written from tvSelectAll by the private setSelectedAll.
     */
    private val mInSelectAll = ArrayList<Boolean>()
    private val mOutSelectAll = ArrayList<Boolean>()
    /**
     * Holds the sort string of the last DisplaySortEvent. The sort sent to pages is looked up
     * again from FlightTabHelper.
     */
    private var sortKey = ""
    private lateinit var mAdapter: FlightPagerAdapter

    private var mOnPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Flip is stopped while mCurrentTabPos still names the old page. Position and cached sort
        // are updated next, because refreshWithShowSelectLayout reads them to restore and reload
        // the new tab.
        override fun onPageSelected(position: Int) {
            setCanNotFlip()
            mCurrentTabPos = position
            mCurrentTabSortItemPos = getCurrentTabSortItemPos(mIsIn, mCurrentTabPos)
            refreshWithShowSelectLayout()
        }
    }

    /**
     * Tab keys per direction, filled once by initTabLayout. The key at a position names the tab,
     * picks its counter in getTabItemCount and picks its sort keys.
     */
    private val inTabKeys = ArrayList<String>()
    private val outTabKeys = ArrayList<String>()
    /**
     * Tab titles shown by the adapter, built when the adapter is created for the direction in
     * effect then.
     */
    private val mTitles = ArrayList<String>()
    // 自定义时间控件
    private var mTimePickerView: TimePickerView? = null
    /**
     * Calendar backing the picker, pinned to the Asia/Shanghai zone. It stays null until the
     * picker is first built, so earlier date updates skip it.
     */
    private var mCurrentCalendar: Calendar? = null
    /**
     * Last shown date as "yyyy-MM-dd HH:mm". timePickerRefresh and the Today button compare new
     * values with it, so an unchanged value does not reload.
     */
    private var mTimePickerYear: String? = null
    /**
     * Day-of-month text shown on txtDayPicker.
     */
    private var mTimePickerDd: String? = null
    /**
     * Last value passed to onHiddenChanged. onResume restarts the timer only when it is false.
     */
    private var lastHiddenState: Boolean = false
    /**
     * Subscription of the auto-refresh interval. Null or disposed means no timer is running.
     */
    private var timeDisposable: Disposable? = null

    /**
     * Each page is built from loadCustomParams(position), so it starts with the params for its own
     * tab key and sort position.
     */
    inner class FlightPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        init {
            // Titles come from the direction at construction. With no context, or an mIsIn other
            // than 0 or 1, the list stays empty and the pager has zero pages.
            mTitles.clear()
            context?.run {
                when (mIsIn) {
                    0 -> mTitles.addAll(FlightTabHelper.getTabNames(this, outTabKeys))
                    1 -> mTitles.addAll(FlightTabHelper.getTabNames(this, inTabKeys))
                    else -> {}
                }
            }
        }

        override fun getItem(position: Int): Fragment {
            return FlightDisplayListTabBaseFragment.newInstance(loadCustomParams(position))
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
            Log.d("FlightList", "destroyItem-->$position")
        }

        override fun getCount(): Int = mTitles.count()

        /**
         * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
         * all pages are recreated.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun getPageTitle(position: Int): CharSequence = mTitles[position]

    }

    /**
     * Current page as a RefreshListener. It is null when the page is not one or when
     * currentFragment is null.
     */
    private val currentFlightDisplay: RefreshListener?
        get() {
            val fragment = currentFragment
            if (fragment is RefreshListener) {
                return fragment
            }
            return null
        }


    private val currentFlightFragment: FlightDisplayListTabBaseFragment?
        get() {
            val fragment = currentFragment
            if (fragment is FlightDisplayListTabBaseFragment) {
                return fragment
            }
            return null
        }

    private val currentFragment: Fragment?
        get() {
            // Takes the child fragment at the pager's current index in
            // childFragmentManager.fragments, so it relies on that list's order. An index past the
            // end, for example item 3 with only 2 child fragments, logs a warning and gives null.
            val viewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
            val mCurrentItem = viewPager.currentItem
            if (mCurrentItem >= childFragmentManager.fragments.size) {
                Logger.warn(TAG, "currentItem outOfIndexRange")
                return null
            }
            return childFragmentManager.fragments[mCurrentItem]
        }


    /**
     * 更新选择时获取排序参数选中的position
     */
    private fun getCurrentTabSortItemPos(inOutState: Int, pos: Int): Int {
        // 0 reads the out list, 1 reads the in list, and anything else gives 0. pos must be below
        // mTabCount.
        return when (inOutState) {
            0 -> mOutSortItemPosList[pos]
            1 -> mInSortItemPosList[pos]
            else -> 0
        }
    }

    private fun getSelectAll(inOutState: Int, pos: Int): Boolean {
        // Same direction rule as getCurrentTabSortItemPos; an unknown direction gives false.
        return when (inOutState) {
            0 -> mOutSelectAll[pos]
            1 -> mInSelectAll[pos]
            else -> false
        }
    }

    private fun getSelectLayoutVisible(inOutState: Int, pos: Int): Boolean {
        return when (inOutState) {
            0 -> mOutSelectLayoutVisible[pos]
            1 -> mInSelectLayoutVisible[pos]
            else -> false
        }
    }

    override fun obtainViewModel(): FlightSearchViewModel = ViewModelProviders.of(this).get(FlightSearchViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before any view exists, so the tab keys and per-tab lists are ready when
        // initView builds the adapter.
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_flight_list_new, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, while registration lasts until onDestroy, so the check stops
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding stops the 60-second refresh and showing restarts it. The flag is kept so onResume
        // does not start the timer for a hidden fragment.
        lastHiddenState = hidden
        if (hidden) {
            stopAutoRefresh()
        } else {
            startAutoRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        stopAutoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // The timer is restarted only if the fragment was last reported visible.
        if (!lastHiddenState) {
            startAutoRefresh()
        }
    }

    private fun initData() {
        // A "date" argument of 0 keeps the current time; otherwise the argument replaces mDate.
        arguments?.run {
            val date = getLong("date")
            if (date != 0L) {
                mDate = date
            }
            mQuickSearch = getInt("quick_type")
        }

        // Order matters here. Tab keys must exist before tabKeys[mCurrentTabPos] is read below,
        // and the position and boolean lists must be filled before any per-tab getter runs.
        initTabLayout()

        mIsIn = FlightTabHelper.getInOutState()

        FlightTabHelper.fillSortItemPositions(mInSortItemPosList, mOutSortItemPosList)

        initSelectLayoutVisibleList()
        initSelectAllList()

        // Stored filter settings seed the five filter fields. Without stored settings they keep
        // CustomParam's defaults.
        val customParam = FlightListSettingManager.getInstance().customParam
        if (customParam != null) {
            mCustomParams.terminal = customParam.terminal
            mCustomParams.attribute = customParam.attribute
            mCustomParams.route = customParam.route
            mCustomParams.airline = customParam.airline
            mCustomParams.parkType = customParam.parkType
        }
        mCustomParams.run {
            set_in(mIsIn)
            date = mDate.toString()
            // mIsIn 0 picks the out keys and any other value the in keys. mCurrentTabPos is still
            // 0 here, so the first key of that list is used.
            val tabKeys = if (mIsIn == 0) outTabKeys else inTabKeys
            val tabKey = tabKeys[mCurrentTabPos]
            tabName = tabKey
            quickSearch = mQuickSearch
            inCustom = UserDataStore.getInstance().getIntValue("arrival_display_set")
            outCustom = UserDataStore.getInstance().getIntValue("departure_display_set")
        }

        isQuickSearch = mQuickSearch != 0
    }

    private fun initTabLayout() {
        // Each list gets five keys in tab order. The out list's second and third keys depend on
        // AirportChecks.isHghAirport, and getTabItemCount maps every key to its own counter.
        inTabKeys.add("in_all")
        inTabKeys.add("in_delay")
        inTabKeys.add("in_cancel")

        inTabKeys.add("abnoraml")
        inTabKeys.add("arrived")

        outTabKeys.add("out_all")
        if (AirportChecks.isHghAirport()) {
            outTabKeys.add("out_delaying")
            outTabKeys.add("out_delayed")
        } else {
            outTabKeys.add("locally")
            outTabKeys.add("out_delay")
        }
        outTabKeys.add("out_cancel")
        outTabKeys.add("departured")
    }

    private fun initView() {

        // A limit of mTabCount keeps all five pages alive, since at most four pages lie on either
        // side of any page.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = mTabCount
        // Built after initData, so its titles use the initial direction.
        this.mAdapter = FlightPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = this.mAdapter
        requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 0

        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(mOnPageChangeListener)
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))
        requireView().findViewById<TabLayout>(R.id.mTabLayout).tabMode = TabLayout.MODE_FIXED

        initInOutSwitch()

        // A null listener still marks the bar clickable, so taps on it are consumed and do not
        // reach views underneath.
        requireView().findViewById<LinearLayout>(R.id.llFlightOption).setOnClickListener(null)

        requireView().findViewById<ImageButton>(R.id.btnFlightSelect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens and records the selection bar for the current tab, then asks the page to
                // show its selection state.
                showSelectAllLayout(true)
                val fragment: FlightDisplayListTabBaseFragment? = currentFlightFragment
                if (fragment != null) fragment.showSelectRefresh()
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnTimeSort).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onTimeSortButtonClick()
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnFlightSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(activity, ActivityFlightSearch::class.java))
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnPreviousDay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Steps back one day: 3600 * 24 = 86400 seconds. The buttons, picker text and
                // calendar are updated before the current page reloads with the new date.
                mDate -= 3600 * 24
                initDayButton()
                setTimePickerDateText(mDate * 1000)
                refreshCurrentItem()
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnDayPicker).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDayPickerDialog()
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnNextDay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Steps forward one day, in the same order as the previous-day button.
                mDate += 3600 * 24
                initDayButton()
                setTimePickerDateText(mDate * 1000)
                refreshCurrentItem()
            }
        })

        // Initial picker text from mDate in millis. mCurrentCalendar is still null here, so only
        // the strings are set.
        mTimePickerYear = DateUtils.formatMillis("yyyy-MM-dd HH:mm", mDate * 1000)
        setTimePickerDateText(DateUtils.formatMillis("dd", mDate * 1000))

        initSelectAllLayout()
        // Starts with the selection bar hidden, which also records false for the current tab.
        showSelectAllLayout(false)

        showFlightGuideDialog()
    }


    private fun initInOutSwitch() {
        // The in button starts selected when mIsIn is 1, and the out button otherwise.
        val isIn = mIsIn == 1
        requireView().findViewById<ShapeButton>(R.id.btnFlightIn).setSelected(isIn)
        requireView().findViewById<ShapeButton>(R.id.btnFlightOut).setSelected(!isIn)

        requireView().findViewById<ShapeButton>(R.id.btnFlightIn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Toggles in and sets out to the opposite, so the pair always differs. Tapping an
                // already selected in button therefore switches to out.
                requireView().findViewById<ShapeButton>(R.id.btnFlightIn).setSelected(!requireView().findViewById<ShapeButton>(R.id.btnFlightIn).isSelected())
                requireView().findViewById<ShapeButton>(R.id.btnFlightOut).setSelected(!requireView().findViewById<ShapeButton>(R.id.btnFlightIn).isSelected())

                onInOutButtonClick()
            }
        })


        requireView().findViewById<ShapeButton>(R.id.btnFlightOut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mirror of the in button: out toggles and in takes the opposite value.
                requireView().findViewById<ShapeButton>(R.id.btnFlightOut).setSelected(!requireView().findViewById<ShapeButton>(R.id.btnFlightOut).isSelected())
                requireView().findViewById<ShapeButton>(R.id.btnFlightIn).setSelected(!requireView().findViewById<ShapeButton>(R.id.btnFlightOut).isSelected())

                onInOutButtonClick()
            }
        })
    }

    private fun initSelectAllLayout() {

        requireView().findViewById<LinearLayout>(R.id.llFlightSelect).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.tvSelectAll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toggle is applied first so the page and the stored per-tab state both get
                // the new value.
                requireView().findViewById<TextView>(R.id.tvSelectAll).setSelected(!requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected())
                currentFlightFragment?.selectAllRefresh(requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected())
                setSelectedAll()
            }
        })

        requireView().findViewById<TextView>(R.id.tvFlightFollow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currentFlightFragment?.run {
                    // Follow passes the current select-all flag to the page. The callback closes
                    // the selection bar once the page reports completion.
                    attentionRefresh(this@FlightListFragmentNew.requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected, object: RefreshListener.RefreshCallback{
                        override fun onComplete() {
                            this@FlightListFragmentNew.hideAttentionView()
                        }
                    })
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvFlightCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideAttentionView()
            }
        })
    }

    private fun hideAttentionView() {
        // Closes the bar and records false for the tab, then lets the page cancel its selection
        // using the current select-all flag.
        showSelectAllLayout(false)
        val fragment = currentFlightFragment
        fragment?.run {
            cancelRefresh(this@FlightListFragmentNew.requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected())
        }
    }

    private fun initSelectLayoutVisibleList() {
        // Adds mTabCount entries per direction. It is called once from initData, so each list
        // holds exactly five.
        for (i in 0 until mTabCount) {
            mInSelectLayoutVisible.add(false)
            mOutSelectLayoutVisible.add(false)
        }
    }

    private fun initSelectAllList() {
        for (i in 0 until mTabCount) {
            mInSelectAll.add(false)
            mOutSelectAll.add(false)
        }
    }

    private fun initDayButton() {
        // A date later than the current second hides the next-day button. One next-day step from
        // today already hides it, while any past or current date shows both buttons.
        if (mDate > System.currentTimeMillis() / 1000) {
            requireView().findViewById<ImageButton>(R.id.btnPreviousDay).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btnNextDay).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageButton>(R.id.btnPreviousDay).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btnNextDay).visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new CustomParam for tab pos. The sort key comes from FlightTabHelper for that tab's
     * key and stored sort position, and pos must be a valid index into the chosen key list.
     */
    private fun loadCustomParams(pos: Int = mCurrentTabPos): CustomParam {
        val customParams = CustomParam()
        customParams.set_in(mIsIn)
        customParams.terminal = mCustomParams.terminal
        customParams.attribute = mCustomParams.attribute
        customParams.route = mCustomParams.route
        customParams.airline = mCustomParams.airline
        customParams.parkType = mCustomParams.parkType
        customParams.inCustom = UserDataStore.getInstance().getIntValue("arrival_display_set")
        customParams.outCustom = UserDataStore.getInstance().getIntValue("departure_display_set")
        customParams.date = mDate.toString()
        customParams.quickSearch = mQuickSearch
        // mIsIn 0 uses the out keys; any other value uses the in keys.
        val tabKeys = if (mIsIn == 0) outTabKeys else inTabKeys
        val tabKey = tabKeys[pos]
        customParams.tabName = tabKey
        val sort = FlightTabHelper.INSTANCE.getSortKeyAt(tabKey, getCurrentTabSortItemPos(mIsIn, pos))
        customParams.sort = sort
        return customParams
    }

    private fun refreshCurrentItem() {
        // Does nothing when the current page is missing or is not a RefreshListener.
        val display = currentFlightDisplay
        display?.refresh(loadCustomParams())
    }

    private fun onInOutButtonClick() {
        // Flip is stopped before mIsIn changes, so setCanNotFlip still sees the old direction.
        setCanNotFlip()
        mIsIn = if (requireView().findViewById<ShapeButton>(R.id.btnFlightIn).isSelected())
            1
        else
            0

        // The new direction is saved in FlightTabHelper. The tab position is kept, and that tab's
        // sort, selection bar and select-all state for the new direction are restored.
        FlightTabHelper.setInOutState(mIsIn)
        mCurrentTabSortItemPos = getCurrentTabSortItemPos(mIsIn, mCurrentTabPos)
        refreshWithShowSelectLayout()
        showFlightGuideDialog()
    }

    private fun onTimeSortButtonClick() {
        // The dialog gets the page's current tab name and the stored sort position. The choice
        // comes back as a DisplaySortEvent handled in displaySortRefresh.
        mCurrentTabSortItemPos = getCurrentTabSortItemPos(mIsIn, mCurrentTabPos)
        val fragment = currentFlightFragment
        val currentTab: String? = fragment?.currentTab
        SortDialog(requireContext(), currentTab, mCurrentTabSortItemPos).show()
    }

    private fun refreshWithShowSelectLayout() {
        // Restores the selection bar and select-all flag saved for this tab and direction.
        // tvSelectNum shows only when select-all was stored true, and the page then reloads with
        // fresh params and both flags.
        val showSelectLayout = getSelectLayoutVisible(mIsIn, mCurrentTabPos)
        showSelectAllLayout(showSelectLayout)

        val selectAll = getSelectAll(mIsIn, mCurrentTabPos)
        requireView().findViewById<TextView>(R.id.tvSelectNum).visibility = if (selectAll) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected = selectAll

        val fragment = currentFlightDisplay
        fragment?.run {
            val customParams = this@FlightListFragmentNew.loadCustomParams()
            refreshWithShowSelectLayout(customParams, showSelectLayout, selectAll)
        }
    }

    fun setCanNotFlip() {
        // Acts only in direction 0.
        if (mIsIn == 0) {
            currentFlightFragment?.setCanNotFlip()
        }
    }

    fun stopFlip() {
        // Acts only in direction 0 during a quick search.
        if (mIsIn == 0 && isQuickSearch) {
            setCanNotFlip()
        }
    }


    fun setSelectAllButton() {
        // Marks select-all on and stores it for the current tab.
        if(requireView().findViewById<TextView>(R.id.tvSelectAll) != null){
            requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected = true
        }
        setSelectedAll()
    }

    private fun setSelectedAll() {
        // Copies tvSelectAll's state into the current tab's entry of the direction's list. An
        // mIsIn other than 0 or 1 writes nothing.
        val list = if (mIsIn == 1) mInSelectAll
        else if (mIsIn == 0) mOutSelectAll
        else return
        val currentTabPos = mCurrentTabPos
        list[currentTabPos] = requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected
    }

    fun setSelectedAll(selectAll: Boolean) {
        // False clears select-all. True takes the page's own isSelectAll, or false when no
        // RefreshListener page exists. Either way the result is stored for the tab.
        if (!selectAll) {
            if (requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected) {
                requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected = false
            }
        } else {
            val fragment = currentFlightDisplay
            requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected = fragment?.isSelectAll ?: false
        }
        setSelectedAll()
    }

    fun setSelectedAllWithAttention(size: Int) {
        // Forces select-all on, stores it, then shows the count; a size of 0 hides the count
        // instead.
        if (!requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected) {
            requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected = true
        }
        setSelectedAll()
        setSelectNum(size)
    }

    fun setSelectedAllTrue() {
        requireView().findViewById<TextView>(R.id.tvSelectAll).isSelected = true
        setSelectedAll()
    }

    fun setSelectNum(num: Int) {
        // 0 hides the count. Any other number shows select_num formatted with it, and visibility
        // is only set when it differs.
        if (num == 0) {
            if (requireView().findViewById<TextView>(R.id.tvSelectNum).visibility != View.INVISIBLE) {
                requireView().findViewById<TextView>(R.id.tvSelectNum).visibility = View.INVISIBLE
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.tvSelectNum).visibility != View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.tvSelectNum).visibility = View.VISIBLE
            }
            if (requireView().findViewById<TextView>(R.id.tvSelectNum) != null) {
                requireView().findViewById<TextView>(R.id.tvSelectNum).text = String.format(GOMSApplication.getAppContext().getResources().getString(R.string.select_num, num))
            }
        }
    }

    fun setFlightTabNum(count: FlightListBo.Count) {
        // Returns early when the fragment is not added, is detached or is being removed.
        if (!isAdded || isDetached || isRemoving) return

        val tabKeys = if (mIsIn == 0) outTabKeys else inTabKeys
        val tabCount = requireView().findViewById<TabLayout>(R.id.mTabLayout).tabCount
        // Each tab's text becomes its name plus the count for its key through flight_text_and_num.
        // For example, out_cancel with 3 shows that tab's name and 3, and an index with no tab
        // gives null from getTabAt and is skipped.
        for (i in 0..tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.mTabLayout).getTabAt(i)
            tab?.run {
                val tabName = FlightTabHelper.getTabName(requireContext(), tabKeys[i])
                text = getString(R.string.flight_text_and_num, tabName, getTabItemCount(tabKeys[i], count))
            }
        }
    }

    private fun getTabItemCount(name: String, count: FlightListBo.Count): Int {
        // Maps a tab key to its counter in Count. A key not listed gives 0.
        when (name) {
            "in_all" -> return count.getIn_all()
            "out_all" -> return count.getOut_all()
            "out_delay" -> return count.getOut_delay()
            "out_delayed" -> return count.getOut_delayed()
            "out_delaying" -> return count.getOut_delaying()
            "out_cancel" -> return count.getOut_cancel()
            "locally" -> return count.getLocally()
            "departured" -> return count.getDepartured()
            "in_cancel" -> return count.getIn_cancel()
            "in_delay" -> return count.getIn_delay()
            "arrived" -> return count.getArrived()
            "abnoraml" -> return count.getAbnoraml()
        }
        return 0
    }


    /**
     * 时间选择器
     */
    private fun showDayPickerDialog() {
        // Builds the picker once and reuses it; later calls only reset its date to
        // mCurrentCalendar. Only the year, month and day columns are shown.
        if (mTimePickerView == null) {
            val startDate = Calendar.getInstance()
            // Calendar months start at 0, so the range runs from 1 January 2015 to 31 December of
            // the current year.
            startDate.set(2015, 0, 1)
            //结束时间
            val endDate = Calendar.getInstance()
            endDate.set(endDate.get(Calendar.YEAR), 11, 31)

            // Created on first use, pinned to Asia/Shanghai and set to mDate in millis.
            mCurrentCalendar = Calendar.getInstance()
            mCurrentCalendar?.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            mCurrentCalendar?.timeInMillis = mDate * 1000

            mTimePickerView = TimePickerBuilder(activity, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {
                    timePickerRefresh(date)
                }
            })
                    .setLayoutRes(R.layout.layout_time_picker, object : CustomListener {
                        override fun customLayout(v: View) {
                            val button = v.findViewById<Button>(R.id.btnCancel)
                            // The layout's cancel button becomes a Today button. It jumps to now
                            // only when the current time formats differently from the last shown
                            // value, then closes the picker.
                            button.text = resources.getString(R.string.flight_today)
                            button.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    if (DateUtils.formatMillis("yyyy-MM-dd HH:mm", System.currentTimeMillis()) != mTimePickerYear) {
                                        mDate = System.currentTimeMillis() / 1000
                                        refreshCurrentItem()
                                        initDayButton()
                                        setTimePickerDateText(System.currentTimeMillis())
                                    }
                                    (mTimePickerView as BasePickerView).dismiss()
                                }
                            })

                            val submitView = v.findViewById<Button>(R.id.btnSubmit)
                            // Submit makes the picker report its selection through onTimeSelect,
                            // which calls timePickerRefresh, then closes it.
                            submitView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    mTimePickerView?.run {
                                        returnData()
                                    }
                                    (mTimePickerView as BasePickerView).dismiss()
                                }
                            })
                        }
                    })
                    .setRangDate(startDate, endDate)
                    .setDate(mCurrentCalendar)
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true)
                    .build()

            PickerHelper.register(mTimePickerView as BasePickerView)
        } else {
            (mTimePickerView as TimePickerView).setDate(mCurrentCalendar)
        }

        mTimePickerView?.run {
            show()
        }

    }


    /**
     * 时间选择器的返回时间处理，超过当前时间一天以上则提示不支持查询
     */
    private fun timePickerRefresh(date: Date) {
        // A rejected pick resets the wheels to the shown day. For example, now plus 25 hours is
        // refused, while now plus 23 hours passes.
        if (date.time > System.currentTimeMillis() + 24 * 60 * 60 * 1000L) {
            mTimePickerView?.setDate(mCurrentCalendar)
            ToastUtils.showToastThrottled(getString(R.string.donot_support_the_date_to_query))
            return
        }
        val dateStrYear = DateFormat.format("yyyy-MM-dd HH:mm", date).toString()

        // An unchanged "yyyy-MM-dd HH:mm" value returns early. A new one updates the calendar and
        // mDate in seconds, reloads the page, then fixes the buttons and label.
        if (dateStrYear == mTimePickerYear) {
            return
        }
        mTimePickerYear = dateStrYear
        mCurrentCalendar?.run {
            setTime(date)
        }
        mDate = date.time / 1000
        refreshCurrentItem()
        initDayButton()
        setTimePickerDateText(DateFormat.format("dd", date).toString())
    }

    private fun setTimePickerDateText(time: Long) {
        // Takes millis and updates both strings, the calendar and the picker's date so they match
        // mDate. Before the picker is first built, the calendar and picker are null and only the
        // text changes.
        mTimePickerYear = DateUtils.formatMillis("yyyy-MM-dd HH:mm", time)
        setTimePickerDateText(DateUtils.formatMillis("dd", time))
        mCurrentCalendar?.setTime(Date(time))
        mTimePickerView?.run {
            setDate(mCurrentCalendar)
        }
    }

    private fun setTimePickerDateText(text: String) {
        // Stores the day text and shows it on the label.
        mTimePickerDd = text
        requireView().findViewById<TextView>(R.id.txtDayPicker).text = mTimePickerDd
    }

    /**
     * 新手引导
     */
    private fun showFlightGuideDialog() {
        // The guide opens only in direction 0, and only when FlightTabHelper allows it.
        if (FlightTabHelper.isShowFlightGuide() && mIsIn == 0) {
            FlightGuideDialog(requireContext()).show()
        }
    }

    private fun showSelectAllLayout(show: Boolean) {
        // The option bar and selection bar swap: showing selection hides options, and the reverse.
        if (show) {
            if (requireView().findViewById<LinearLayout>(R.id.llFlightOption).visibility != View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.llFlightOption).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.llFlightSelect).visibility != View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.llFlightSelect).visibility = View.VISIBLE
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.llFlightOption).visibility != View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.llFlightOption).visibility = View.VISIBLE
            }
            if (requireView().findViewById<LinearLayout>(R.id.llFlightSelect).visibility != View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.llFlightSelect).visibility = View.GONE
            }
        }

        // The state is stored for the current tab. Any mIsIn other than 1 stores it in the out
        // list.
        val list = if (mIsIn == 1) mInSelectLayoutVisible else mOutSelectLayoutVisible
        val pos = mCurrentTabPos
        list[pos] = show
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    fun displaySortRefresh(displaySortEvent: DisplaySortEvent) {
        // A sort choice first clears select-all for the tab. The new position then goes into the
        // current direction's list so loadCustomParams uses it, and the page reloads.
        cancelSelectedAll()
        mCurrentTabSortItemPos = displaySortEvent.position

        val list = if (mIsIn == 1) mInSortItemPosList else mOutSortItemPosList
        val currentTabPos = mCurrentTabPos

        list[currentTabPos] = mCurrentTabSortItemPos
        sortKey = displaySortEvent.sort
        refreshCurrentItem()
    }

    private fun cancelSelectedAll() {
        requireView().findViewById<TextView>(R.id.tvSelectAll)?.run {
            isSelected = false
        }
        setSelectedAll()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun cancelAllSelect(selectAllEvent: SelectAllEvent) {
        // Delegates to setSelectedAll(Boolean); true lets the page's own state decide.
        setSelectedAll(selectAllEvent.isSelectAll)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun settingChangeRefresh(settingUpdateEvent: SettingUpdateEvent) {
        val customParam = settingUpdateEvent.customParam
        // A settings change resets the date to now. The event's own CustomParam is sent;
        // its filters are also kept in mCustomParams.
        mDate = System.currentTimeMillis() / 1000
        mCustomParams.terminal = customParam.terminal
        mCustomParams.attribute = customParam.attribute
        mCustomParams.route = customParam.route
        mCustomParams.airline = customParam.airline
        mCustomParams.parkType = customParam.parkType
        // The event's object is filled with direction, date, tab key and a sort built from
        // mCurrentTabSortItemPos before going to the page.
        customParam.set_in(mIsIn)
        customParam.date = mDate.toString()
        val tabKeys = if (mIsIn == 0) outTabKeys else inTabKeys
        val tabKey = tabKeys[mCurrentTabPos]
        customParam.tabName = tabKey
        val sort = FlightTabHelper.INSTANCE.getSortKeyAt(tabKey, mCurrentTabSortItemPos)
        customParam.sort = sort

        currentFlightDisplay?.run {
            settingChangeRefresh(customParam)
        }
    }

    fun quickSearchChangeRefresh(time: Long) {
        // Reuses the stored quick type.
        quickSearchChangeRefresh(mQuickSearch, time)
    }

    fun quickSearchChangeRefresh(quickType: Int, time: Long) {
        // mCurrentTabPos is set to 0 before showSelectAllLayout, so the recorded false lands on
        // tab 0. time is stored as mDate unchanged, which is in seconds everywhere else here. The
        // pager then moves to page 0 and that page reloads with fresh params.
        isQuickSearch = true
        if (quickType != mQuickSearch) {
            mQuickSearch = quickType
        }
        mCurrentTabPos = 0
        mCurrentTabSortItemPos = getCurrentTabSortItemPos(mIsIn, mCurrentTabPos)
        showSelectAllLayout(false)
        mDate = time
        requireView().findViewById<ViewPager>(R.id.mViewPager)?.run {
            currentItem = 0
        }
        currentFlightFragment?.quickSearchChangeRefresh(loadCustomParams(), false, false)
    }

    fun onRecyclerViewScrollStateChanged(state: Int) {
        // Dragging hides both bars over 300 ms and idle shows them over 1000 ms. Other states
        // change nothing.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            ViewUtils.hideAnimated(requireView().findViewById(R.id.llFlightOption), 300)
            ViewUtils.hideAnimated(requireView().findViewById(R.id.llFlightSelect), 300)
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            ViewUtils.showAnimated(requireView().findViewById(R.id.llFlightOption), 1000)
            ViewUtils.showAnimated(requireView().findViewById(R.id.llFlightSelect), 1000)
        }
    }

    private fun startAutoRefresh() {
        // Starts a 60-second interval only when none is running, so repeated resume or unhide
        // calls do not stack timers. Ticks arrive on the main thread and call onRefresh on the
        // current page, and onSubscribe stores the disposable before any tick.
        if (timeDisposable == null || (timeDisposable != null && timeDisposable!!.isDisposed)) {
            Observable.interval(REFRESH_INTERNAL, REFRESH_INTERNAL, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {
                        override fun onNext(t: Long) {
                            val refreshListener = currentFlightDisplay
                            refreshListener?.run {
                                onRefresh()
                            }
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            timeDisposable = d
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
        }
    }

    private fun stopAutoRefresh() {
        // Disposing ends the interval. Clearing the field lets startAutoRefresh create a new one.
        timeDisposable?.dispose()
        timeDisposable = null
    }

    companion object {
        /**
         * Auto-refresh period in seconds, used for both the first delay and the interval.
         */
        private const val REFRESH_INTERNAL = 60L
    }
}
