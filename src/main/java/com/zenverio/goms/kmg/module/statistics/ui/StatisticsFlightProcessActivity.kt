/*
 * Shows a two-page flight-support statistics screen fed by a single getProcessFlight request.
 * onCreate wires the tab pager, the pull-to-refresh layout and a fragment lifecycle callback, then
 * makes the first request with a loading box; each pull repeats the request without one. Every
 * response, success or failure, is stored in mHasResult, mData and mErrorMessage and handed to
 * both pages through deliver, which skips a page whose view does not exist yet. The lifecycle
 * callback and instantiateItem call deliver again once the view exists. The pager adapter keeps
 * mProcessingFragment and mAocFragment pointing at the fragment instances the FragmentManager
 * actually uses.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IStatisticApi
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel
import com.zenverio.goms.kmg.util.Utils
import com.zenverio.goms.pvg.R
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 航班保障统计：两页，“保障中”为各节点正在保障的航班，“AOC航班”为 AOC 列表。
 * 一次请求（count/data/process）得到两页的数据；下拉刷新重新请求。
 */
class StatisticsFlightProcessActivity : ActivityBase() {

    companion object {
        private const val KEY_DATE_TYPE = "key_date_type"
        private const val KEY_AIRPORT_STATUS_COLOR = "key_airport_status_color"

        /**
         * dateType 作为 date_type 发送；statusColor 为标题栏与状态栏的颜色。
         */
        fun start(context: Context, dateType: Int, statusColor: Int) {
            val intent = Intent(context, StatisticsFlightProcessActivity::class.java)
            intent.putExtra(KEY_DATE_TYPE, dateType)
            intent.putExtra(KEY_AIRPORT_STATUS_COLOR, statusColor)
            context.startActivity(intent)
        }
    }

    /**
     * These fields are re-pointed in instantiateItem when the FragmentManager hands back an
     * existing fragment, so after each instantiateItem they name the page that is displayed.
     */
    private var mProcessingFragment = ProcessingFragment()
    private var mAocFragment = AocFlightFragment()

    /**
     * Read once from the intent in onCreate, 0 when the extra is absent, and sent as date_type on
     * every request.
     */
    private var mDateType = 0

    /** 最近一次请求的结果；页面的视图建好之后才交给它显示 */
    private var mHasResult = false
    /**
     * Both fields are set from each response. A non-null mErrorMessage is what deliver treats as
     * failure, whatever mData holds; a success with an empty body leaves mData null.
     */
    private var mData: ProcessModel? = null
    private var mErrorMessage: String? = null

    private lateinit var mRefreshLayout: PagerPtrLayout
    private lateinit var mViewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics_flight_process)

        findViewById<TextView>(R.id.title_name).text = getString(R.string.flight_process_statistics)
        mDateType = intent.getIntExtra(KEY_DATE_TYPE, 0)

        // Registered before the adapter is set, so page views created later are seen here. false
        // limits the callback to fragments of this manager, not their children. deliver ignores
        // any fragment other than the two pages.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                deliver(f)
            }
        }, false)

        mViewPager = findViewById(R.id.viewPager)
        mViewPager.adapter = PagerAdapter(supportFragmentManager)
        // With only two pages, this keeps both fragments and their views alive, so a refresh
        // result also reaches the page that is not visible.
        mViewPager.offscreenPageLimit = 2
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mViewPager)

        mRefreshLayout = findViewById(R.id.refreshLayout)
        // 左右滑动翻页时不触发下拉
        mRefreshLayout.disableWhenHorizontalMove(true)
        // A pull is allowed only when the visible page has a view and that page's own check
        // agrees.
        mRefreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return when (mViewPager.currentItem) {
                    0 -> mProcessingFragment.view != null && mProcessingFragment.checkCanDoRefresh(frame, content)
                    else -> mAocFragment.view != null && mAocFragment.checkCanDoRefresh(frame, content)
                }
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getHttpData(false)
            }
        })

        // 0 is the getIntExtra default and means no color was given, so the layout's own title and
        // status bar colors stay.
        val color = intent.getIntExtra(KEY_AIRPORT_STATUS_COLOR, 0)
        if (color != 0) {
            setStatusBarColor(color)
            findViewById<View>(R.id.layoutTitle).setBackgroundColor(color)
        }

        getHttpData(true)
    }

    /**
     * showLoading 为 true 时显示加载框（首次进入），下拉刷新时为 false。
     */
    private fun getHttpData(showLoading: Boolean) {
        // uid goes into the path parameters, and date_type plus device_id go into the query.
        // HttpClient.buildParams combines the two maps for the API call.
        val pathMap = HashMap<String, Any>()
        pathMap["uid"] = UserDataStore.getInstance().uid

        val queryMap = HashMap<String, Any>()
        queryMap["date_type"] = mDateType
        queryMap["device_id"] = Utils.getDeviceId()

        val observable = ServiceClient.getRetrofit().create(IStatisticApi::class.java)
                .getProcessFlight(HttpClient.buildParams(pathMap, queryMap))

        RxHelper.compose(observable)
                .subscribe(object : LoadingObserver<ProcessModel>(this, showLoading) {
                    override fun onSuccess(data: ProcessModel?) {
                        // Both outcomes end the pull animation first. The result then replaces the
                        // previous one, so a failed refresh switches both pages to the error
                        // message.
                        mRefreshLayout.refreshComplete()
                        onResult(data, null)
                    }

                    override fun onFailure(e: Throwable) {
                        mRefreshLayout.refreshComplete()
                        onResult(null, ErrorHandler.getErrorMessage(this@StatisticsFlightProcessActivity, e))
                    }
                })
    }

    private fun onResult(data: ProcessModel?, errorMessage: String?) {
        mHasResult = true
        mData = data
        mErrorMessage = errorMessage
        // Each page gets the result now if its view exists. Otherwise deliver returns early and
        // the page is filled later from the stored fields.
        deliver(mProcessingFragment)
        deliver(mAocFragment)
    }

    /** 把最近的结果交给一页；视图还没建好的页在 onFragmentViewCreated 时再交 */
    private fun deliver(fragment: Fragment) {
        if (!mHasResult || fragment.view == null) return
        // Copied to a local because Kotlin cannot smart-cast a mutable property; the null check
        // then holds for the call below.
        val message = mErrorMessage
        if (fragment === mProcessingFragment) {
            if (message != null) mProcessingFragment.onRequestFailure(message) else mProcessingFragment.display(mData?.processing)
        } else if (fragment === mAocFragment) {
            if (message != null) mAocFragment.onRequestFailure(message) else mAocFragment.display(mData?.aoc)
        }
    }

    /**
     * Position 0 is the processing page and 1 is the AOC page, in the same order as titles and
     * checkCanDoRefresh.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val titles = arrayOf(getString(R.string.processing), getString(R.string.aoc_flight))

        override fun getItem(position: Int): Fragment {
            return if (position == 0) mProcessingFragment else mAocFragment
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // FragmentPagerAdapter reuses a fragment already in the FragmentManager under its tag,
            // for example after the activity is recreated, instead of calling getItem. The field
            // is re-pointed to that instance and given the stored result, since its view may
            // already exist.
            val fragment = super.instantiateItem(container, position) as Fragment
            if (position == 0) mProcessingFragment = fragment as ProcessingFragment else mAocFragment = fragment as AocFlightFragment
            deliver(fragment)
            return fragment
        }

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
