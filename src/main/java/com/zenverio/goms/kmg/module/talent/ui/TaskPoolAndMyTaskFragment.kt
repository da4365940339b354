/*
 * Shows a paged, filterable task list in one of two modes, picked by the "type" argument: the task
 * pool or my tasks. Filter choices are first staged in taskType, taskSubType, specification and
 * my_published, which the popup and sticky SelectTaskModel events edit. Pressing save copies them
 * into the applied fields mTaskType, mTaskSubType, mSpecification and myPublished. getList sends
 * the applied fields, plus mDate and mPage, to the view model's loadTasks, and results return
 * through the taskModels observer. isLoadMore must be set before each getList call, because it
 * decides both the page number and whether the observer replaces or appends rows.
 */
package com.zenverio.goms.kmg.module.talent.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zenverio.goms.appfmk.base.BaseFragment
import com.zenverio.goms.appfmk.model.ModelLoadMore
import com.zenverio.goms.appfmk.view.refresh.LoadMoreAdapter
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout
import com.zenverio.goms.kmg.binding.TalentTaskBaseBinding
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel
import com.zenverio.goms.kmg.module.talent.data.model.LoadMore
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType
import com.zenverio.goms.kmg.module.talent.data.model.PopupTaskSpecifications
import com.zenverio.goms.kmg.module.talent.data.model.SelectTaskModel
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskSubType
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskType
import com.zenverio.goms.kmg.module.talent.data.model.TaskModel
import com.zenverio.goms.kmg.module.talent.ui.adapter.PopupTaskTypeAdapter
import com.zenverio.goms.kmg.module.talent.ui.adapter.TaskListAdapter
import com.zenverio.goms.kmg.module.talent.ui.adapter.TaskTypeAdapter
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentTaskViewModel
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.view.picker.PickerHelper
import com.zenverio.goms.pvg.R
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Gets its view model only through obtainViewModel. It shares filter state with the other list
 * mode through PopupTaskSpecifications, which is accessed by class name and so is not per
 * instance.
 */
class TaskPoolAndMyTaskFragment : BaseFragment<TalentTaskViewModel>() {
    /**
     * binding is assigned in onCreateView. Every view lookup goes through rootView, so those
     * lookups only work once onCreateView has run.
     */
    lateinit var binding: TalentTaskBaseBinding
    lateinit var rootView: View

    /**
     * The observer either clears items or appends to it, then notifies mAdapter; items is the list
     * behind that adapter.
     */
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var items: Items

    /**
     * Assigned only in obtainViewModel, which must run before onCreateView and initView read it.
     */
    private lateinit var mTaskListViewModel: TalentTaskViewModel
    /**
     * Stays null until initView creates it, so the refresh paths call it with a null-safe call.
     */
    private var mLoadMoreListener: LoadMoreListener? = null

    /**
     * Read from the "type" argument in initView and compared with MyTaskType.POOL and
     * MyTaskType.MY to choose the list mode and popup behaviour.
     */
    private var fragmentType: Int = 0

    /**
     * The picker is built once, on first open. mCurrentCalendar is set only at that point, so
     * every later open shows that build-time date, not the last date picked.
     */
    private var mTimePickerView: TimePickerView? = null
    private var mCurrentCalendar: Calendar? = null

    //存储时间戳
    private var mDate: Long = 0

    private var mPopupWindow: PopupWindow? = null
    /**
     * Index into talent_task_types. It is kept between popup openings so the same parent's
     * sub-types come back.
     */
    private var taskTypePosition: Int = 0
    private val selectedPosition = -1
    private var adapterPopupTaskSubType: MultiTypeAdapter? = null

    /**
     * Set to 1 for a fresh load and increased by one for each load-more, in getList.
     */
    private var mPage = 1
    private var taskTypeTitle: String = ""
    private var taskSubTypeTitle: String = ""
    private var specificationTitle: String = ""
    private var taskType: String = ""
    private var taskSubType: String = ""
    private var specification: String = ""
    private var my_published: Int = 0

    /**
     * Applied published flag. It only changes when save copies my_published into it.
     */
    private var myPublished: Int = 0

    /**
     * Applied filters that getList passes to loadTasks. Reset clears them to empty strings.
     */
    private var mTaskType: String = ""
    private var mTaskSubType: String = ""
    private var mSpecification: String = ""

    /**
     * true makes getList move to the next page and makes the observer append rows; false restarts
     * at page 1 and replaces the list.
     */
    private var isLoadMore: Boolean = false

    /**
     * Records the mode of the last SelectTaskModel event, so events meant for the other mode can
     * be ignored.
     */
    private var fragmentTypeEvent: Int = 0

    /**
     * 上刷新
     * */
    private fun upRefresh() {
        // Called from onLoadMore. For example, page 2 becomes 3, and the new rows are added below
        // the old ones.
        isLoadMore = true
        getList(true)
    }

    /**
     * 下刷新
     * */
    private fun downRefresh() {
        isLoadMore = false
        // Restarts at page 1. Load-more is turned back on because reaching the end of the last
        // list may have disabled it.
        getList(true)
        mLoadMoreListener?.setLoadMoreEnabled(true)
    }

    /**
     * 显示日期选择器
     * */
    private fun showPickerDialog(tvCalendar: TextView) {
        if (mTimePickerView == null) {
            val startDate = Calendar.getInstance()
            // Calendar months count from zero, so the range runs from the first day of 2015 to
            // December 31 of the current year.
            startDate.set(2015, 0, 1)
            val endDate = Calendar.getInstance()
            endDate.set(endDate.get(Calendar.YEAR), 11, 31)
            mCurrentCalendar = Calendar.getInstance()
            mCurrentCalendar?.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            mCurrentCalendar?.timeInMillis = System.currentTimeMillis()
            // This listener fires when returnData is called in the submit handler, not each time
            // the wheels move.
            mTimePickerView = TimePickerBuilder(activity, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                    timePickerShow(date, tvCalendar)
                }
            })
                    .setLayoutRes(R.layout.layout_time_picker, object : CustomListener {
                        override fun customLayout(v: View) {
                            val cancel = v.findViewById<Button>(R.id.btnCancel)
                            // Cancel clears the date filter and its label but does not reload. The
                            // list keeps its old date until the next request.
                            cancel?.setOnClickListener {
                                (mTimePickerView as BasePickerView).dismiss()
                                mDate = 0
                                tvCalendar.text = " ----/--/--"
                            }
                            v.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                                // returnData sends the picked date to onTimeSelect, which sets
                                // mDate. getList runs after it, so the new request carries that
                                // date.
                                mTimePickerView?.returnData()

                                (mTimePickerView as BasePickerView).dismiss()
                                // A new date means a fresh page-1 query, so isLoadMore is cleared
                                // before getList.
                                isLoadMore = false
                                getList()
                            }
                        }
                    })
                    .setRangDate(startDate, endDate)
                    .setDate(mCurrentCalendar)
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true)
                    .build()
            PickerHelper.register(mTimePickerView as BasePickerView)
        } else {
            // Reuses the picker built on first open. Its listeners still point at the tvCalendar
            // given then.
            mTimePickerView?.setDate(mCurrentCalendar)
        }
        mTimePickerView?.show()
    }

    private fun timePickerShow(date: Date, tvCalendar: TextView) {
        // The label uses year/month/day. mDate drops the milliseconds by integer division: for
        // example, 1700000000123 ms gives 1700000000.
        tvCalendar.text = DateFormat.format("yyyy/MM/dd", date.time).toString()
        mDate = date.time / 1000

    }

    /**
     * Public, and called from onDestroyView. It only dismisses a popup that exists and is showing.
     */
    fun dismiss() {
        if (mPopupWindow != null && mPopupWindow!!.isShowing) {
            mPopupWindow?.dismiss()
        }
    }

    /**
     * 显示任务类别筛选框
     * */
    private fun showTaskTypeSettingPopupWindow() {
        // The popup and its adapters are rebuilt each time it opens. Only taskTypePosition, the
        // applied fields and PopupTaskSpecifications carry over.
        val popupWindowView = LayoutInflater.from(context).inflate(
                R.layout.task_type_setting_popupwindow, null
        )
        // The fourth argument makes the popup focusable. It drops down under relativeTaskType at
        // no offset.
        mPopupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = false
            setBackgroundDrawable(BitmapDrawable())
            isTouchable = true
            showAsDropDown(rootView.findViewById<RelativeLayout>(R.id.relativeTaskType), 0, 0)
        }
        val adapterPopupTaskType = MultiTypeAdapter()
        val itemsPopupTaskType = Items()
        val taskTypeAdapter = PopupTaskTypeAdapter(fragmentType)
        adapterPopupTaskType.register(TalentTaskType::class.java, taskTypeAdapter)

        // Only pool mode shows the published toggle. my_published starts from the applied
        // myPublished, so closing the popup without saving leaves the applied value as it was.
        if (fragmentType == MyTaskType.POOL.value) {
            val tvIssueTask = popupWindowView?.findViewById<TextView>(R.id.tvIssueTask)
            tvIssueTask?.visibility = View.VISIBLE
            my_published = myPublished
            if (myPublished == MyTaskType.ALLTASK.value) {
                tvIssueTask!!.isSelected = false
            } else {
                tvIssueTask!!.isSelected = true
            }

            // Each tap switches the selected state and the staged value between MYPUBLISHED and
            // ALLTASK.
            tvIssueTask?.setOnClickListener {
                //处理由 任务库全部筛选和我发布的 筛选的处理逻辑
                if (popupWindowView.findViewById<TextView>(R.id.tvIssueTask).isSelected) {
                    popupWindowView!!.findViewById<TextView>(R.id.tvIssueTask).isSelected = false
                    my_published = MyTaskType.ALLTASK.value
                } else {
                    popupWindowView!!.findViewById<TextView>(R.id.tvIssueTask).isSelected = true
                    my_published = MyTaskType.MYPUBLISHED.value
                }
            }

        } else {
            // My-tasks mode always stages ALLTASK, so the published filter cannot carry over into
            // it.
            my_published = MyTaskType.ALLTASK.value
        }

        itemsPopupTaskType.clear()
        // If taskBasic or its type list is null, nothing is added and the parent list shows empty.
        TalentDataManager.instance.taskBasic?.talent_task_types?.let { itemsPopupTaskType.addAll(it) }
        adapterPopupTaskType.items = itemsPopupTaskType

        val recyclePopupTask = popupWindowView?.findViewById<RecyclerView>(R.id.recyclePopupTask)
        recyclePopupTask?.adapter = adapterPopupTaskType
        adapterPopupTaskType.notifyDataSetChanged()

        adapterPopupTaskSubType = MultiTypeAdapter()

        val itemsPopupTaskTypeSubType = Items()
        val adapterPopupTaskTypeSubType = TaskTypeAdapter(fragmentType)
        adapterPopupTaskSubType!!.register(TalentTaskSubType::class.java, adapterPopupTaskTypeSubType)
        adapterPopupTaskSubType!!.items = itemsPopupTaskTypeSubType

        val recyclePopupTaskType = popupWindowView?.findViewById<RecyclerView>(R.id.recyclePopupTaskType)
        recyclePopupTaskType?.adapter = adapterPopupTaskSubType

        itemsPopupTaskTypeSubType.clear()
        // Fills the sub-type list for the remembered parent position, so reopening shows the same
        // parent's children.
        TalentDataManager.instance.taskBasic?.talent_task_types?.get(taskTypePosition)?.talent_task_sub_types?.forEach {
            itemsPopupTaskTypeSubType.add(it)
        }

        // Seeds the staged type id and title from the remembered position. Saving without tapping
        // a parent keeps the previous type.
        TalentDataManager.instance.taskBasic?.talent_task_types?.get(taskTypePosition)?.id?.let {
            taskType = it
        }
        TalentDataManager.instance.taskBasic?.talent_task_types?.get(taskTypePosition)?.title?.let {
            taskTypeTitle = it
        }

        //任务池时
        val talentPoolSpecifications = if (fragmentType == MyTaskType.POOL.value) {
            PopupTaskSpecifications.taskPoolIdData
        } else {//我的任务时
            PopupTaskSpecifications.taskMyIdData
        }
        adapterPopupTaskSubType?.notifyDataSetChanged()
        //如果点击了父级
        taskTypeAdapter.setListener(object : PopupTaskTypeAdapter.TaskTypeListener {
            // Choosing a parent drops everything staged under the old parent: the spec ids,
            // sub-type and specification, and their titles. It then shows the new parent's
            // sub-types.
            override fun onTaskTypeSelected(talentTaskTypeModel: TalentTaskType, position: Int) {
                PopupTaskSpecifications.posClick = 0

                //清空临时的规格id数据
                val talentPoolSpecifications = if (fragmentType == MyTaskType.POOL.value) {
                    PopupTaskSpecifications.taskPoolIdData
                } else {
                    PopupTaskSpecifications.taskMyIdData
                }
                talentPoolSpecifications.clear()
                taskSubType = ""
                taskSubTypeTitle = ""
                specification = ""
                specificationTitle = ""

                taskTypePosition = position

                taskType = talentTaskTypeModel.id

                taskTypeTitle = talentTaskTypeModel.title

                itemsPopupTaskTypeSubType.clear()
                if (!talentTaskTypeModel.talent_task_sub_types.isNullOrEmpty()) {
                    talentTaskTypeModel.talent_task_sub_types.forEach {
                        itemsPopupTaskTypeSubType.add(it)
                    }
                }
                adapterPopupTaskSubType?.notifyDataSetChanged()

            }
        })

        // Reset clears the shared spec ids and stored position for this mode, the applied type
        // filters and the date. It then restores both labels, reloads page 1 and closes the popup.
        popupWindowView?.findViewById<TextView>(R.id.tvTaskSettingReset)?.setOnClickListener {
            adapterPopupTaskSubType?.notifyDataSetChanged()
            if (fragmentType == MyTaskType.POOL.value) {
                PopupTaskSpecifications.taskPoolIdData.clear()
                PopupTaskSpecifications.taskPooltaskTypePosition = 0
            } else {
                PopupTaskSpecifications.taskMyIdData.clear()
                PopupTaskSpecifications.myTasktaskTypePosition = 0
            }
            adapterPopupTaskSubType?.notifyDataSetChanged()
            rootView.findViewById<TextView>(R.id.tvTaskMsg).text = getString(R.string.task_types)
            mTaskType = ""
            mTaskSubType = ""
            mSpecification = ""
            taskTypePosition = 0
            mDate = 0
            rootView.findViewById<TextView>(R.id.tvCalendar).text =
                    " ----/--/--"
            isLoadMore = false
            getList()
            mPopupWindow?.dismiss()
        }

        // Save builds the header label from the staged titles, copies the staged filters into the
        // applied ones, then reloads from page 1.
        popupWindowView?.findViewById<TextView>(R.id.tvTaskSettingPreserve)?.setOnClickListener {

            if (taskTypePosition == 0) {
                if (talentPoolSpecifications.isNullOrEmpty()) {
                    rootView.findViewById<TextView>(R.id.tvTaskMsg).text =
                            TalentDataManager.instance.taskBasic?.talent_task_types?.get(0)?.title
                } else {
                    rootView.findViewById<TextView>(R.id.tvTaskMsg).text =
                            taskTypeTitle
                }
            } else {
                rootView.findViewById<TextView>(R.id.tvTaskMsg).text =
                        taskTypeTitle
            }
            // This result replaces whatever the branches above set. With spec ids present, the
            // label reads type/sub-type/specs, for example "A/B/x,y"; otherwise it reads the type
            // title alone.
            rootView.findViewById<TextView>(R.id.tvTaskMsg).text =
                    when {
                        !talentPoolSpecifications.isNullOrEmpty() ->
                            taskTypeTitle + "/" + StringUtil.safeString(taskSubTypeTitle) + "/" + StringUtil.safeString(specificationTitle)
                        else ->
                            taskTypeTitle
                    }
            mPopupWindow?.dismiss()
            isLoadMore = false
            // Only at this point do the staged choices reach what getList sends.
            mTaskType = taskType
            mTaskSubType = taskSubType
            mSpecification = specification
            myPublished = my_published
            getList()
        }

    }

    companion object {

        /**
         * The bundle must hold an Int under "type", because initView reads arguments with !!.
         */
        fun newInstance(bundle: Bundle): TaskPoolAndMyTaskFragment {
            val instance = TaskPoolAndMyTaskFragment()
            instance.arguments = bundle
            return instance
        }
    }

    private fun initView() {
        // getInt returns 0 when "type" is missing.
        fragmentType = arguments!!.getInt("type")

        // Resets the shared popup state each time the view is created, so selections from an
        // earlier instance are not reused.
        PopupTaskSpecifications.taskPooltaskTypePosition = 0
        PopupTaskSpecifications.myTasktaskTypePosition = 0
        PopupTaskSpecifications.posClick = -1

        //清空之前保存的id
        PopupTaskSpecifications.taskPoolIdData.clear()
        PopupTaskSpecifications.taskMyIdData.clear()

        mAdapter = MultiTypeAdapter()
        items = Items()
        // Task rows get fragmentType and the view model; load-more footer rows use
        // LoadMoreAdapter.
        mAdapter.register(
                TaskModel::class.java,
                TaskListAdapter(fragmentType, mTaskListViewModel)
        )
        mAdapter.register(ModelLoadMore::class.java, LoadMoreAdapter())
        mAdapter.items = items
        rootView.findViewById<RecyclerView>(R.id.recycleTask).adapter = mAdapter
        mAdapter.notifyDataSetChanged()
        // The first request uses page 1, empty filters, mDate 0 and myPublished 0.
        getList()
        mTaskListViewModel.taskModels.observe(
                viewLifecycleOwner,
                object : Observer<List<TaskModel>> {
                    override fun onChanged(list: List<TaskModel>?) {
                        // Rows are cleared only for a fresh load; a load-more result is appended
                        // to what is already shown.
                        if (!isLoadMore) {
                            items.clear()
                        }
                        if (list.isNullOrEmpty()) {
                            // An empty load-more result keeps the existing rows visible. An empty
                            // fresh load shows the no-data view instead of the list.
                            if (isLoadMore) {
                                rootView.findViewById<RelativeLayout>(R.id.talentNoData).visibility =
                                        View.GONE
                                rootView.findViewById<RecyclerView>(R.id.recycleTask).visibility =
                                        View.VISIBLE
                            } else {
                                rootView.findViewById<RelativeLayout>(R.id.talentNoData).visibility =
                                        View.VISIBLE
                                rootView.findViewById<RecyclerView>(R.id.recycleTask).visibility =
                                        View.GONE
                            }
                            rootView.findViewById<PagerPtrLayout>(R.id.taskRefreshLayout).refreshComplete()
                        } else {
                            rootView.findViewById<RelativeLayout>(R.id.talentNoData).visibility =
                                    View.GONE
                            rootView.findViewById<RecyclerView>(R.id.recycleTask).visibility =
                                    View.VISIBLE
                            items.addAll(list)
                            // Outside a pull refresh, load-more is re-enabled; inside one, the
                            // refresh spinner is ended.
                            if (!rootView.findViewById<PagerPtrLayout>(R.id.taskRefreshLayout).isRefreshing) {
                                mLoadMoreListener?.setLoadMoreEnabled(!list.isEmpty())
                            } else {
                                rootView.findViewById<PagerPtrLayout>(R.id.taskRefreshLayout).refreshComplete()
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
        )
        mTaskListViewModel.assignCount.observe(
                viewLifecycleOwner,
                object : Observer<Int> {
                    // Any change to assignCount reloads page 1 as a refresh and tells the
                    // registered listener, if any.
                    override fun onChanged(integer: Int?) {
                        isLoadMore = false
                        getList(true)
                        listener?.RefreshMyTask()
                    }
                }
        )
        mTaskListViewModel.loadMore.observe(
                viewLifecycleOwner,
                object : Observer<LoadMore> {
                    override fun onChanged(moreData: LoadMore) {
                        // Passes on whether the server reported another page, so the scroll
                        // listener knows whether to ask for one.
                        mLoadMoreListener?.setHasMoreData(moreData.haveMoreData)
                    }
                }
        )

        rootView.findViewById<PagerPtrLayout>(R.id.taskRefreshLayout).disableWhenHorizontalMove(
                true
        )
        rootView.findViewById<PagerPtrLayout>(R.id.taskRefreshLayout).setPtrHandler(
                object : PtrHandler {
                    override fun checkCanDoRefresh(
                            frame: PtrFrameLayout,
                            content: View,
                            header: View
                    ): Boolean {
                        // Checks the task RecyclerView instead of the content argument. A pull
                        // only starts once that list is scrolled to its top.
                        return PtrDefaultHandler.checkContentCanBePulledDown(
                                frame,
                                rootView.findViewById<RecyclerView>(R.id.recycleTask),
                                header
                        )
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout) {
                        downRefresh()
                    }
                }
        )

        mLoadMoreListener = object : LoadMoreListener() {
            override fun onLoadMore() {
                // If a pull refresh is running, it is ended instead of also fetching the next
                // page.
                if (rootView.findViewById<PagerPtrLayout>(R.id.taskRefreshLayout).isRefreshing) {
                    rootView.findViewById<PagerPtrLayout>(
                            R.id.taskRefreshLayout
                    ).refreshComplete()
                } else {
                    upRefresh()
                }
            }
        }

        rootView.findViewById<RecyclerView>(R.id.recycleTask).addOnScrollListener(
                mLoadMoreListener!!
        )

        //初始化数据
        rootView.findViewById<TextView>(R.id.tvCalendar).text =
                " ----/--/--"
        //点击时间选择按钮
        rootView.findViewById<TextView>(R.id.tvCalendar).setOnClickListener {
            //显示时间选择器
            showPickerDialog(rootView.findViewById(R.id.tvCalendar))
        }

        // Only POOL and MY modes make the header open the filter popup. Each clears its own shared
        // spec-id collection first.
        if (fragmentType == MyTaskType.POOL.value) {
            PopupTaskSpecifications.taskPoolIdData.clear()
            rootView.findViewById<TextView>(R.id.tvTaskMsg).setOnClickListener {
                //点击任务类别筛选筛选
                showTaskTypeSettingPopupWindow()
            }
        } else if (fragmentType == MyTaskType.MY.value) {
            PopupTaskSpecifications.taskMyIdData.clear()
            rootView.findViewById<TextView>(R.id.tvTaskMsg).setOnClickListener {
                //点击任务类别筛选筛选
                showTaskTypeSettingPopupWindow()
            }
        }
    }

    /**
     * isRefresh is passed straight to loadTasks. For example, with mPage at 3, load-more asks for
     * page 4 and any other call asks for page 1.
     */
    private fun getList(isRefresh: Boolean = false) {
        if (isLoadMore) {
            mPage++
        } else {
            mPage = 1
        }
        mTaskListViewModel.loadTasks(
                fragmentType,
                mTaskType,
                mTaskSubType,
                mSpecification,
                mDate,
                mPage,
                isRefresh,
                myPublished
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView needs rootView and viewLifecycleOwner, which exist by this point.
        initView()
    }

    override fun obtainViewModel(): TalentTaskViewModel {
        // Scoped to this fragment, so each instance has its own view model.
        mTaskListViewModel =
                ViewModelProviders.of(this).get(TalentTaskViewModel::class.java)
        return mTaskListViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not just its view. The check stops a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding =
                DataBindingUtil.inflate(
                        inflater, R.layout.fragment_task_pool_and_my_task, container, false
                )
        rootView = binding.root
        // Requires mTaskListViewModel to be set already by obtainViewModel.
        binding.setTalentTaskModel(mTaskListViewModel)
        return rootView
    }

    /**
     * Called after an assignCount change so the host can refresh its my-task list.
     */
    interface RefreshMyTaskListener {
        fun RefreshMyTask()
    }

    private var listener: RefreshMyTaskListener? = null
    fun setRefreshMyTaskListener(listener: RefreshMyTaskListener) {
        this.listener = listener
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onRefrashTaskListEvent(event: EventBusModel.RefreshTaskList) {
        // Reloads page 1 with the current applied filters and date.
        isLoadMore = false
        getList()
    }

    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    fun getSelectTask(selectModel: SelectTaskModel) {
        fragmentTypeEvent = selectModel.fragmentType
        if (fragmentType == fragmentTypeEvent) {
            taskSubType = selectModel.taskSubTypeId
            taskSubTypeTitle = selectModel.taskSubTypeTitle
            if (selectModel.specificationsHashmap.isNullOrEmpty()) {
                taskSubType = ""
                taskSubTypeTitle = ""

                specification = ""
                specificationTitle = ""
            } else {
                val ids = selectModel.specificationsHashmap.keys
                specification = ids.joinToString(",")

                val titles = selectModel.specificationsHashmap.values
                specificationTitle = titles.joinToString(",")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the popup so it does not stay open after its anchor view is gone.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so events stop arriving once the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
