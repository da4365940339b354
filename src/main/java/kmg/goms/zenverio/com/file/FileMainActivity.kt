/*
 * Hosts a three-tab file screen whose ViewPager pages are built by the inner adapter and kept
 * alive together, forwards each page selection to the matching fragment, and starts the X5 web
 * core at setup. getDirectoryList fetches the directory list for the current user, refills the
 * caller's list with an all-directories entry at its head, and asks the fragment of the current
 * tab to show its directory dialog. Fragments are found by their order in the fragment manager,
 * taken as the tab index.
 */
package kmg.goms.zenverio.com.file

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.base.RequestParams
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.SessionCache
import com.tencent.smtt.sdk.QbSdk
import kmg.goms.zenverio.com.file.data.DirectoryModel
import kmg.goms.zenverio.com.file.data.IFileApi
import kmg.goms.zenverio.com.file.ui.AllFileFragment
import kmg.goms.zenverio.com.file.ui.CollectFileFragment
import kmg.goms.zenverio.com.file.ui.FileBaseFragment
import kmg.goms.zenverio.com.file.ui.MyFileFragment
import kotlinx.android.synthetic.main.activity_file_main.*

class FileMainActivity : ActivityBase() {

    //所有文档、我的收藏列表是否需要重新刷新
    var mAllFileFragmentNeedRefresh: Boolean = false
    // Starts false, like the flag above, so no tab begins with a refresh pending.
    var mMyCollectFragmentNeedRefresh: Boolean = false

    // Yields null instead of an empty list before any page fragment is attached, so callers use ?.
    // and treat that as no pages.
    private fun getFragments() = supportFragmentManager.fragments.takeIf { it.size > 0 } as ArrayList<FileBaseFragment>?

    private fun initView() {
        title_name.text = getString(R.string.file_manage)
        val adapter = TabPagerAdapter(supportFragmentManager)
        // The page limit set next uses this adapter's count, so all three pages stay in memory and
        // keep their state when tabs switch.
        fileViewPager.adapter = adapter
        //设置ViewPager的缓存界面数为Tab的数量
        fileViewPager.offscreenPageLimit = adapter.count
        // Tab labels come from the adapter's getPageTitle.
        fileTabLayout.setupWithViewPager(fileViewPager)
        fileViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val size = getFragments()?.size ?: 0
                // Skips the call when the selected position has no attached fragment yet.
                if (size > position) {
                    getFragments()!![position].onPageSelected()
                }
            }
        })

        //x5内核初始化接口
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                println("jdoe, init x5 core failure")
            }

            override fun onViewInitFinished(status: Boolean) {
                println("jdoe, init x5 core status = $status")
            }
        })
    }

    // selectedId is the directory to mark; null means none, which leaves the all-directories entry
    // selected. The response is filled into directoryList, which the caller owns.
    fun getDirectoryList(directoryList: ArrayList<DirectoryModel>, selectedId: String?) {
        val params: MutableMap<String, Any> = hashMapOf()
        params["uid"] = SessionCache.instance.getUid()
        RxHelper.applySchedulers(ServiceClient.getRetrofit().create(IFileApi::class.java)
            .getDirectory(RequestParams.addRequestParams(params, null)))
            .subscribe(object : LoadingObserver<ArrayList<DirectoryModel>>(this@FileMainActivity, true) {
                override fun onSuccess(data: ArrayList<DirectoryModel>?) {
                    displayDirectories(data)
                }

                override fun onFailure(e: Throwable) {
                    ErrorHandler.logAndShowError(this@FileMainActivity, e)
                }

                // Example: two directories with file_count 3 and null, selectedId matching the
                // second, give totalCount 3, the head entry unselected, and a dialog call with
                // false; an unmatched non-null selectedId selects the head entry and passes true.
                // A null list leaves only the head entry, counting 0.
                private fun displayDirectories(list: ArrayList<DirectoryModel>?) {
                    getFragments()?.forEachIndexed { index, fragment ->
                        if (fileViewPager.currentItem == index) {
                            // Cleared first so repeated calls do not stack old entries.
                            directoryList.clear()
                            var hasSelected = false
                            var totalCount = 0
                            list?.forEach {
                                totalCount += it.file_count ?: 0
                                val isSelected = it.id == selectedId
                                it.isSelected = isSelected
                                if (isSelected) hasSelected = true
                                directoryList.add(it)
                            }
                            //添加"所有目录"
                            directoryList.add(0, DirectoryModel(
                                    null,
                                    getString(R.string.file_all_directory),
                                    !hasSelected || selectedId == null, totalCount))
                            (fragment as FileBaseFragment).displayDirectoryDialog(selectedId != null && !hasSelected)
                        }
                    }
                }
            })
    }

    // The layout is set before initView because its synthetic view references need the inflated
    // views.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_main)
        initView()
    }

    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Fixed at three, matching the branches of getItem and getPageTitle, where every position
         * from 2 up falls to the uploads page.
         */
        override fun getCount() = 3

        override fun getItem(position: Int): Fragment =
                //position 0 所有文件，1 我的收藏，2 我的上传
                when (position) {
                    0 -> AllFileFragment.newInstance()
                    1 -> CollectFileFragment.newInstance()
                    else -> MyFileFragment.newInstance()
                }

        override fun getPageTitle(position: Int): CharSequence =
                when (position) {
                    0 -> getString(R.string.all_file)
                    1 -> getString(R.string.my_collect)
                    else -> getString(R.string.my_upload)
                }
    }
}
