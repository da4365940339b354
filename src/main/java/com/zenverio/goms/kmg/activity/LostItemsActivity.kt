/*
 * Shows a paged list of lost-item reports that can be filtered by type, state, date and search
 * text, and has a second "my reports" mode. Tabs, the shared filter popup, the date picker and
 * event-bus events all set filter fields, then call refreshBegin, which resets the page, clears
 * the list and calls getHttpData. The view model answers through LiveData into display, which
 * appends rows and advances mPage. While in normal mode, the selections, page, time and rows are
 * copied into the mNormal* fields, so leaving "my reports" restores the normal list without a new
 * request. The cache entries written here are blanked in onDestroy.
 */
package com.zenverio.goms.kmg.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.zenverio.android.ui.CacheManager
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.ui.MessageToaster
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt.toggleEventBus
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt.toJson
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout
import com.zenverio.goms.kmg.common.adapter.CheckableItem
import com.zenverio.goms.kmg.common.adapter.LostListItemViewBinder
import com.zenverio.goms.kmg.model.event.LostReportEvent
import com.zenverio.goms.kmg.model.json.CommonLostItems
import com.zenverio.goms.kmg.model.json.ModelLostCategory
import com.zenverio.goms.kmg.model.json.ModelLostList
import com.zenverio.goms.kmg.model.json.ModelLostTip
import com.zenverio.goms.kmg.model.json.ModelLostType
import com.zenverio.goms.kmg.model.viewmodel.LostListViewModel
import com.zenverio.goms.kmg.module.lost.LostReportAddDialog
import com.zenverio.goms.kmg.module.lost.LostSubmitSuccessDialog
import com.zenverio.goms.kmg.module.lost.LostTypeFilterPopup
import com.zenverio.goms.kmg.util.JsonHelper
import com.zenverio.goms.kmg.view.picker.PickerHelper
import com.zenverio.goms.pvg.R
import com.google.gson.reflect.TypeToken

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import me.drakeet.multitype.Items

/**
 * 失物招领
 */
class LostItemsActivity : ActivityBase() {

    /**
     * Chooses what showPopupWindow puts into the shared popup: the state list when true, the type
     * list when false. Set by the tab clicks and also overwritten by the category LiveData
     * payload.
     */
    private var isLostState: Boolean = false

    /**
     * True only between initMyLostArgs and resetNormalLostArgs. It stops the mNormal* caches from
     * being updated, and getHttpData leaves out the search text while it is set.
     */
    private var isMyLost: Boolean = false

    /**
     * Created together with the date picker and moved to each newly picked day, so a reopened
     * picker starts on the current selection.
     */
    private var mCurrentCalendar: Calendar? = null
    /**
     * Stays null until the first empty first-page refresh inflates the ViewStub; after that it is
     * only shown or hidden.
     */
    private var mNoDataView: View? = null
    private var mOnLoadMoreListener: LoadMoreListener? = null
    /**
     * Built on the first showPopupWindow call and reused for both the type list and the state
     * list.
     */
    private var mPopupWindow: LostTypeFilterPopup? = null

    /**
     * Built lazily by showDayPickerDialog; set to null on each mode switch so the next open builds
     * it again from the restored mTime.
     */
    private var mTimePickerView: com.bigkoo.pickerview.view.TimePickerView? = null
    /**
     * Resolved on first access, which is subscribeUi in onCreate.
     */
    private val mViewModel: LostListViewModel by lazy { ViewModelProviders.of(this).get(LostListViewModel::class.java) }
    /**
     * Backing list of mAdapter; display only appends to it, so callers clear it first through
     * clearItems.
     */
    private val mItems = Items()
    /**
     * 缓存常规失物招领列表
     */
    private val mNormalLostListItems = Items()
    /**
     * Its checked flag is set from isMyLost before each non-empty batch is shown.
     */
    private val mAdapter = CheckableItem()

    /**
     * Selected day in milliseconds: the centre of the time-tab range and the picker's starting
     * date.
     */
    private var mTime = System.currentTimeMillis()

    /**
     * 缓存常规失物招领时间
     */
    private var mNormalLostPickTime = mTime

    /**
     * Day string of the last pick; timePickerRefresh compares against it, so picking the same day
     * again causes no request.
     */
    private var mTimePickerDate = DateUtils.formatMillis("yyyy-MM-dd", mNormalLostPickTime)

    /**
     * 选择分类列表
     */
    private var mLostCategory: List<ModelLostCategory> = mutableListOf()
    /**
     * 自定义配置分类列表
     */
    private val mLostCategoryList = mutableListOf<ModelLostType>()

    /**
     * Set to true whenever the type tab opens the popup and passed on to showTypes.
     */
    private var mIsLostType = true

    /**
     * mLostTypeSelectedId 选中的类型id, mLostDetailSelectedId 选中的详细类型id, -1代表有搜索条件, 为空代表没有值
     */
    private var mLostTypeSelectedId: String? = ""

    /**
     * 缓存常规 mLostTypeSelectedId
     */
    private var mNormalLostTypeSelectedId: String? = ""

    /**
     * Same convention as mLostTypeSelectedId; setPIdAndCategoryId copies it into mCategoryId.
     */
    private var mLostDetailSelectedId: String? = ""

    /**
     * 缓存常规 mLostDetailSelectedId
     */
    private var mNormalLostDetailSelectedId: String? = ""

    /**
     * The "All" entry with empty ids, which matches the empty-means-unfiltered convention. It is
     * lazy so getString runs only after the activity is attached.
     */
    private val mAllLostType by lazy { ModelLostType("", "", getString(R.string.place_all)) }

    /**
     * 失物招领Tab搜索的文字
     */
    private var mLostSearchTabText = ""

    /**
     * 失物招领时间Tab的文字
     */
    private var mLostTimeTabText: String = ""


    /**
     * State filter sent with every request. A "-1" result from the popup is stored here as "" (see
     * the selection observer).
     */
    private var mLostState = 2.toString()

    /**
     * 缓存常规 mLostState
     */
    private var mNormalLostState = 2.toString()

    /**
     * 1代表刷新, 3代表加载更多
     */
    private var mHttpRequestType: Int = -1

    /**
     * Start time in seconds sent to the server, for example 1700000000000 ms becomes 1700000000.
     */
    private var mStartTime = System.currentTimeMillis() / 1000

    /**
     * 缓存常规失物招领开始时间
     */
    private var mNormalStartTime = mStartTime

    /**
     * 类型id
     */
    private var mPId = ""

    /**
     * 详细类型id
     */
    private var mCategoryId = ""

    /**
     * 页码
     */
    private var mPage = 1

    /**
     * 常规（非我的失物招领）页码
     */
    private var mNormalPage = 1

    /**
     * 分页查询Type my代表我的失物招领
     */
    private var mType = ""


    /**
     * Built once and reused for every successful-submit event.
     */
    private val mSuccessDialog by lazy { LostSubmitSuccessDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Layout must be set before initView looks up views.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lost_items)
        // The same call runs again in onDestroy. lostSearch and lostSubmit are the @Subscribe
        // handlers on this class.
        toggleEventBus(this)
        initView()
        // Observers are attached before the first requests so their answers are not missed.
        subscribeUi()
        mViewModel.getLostTip()
        // Type 1 shows the loading dialog and treats the answer as page 1.
        getHttpData(1)
    }

    /**
     * Wires the title bar, pull-to-refresh, the add button, load-more paging, the adapter, the
     * three filter tabs and the search chip.
     */
    private fun initView() {
        val titleNameTextView = findViewById<TextView>(R.id.title_name)
        titleNameTextView.text = getString(R.string.lost_items)
        val searchImageView = findViewById<ImageView>(R.id.btn_right_image)
        searchImageView.setBackgroundResource(R.drawable.ic_lost_search_white)
        searchImageView.setOnClickListener {
            //跳转到搜索页面
            startActivity(Intent(this, LostSearchActivity::class.java))
        }
        val btnRight = findViewById<View>(R.id.btn_right) as FrameLayout
        btnRight.visibility = View.VISIBLE
        val backButton = findViewById<View>(R.id.btn_title_back) as ImageButton
        backButton.setOnClickListener { backPressed() }

        val mPtrLost = findViewById<MyPtrFrameLayout>(R.id.mPtrLost)
        mPtrLost.setPtrHandler(object : PtrHandler {
            // Pulling is allowed only when the RecyclerView itself is scrolled to the top, not the
            // content view the library passes in.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, findViewById<RecyclerView>(R.id.mLostTypeList), header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshBegin()
            }
        })
        findViewById<ImageButton>(R.id.mIvAddLost).setOnClickListener {
            //添加失物招领
            LostReportAddDialog(this).show()
        }

        // Load-more requests page mPage, which display has already moved past the last loaded
        // page.
        mOnLoadMoreListener = object : LoadMoreListener() {
            override fun onLoadMore() {
                getHttpData(3)
            }
        }

        mAdapter.register(ModelLostList::class.java, LostListItemViewBinder())
        mAdapter.items = mItems
        findViewById<RecyclerView>(R.id.mLostTypeList).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mLostTypeList).addOnScrollListener(mOnLoadMoreListener!!)

        val mTvLostTypeTab = findViewById<TextView>(R.id.mTvLostTypeTab)
        mTvLostTypeTab.setOnClickListener {
            //失物招领类型
            if (!findViewById<TextView>(R.id.mTvLostTypeTab).isSelected) {
                setLostNoneId()
                isLostState = false
                mIsLostType = true
                // Categories come from memory first, then from the cached JSON, and otherwise from
                // the view model, whose category LiveData opens the popup once they arrive.
                if (mLostCategory.isEmpty()) {
                    val mCacheManager = CacheManager.getInstance(this)
                    val json = mCacheManager.getString("lost_type_category")
                    if (json.isNullOrEmpty()) {
                        mViewModel.getLostCategory()
                    } else {
                        // The TypeToken is needed for Gson to build a generic list. If the cache
                        // holds an empty list or null, nothing opens, but the tab is still toggled
                        // to selected.
                        val categories = JsonHelper.getGson().fromJson<List<ModelLostCategory>?>(json, object : TypeToken<List<ModelLostCategory>>() {}.type)
                        if (categories != null && !categories.isEmpty()) {
                            this.mLostCategory = categories
                            setLostCategoryList()
                            showPopupWindow()
                        }
                    }
                } else {
                    showPopupWindow()
                }
            }
            // The toggle runs on every click, whether or not the popup opened.
            findViewById<TextView>(R.id.mTvLostTypeTab).isSelected = !findViewById<TextView>(R.id.mTvLostTypeTab).isSelected
        }

        //失物招领状态
        val mTvLostTypeDetailTab = findViewById<TextView>(R.id.mTvLostTypeDetailTab)
        mTvLostTypeDetailTab.setOnClickListener {
            // The state tab always opens the popup in state mode, whatever its selected flag is.
            isLostState = true
            showPopupWindow()
            findViewById<TextView>(R.id.mTvLostTypeDetailTab).isSelected = !findViewById<TextView>(R.id.mTvLostTypeDetailTab).isSelected
        }

        //失物招领时间
        val mTvLostTimeTab = findViewById<TextView>(R.id.mTvLostTimeTab)
        mTvLostTimeTab.setOnClickListener {
            // Closes any open filter popup first so only the picker is shown, then clears the type
            // and state tab highlights.
            mPopupWindow?.dismiss()
            showDayPickerDialog()
            findViewById<TextView>(R.id.mTvLostTimeTab).isSelected = !findViewById<TextView>(R.id.mTvLostTimeTab).isSelected
            setTvLostTypeAndDetailTabUnSelected()
        }

        val mFlLostSearch = findViewById<FrameLayout>(R.id.mFlLostSearch)
        // Tapping the search chip removes the search: hideLostSearchTab clears the ids and the
        // text. In normal mode the start time, params and page are also reset, and then the list
        // reloads.
        mFlLostSearch.setOnClickListener {
            hideLostSearchTab()
            if (!isMyLost)
                initLostArgs()
            refreshBegin()
        }
        // Sets the initial range text around the current time.
        setLostTimeText()
    }

    /**
     * Appends and never clears: "All" comes first, then each category mapped as id, p_id,
     * type_name.
     */
    private fun setLostCategoryList() {
        mLostCategoryList.add(mAllLostType)
        mLostCategory.forEach {
            val modelLostType = ModelLostType(it.id, it.p_id, it.type_name)
            mLostCategoryList.add(modelLostType)
        }
    }


    /**
     * Both selected ids must be non-null here, or the !! throws.
     */
    private fun setPIdAndCategoryId() {
        mPId = mLostTypeSelectedId!!
        mCategoryId = mLostDetailSelectedId!!
    }

    /**
     * Clears the highlight of the type and state tabs, but only where it is set.
     */
    private fun setTvLostTypeAndDetailTabUnSelected() {
        if (findViewById<TextView>(R.id.mTvLostTypeTab).isSelected) {
            findViewById<TextView>(R.id.mTvLostTypeTab).isSelected = false
        }
        if (findViewById<TextView>(R.id.mTvLostTypeDetailTab).isSelected) {
            findViewById<TextView>(R.id.mTvLostTypeDetailTab).isSelected = false
        }
    }

    /**
     * 设置mLostTimeTabText绑定文字
     */
    private fun setLostTimeText() {
        // 259200000 ms is three days, so a picked day D shows as "D-3 to D+3", each end formatted
        // as MM.dd.
        mLostTimeTabText = DateUtils.formatMillis("MM.dd", mTime - 259200000) + "-" + DateUtils.formatMillis("MM.dd", mTime + 259200000)
        findViewById<TextView>(R.id.mTvLostTime).text = mLostTimeTabText
    }

    /**
     * Every filter change comes through here: back to page 1, rows emptied, then a type-1 request.
     */
    private fun refreshBegin() {
        mPage = 1
        clearItems()
        getHttpData(1)
    }

    /**
     * 重置mStartTime, mPId, mCategoryId, mPage, mType 参数
     */
    private fun initLostArgs() {
        // Does not touch mTime, mLostState or the selected ids. mType becomes "my" only when
        // isMyLost is already true.
        mStartTime = System.currentTimeMillis() / 1000
        mPId = ""
        mCategoryId = ""
        mPage = 1
        mType = if (isMyLost) "my" else ""
    }

    /**
     * 初始化带出我的失物招领的选项
     */
    private fun initMyLostArgs() {
        // "My reports" always starts from now and drops the picker so it is rebuilt. The normal
        // selections stay in the mNormal* fields for resetNormalLostArgs.
        mTime = System.currentTimeMillis()
        mTimePickerDate = DateUtils.formatMillis("yyyy-MM-dd", mTime)
        mTimePickerView = null

        isMyLost = true
        mLostTypeSelectedId = ""
        mLostDetailSelectedId = ""
        mLostState = 2.toString()
        // Must run after isMyLost is set so that mType becomes "my".
        initLostArgs()
    }

    /**
     * 有搜索文字且不是我的失物招领时, 将类型id和详细类型id设为-1并缓存到常规参数
     */
    private fun setLostNoneId() {
        // Only in normal mode with search text: both ids become the "-1" marker, both now and in
        // the normal cache, which the selection observer later uses to clear them.
        if (mLostSearchTabText.length > 0 && !isMyLost) {
            mLostTypeSelectedId = "-1"
            mLostDetailSelectedId = "-1"
            mNormalLostTypeSelectedId = mLostTypeSelectedId
            mNormalLostDetailSelectedId = mLostDetailSelectedId
        }
    }

    private fun clearItems() {
        // Skips the adapter refresh when the list is already empty.
        if (mItems.size != 0) {
            mItems.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 重置状态
     */
    private fun resetNormalLostArgs() {

        // Restores every normal filter from the mNormal* caches, tells the popup the restored
        // state, and rebuilds mPId and mCategoryId from the restored ids.
        mTime = mNormalLostPickTime
        mTimePickerDate = DateUtils.formatMillis("yyyy-MM-dd", mTime)
        mTimePickerView = null
        isMyLost = false
        mLostTypeSelectedId = mNormalLostTypeSelectedId
        mLostDetailSelectedId = mNormalLostDetailSelectedId
        mStartTime = mNormalStartTime
        mLostState = mNormalLostState
        mPopupWindow?.applyLostStates(mLostState)
        mPage = mNormalPage
        setPIdAndCategoryId()
        mType = ""
    }

    /**
     * Switches the title, search icon, time text and search chip to "my reports" mode and then
     * loads its first page.
     */
    private fun showMyLostList() {
        val titleNameTextView = findViewById<TextView>(R.id.title_name)
        titleNameTextView.text = getString(R.string.my_lost_report)
        val searchImageView = findViewById<ImageView>(R.id.btn_right_image)
        searchImageView.visibility = View.INVISIBLE
        initMyLostArgs()
        //设置现在的时间作为绑定的时间
        setLostTimeText()
        findViewById<FrameLayout>(R.id.mFlLostSearch).visibility = View.INVISIBLE

        mPopupWindow?.selectSheltersOnly()
        clearItems()
        getHttpData(1)
    }

    /**
     * 显示popupWindow
     */
    private fun showPopupWindow() {
        // Created once, so the isLostState given to the constructor is the one from the first
        // opening. After that, the content is chosen on each call through showLostState or
        // showTypes.
        if (mPopupWindow == null) {
            mPopupWindow = LostTypeFilterPopup(this, isLostState)
            mPopupWindow?.setOnDismissListener {
                setTvLostTypeAndDetailTabUnSelected()
            }
        }
        // Drops down under lineViewTop, aligned to its start edge.
        PopupWindowCompat.showAsDropDown(mPopupWindow!!, findViewById<View>(R.id.lineViewTop), 0, 0, GravityCompat.START)
        if (isLostState)
            mPopupWindow?.showLostState(mLostState)
        else mPopupWindow?.showTypes(mLostCategory, mLostCategoryList, mIsLostType, mLostTypeSelectedId, mLostDetailSelectedId)
    }

    private fun subscribeUi() {
        mViewModel.getLiveData().let { responseErrorModel ->
            responseErrorModel.mModel.observe(this, Observer { display(it) })
            // Does the same completion steps as display, so an error does not leave the refresh
            // header, the loading dialog or load-more stuck. A message is shown only for a
            // non-null error.
            responseErrorModel.mResponseError.observe(this, Observer {
                findViewById<MyPtrFrameLayout>(R.id.mPtrLost).refreshComplete()
                LoadingDialog.getInstance().dismiss()
                mOnLoadMoreListener?.onLoadComplete(true)
                if (it != null)
                    ErrorHandler.logAndShowError(this, it)
            })
        }

        // Caches the list as JSON under the key the type tab reads. An empty list is stored but
        // returns before the popup opens.
        mViewModel.getCategoryLiveData().observe(this, Observer {
            if (it == null) return@Observer
            isLostState = it.isLostState
            it.lostCategory?.let {
                val mCacheManager = CacheManager.getInstance(this)
                mCacheManager.put("lost_type_category", toJson(it))
                this.mLostCategory = it
                if (mLostCategory.isEmpty()) return@Observer
                setLostCategoryList()
                showPopupWindow()
            }
        })

        // Cached under "lost_tip"; onDestroy overwrites it with a blank ModelLostTip.
        mViewModel.getLostTipLiveData().observe(this, Observer {
            if (it == null) return@Observer
            val mCacheManager = CacheManager.getInstance(this)
            mCacheManager.put("lost_tip", it)
        })
        mViewModel.mSelectedLostResult.observe(this, Observer {
            if (it == null) return@Observer
            // Outside "my reports", a "-1" search marker in the current or cached detail id is
            // cleared before the new choice is applied, so a popup pick replaces the search
            // filter.
            if (!isMyLost && ("-1" == mLostDetailSelectedId || "-1" == mNormalLostDetailSelectedId)) {
                mLostTypeSelectedId = ""
                mLostDetailSelectedId = ""
                setPIdAndCategoryId()
            }
            // A non-empty lostState means a state was picked: "-1" becomes "" and the type ids are
            // kept. Otherwise a type was picked, so the search is dropped and the new ids become
            // the request params.
            if (it.lostState.isNotEmpty()) {
                mLostState = if ("-1" == it.lostState) "" else it.lostState
            } else {
                hideLostSearchTab()
                mLostTypeSelectedId = it.lostTypeId
                mLostDetailSelectedId = it.lostTypeDetailId
                setPIdAndCategoryId()
            }

            refreshBegin()

            // The normal caches follow only choices made outside "my reports".
            if (!isMyLost) {
                mNormalLostTypeSelectedId = mLostTypeSelectedId
                mNormalLostDetailSelectedId = mLostDetailSelectedId
                mNormalLostState = mLostState
            }
        })

        mViewModel.mAddLostLiveData.observe(this, Observer {
            // 0 opens the camera flow, 1 the album flow; any other value is ignored.
            when (it) {
                0 -> fromCamera()
                1 -> fromAlbum()
            }
        })


        mViewModel.mShowMyLostLiveData.observe(this, Observer {
            // Ignored while "my reports" is already shown.
            if (it && !isMyLost) {
                showMyLostList()
            }
        })
    }

    /**
     * @param httpRequestType 1代表刷新, 3代表加载更多
     */
    private fun getHttpData(httpRequestType: Int) {
        // Saved so display knows how to advance mPage. Only type 1 shows the loading dialog.
        mHttpRequestType = httpRequestType
        //1为刷新
        if (httpRequestType == 1)
            LoadingDialog.getInstance().show(this)
        if (isMyLost)
            mViewModel.getHttpData(mStartTime, mPId, mCategoryId, mPage, mType, mLostState)
        else
            mViewModel.getHttpData(mStartTime, mPId, mCategoryId, mPage, mType, mLostState, mLostSearchTabText)
    }

    /**
     * Compares at day precision, so a new time on the same day changes nothing. For example, a
     * pick of 1700000000000 ms sets mStartTime to 1700000000, and in normal mode the caches get
     * the same values.
     */
    private fun timePickerRefresh(date: Date) {
        val dateMillis = date.time
        val timePickerDate = DateUtils.formatMillis("yyyy-MM-dd", dateMillis)
        //当选择的日期和原来不一样的时候需要进行刷新
        if (mTimePickerDate != timePickerDate) {
            mCurrentCalendar?.time = date
            mTimePickerDate = timePickerDate
            mTime = dateMillis
            if (!isMyLost)
                mNormalLostPickTime = mTime
            mStartTime = dateMillis / 1000
            if (!isMyLost)
                mNormalStartTime = mStartTime
            setLostTimeText()
            refreshBegin()
        }
    }

    /**
     * The picker is built once and then only moved to mCurrentCalendar. Calendar months are
     * zero-based, so 0 and 11 mean the first and last months; the end is the last day of the
     * current year.
     */
    private fun showDayPickerDialog() {
        if (mTimePickerView == null) {
            val startDate = Calendar.getInstance()
            startDate.set(2018, 0, 1)

            val endDate = Calendar.getInstance()
            endDate.set(endDate.get(Calendar.YEAR), 11, 31)

            mCurrentCalendar = Calendar.getInstance()
            // Dates are read in the Asia/Shanghai time zone, starting at mTime.
            mCurrentCalendar?.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            mCurrentCalendar?.setTimeInMillis(mTime)
            // The boolean array shows year, month and day and hides hour, minute and second.
            mTimePickerView = com.bigkoo.pickerview.builder.TimePickerBuilder(this, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, view -> timePickerRefresh(date) })
                    .setLayoutRes(R.layout.layout_time_picker, object : com.bigkoo.pickerview.listener.CustomListener {
                        override fun customLayout(view: View) {
                            view.findViewById<Button>(R.id.btnCancel).setTextColor(resources.getColor(R.color.text_3333945))
                            view.findViewById<Button>(R.id.btnSubmit).setTextColor(resources.getColor(R.color.text_3333945))
                            view.findViewById<Button>(R.id.btnCancel).setOnClickListener { mTimePickerView?.dismiss() }
                            view.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                                // returnData fires the select listener, and so timePickerRefresh,
                                // before the picker closes.
                                mTimePickerView?.returnData()
                                mTimePickerView?.dismiss()
                            }
                        }
                    })
                    .setRangDate(startDate, endDate)
                    .setDate(mCurrentCalendar)
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true)
                    .build()
            PickerHelper.register(mTimePickerView as com.bigkoo.pickerview.view.BasePickerView)
            // Clears the time tab highlight however the picker closes, including cancel.
            mTimePickerView?.setOnDismissListener(com.bigkoo.pickerview.listener.OnDismissListener {
                if (findViewById<TextView>(R.id.mTvLostTimeTab).isSelected) {
                    findViewById<TextView>(R.id.mTvLostTimeTab).isSelected = false
                }
            })
        } else {
            // When a mode switch set the picker to null, the branch above builds it again instead.
            mTimePickerView?.setDate(mCurrentCalendar)
        }
        mTimePickerView?.show()
    }

    /**
     * 我的失物招领页面返回常规列表, 否则关闭页面
     */
    override fun onBackPressed() {
        // The hardware back key and the title back button share one path.
        backPressed()
    }

    /**
     * In normal mode this closes the page. In "my reports" it restores the normal filters and
     * re-shows the cached normal rows without a request.
     */
    private fun backPressed() {
        if (!isMyLost) {
            finish()
            return
        }
        val titleNameTextView = findViewById<TextView>(R.id.title_name)
        titleNameTextView.text = getString(R.string.lost_items)
        val searchImageView = findViewById<ImageView>(R.id.btn_right_image)
        searchImageView.visibility = View.VISIBLE
        resetNormalLostArgs()

        setLostTimeText()
        hideLostSearchTab(false)
        clearItems()
        // -1 matches neither paging branch in display, so the restored mPage is left as it is;
        // display then copies the re-shown rows back into the normal cache.
        mHttpRequestType = -1
        display(mNormalLostListItems as MutableList<ModelLostList>)
    }

    /**
     * isTagAll 为true时清空选择并隐藏搜索Tab, 否则有搜索文字时显示搜索Tab
     */
    private fun hideLostSearchTab(isTagAll: Boolean = true) {
        // The default clears both selections and the search text. false keeps the selections and
        // shows the chip only when search text exists.
        if (isTagAll) {
            mLostTypeSelectedId = ""
            mLostDetailSelectedId = ""
            mLostSearchTabText = ""
            findViewById<FrameLayout>(R.id.mFlLostSearch).visibility = View.INVISIBLE
        } else {
            findViewById<FrameLayout>(R.id.mFlLostSearch).visibility = View.INVISIBLE
            if (mLostSearchTabText.length > 0) {
                findViewById<FrameLayout>(R.id.mFlLostSearch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvLostSearch).text = mLostSearchTabText
            }
        }
    }

    private fun display(list: List<ModelLostList>?) {
        // These completion steps run even for null or empty answers.
        findViewById<MyPtrFrameLayout>(R.id.mPtrLost).refreshComplete()
        LoadingDialog.getInstance().dismiss()
        mOnLoadMoreListener?.onLoadComplete(true)
        if (list == null) return
        if (!list.isEmpty()) {
            // Rows are appended without clearing, which relies on refreshBegin or clearItems
            // having emptied mItems first.
            mAdapter.setChecked(isMyLost)
            findViewById<RecyclerView>(R.id.mLostTypeList).visibility = View.VISIBLE
            mNoDataView?.visibility = View.GONE
            // mPage points at the next page to fetch. Example: a refresh on page 1 that returns
            // rows sets mPage to 2, and a later load-more that returns rows sets it to 3. A
            // refresh with mPage above 1 does not advance it.
            when (mHttpRequestType) {
                //重置页面
                1 -> {
                    //头部刷新只刷新第一页
                    if (mPage == 1)
                        mPage++
                }
                //加载更多
                3 -> mPage++
            }
            mItems.addAll(list)
            mAdapter.notifyDataSetChanged()
        } else {
            when (mHttpRequestType) {
                1 -> {
                    // Only an empty first page shows the no-data view; the stub is inflated once
                    // and then only made visible.
                    if (mPage == 1) {
                        findViewById<RecyclerView>(R.id.mLostTypeList).visibility = View.GONE
                        if (mNoDataView == null) {
                            mNoDataView = findViewById<ViewStub>(R.id.mVsNoData).inflate()
                        } else {
                            mNoDataView?.visibility = View.VISIBLE
                        }
                    }
                }
                // An empty load-more tells the listener there is nothing more to load.
                3 -> mOnLoadMoreListener?.onLoadComplete(false)
            }
        }
        // Outside "my reports" the normal cache is a full copy of the shown rows and the page.
        if (!isMyLost) {
            mNormalPage = mPage
            mNormalLostListItems.clear()
            mNormalLostListItems.addAll(mItems)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun lostSearch(commonLostItems: CommonLostItems) {
        if (!isMyLost) {
            //选择区域
            mLostSearchTabText = commonLostItems.name
            // Must follow the text assignment, since setLostNoneId checks that the text is
            // non-empty.
            setLostNoneId()
            hideLostSearchTab(false)
            // The event's ids go into the request params directly, while the selected ids stay at
            // the "-1" marker.
            mPId = commonLostItems.id
            mCategoryId = commonLostItems.detailId
            refreshBegin()
        }
    }

    /**
     * 提交失物成功
     * 没有选中类型时刷新列表;
     * 选中了类型时, 提交的类型与选中的类型一致, 且没有选中详细类型或详细类型也一致时才刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun lostSubmit(lostSubmitEvent: LostReportEvent.LostSubmitEvent) {
        // Refreshes when no type is selected. With a type selected, it refreshes only when the
        // submitted type matches and the detail is unselected or also matches. Example: selected
        // type "a" and detail "", a submit of type "a" with any detail refreshes, and type "b"
        // does not. The success dialog shows in every case.
        val lostTypeSelectedId = lostSubmitEvent.lostTypeSelectedId
        val lostDetailSelectedId = lostSubmitEvent.lostDetailSelectedId
        if (!mLostTypeSelectedId.isNullOrEmpty()) {
            if (lostTypeSelectedId == mLostTypeSelectedId) {
                if (mLostDetailSelectedId.isNullOrEmpty() || lostDetailSelectedId == mLostDetailSelectedId)
                    refreshBegin()
            }
        } else {
            refreshBegin()
        }
        mSuccessDialog.show()
        mSuccessDialog.dismissDelayed()
    }

    override fun onDestroy() {
        // Blanks both cache entries, so the next open finds no category JSON and asks the view
        // model again.
        val mCacheManager = CacheManager.getInstance(this)
        mCacheManager.put("lost_type_category", "")
        mCacheManager.put("lost_tip", ModelLostTip("", "", "", ""))
        toggleEventBus(this)
        super.onDestroy()
    }

    /**
     * 拍照添加失物招领
     */
    @SuppressLint("CheckResult")
    private fun fromCamera() {
        // Needs both read-storage and camera permission; otherwise a toast is shown. The flow
        // starts with argument 1 and request code 100.
        com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe {
                    if (it!!) {
                        val newLostSendIntent = ActivityLostReportDetailOrSend.newLostSendIntent(this, 1)
                        startActivityForResult(newLostSendIntent, 100)
                    } else {
                        val toaster = MessageToaster()
                        toaster.show(this, getString(R.string.no_storage_or_camera_permission))
                    }
                }
    }

    /**
     * 相册添加失物招领
     */
    @SuppressLint("CheckResult")
    private fun fromAlbum() {
        // Needs only write-storage permission; the flow starts with argument 0 and the same
        // request code.
        com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it!!) {
                        val newLostSendIntent = ActivityLostReportDetailOrSend.newLostSendIntent(this, 0)
                        startActivityForResult(newLostSendIntent, 100)
                    } else {
                        val toaster = MessageToaster()
                        toaster.show(this, getString(R.string.no_storage_permission))
                    }
                }
    }
}
