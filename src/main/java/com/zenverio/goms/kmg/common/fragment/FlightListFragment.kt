/*
 * Hosts a scrollable tab strip and a view pager with one flight list fragment per tab, ordered by
 * flight list sort models. The sort models come from the user's stored list, or else a default
 * list that a remote load may later replace, or from the sort activity's result. Each change
 * reruns initTabLayout, which builds or reorders mTabs. The adapter reads mTabs for count, titles
 * and pages. Refresh, hide and button events go to the current page, and settings changes go to
 * every child fragment.
 */
package com.zenverio.goms.kmg.common.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenverio.android.ui.JsonUtils
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.kmg.activity.FlightListTabSortActivity
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.model.json.FlightListTabModel
import com.zenverio.goms.kmg.model.json.FlightListTabSortModel
import com.zenverio.goms.kmg.model.json.FlightListTimeSortModel
import com.zenverio.goms.kmg.util.FlightListHelper
import com.zenverio.goms.kmg.util.TabSortCallback
import com.zenverio.goms.pvg.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken

/**
 * 航班动态父页面(滑块管理)
 */
class FlightListFragment : FragmentBase(), IFlightList {

  /**
   * Created in initView. initTabLayout only uses it on its reorder branch, so the first
   * initTabLayout call, made before the adapter is set, must find mTabs empty.
   */
  private lateinit var mAdapter: AdapterFlightListTab
  /**
   * Attribute of the selected tab. It is reset to the first tab on every layout build, updated by
   * onPageSelected and compared in isThisPageTop.
   */
  private var mCurrentTabAttribute: Int = 0
  /**
   * Used as the pager's offscreen page limit, so up to 11 pages on each side of the current one
   * stay alive.
   */
  private val mTabCount = 11
  private var mTabs: ArrayList<FlightListTabModel> = ArrayList()
  /**
   * Source of the tab order: the stored user list, the default list, the remote list or the sort
   * activity result. It is null until initTabLayout first runs.
   */
  private var mSortModels: ArrayList<FlightListTabSortModel>? = null

  private var mOnPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {
      // Asks the adapter for the page fragment at this pager position.
      val viewPager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return
      // instantiateItem returns the page the adapter already holds for this position when one
      // exists, so this reads the live tab fragment.
      val fragment = mAdapter.instantiateItem(viewPager, position) as? FlightListTabBaseFragment
      if (fragment != null) {
        mCurrentTabAttribute = fragment.getTabAttribute()
        fragment.onPageSelected()
      }
    }
  }

  inner class AdapterFlightListTab(fm: FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {

    override fun getItemPosition(`object`: Any): Int {
      // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
      // reordered mTabs shows matching fragments.
      return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
      val tabAttribute = mTabs[position].attribute
      // Each page is built from its index plus the attribute and runway/gate type stored in mTabs
      // at that position.
      return FlightListTabBaseFragment.getInstance(position, tabAttribute, mTabs[position].runwayAndGateType)
    }

    override fun getCount(): Int {
      return mTabs.size
    }

    override fun getPageTitle(position: Int): CharSequence {
      return mTabs[position].name
    }
  }

  /**
  * 区分不同种类的跑道和停机位
  */
  private fun getTabModel(name: String, attribute: Int, runwayAndGateType: Int): FlightListTabModel {
val tabModel = FlightListTabModel()
tabModel.name = name
tabModel.attribute = attribute
tabModel.runwayAndGateType = runwayAndGateType
return tabModel
}

/**
 * tab 显示航班数量
 */
fun setFlightTabNum(attribute: Int, count: Int) {
    // Returns early when the fragment is not attached, because the label below needs both the view
    // and string resources.
    if (!isAdded || isDetached || isRemoving) {
      return
    }
    var i = 0
    while (mTabs.isNotEmpty() && i < mTabs.size) {
      val model = mTabs[i]
      // Every tab with this attribute is relabelled. For example, attribute 3 with count 12 gets
      // its name and 12 through the text_and_num format.
      if (model.attribute == attribute) {

            view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.setText(getString(R.string.text_and_num,model.name,count))
      }
      i++
    }
  }
  /**
  * tab 是否预加载数据(预加载第2，3个tab)
  *
  * @param attribute tab 属性
  */
fun isPreload(attribute: Int): Boolean {
    // Only the second and third tabs preload. With attributes [5, 7, 9], isPreload(7) is true and
    // isPreload(5) is false; two or fewer tabs never preload.
    if (mTabs.size <= 2) {
        return false
    }
    return attribute == mTabs[1].attribute || attribute == mTabs[2].attribute
}

/**
 * 当前 tab 下是否在顶部
 */
fun isThisPageTop(attribute: Int): Boolean {
    // True only if the asked tab is the selected one and the parent, which must be a
    // FragmentFlightListMain, reports this fragment as being at the top.
    return mCurrentTabAttribute == attribute && (parentFragment as FragmentFlightListMain).isThisPageTop(this)
}

override fun onAutoRefresh() {
    currentFragment?.onAutoRefresh()
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
  return inflater.inflate(R.layout.fragment_flight_list, null)
}

inner class MyReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Any broadcast, whatever its action, is treated as a settings change.
    onSettingChanged()
  }
}

private val currentFragment: FlightListTabBaseFragment?
  get() = if (view!!.findViewById<ViewPager>(R.id.viewPager) != null && fragments.size > view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
    mAdapter.instantiateItem(view!!.findViewById<ViewPager>(R.id.viewPager), view!!.findViewById<ViewPager>(R.id.viewPager).currentItem) as? FlightListTabBaseFragment
else
    null

override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    currentFragment?.onHiddenChanged(hidden)
}

/**
 * 从 Model 中初始化 Tab
 */
private fun initTabLayout() {
    // Loads the stored order only when none is held, so a list set by onActivityResult or by the
    // remote callback is kept.
    if (mSortModels == null || mSortModels!!.isEmpty()) {
      mSortModels = UserDataStore.getInstance().getObject<ArrayList<FlightListTabSortModel>>("key_flight_list_tab_sort", object : TypeToken<ArrayList<FlightListTabSortModel>>() {})
    }

  //该用户暂无排序配置数据，使用默认配置
  if (mSortModels == null || mSortModels!!.isEmpty()) {
      // With no stored order, the default list is used at once, and the remote load below may
      // replace it later.
      mSortModels = FlightListHelper.defaultTabSortList()
FlightListHelper().loadTabSorts(activity!!,object : TabSortCallback{
    override fun onSuccess(tabSortList: ArrayList<FlightListTabSortModel>, timeSortMap: HashMap<Int, ArrayList<FlightListTimeSortModel>>) {
        if (tabSortList.size > 0) {

                  //重新获取的数据有变更
            if (!sameItems(mSortModels, tabSortList)) {
                mSortModels = tabSortList
                if (view != null) {
                          initTabLayout()
                }
            }
        }
    }

    override fun onError(e: Throwable) {}
},false)
}
if(mTabs.isEmpty()){
      //从未绘制Tab
      if (mSortModels != null) {
// First build: one tab per sort model in list order, with the first tab selected.
this.mSortModels!!.mapTo(mTabs,{this.getTabModel(it.getName(this.context!!), it.attribute, it.type)})
}
mCurrentTabAttribute = mTabs[0].attribute
}else{
      //已经绘制了Tab，显示顺序根据配置更改
      val allTabs = mTabs
      // Later builds keep the existing tab objects but reorder them to follow mSortModels,
      // matching both attribute and type. Tabs with no matching sort model are dropped.
      mTabs = ArrayList<FlightListTabModel>()
      mSortModels!!.forEach { sortModel ->

              allTabs.filter { sortModel.attribute == it.attribute && sortModel.type == it.runwayAndGateType }.forEach {
          mTabs.add(it)
      }
  }
  mCurrentTabAttribute = mTabs[0].attribute
  // notifyDataSetChanged with POSITION_NONE rebuilds every page, and the pager is then moved to
  // the first tab, matching mCurrentTabAttribute.
  mAdapter.notifyDataSetChanged()
  //跳到第一个
  view!!.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
}
}

/**
 * Compares attributes by index after a size check, ignoring types. So [1, 2] against [2, 1]
 * differs, and a null old list never matches.
 */
private fun sameItems(old: ArrayList<FlightListTabSortModel>?, new: ArrayList<FlightListTabSortModel>):Boolean{
    var same = true
    val oldSize = old?.size?:0
    val newSize = new.size
    if (oldSize == newSize && old != null) {
        old.forEachIndexed { i, tab ->
            if(tab.attribute != new[i].attribute){
                same = false
            }
        }
    }else{
        same = false
    }
    return same
}

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      initView()
  }

private fun initView() {
    // Runs before the adapter exists, so it must take its first-build branch here.
    initTabLayout()
    view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mTabCount
    mAdapter = AdapterFlightListTab(childFragmentManager)
    view!!.findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(mOnPageChangeListener)
view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))
view!!.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
view!!.findViewById<ImageView>(R.id.btnSortSetting).setColorFilter(resources.getColor(R.color.bg_title), PorterDuff.Mode.SRC_IN)
view!!.findViewById<FrameLayout>(R.id.sortSettingLayout).setOnClickListener {
        // Hands the current order to the sort screen; the new order comes back through
        // onActivityResult.
        FlightListTabSortActivity.start(this,mSortModels!!)
}
}

override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
super.onActivityResult(requestCode, resultCode, data)

if (resultCode == Activity.RESULT_OK) {
      val jsonTabModel = data?.getStringExtra("key_json")
    val sortModels = JsonUtils.fromJson<ArrayList<FlightListTabSortModel>>(jsonTabModel, object : TypeToken<ArrayList<FlightListTabSortModel>>() {}.type)
    // A RESULT_OK intent carries the new order as JSON under key_json. A null or empty parse
    // result leaves the tabs unchanged.
    if (sortModels != null && !sortModels.isEmpty()) {
        mSortModels = sortModels
        initTabLayout()
        }
  }
}

  /**
  * 设置修改之后通知变化
  */
  fun onSettingChanged() {
    // Each child fragment has its refresh time reset before being told of the change.
    for (fragment in fragments) {
      fragment?.resetRefreshTime()
      fragment?.onSettingChanged()
    }
  }

  /**
  * 按钮刷新
  */
  fun onRefreshButtonClick() {
    // Button and refresh events reach only the page currently shown, and do nothing when
    // currentFragment is null.
    currentFragment?.onRefreshButtonClick()
  }

  fun onTimeSortButtonClick() {
    currentFragment?.onTimeSortButtonClick()
  }

  override fun onRefresh() {
    currentFragment?.onRefresh()
  }

  private val fragments: List<FlightListTabBaseFragment?>
    get() = childFragmentManager.fragments as List<FlightListTabBaseFragment?>

}
