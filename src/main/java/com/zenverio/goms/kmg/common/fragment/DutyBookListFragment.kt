/*
 * Shows the people of one duty entry, chosen by the id that newInstance puts into the arguments
 * and onCreate reads back. onViewCreated sets up the adapter and pull-to-refresh, then subscribes
 * to the activity's DutyBookViewModel. A pull-down asks the activity to fetch page 1, and the
 * result arrives through mModel. The fragment keeps only the entries whose id matches its own,
 * pads the list with placeholder rows and redraws it. A second observer, on mHttpRequestType, ends
 * the refresh animation.
 */
package com.zenverio.goms.kmg.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.android.ui.DensityUtil
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog
import com.zenverio.goms.kmg.activity.DutyAddressBookActivity
import com.zenverio.goms.kmg.common.adapter.PeopleAdapter
import com.zenverio.goms.kmg.model.data.ParcelModel
import com.zenverio.goms.kmg.model.json.DutyBookModel
import com.zenverio.goms.kmg.model.json.People
import com.zenverio.goms.kmg.model.viewmodel.DutyBookViewModel
import com.zenverio.goms.pvg.R
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_duty_book_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 通讯录查询的列表
 *
 */
class DutyBookListFragment : FragmentBase(){
    /**
     * The adapter holds this same list instance (see initView), so it is changed in place and then
     * followed by notifyDataSetChanged.
     */
    private var mItems = Items()
    private var mAdapter = MultiTypeAdapter()
    private val mViewModel by lazy {
        ViewModelProviders.of(activity as DutyAddressBookActivity).get(DutyBookViewModel::class.java)
    }

    /**
     * Stays -1 when the fragment has no arguments.
     */
    private var mDutyId = -1
    private var isFirstLoad = true
    /**
     * The number of 40dp rows that fit on the screen, minus 4. For example, a 1920 px screen with
     * 120 px rows gives 16 - 4 = 12. It is computed on first use, so the fragment must be attached
     * to an activity by then.
     */
    private val uploadViewNumPerScreen by lazy{
        ((DensityUtil.getScreenHeight(activity)
                /  activity!!.resources.getDimension(R.dimen.content_height_40dp))).toInt() - 4
    }

    companion object {
        fun newInstance(id: Int): DutyBookListFragment{
            val arguments = Bundle()
            arguments.putInt("id",id)
            val mine = DutyBookListFragment()
            mine.arguments = arguments
            return mine
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDutyId = it.getInt("id");
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_duty_book_list,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeUi()
    }

    private fun initView() {
        // 注册RecyclerView
        mAdapter.register(People::class.java, PeopleAdapter())
        mAdapter.items = mItems
        mRecyclerView.adapter = mAdapter

        // 下拉刷新
        mDutyPtr.setPtrHandler(object : PtrHandler {

            // Only starts the request. The data comes back through the view model's live data, not
            // through this handler.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                (activity as DutyAddressBookActivity).getHttp(1)
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Allows the pull only when the RecyclerView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header)
            }
        })
    }

    private fun subscribeUi(){
         //监听网络请求结果
        val parcelModel: ParcelModel<DutyBookModel> = mViewModel.liveData
        // The ViewModel is scoped to the activity, so every
        // DutyBookListFragment receives the same model and filters it by its own id.
        parcelModel.mModel.observe(viewLifecycleOwner, object : Observer<DutyBookModel?> {
           fun onModelLoaded(model: DutyBookModel?) {
                if (model != null) {
                    if (model.list != null) {
                        // On the first load the list is still empty and is simply filled. Every
                        // later load replaces the old rows instead of adding to them.
                        if (!isFirstLoad) {//刷新需要清理掉集合
                            mItems.clear()
                        }
                        for (list in model.list!!) {
                            if (list != null && mDutyId == list.id && list.peoples != null) {
                                mItems.addAll(list.peoples!!)
                            }
                        }
                    }
                }
               if(isFirstLoad){
                   isFirstLoad = false
               }

               addUploadView()

                mAdapter.notifyDataSetChanged()

                // Dismissed whether or not a model arrived.
                LoadingDialog.getInstance().dismiss()
            }

           override fun onChanged(t: DutyBookModel?) {
               onModelLoaded(t)
           }
        })

        parcelModel.mHttpRequestType.observe(this, object : Observer<Int?> {

           // Ignores the value. Any change only stops the pull-to-refresh animation.
           fun onRequestTypeChanged(integer: Int?) {
                mDutyPtr.refreshComplete()
            }

            override fun onChanged(t: Int?) {
                onRequestTypeChanged(t)
            }
        })
    }

    private fun addUploadView(){
        // Rows still needed to fill a screen. For example, 12 slots and 5 people give dif = 7.
        val dif = uploadViewNumPerScreen - mItems.size
        // The range includes its end, so dif = 7 adds 8 rows. A negative dif gives an empty range,
        // and no rows are added.
        for(i in 0..dif){
            // A placeholder entry with every field null and the final flag set to true.
            val people = People(null,null,null,null,null,true)
            mItems.add(people)
        }
    }
}
