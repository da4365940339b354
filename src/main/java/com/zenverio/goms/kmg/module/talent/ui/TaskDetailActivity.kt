/*
 * Shows one talent task and lets the user act on it, depending on how the screen was opened.
 * initView reads the intent extras, wires the views and attaches the LiveData observers, and
 * onCreate then asks TalentTaskViewModel to load the detail. Each detail result goes to the
 * binding and then to display, which fills the text and picks the layout from my_task and
 * task_status. Two swipe sliders record or delete the start and end times. A photo grid with a
 * trailing add slot is filled from the camera or the album, and those picks arrive as EventBus
 * events while the activity is registered between onCreate and onDestroy.
 */
package com.zenverio.goms.kmg.module.talent.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.zenverio.android.ui.StringUtils
import com.zenverio.goms.appfmk.base.BaseActivity
import com.zenverio.goms.appfmk.ui.MessageToaster
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt
import com.zenverio.goms.kmg.activity.ImageBrowseActivity
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.binding.TaskDetailBinding
import com.zenverio.goms.kmg.model.event.LostReportEvent
import com.zenverio.goms.kmg.model.json.ImageBrowseModel
import com.zenverio.goms.kmg.model.json.ImageUploadModel
import com.zenverio.goms.kmg.model.json.ModelLostImage
import com.zenverio.goms.kmg.module.lost.ImageUploadUtils
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager
import com.zenverio.goms.kmg.module.talent.data.model.AssignTaskType
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel
import com.zenverio.goms.kmg.module.talent.data.model.TaskTimeType
import com.zenverio.goms.kmg.module.talent.ui.adapter.LostImageAdapter
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentTaskViewModel
import com.zenverio.goms.kmg.util.CameraHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.view.CustomerViewPager
import com.zenverio.goms.kmg.view.photo.select.photoselector.model.PhotoModel
import com.zenverio.goms.kmg.view.photo.select.photoselector.ui.PhotoSelectorActivity
import com.zenverio.goms.pvg.R

import com.tbruyelle.rxpermissions2.RxPermissions

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.io.File

import kotlinx.android.synthetic.main.app_activity_task_detail.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The activity is its own LostImageAdapter large-image listener, so a tap on a grid photo lands in
 * onLoadingLargeImage.
 */
class TaskDetailActivity : BaseActivity<TalentTaskViewModel>(), LostImageAdapter.OnLoadingLargeImageListener {

    private lateinit var binding: TaskDetailBinding
    /**
     * Set in obtainViewModel. Every load, accept, record, delete and release call goes through
     * this instance.
     */
    private lateinit var mTaskDetailViewModel: TalentTaskViewModel
    /**
     * The last detail that was loaded. It stays null until the first result arrives, and the !!
     * uses in display, initViewPager, recordTime and deleteTime depend on it being set.
     */
    private var model: TaskDetailModel? = null
    /**
     * True once the task has a nonzero start time. The end slider checks it so an unstarted task
     * cannot be ended. Set by display and by a successful start record; cleared only by a
     * successful start deletion.
     */
    internal var haveStartTime = false
    /**
     * Makes sure the extra record-result observer in recordTime is attached at most once per
     * activity.
     */
    private var recordObserverAdded = false
    private var from_draft_box: Boolean = false
    /**
     * File name of the last camera shot. It is set in fromCamera and joined to the camera storage
     * path when request 10 returns.
     */
    private var cameraPicPath = ""
    private var task_id: String? = ""
    private var user_task_id: String? = ""
    /**
     * Task type from the intent, or -1 when the extra is absent, as with the draft-box intent. It
     * is switched to MY after a successful accept.
     */
    private var my_task: Int = -1
    /**
     * Cap on grid items, add slot included. loadImageInfo adds the slot only below 9 items, and
     * addPhoto drops the last item once the size goes over 9.
     */
    private var CAN_IN_PUT_PHOTO_COUNT = 9
    private lateinit var imageAdapter: MultiTypeAdapter
    /**
     * Created only in loadImageInfo. addPhoto, fromAlbum, getImageStringList, onLoadingLargeImage
     * and lostImageClearAll all need that method to have run first.
     */
    private lateinit var imageItems: Items
    /**
     * Background drawables, one per slider page, shared by both pager adapters and rebuilt by
     * initViewPager. Its last index is the page that records: with two entries, page 1 records and
     * page 0 deletes.
     */
    private var colorList = ArrayList<Int>()
    private lateinit var vpAdapter: TaskDetailPagerAdapter
    // A PagerAdapter reports its changes only to the last pager it was set on: the end slider has its own.
    private lateinit var endAdapter: TaskDetailPagerAdapter

    companion object {
        /**
         * Extra keys written by both getIntent overloads and read back in initView.
         */
        private const val TASK_ID = "task_id"
        private const val FROM_DRAFT_BOX = "from_draft_box"
        private const val MYTASK = "my_task"
        private const val USER_TASK_ID = "user_task_id"

        /**
         * 待发布详情页
         */
        @JvmStatic
        fun getIntent(context: Context, taskId: String?, fromDraftBox: Boolean?) = Intent(context, TaskDetailActivity::class.java).apply {
            // This overload sets no type or personal id, so initView reads my_task as -1 and
            // user_task_id as null.
            putExtra(TASK_ID, taskId)
            putExtra(FROM_DRAFT_BOX, fromDraftBox)
        }

        /**
         * @param taskId 任务ID
         * @param userTaskId 个人任务ID
         * @param myTask 任务类型
         */
        @JvmStatic
        fun getIntent(context: Context, taskId: String?, userTaskId: String?, myTask: Int?) = Intent(context, TaskDetailActivity::class.java).apply {
            // onCreate loads pool tasks by taskId and every other type by userTaskId.
            putExtra(TASK_ID, taskId)
            putExtra(USER_TASK_ID, userTaskId)
            putExtra(MYTASK, myTask)
        }
    }

    override fun obtainViewModel(): TalentTaskViewModel {
        // Keeps the instance in mTaskDetailViewModel as well as returning it to BaseActivity.
        mTaskDetailViewModel = ViewModelProviders.of(this).get(TalentTaskViewModel::class.java)
        return mTaskDetailViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.app_activity_task_detail)
        //默认隐藏软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Guarded because this EventBus throws when the same subscriber registers twice. The
        // subscription feeds onTakePhotoDialogEvent and lostImageClearAll.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView must run first: it reads the extras used below to pick the id, and it attaches
        // the observers that receive the load result.
        initView()
        // Draft-box tasks load by task id with no type. Pool tasks load by task id with their
        // type. Any other type, including -1, loads by the personal task id.
        if (from_draft_box) {
            // 我的发布带任务Id，不带个人任务ID
            mTaskDetailViewModel.loadTaskDetail(StringUtils.parseInt(task_id), null)
        } else {
            if (my_task == MyTaskType.POOL.value) {
                mTaskDetailViewModel.loadTaskDetail(StringUtils.parseInt(task_id), my_task)
            }else{
                mTaskDetailViewModel.loadTaskDetail(StringUtils.parseInt(user_task_id), my_task)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 展示任务明细
     */
    private fun display(detail: TaskDetailModel?) {
        // Runs for every detail result: the first load, pull-to-refresh, an accept, an end record
        // and a completion deletion. A null result is ignored and leaves the previous model in
        // place.
        if (detail == null) return
        model = detail
        // A missing start time counts as 0, so only a real timestamp sets the flag. The flag is
        // never cleared here.
        if ((detail.start_time ?: 0) != 0L) {
            haveStartTime = true
        }
        // Rebuilds the slider pages first, because their positions come from task_status and the
        // stored times.
        initViewPager()
        // A null qualification list shows just the label. Names A and B give the label followed by
        // "A、B".
        tvTaskLanguage.text = resources.getString(R.string.qualifications_name) + model?.qualifications_name.orEmpty().joinToString("、")
        // Assign mode lists the assigned users joined by "、". Grab mode shows the grabbed count
        // and the limit separated by "/". Any other distribute type leaves the text as it was.
        if (model!!.distribute_type == AssignTaskType.ASSIGN.value) {
            //分配
            tvDistributeModel.text = "${getString(R.string.assign)}${getString(R.string.colon)}${model?.distribute_users?.joinToString("、")}"
        } else if (model?.distribute_type == AssignTaskType.GRAB.value) {
            //抢单  人数 /限制人数
            tvDistributeModel.text = "${getString(R.string.grab)}${getString(R.string.colon)}${StringUtil.formatText(model?.grab_user_count.toString())}${"/"}${StringUtil.formatText(model?.execute_limit.toString())}"
        }
        taskStatus.text = StringUtil.formatText(model?.score_level)
        taskStatus.setTextColor(TalentDataManager.getInstance().getLevelColor(model?.level, this))

        tvLevelLimit.text = getString(R.string.level_limit_describe, model?.level_limit.toString())

        // Only the MY and POOL types change the layout. For MY, status 3 or 4 opens the note and
        // photos for editing and 5 shows them read-only. Status 6 shows the finished block with
        // comment and score, and 7 hides the detail block.
        when (my_task) {
            MyTaskType.MY.value -> {
                when (detail.task_status) {
                    "3", "4" -> editTask(true)
                    "5" -> editTask(false)
                    "6" -> {
                        linearTaskStatus.visibility = View.VISIBLE
                        linearEvluate.visibility = View.VISIBLE
                        tvTaskStatusSubscribe.text = getString(R.string.finished)
                        tvTaskEvaluateContent.text = StringUtil.formatText(model?.comment)
                        tvTaskScoreDetail.text = getString(R.string.score_number) + StringUtil.formatText(model?.task_score.toString()) + getString(R.string.minute)
                        showTask()
                    }
                    "7" -> {
                        linearTaskStatus.visibility = View.VISIBLE
                        tvTaskStatusSubscribe.text = getString(R.string.stoped)
                        linearTaskDetail.visibility = View.GONE
                    }
                }
            }
            MyTaskType.POOL.value -> {
                // The accept button shows for every pool task. It gets the active colors and a
                // click handler only when can_accepted is true; otherwise a tap does nothing.
                tvReceiptTask.visibility = View.VISIBLE
                if(model?.can_accepted == true){
                    tvReceiptTask.setBackgroundColor(resources.getColor(R.color.bg_title))
                    tvReceiptTask.setTextColor(resources.getColor(R.color.white))
                    tvReceiptTask.setOnClickListener {
                        model?.let {
                            // The outcome comes back through the getAssignCount observer set up in
                            // initView.
                            mTaskDetailViewModel.assignTask(it.distribute_type, StringUtils.parseInt(model?.task_id), StringUtils.parseInt(user_task_id))
                        }
                    }
                }
            }
        }

        //开始时间
        detail.start_time?.let {
            // Times arrive in seconds and are multiplied by 1000 for formatMillis, so 90 becomes
            // 90000 ms. A null time leaves the existing text.
            layoutStartTask.findViewById<TextView>(R.id.tvTaskTime).text = StringUtil.formatTime(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", it * 1000))
        }
        //结束时间
        detail.completed_time?.let {
            layoutEndTask.findViewById<TextView>(R.id.tvTaskTime).text = StringUtil.formatTime(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", it * 1000))
        }

        // Landing on the last page asks the server to record a start, and any other page deletes
        // it. Recording uses the START type while deleting uses START_TIME. Results return through
        // getRecordResult and getHandleResult.
        layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setOnMyPageChangeListener(object : CustomerViewPager.OnMyPageChangeListener {
            override fun onPageSelected(position: Int) {
                // 滑到最后一页记录开始时间，滑回则删除
                if (position == colorList.size - 1) {
                    recordTime(TaskTimeType.START.string)
                } else {
                    deleteTime(TaskTimeType.START_TIME.string)
                }
            }
        })
        // Same rule for the end slider, using END to record and COMPLETED to delete. Without a
        // start time, initViewPager(false) moves the slider back instead of recording.
        layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setOnMyPageChangeListener(object : CustomerViewPager.OnMyPageChangeListener {
            override fun onPageSelected(position: Int) {
                // 未开始的任务不能结束
                if (position == colorList.size - 1) {
                    if (haveStartTime) {
                        recordTime(TaskTimeType.END.string)
                    } else {
                        initViewPager(false)
                    }
                } else {
                    deleteTime(TaskTimeType.COMPLETED.string)
                }
            }
        })

    }

    /**
     * Shared by statuses 3/4 (editable) and 5 (read-only). It fills the note box with any saved
     * note, then sets editability and builds the grid with or without an add slot.
     */
    private fun editTask(showTabMeg: Boolean) {
        //我的任务开始或进行中显示打卡和任务
        linearTaskDetail.visibility = View.VISIBLE
        etTask.visibility = View.VISIBLE
        if (!StringUtil.isEmpty(model?.task_note?.note)) {
            etTask.setText(model?.task_note?.note)
        }
        setEditTextCanEdit(showTabMeg)
        loadImageInfo(showTabMeg)
    }


    /**
     * Called once from onCreate, before the first load. It reads the extras, wires the buttons,
     * sliders, grid and pull-to-refresh, and attaches every LiveData observer.
     */
    fun initView() {
        task_id = intent.getStringExtra(TASK_ID)
        user_task_id = intent.getStringExtra(USER_TASK_ID)
        my_task = intent.getIntExtra(MYTASK, -1)
        from_draft_box = intent.getBooleanExtra(FROM_DRAFT_BOX, false)
        if (from_draft_box) {
            tvReleaseTask.visibility = View.VISIBLE
            img_btn_edit.visibility = View.VISIBLE
            // Release sends the raw task_id. Success arrives on getCompleteSignal, which closes
            // the screen.
            tvReleaseTask.setOnClickListener {
                //发布任务
                mTaskDetailViewModel.finishTask(model?.task_id)
            }


            // Closes this screen and opens NewTaskActivity with the current model, which is still
            // null if no detail has loaded.
            img_btn_edit.setOnClickListener {
                finish()
                startActivity(NewTaskActivity.getIntent(this@TaskDetailActivity, model))
            }
        }

        title_name.text = getString(R.string.task_details)
        // Each pager gets its own adapter instance; both read colorList.
        vpAdapter = TaskDetailPagerAdapter()
        layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).adapter = vpAdapter
        endAdapter = TaskDetailPagerAdapter()
        layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).adapter = endAdapter
        //支持滑动
        layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setScrollEnable(true)
        layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setScrollEnable(true)

        // Both pagers start at page 0 through setCurrentItemWithoutListener. The page listeners
        // are only attached later, in display.
        layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setCurrentItemWithoutListener(0)
        layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setCurrentItemWithoutListener(0)

        layoutStartTask.findViewById<TextView>(R.id.tvTaskStatus).text = getString(R.string.task_start)
        layoutEndTask.findViewById<TextView>(R.id.tvTaskStatus).text = getString(R.string.task_end)
        //初始化grid
        val gridLayoutManager = GridLayoutManager(this, 3)
        recycleTaskDetailPhoto.layoutManager = gridLayoutManager
        // Each grid cell gets right spacing from blank_5dp and top spacing from blank_7dp.
        recycleTaskDetailPhoto.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = resources.getDimensionPixelSize(R.dimen.blank_5dp)
                outRect.top = resources.getDimensionPixelSize(R.dimen.blank_7dp)
            }
        })
        ptrFrameLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Pull is allowed only when scrollViewTaskDetail is at its top; the content view
                // passed in is not used.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollViewTaskDetail, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Uses the same id choice as onCreate with the extra true flag, except that
                // non-pool tasks use the loaded model's user_task_id.
                if (from_draft_box) {
                    mTaskDetailViewModel.loadTaskDetail(StringUtils.parseInt(task_id), null, true)
                } else {
                    if (my_task == MyTaskType.POOL.value) {
                        mTaskDetailViewModel.loadTaskDetail(StringUtils.parseInt(task_id), my_task, true)
                    } else {
                        mTaskDetailViewModel.loadTaskDetail(model?.user_task_id, my_task, true)
                    }
                }
            }
        })
        val taskDetailEvent = mTaskDetailViewModel.getTaskDetail()
        taskDetailEvent.observe(this, Observer { t ->
            binding.setTaskDetailModel(t)
            // Every detail, whether first load or reload, goes to the binding and then to display.
            display(t)
        })
        // Ends the pull-to-refresh animation whenever the view model signals.
        mTaskDetailViewModel.getDismissSignal().observe(this, Observer { ptrFrameLayout.refreshComplete() })

        // After a successful accept, the screen switches to the MY type, hides the button and
        // reloads using the emitted value as the id, so the next display takes the MY branch.
        // Other task lists are told to refresh.
        mTaskDetailViewModel.getAssignCount().observe(this, Observer {
            AndroidExtensionsKt.showToast(this, getString(R.string.accept_success), Toast.LENGTH_SHORT)
            tvReceiptTask.visibility = View.GONE
            my_task = MyTaskType.MY.value
            mTaskDetailViewModel.loadTaskDetail(it, my_task)
            EventBus.getDefault().post(EventBusModel.RefreshTaskList())
        })


        //开始任务、结束任务
        mTaskDetailViewModel.getRecordResult().observe(this, Observer {
            // On success, START shows the time, stores it and sets haveStartTime so the end slider
            // may record; END reloads the detail so the status-driven layout updates. On failure,
            // initViewPager(false) moves the sliders back to match the model.
            it.apply {
                if (res) {
                    if (type == TaskTimeType.START.string) {
                        layoutStartTask.findViewById<TextView>(R.id.tvTaskTime).text = DateUtils.formatDateTime(time * 1000)
                        model?.start_time = time.toLong()
                        haveStartTime = true
                    } else if (type == TaskTimeType.END.string) {
                        layoutEndTask.findViewById<TextView>(R.id.tvTaskTime).text = DateUtils.formatDateTime(time * 1000)
                        mTaskDetailViewModel.loadTaskDetail(model?.user_task_id, my_task)
                    }
                    EventBus.getDefault().post(EventBusModel.RefreshTaskList())
                    EventBus.getDefault().post(EventBusModel.RefreshPersonState())
                } else {
                    initViewPager(false)
                }
            }
        })

        // Deleting a start clears haveStartTime, so a later end swipe snaps back. Deleting
        // completion reloads the detail. The time text ends as "--:--", and a failure restores the
        // sliders as above.
        mTaskDetailViewModel.getHandleResult().observe(this, Observer {
            it.apply {
                if (res) {
                    if (type == TaskTimeType.START_TIME.string) {
                        model?.start_time = 0L
                        haveStartTime = false
                        layoutStartTask.findViewById<TextView>(R.id.tvTaskTime).text = ""
                    } else if (type == TaskTimeType.COMPLETED.string) {
                        model?.completed_time = 0L
                        layoutEndTask.findViewById<TextView>(R.id.tvTaskTime).text = ""
                        mTaskDetailViewModel.loadTaskDetail(model?.user_task_id, my_task)
                    }

                    if (type == TaskTimeType.START_TIME.string) {
                        layoutStartTask.findViewById<TextView>(R.id.tvTaskTime).text = "--:--"
                    } else if (type == TaskTimeType.COMPLETED.string) {
                        layoutEndTask.findViewById<TextView>(R.id.tvTaskTime).text = "--:--"
                    }
                    EventBus.getDefault().post(EventBusModel.RefreshTaskList())
                    EventBus.getDefault().post(EventBusModel.RefreshPersonState())
                } else {
                    initViewPager(false)
                }
            }
        })

        mTaskDetailViewModel.getCompleteSignal().observe(this, Observer {
            // After a release, the draft list is told to refresh and this screen closes.
            Toast.makeText(this@TaskDetailActivity, resources.getString(R.string.release_task_success), Toast.LENGTH_SHORT).show()
            //待发布列表刷新
            EventBus.getDefault().post(EventBusModel.RefreshDraftBoxList())
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are used, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    // 相机
                    val storagePath = CameraHelper.getInstance().getStoragePath(this)
                    if (storagePath != null) {
                        val path = storagePath + File.separator + cameraPicPath
                        addPhoto(path)
                    }
                }
                101 -> {
                    // 相册
                    if (data != null) {
                        // The picked list is read from "photos" in the extras. Only the list type
                        // is checked, each element is used as a PhotoModel, and an empty list is
                        // ignored.
                        val bundle = data.extras
                        if (bundle != null && bundle.getSerializable("photos") is List<*>) {
                            val pathList = bundle.getSerializable("photos") as List<PhotoModel>
                            if (pathList.isNotEmpty()) {
                                addPhoto(pathList)
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 添加图片
     */
    private fun addPhoto(path: String) {
        // Starts an upload for the shot, then swaps the add slot for the new photo and re-adds the
        // slot. With 3 photos plus slot (4 items): removing the slot gives 3, the photo makes 4,
        // the slot makes 5. With 8 photos plus slot: 8, 9, 10, then the cap drops the slot. An
        // empty list is left alone.
        val upModel = getUploadImage(path)
        imageItems.run {
            if (isNotEmpty()) {
                removeAt(size - 1)
                add(ModelLostImage(path,false, true,upModel))
                add(ModelLostImage("", true, false, null))
                if (size > CAN_IN_PUT_PHOTO_COUNT) {
                    removeAt(size - 1)
                }
            }
        }
        imageAdapter.notifyDataSetChanged()
    }

    private fun addPhoto(paths: List<PhotoModel>) {
        // Does the same swap for a batch, with one upload per photo. The cap removes only one
        // item, so fromAlbum's pick limit keeps the total at 9. For example, 5 photos plus slot
        // with 4 picked: 5, 9, 10, then 9 with no slot.
        imageItems.run {
            if (isNotEmpty()) {
                removeAt(size - 1)
                for (b in paths) {
                    val upModel = getUploadImage(b.originalPath)
                    add(ModelLostImage(b.originalPath,false, false,upModel))
                }
                add(ModelLostImage("", true, false, null))
                if (size > CAN_IN_PUT_PHOTO_COUNT) {
                    removeAt(size - 1)
                }
            }
        }
        imageAdapter.notifyDataSetChanged()
    }

    private fun changeGetPhotoType(checkedId: Int) {
        // Values come from the photo dialog event: 1 opens the camera, 0 the album, and anything
        // else is ignored.
        if (checkedId == 1) {
            // 调用相机
            fromCamera()
        } else if (checkedId == 0) {
            // 调用相册
            fromAlbum()
        }
    }

    private fun fromAlbum() {
        // The pick limit is 9 minus the non-placeholder items, so 3 photos gives key_max 6. The
        // selection returns as request 101. A denied permission shows a message and opens nothing.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        //从相册选择
                        var count = 0
                        if (imageItems.isNotEmpty()) {
                            for (picTemp in imageItems) {
                                if (!(picTemp as ModelLostImage).isPlaceHolder) {
                                    count++
                                }
                            }
                        }
                        count = CAN_IN_PUT_PHOTO_COUNT - count
                        val intent = Intent()
                        intent.setClass(this, PhotoSelectorActivity::class.java)
                        intent.putExtra("key_max", count)
                        intent.putExtra("key_title", getString(R.string.task_details))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        startActivityForResult(intent, 101)
                    } else {
                        MessageToaster().show(this, getString(R.string.no_storage_permission))
                    }
                }
    }

    private fun fromCamera() {
        // RxPermissions emits true only when both requested permissions are granted. The file name
        // is fixed before the camera starts so that onActivityResult can find the file.
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        cameraPicPath = "lost_items_send_" + UserDataStore.getInstance().nextNumberWithoutRepeat() + ".jpg"
                        CameraHelper.getInstance().takePhoto(this@TaskDetailActivity, cameraPicPath, CameraHelper.CameraCallbackImpl(this@TaskDetailActivity))
                    } else {
                        MessageToaster().show(this, getString(R.string.no_storage_or_camera_permission))
                    }
                }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onTakePhotoDialogEvent(event: LostReportEvent.LostImageAddEvent) {
        // Runs on the main thread; the event's photoType picks the photo source.
        changeGetPhotoType(event.photoType)
    }

    /**
     * 展示完成信息
     */
    private fun showTask() {
        // Read-only view for status 6. The note shows only when it is nonempty and the add-image
        // label is hidden. The grid is built without an add slot, and only when pictures exist.
        linearTaskDetail.visibility = View.VISIBLE
        if (!StringUtil.isEmpty(model?.task_note?.note)) {
            tvTaskMarks.visibility = View.VISIBLE
            tvTaskNote.visibility = View.VISIBLE
            tvTaskNote.text = StringUtil.formatText(model?.task_note?.note)
        } else {
            tvTaskMarks.visibility = View.GONE
        }
        //隐藏添加图片按钮
        tvAddImage.visibility = View.GONE
        val strList = model?.task_note?.pics
        if (strList != null && strList.isNotEmpty()) {// 当前列表有数据
            loadImageInfo(false)
        }
    }

    /**
     * 加载图片信息
     */
    private fun loadImageInfo(isEdit: Boolean) {
        // Builds a fresh list and adapter on each call, so the grid holds only the model's stored
        // pics, all without upload models. In edit mode the add slot is appended only below 9
        // items; 9 stored pics get no slot.
        recycleTaskDetailPhoto.visibility = View.VISIBLE
        imageItems = Items()
        imageAdapter = MultiTypeAdapter()
        val lostImageAdapter = LostImageAdapter(this, isEdit)
        lostImageAdapter.setOnLoadingLargeImageListener(this)
        imageAdapter.register(ModelLostImage::class.java, lostImageAdapter)
        imageAdapter.items = imageItems
        recycleTaskDetailPhoto.adapter = imageAdapter

        val strList = model?.task_note?.pics
        strList?.forEach {
            imageItems.add(ModelLostImage(it, false, false, null))
        }
        if (isEdit) {
            if (imageItems.size < CAN_IN_PUT_PHOTO_COUNT) {
                imageItems.add(ModelLostImage("", true, false, null))
            }
        }
        vpAdapter.notifyDataSetChanged()
    }

    private fun getImageStringList(): List<String> {
        // Produces one string per grid item, in grid order; recordTime sends the list with the
        // note.
        val images = ArrayList<String>()
        for (item in imageItems) {
            val imgModel = item as ModelLostImage
            images.add(getLocalImgOrOssImg(imgModel))
        }
        return images
    }

    private fun getLocalImgOrOssImg(image: ModelLostImage): String {
        // A photo added on this screen has an upload model and sends its imageUrl; a stored pic
        // sends its img path.
        val upModel = image.uploadModel
        return if (upModel != null) upModel.imageUrl else image.img!!
    }


    private fun setEditTextCanEdit(canEdit: Boolean) {
        if (canEdit) {
            // While a finger is down, the parent is told not to intercept, so the note box can
            // scroll inside the outer scroll view; lifting the finger releases it. Returning false
            // lets the text box still handle the touch.
            etTask.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // 输入框在滚动视图内自行滚动
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    return false
                }
            })
            etTask.isFocusableInTouchMode = true
            etTask.isFocusable = true
            etTask.requestFocus()
        } else {
            // Removing focusability keeps the note from being typed into.
            etTask.isFocusable = false
            etTask.isFocusableInTouchMode = false
        }
    }

    private fun getUploadImage(path: String): ImageUploadModel {
        // The returned model is kept on the grid item, and getLocalImgOrOssImg later reads its
        // imageUrl.
        val upModel = ImageUploadModel()
        upModel.imageOriginalPath = path
        ImageUploadUtils.uploadImage(upModel)
        return upModel
    }

    override fun onLoadingLargeImage(position: Int) {
        // Collects the non-placeholder items that have a path. position indexes this filtered
        // list, and an empty list opens nothing. A null original URL falls back to the position as
        // text.
        val list = ArrayList<ImageBrowseModel>()
        (0 until imageItems.size)
                .asSequence()
                .map { imageItems[it] }
                .map { it as ModelLostImage }
                .filter { it.img != null && !it.isPlaceHolder }
                .forEach { list.add(ImageBrowseModel(it.img, "")) }
        if (list.isEmpty()) return
        val iconUrl = list[position].mOriginalUrl?: ("" + position)
        val thumbViewIv = ImageView(this)
        ImageBrowseActivity.launchList(this, thumbViewIv, list, iconUrl, position)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun lostImageClearAll(event: LostReportEvent.LostImageClearEvent) {
        // When no add slot exists, as after the cap removed it, one is appended so that photos can
        // be added again.
        val hasDefaultItem = imageItems.any { (it as ModelLostImage).isPlaceHolder }
        if (!hasDefaultItem) {
            imageItems.add(ModelLostImage("", true, false, null))
            imageAdapter.notifyDataSetChanged()
        }
    }

    internal fun recordTime(timeType: String?) {
        // Sends the note text and current image list with the type. The !! needs a loaded model
        // with a user_task_id. The result arrives on getRecordResult, which also has the observer
        // from initView.
        mTaskDetailViewModel.handleTask(model?.user_task_id!!, timeType!!, etTask.text.toString(), getImageStringList())
        // The extra observer formats the time the same way display does, and the flag stops it
        // being added on every swipe.
        if (!recordObserverAdded) {
            recordObserverAdded = true
            mTaskDetailViewModel.getRecordResult().observe(this, Observer {
                if (it != null) {
                    val stainTime = it.time
                    if (it.type == TaskTimeType.START.string) {
                        layoutStartTask.findViewById<TextView>(R.id.tvTaskTime).text = StringUtil.formatTime(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", stainTime * 1000))
                    } else if (it.type == TaskTimeType.END.string) {
                        layoutEndTask.findViewById<TextView>(R.id.tvTaskTime).text = StringUtil.formatTime(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", stainTime * 1000))
                    }
                }
            })
        }
    }

    fun deleteTime(delete_type: String) {
        // Has the same model precondition as recordTime; the outcome arrives on getHandleResult.
        mTaskDetailViewModel.deleteTask(model?.user_task_id!!, delete_type)
    }



    /**
     * Each page is a plain ImageView with a colorList background. The count follows colorList, so
     * callers notify after changing it.
     */
    inner class TaskDetailPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return colorList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val iv = ImageView(this@TaskDetailActivity)
            iv.setBackgroundResource(colorList[position])
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            iv.isClickable = true
            iv.isEnabled = true
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the view itself, so an identity check is enough.
            return view === o
        }
    }


    /**
     * Rebuilds colorList from task_status and moves each slider to match the stored times.
     * isReload true uses the currentItem setter; false uses setCurrentItemWithoutListener, the
     * path taken after a failed request or a refused end swipe. A null model leaves colorList
     * empty.
     */
    internal fun initViewPager(isReload:Boolean = true) {
        colorList.clear()
        if (model != null) {
            when (model!!.task_status) {
                "3", "4", "5" -> {
                    // Statuses 3, 4 and 5 get two pages. A stored start time above 0 puts the
                    // start slider on page 1, otherwise page 0, and the completion time does the
                    // same for the end slider.
                    colorList.add(R.drawable.shape_bg_white_right_stroke_d8d8d8)
                    colorList.add(R.drawable.shape_bg_37c0e6)
                    // Notified first, so both pagers know about the two pages before their
                    // positions are set.
                    vpAdapter.notifyDataSetChanged()
                    endAdapter.notifyDataSetChanged()
                    //开始
                    if (model!!.start_time ?: 0 > 0) {
                        if (isReload){
                            layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).currentItem = colorList.size - 1
                        }else{
                            layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setCurrentItemWithoutListener(colorList.size - 1)
                        }

                    }else{
                        if (isReload) {
                            layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).currentItem = 0
                        }else{
                            layoutStartTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setCurrentItemWithoutListener(0)
                        }
                    }
                    //结束
                    if (model!!.completed_time ?: 0 > 0) {
                        if (isReload){
                            layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).currentItem = colorList.size - 1
                        }else{
                            layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setCurrentItemWithoutListener(colorList.size - 1)
                        }
                    } else{
                        if (isReload){
                            layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).currentItem = 0
                        }else{
                            layoutEndTask.findViewById<CustomerViewPager>(R.id.customerViewPager).setCurrentItemWithoutListener(0)
                        }
                    }
                }
                else -> {
                    // Any other status gets a single page, which is then also the last page.
                    colorList.add(R.drawable.shape_bg_white_right_stroke_d8d8d8)
                }
            }
            vpAdapter.notifyDataSetChanged()
            endAdapter.notifyDataSetChanged()
        }
    }
}
