/*
 * Drives a form that creates a talent task, or edits one passed in as JSON, and sends it either as
 * a draft or for release. Each selector label opens a NewTaskPopup filled from TalentDataManager's
 * task basic data, and the chosen ids are kept in activity fields. Type, sub type and
 * specification form a chain: an earlier choice must exist first, and changing it clears the later
 * ones. Times come from a time picker dialog and are stored as epoch seconds. Submitting passes
 * every field to TaskCreateViewModel.createTask, and two LiveData observers react: one opens the
 * assignable-user popup when users arrive, the other closes the screen and posts a sticky refresh
 * event on success.
 */
package com.zenverio.goms.kmg.module.talent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zenverio.android.ui.JsonUtils
import com.zenverio.goms.appfmk.base.BaseActivity
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager
import com.zenverio.goms.kmg.module.talent.data.model.AssignTaskType
import com.zenverio.goms.kmg.module.talent.data.model.AvailableUsersModel
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel
import com.zenverio.goms.kmg.module.talent.data.model.IDName
import com.zenverio.goms.kmg.module.talent.data.model.NewTaskPopupModel
import com.zenverio.goms.kmg.module.talent.data.model.ScoreRange
import com.zenverio.goms.kmg.module.talent.data.model.SendDraftType
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskSubType
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskType
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel
import com.zenverio.goms.kmg.module.talent.data.model.TaskTimeType
import com.zenverio.goms.kmg.module.talent.ui.adapter.SpecificationSelectAdapter.SpecificationSelectListener
import com.zenverio.goms.kmg.module.talent.ui.widget.NewTaskPopup
import com.zenverio.goms.kmg.module.talent.viewmodel.TaskCreateViewModel
import com.zenverio.goms.kmg.util.DateTimeUtil
import com.zenverio.goms.kmg.util.JsonHelper
import com.zenverio.goms.kmg.view.picker.PickerHelper
import com.zenverio.goms.pvg.R

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_new_task.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Also acts as the click listener for every selector, toggle and button registered in initView.
 * All form state lives in the fields below and is gathered into one createTask call on submit.
 */
class NewTaskActivity : BaseActivity<TaskCreateViewModel>() ,View.OnClickListener {

    /**
     * Set by obtainViewModel. initView observes availableUsers and createResult through it.
     */
    private var newTaskViewModel : TaskCreateViewModel? = null
    private var mTimePickerView: TimePickerView? = null
    private var mTimePickerDate = DateUtils.formatMillis("yyyy/MM/dd HH:mm", System.currentTimeMillis())
    /**
     * Reset to the picker's starting time on every showSelectedTimeView call, so it carries no
     * value from one picker to the next.
     */
    private var mCurrentCalendar: Calendar? = Calendar.getInstance()
    /**
     * startTime, endTime and deadTime are epoch seconds, not milliseconds. initView and
     * timePickerShow divide by 1000 before storing, while the labels are formatted from
     * milliseconds.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var deadTime: Long = 0
    /**
     * taskType, taskSubType and specification hold ids from the task basic data. An empty string
     * means not chosen, and the sub type and specification handlers check for it before opening
     * their popups.
     */
    private var taskType: String = ""
    private var taskSubType: String = ""
    private var specification: String = ""
    private var tvTaskScoreLimitSelectText: String = ""
    /**
     * Id chosen from scoreRange. It becomes 0 after a type change, so the score popup then marks
     * no item unless one has id 0.
     */
    private var scoreLimit = 0
    /**
     * Score options of the current task type, looked up in initView and on type selection. Null or
     * empty blocks the score popup.
     */
    var scoreRange: List<ScoreRange>? = null
    private var qualificationType: String = ""
    /**
     * Stays -1 until a level is chosen or loaded from an edited model, and is sent unchanged to
     * loadAvailableUsers and createTask.
     */
    private var taskLevelLimit: Int = -1
    /**
     * Holds the AssignTaskType ASSIGN or GRAB value once a toggle is tapped or a model is loaded,
     * and 0 before that.
     */
    private var distributeType: Int = 0
    /**
     * Set just before createTask so the createResult observer knows whether the submit was a draft
     * save.
     */
    private var isDraftBox : Boolean = false

    /**
     * Each popup is created on first use and reused afterwards, keeping the listener it was
     * created with. This works because every listener only reads and writes activity fields, which
     * later clicks share.
     */
    private var taskTypePopup: NewTaskPopup? = null
    private var taskSubTypePopup: NewTaskPopup? = null
    private var specificationPopup: NewTaskPopup? = null
    private var ScoreLimitSelectPopup: NewTaskPopup? = null
    private var QualificationTypePopup: NewTaskPopup? = null
    private var lanuagePopup: NewTaskPopup? = null
    private var levelLimitPopup: NewTaskPopup? = null
    private var availableUsersPopup: NewTaskPopup? = null
    var availableUsers: List<AvailableUsersModel>? = null
    /**
     * lanuageIdList and lanuageList are parallel lists of qualification ids and titles. The
     * language popup adds to and removes from both together, and removal is by value, taking the
     * first equal entry.
     */
    var lanuageIdList = mutableListOf<String>()
    var lanuageList = mutableListOf<String>()
    /**
     * Parallel uid and name lists of assigned users, kept in step the same way by the user popup.
     * The uids are joined with commas for createTask.
     */
    var availableUsersUidList = mutableListOf<String>()
    var availableUserNameList = mutableListOf<String>()

    private var taskDetailModel: TaskDetailModel? = null
    private var taskID : Int = 0

    /**
     * Fills defaults, then overwrites them from the TaskDetailModel extra when one is present, and
     * finally wires listeners and observers. Default times are relative to now: start is one hour
     * ahead, end is six hours after the start, and the grab deadline is half an hour before the
     * start. At 10:00, for example, the labels read 11:00, 17:00 and 10:30.
     */
    private fun initView() {
        // Shows a range placeholder with '-' at both ends until a task type supplies a score
        // range.
        tvTaskScoreLimitSelect.text = getString(R.string.level_limit_number, "-", "-")
        tvTaskStartTimeSelect.text = DateFormat.format("yyyy/MM/dd HH:mm", System.currentTimeMillis() + 3600 * 1000).toString()
        // The seconds value matches the label above: currentTimeMillis / 1000 + 3600 is the same
        // instant one hour later.
        startTime = System.currentTimeMillis() / 1000 + 3600
        tvTaskEndTimeSelect.text = DateFormat.format("yyyy/MM/dd HH:mm", System.currentTimeMillis() + 3600 * 1000 + 3600 * 6 * 1000).toString()
        endTime = System.currentTimeMillis() / 1000 + 3600 + 3600 * 6
        tvDeadTime.text = DateFormat.format("yyyy/MM/dd HH:mm", System.currentTimeMillis() + 3600 * 1000 - 1800 * 1000).toString()
        deadTime = System.currentTimeMillis() / 1000 + 3600 - 1800
        // Preselects the first qualification type. Task basic data must be loaded with at least
        // one qualification type, or the !! or the index 0 access throws.
        qualificationType = TalentDataManager.instance.getTaskBasic()?.talent_qualification_type!![0].id
        // The extra is the JSON written by getIntent. A null result leaves the screen in create
        // mode with the defaults above.
        taskDetailModel = JsonHelper.getInstance().fromJson(intent.getStringExtra(TASK_DETAIL_MODEL), TaskDetailModel::class.java)
        // Edit mode: each field and label takes the model's value, and labels switch to the
        // selected text color.
        taskDetailModel?.let { model ->
            taskType = model.task_type ?: ""
            model.task_id?.let {
                // taskID stays 0 in create mode and is passed to createTask in both the draft and
                // the send calls.
                taskID = it.toInt()
            }
            tvTaskTypeSelect.text = model.task_type_name
            tvTaskTypeSelect.setTextColor(getColor(R.color.text_333945))
            model.score_limit?.let {
                scoreLimit = it
                // Shown as the stored number followed by the minute string, matching the label the
                // score popup writes.
                tvTaskScoreLimitSelect.text = "${it}${getString(R.string.minute)}"
                tvTaskScoreLimitSelect.setTextColor(getColor(R.color.text_333945))
            }
            TalentDataManager.instance.getTaskBasic()?.talent_task_types?.let {
                // The search starts at index 1, as the type popup does, so an entry at index 0 is
                // never matched.
                for (i in 1 until it.size) {
                    if (taskType == it[i].id) {
                        scoreRange = it[i].score_range
                    }
                }
            }

            taskSubType = model.task_sub_type ?: ""
            tvTaskChildTypeSelect.text = model.task_sub_type_name
            tvTaskChildTypeSelect.setTextColor(getColor(R.color.text_333945))
            specification = model.specification ?: ""
            tvTaskSpecificationSelect.text = model.task_specification_name
            tvTaskSpecificationSelect.setTextColor(getColor(R.color.text_333945))
            etTaskDescribe.setText( model.task_description )
            tvTaskStartTimeSelect.text = DateTimeUtil.formatDate( model.task_start , "yyyy/MM/dd HH:mm")
            tvTaskStartTimeSelect.setTextColor(getColor(R.color.text_333945))
            // task_start, task_end and level_limit are read with !!, so an edited model must carry
            // them or initView throws.
            startTime = model.task_start!!
            tvTaskEndTimeSelect.text = DateTimeUtil.formatDate( model.task_end , "yyyy/MM/dd HH:mm")
            tvTaskEndTimeSelect.setTextColor(getColor(R.color.text_333945))
            endTime = model.task_end!!
            qualificationType = model.qualification_type ?: ""
            tvTaskQualificationTypeSelect.text = model.qualification_type_name
            tvTaskQualificationTypeSelect.setTextColor(getColor(R.color.text_333945))
            taskLevelLimit = model.level_limit!!
            tvTaskLevelLimitSelect.setTextColor(getColor(R.color.text_333945))
            // Only the label is derived here, since the id already came from the model. If no
            // level id matches, the label keeps its layout text.
            TalentDataManager.instance.getTaskBasic()?.level_limit?.let {
                for (i in 0 until it.size) {
                    if (taskLevelLimit == it[i].id) {
                        tvTaskLevelLimitSelect.text = it[i].title
                    }
                }
            }
            distributeType = model.distribute_type
            // Assign mode restores the chosen users. Any other distribute type is handled as grab,
            // which restores the head count and grab deadline and shows the deadline label.
            if (distributeType == AssignTaskType.ASSIGN.value) {
                tvAssign.isSelected = true
                // The casts keep the model's own lists as the working lists, so later toggles in
                // the user popup change them directly.
                availableUserNameList = model.distribute_users as MutableList<String>
                availableUsersUidList = model.distribute_uids as MutableList<String>
                // An empty list falls back to the placeholder text and grey color.
                if (availableUserNameList.isNullOrEmpty()) {
                    tvAssignSelect.text = getString(R.string.talent_user)
                    tvAssignSelect.setTextColor(getColor(R.color.text_9f9f9f))
                } else {
                    tvAssignSelect.text = availableUserNameList.joinToString(",")
                    tvAssignSelect.setTextColor(getColor(R.color.text_333945))
                }

            } else {
                tvIssueTask.isSelected = true
                etPersonNum.setText(model.execute_limit.toString())
                // grab_end_time is read with !!, so a grab-type model must carry it.
                deadTime = model.grab_end_time!!
                tvDeadTime.visibility = View.VISIBLE
                tvDeadTime.setOnClickListener(this)
                tvDeadTime.text = DateTimeUtil.formatDate( model.grab_end_time , "yyyy/MM/dd HH:mm")
                tvDeadTime.setTextColor(getColor(R.color.text_333945))
            }

            // The qualification lists are reused the same way, with the same placeholder fallback
            // when empty.
            lanuageList = model.qualifications_name as MutableList<String>
            lanuageIdList = model.qualifications as MutableList<String>
            if (lanuageList.isNullOrEmpty()) {
                tvTaskLanguageSelect.text = getString(R.string.select_lanuage)
                tvTaskLanguageSelect.setTextColor(getColor(R.color.text_9f9f9f))
            } else {
                tvTaskLanguageSelect.text = lanuageList.joinToString(",")
                tvTaskLanguageSelect.setTextColor(getColor(R.color.text_333945))
            }
        }
        // The right-hand title action saves a draft. Its click reaches onClick under the
        // title_text_right id.
        findViewById<TextView>(R.id.title_name).text = getString(R.string.new_task)
        findViewById<TextView>(R.id.title_text_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_text_right).text = getString(R.string.add_drafts)
        findViewById<TextView>(R.id.title_text_right).setOnClickListener(this)
        // Keeps the keyboard hidden when the screen opens, even though the description field can
        // take focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Lets the multi-line description scroll inside the page. See DescribeTouchListener.
        etTaskDescribe.setOnTouchListener(DescribeTouchListener())
        tvTaskStartTimeSelect.setOnClickListener(this)
        tvTaskEndTimeSelect.setOnClickListener(this)
        tvTaskTypeSelect.setOnClickListener(this)
        tvTaskChildTypeSelect.setOnClickListener(this)
        tvTaskSpecificationSelect.setOnClickListener(this)
        tvTaskScoreLimitSelect.setOnClickListener(this)
        tvTaskQualificationTypeSelect.setOnClickListener(this)
        tvTaskLevelLimitSelect.setOnClickListener(this)
        tvAssignSelect.setOnClickListener(this)
        tvAssign.setOnClickListener(this)
        tvIssueTask.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        tvTaskLanguageSelect.setOnClickListener(this)

        // Fires after loadAvailableUsers delivers a list. A null or empty list only shows a toast.
        // Otherwise the list is stored and a user popup opens, with users whose uid was already
        // chosen shown as selected.
        newTaskViewModel?.availableUsers?.observe(this, object : Observer<List<AvailableUsersModel>> {
            override fun onChanged(availableUsers: List<AvailableUsersModel>?) {
                if (availableUsers.isNullOrEmpty()) {
                    Toast.makeText(this@NewTaskActivity, getString(R.string.no_available_user), Toast.LENGTH_SHORT).show()
                }else{
                    this@NewTaskActivity.availableUsers = availableUsers
                    // Toggling a user adds or removes its name and uid together, which keeps the
                    // two lists aligned.
                    val onAvailableUsersListener: SpecificationSelectListener =
                        object : SpecificationSelectListener {
                            override fun onSpecificationSelected(item: NewTaskPopupModel) {
                                if (item.selected) {
                                    availableUserNameList.add(item.title)
                                    availableUsersUidList.add(item.id)
                                } else {
                                    availableUserNameList.remove(item.title)
                                    availableUsersUidList.remove(item.id)
                                }
                            }
                        }
                    val model: MutableList<NewTaskPopupModel> = ArrayList()
                    this@NewTaskActivity.availableUsers?.let {
                        for (i in 0 until it.size) {
                            // Each row takes its title from truename and its id from uid, and is
                            // selected when the uid is already in availableUsersUidList.
                            model.add(NewTaskPopupModel(availableUsers[i].truename, it[i].uid, availableUsersUidList.contains(it[i].uid)))
                        }
                    }
                    if (availableUsersPopup == null) {
                        availableUsersPopup = NewTaskPopup(this@NewTaskActivity, onAvailableUsersListener, true)
                        availableUsersPopup?.show(findViewById<View>(R.id.newTaskTitle), model)
                    } else {
                        availableUsersPopup?.show(findViewById<View>(R.id.newTaskTitle), model)
                    }
                    availableUsersPopup?.setTitle(getString(R.string.assign))
                    // The confirm listener is set again on every load. It only refreshes the
                    // assign label from the current names, because each toggle has already changed
                    // the lists, and then dismisses the popup.
                    availableUsersPopup?.setConfirmListener(object : NewTaskPopup.ConfirmListener{
                        override fun onConfirm() {
                            if (availableUserNameList.isNullOrEmpty()) {
                                tvAssignSelect.text = getString(R.string.talent_user)
                                tvAssignSelect.setTextColor(getColor(R.color.text_9f9f9f))
                            } else {
                                tvAssignSelect.text = availableUserNameList.joinToString(",")
                                tvAssignSelect.setTextColor(getColor(R.color.text_333945))
                            }
                            availableUsersPopup?.dismiss()
                        }
                    })
                }
            }
        })

        // On success, a draft save also opens the drafts list. A sticky refresh event is then
        // posted, so a drafts list that subscribes later still receives it, and this screen
        // finishes. A false result leaves the form unchanged.
        newTaskViewModel?.createResult?.observe(this, object : Observer<Boolean> {
            override fun onChanged(result: Boolean) {
                if (result){
                    if (isDraftBox){
                        startActivity(Intent(this@NewTaskActivity , DraftsTaskActivity::class.java))
                    }
                    EventBus.getDefault().postSticky(EventBusModel.RefreshDraftBoxList())
                    finish()
                }
            }
        })

    }

    /**
     * Routes each tap by view id. Sub type needs a type and specification needs a sub type, and
     * picking an earlier one clears the later ones.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Single-choice popup of task types. See the reset steps in its listener.
            R.id.tvTaskTypeSelect -> {
                val typeListener =
                    object : SpecificationSelectListener {
                        override fun onSpecificationSelected(item: NewTaskPopupModel) {
                            tvTaskTypeSelect.text = item.title
                            tvTaskTypeSelect.setTextColor(getColor(R.color.text_333945))
                            // Picking a type resets the score limit, sub type and specification
                            // below, since all three depend on the type. An empty scoreRange
                            // leaves the range label at its placeholder.
                            taskType = item.id
                            TalentDataManager.instance.getTaskBasic()?.talent_task_types?.let {
                                // Starts at index 1, as initView does. The label shows the first
                                // and last titles: range titles 10, 20 and 30 give a 10 to 30
                                // label through level_limit_number.
                                for (i in 1 until it.size) {
                                    if (taskType == it[i].id) {
                                        scoreRange = it[i].score_range
                                        val range = scoreRange
                                        val label = if (range == null || range.isEmpty()) getString(R.string.level_limit_number, "-", "-") else getString(R.string.level_limit_number, "${range[0].title}", "${range[range.size - 1].title}")
                                        tvTaskScoreLimitSelect.text = label
                                        tvTaskScoreLimitSelectText = label

                                    }
                                }
                            }
                            scoreLimit = 0
                            taskSubType = ""
                            tvTaskChildTypeSelect.text = resources.getString(R.string.task_sub_type)
                            tvTaskSpecificationSelect.text = resources.getString(R.string.specification)
                            tvTaskChildTypeSelect.setTextColor(getColor(R.color.text_9f9f9f))
                            tvTaskSpecificationSelect.setTextColor(getColor(R.color.text_9f9f9f))
                            specification = ""
                            // The popup exists at this point because this listener only runs from
                            // it.
                            taskTypePopup!!.dismiss()
                        }
                    }
                val taskTypeModel: MutableList<NewTaskPopupModel> = ArrayList()
                TalentDataManager.instance.getTaskBasic()?.talent_task_types?.let {
                    // Builds the options from index 1 on and marks the current taskType, so the
                    // popup opens on the present choice.
                    for (i in 1 until it.size) {
                        taskTypeModel.add(NewTaskPopupModel(it[i].title, it[i].id, taskType == it[i].id))
                    }
                }
                if (taskTypePopup == null) {
                    taskTypePopup = NewTaskPopup(this, typeListener, false)
                    taskTypePopup?.show(findViewById<View>(R.id.newTaskTitle), taskTypeModel)
                } else {
                    taskTypePopup?.show(findViewById<View>(R.id.newTaskTitle), taskTypeModel)
                }
                taskTypePopup?.setTitle(getString(R.string.task_type))
            }
            R.id.tvTaskChildTypeSelect -> {
                // Shows a toast instead of the popup until a type is chosen.
                if (taskType.isEmpty()) {
                    Toast.makeText(this, getString(R.string.select_task_type), Toast.LENGTH_SHORT).show()
                } else {
                    val childTypeListener =
                        object : SpecificationSelectListener {
                            override fun onSpecificationSelected(item: NewTaskPopupModel) {
                                tvTaskChildTypeSelect.text = item.title
                                tvTaskChildTypeSelect.setTextColor(getColor(R.color.text_333945))
                                taskSubType = item.id
                                tvTaskSpecificationSelect.text = resources.getString(R.string.specification)
                                tvTaskSpecificationSelect.setTextColor(getColor(R.color.text_9f9f9f))
                                specification = ""
                                taskSubTypePopup?.dismiss()
                            }
                        }
                    val childTypeModel: MutableList<NewTaskPopupModel> = ArrayList()
                    // This local hides the field of the same name. Below, the field is reached as
                    // this.taskSubType.
                    var taskSubType: List<TalentTaskSubType>? = null

                    // Unlike the type popup, this lookup covers every index, including 0.
                    TalentDataManager.instance.getTaskBasic()?.talent_task_types.let {
                        it?.let {
                            for (i in it.indices) {
                                if (taskType == it[i].id) {
                                    taskSubType = it[i].talent_task_sub_types
                                }
                            }
                        }
                    }
                    taskSubType?.let {
                        for (i in it.indices) {
                            // Compares against the field, so the popup marks the sub type already
                            // chosen.
                            childTypeModel.add(NewTaskPopupModel(it[i].title, it[i].id, this.taskSubType == it[i].id))
                        }
                    }
                    if (taskSubTypePopup == null) {
                        taskSubTypePopup = NewTaskPopup(this, childTypeListener, false)
                        taskSubTypePopup?.show(findViewById<View>(R.id.newTaskTitle), childTypeModel)
                    } else {
                        taskSubTypePopup?.show(findViewById<View>(R.id.newTaskTitle), childTypeModel)
                    }
                    taskSubTypePopup?.setTitle(getString(R.string.task_sub_type))
                }
            }
            R.id.tvTaskSpecificationSelect -> {
                // Here this.taskSubType is the field, because the local list with the same name is
                // declared further down.
                if (this.taskSubType.isEmpty()) {
                    Toast.makeText(this, getString(R.string.select_task_sub_type), Toast.LENGTH_SHORT).show()
                } else {
                    val specificationListener =
                        object : SpecificationSelectListener {
                            override fun onSpecificationSelected(item: NewTaskPopupModel) {
                                tvTaskSpecificationSelect.text = item.title
                                tvTaskSpecificationSelect.setTextColor(getColor(R.color.text_333945))
                                specification = item.id
                                specificationPopup?.dismiss()
                            }
                        }
                    val specificationModel: MutableList<NewTaskPopupModel> = ArrayList()
                    var taskSubType: List<TalentTaskSubType>?  = null
                    var taskSpecification: List<IDName>?  = null
                    // Walks from the type id to its sub types, then from the sub type id to its
                    // specifications, and lists those with the current specification marked.
                    val talentTaskTypes = TalentDataManager.instance.getTaskBasic()
                    val taskTypes: List<TalentTaskType>? = talentTaskTypes?.talent_task_types
                    taskTypes?.let {
                        for (i in it.indices) {
                            if (taskType == it[i].id) {
                                taskSubType = it[i].talent_task_sub_types
                            }
                        }
                    }
                    taskSubType?.let {
                        for (i in it.indices) {
                            if (this.taskSubType == it[i].id) {
                                taskSpecification = it[i].talent_task_specifications
                            }
                        }
                    }
                    taskSpecification?.let {
                        for (i in it.indices) {
                            specificationModel.add(NewTaskPopupModel(it[i].title, it[i].id, specification == it[i].id))
                        }
                    }
                    if (specificationPopup == null) {
                        specificationPopup = NewTaskPopup(this, specificationListener, false)
                        specificationPopup?.show(findViewById<View>(R.id.newTaskTitle), specificationModel)
                    } else {
                        specificationPopup?.show(findViewById<View>(R.id.newTaskTitle), specificationModel)
                    }
                    specificationPopup?.setTitle(getString(R.string.specification))
                }
            }
            // Needs a type and a non-empty scoreRange. Both failures show the same select-type
            // toast.
            R.id.tvTaskScoreLimitSelect ->
                if (taskType.isEmpty()) {
                    Toast.makeText(this, getString(R.string.select_task_type), Toast.LENGTH_SHORT).show()
                } else {
                    if (scoreRange.isNullOrEmpty()){
                        Toast.makeText(this, getString(R.string.select_task_type), Toast.LENGTH_SHORT).show()
                    } else {
                        val scoreLimitListener =
                            object : SpecificationSelectListener {
                                override fun onSpecificationSelected(item: NewTaskPopupModel) {
                                    // Ids were written as strings of ScoreRange ids below, and
                                    // toInt turns them back. The label then shows the title and
                                    // the minute unit.
                                    scoreLimit = item.id.toInt()
                                    tvTaskScoreLimitSelect.text = "${item.title}${getString(R.string.minute)}"
                                    tvTaskScoreLimitSelect.setTextColor(getColor(R.color.text_333945))
                                    ScoreLimitSelectPopup!!.dismiss()
                                }
                            }
                        val scoreLimitModel: MutableList<NewTaskPopupModel> = ArrayList()
                        scoreRange?.let {
                            for (i in it.indices) {
                                // Titles and ids are turned into strings for the popup, and the
                                // current scoreLimit is marked.
                                scoreLimitModel.add(NewTaskPopupModel("${it[i].title}", "${it[i].id}", scoreLimit == it[i].id))
                            }
                        }
                        if (ScoreLimitSelectPopup == null) {
                            ScoreLimitSelectPopup = NewTaskPopup(this, scoreLimitListener, false)
                            ScoreLimitSelectPopup?.show(findViewById<View>(R.id.newTaskTitle), scoreLimitModel)
                        } else {
                            ScoreLimitSelectPopup?.show(findViewById<View>(R.id.newTaskTitle), scoreLimitModel)
                        }
                        ScoreLimitSelectPopup?.setTitle(getString(R.string.task_score_limit))
                    }
                }
            // Selecting a qualification type only sets qualificationType and its label. The
            // language lists keep their entries.
            R.id.tvTaskQualificationTypeSelect ->{
                val qualificationListener =
                    object : SpecificationSelectListener {
                        override fun onSpecificationSelected(item: NewTaskPopupModel) {
                            tvTaskQualificationTypeSelect.text = item.title
                            qualificationType = item.id
                            tvTaskQualificationTypeSelect.setTextColor(getColor(R.color.text_333945))
                            QualificationTypePopup!!.dismiss()
                        }
                    }
                val qualificationModel: MutableList<NewTaskPopupModel> = ArrayList()
                TalentDataManager.instance.getTaskBasic()?.talent_qualification_type?.let {
                    for (i in it.indices) {
                        qualificationModel.add(NewTaskPopupModel(it[i].title, it[i].id, qualificationType == it[i].id))
                    }
                }
                if (QualificationTypePopup == null) {
                    QualificationTypePopup = NewTaskPopup(this, qualificationListener, false)
                    QualificationTypePopup?.show(findViewById<View>(R.id.newTaskTitle), qualificationModel)
                } else {
                    QualificationTypePopup?.show(findViewById<View>(R.id.newTaskTitle), qualificationModel)
                }
                QualificationTypePopup?.setTitle(getString(R.string.qualification_type))
            }

            // Requires a qualification type. The options are that type's talent_qualifications,
            // and ids already in lanuageIdList are marked.
            R.id.tvTaskLanguageSelect ->{
                if (qualificationType.isEmpty()){
                    Toast.makeText(this, getString(R.string.select_qualification_type), Toast.LENGTH_SHORT).show()
                }else {
                    val lanuageListener =
                        object : SpecificationSelectListener {
                            // Each toggle changes both lists at once. The label is refreshed only
                            // by the confirm listener below.
                            override fun onSpecificationSelected(item: NewTaskPopupModel) {
                                if (item.selected) {
                                    lanuageIdList.add(item.id)
                                    lanuageList.add(item.title)
                                } else {
                                    lanuageIdList.remove(item.id)
                                    lanuageList.remove(item.title)
                                }
                            }
                        }
                    val lanuageModel: MutableList<NewTaskPopupModel> = ArrayList()
                    var lanuages : List<IDName>? = null
                    TalentDataManager.instance.getTaskBasic()?.talent_qualification_type.let {
                        it?.let {
                            for (i in it.indices) {
                                if (qualificationType == it[i].id) {
                                    lanuages = it[i].talent_qualifications
                                }
                            }
                        }
                    }
                    lanuages?.let {
                        for (i in it.indices) {
                            lanuageModel.add(NewTaskPopupModel(it[i].title, it[i].id, lanuageIdList.contains(it[i].id)))
                        }
                    }
                    if (lanuagePopup == null) {
                        lanuagePopup = NewTaskPopup(this, lanuageListener, true)
                        lanuagePopup?.show(findViewById<View>(R.id.newTaskTitle), lanuageModel)
                    } else {
                        lanuagePopup?.show(findViewById<View>(R.id.newTaskTitle), lanuageModel)
                    }
                    lanuagePopup?.setTitle(getString(R.string.select_expert_qualification))
                    lanuagePopup?.setConfirmListener(object : NewTaskPopup.ConfirmListener{
                        override fun onConfirm() {
                            if (lanuageList.isNullOrEmpty()) {
                                tvTaskLanguageSelect.text =getString(R.string.select_expert_qualification)
                                tvTaskLanguageSelect.setTextColor(getColor(R.color.text_9f9f9f))
                            } else {
                                tvTaskLanguageSelect.text =lanuageList.joinToString(",")
                                tvTaskLanguageSelect.setTextColor(getColor(R.color.text_333945))
                            }
                            lanuagePopup?.dismiss()
                        }
                    })
                }
            }
            // Level options come from the level_limit list in the task basic data. Their Int ids
            // are turned into strings for the popup and parsed back on selection.
            R.id.tvTaskLevelLimitSelect ->{
                val levelLimitListener =
                    object : SpecificationSelectListener {
                        override fun onSpecificationSelected(item: NewTaskPopupModel) {
                            tvTaskLevelLimitSelect.text = item.title
                            tvTaskLevelLimitSelect.setTextColor(getColor(R.color.text_333945))
                            taskLevelLimit = item.id.toInt()
                            levelLimitPopup!!.dismiss()
                        }
                    }
                val levelLimitModel: MutableList<NewTaskPopupModel> = ArrayList()
                TalentDataManager.instance.getTaskBasic()?.level_limit?.let {
                    for (i in it.indices) {
                        levelLimitModel.add(NewTaskPopupModel(it[i].title, "${it[i].id}", taskLevelLimit == it[i].id))
                    }
                }
                if (levelLimitPopup == null) {
                    levelLimitPopup = NewTaskPopup(this, levelLimitListener, false)
                    levelLimitPopup?.show(findViewById<View>(R.id.newTaskTitle), levelLimitModel)
                } else {
                    levelLimitPopup?.show(findViewById<View>(R.id.newTaskTitle), levelLimitModel)
                }
                levelLimitPopup?.setTitle(getString(R.string.rank_limit))
            }

            // Switches to assign and hides the deadline label. The chosen users, head count and
            // deadTime are kept and are still passed to createTask.
            R.id.tvAssign -> {
                distributeType = AssignTaskType.ASSIGN.value
                tvDeadTime.visibility  = View.GONE
                tvAssign.isSelected = true
                tvIssueTask.isSelected = false
            }
            // Switches to grab and shows the deadline label.
            R.id.tvIssueTask -> {
                distributeType = AssignTaskType.GRAB.value
                tvDeadTime.visibility  = View.VISIBLE
                // The deadline label gets its click listener here, or when a grab task is edited.
                tvDeadTime.setOnClickListener(this)
                tvIssueTask.isSelected = true
                tvAssign.isSelected = false
            }
            // Loading users needs assign mode and at least one qualification. The result arrives
            // in the availableUsers observer in initView, which opens the popup.
            R.id.tvAssignSelect ->{
                if (tvAssign.isSelected && !lanuageIdList.isNullOrEmpty()){
                    // Qualification ids are joined with commas, so ids 3 and 7 are sent as '3,7'.
                    newTaskViewModel?.loadAvailableUsers(qualificationType , lanuageIdList.joinToString(","),taskLevelLimit)
                }else{
                    Toast.makeText(this, getString(R.string.select_assign), Toast.LENGTH_SHORT).show()
                }

            }

            // Saves as a draft. Choices still unset go out as their initial values: empty strings,
            // scoreLimit 0, taskLevelLimit -1 and distributeType 0.
            R.id.title_text_right -> {
                isDraftBox = true
                newTaskViewModel?.createTask(taskType ,taskSubType,specification,etTaskDescribe.text.toString(),startTime,endTime,scoreLimit,qualificationType,lanuageIdList.joinToString(","),taskLevelLimit,distributeType,etPersonNum.text.toString(),SendDraftType.DRAFT.value,deadTime,taskID, availableUsersUidList.joinToString(","))
            }

            // Uses the same arguments as the draft save except the send type. With isDraftBox
            // false, the observer does not open the drafts list.
            R.id.btnConfirm ->{
                isDraftBox = false
                newTaskViewModel?.createTask(taskType ,taskSubType,specification,etTaskDescribe.text.toString(),startTime,endTime,scoreLimit,qualificationType,lanuageIdList.joinToString(","),taskLevelLimit,distributeType,etPersonNum.text.toString(),SendDraftType.SENG.value,deadTime,taskID,availableUsersUidList.joinToString(","))
            }

            R.id.tvTaskStartTimeSelect -> {
                // Each time field passes its default offset, the same one initView uses, as the
                // picker's starting time. The picker opens there rather than at the value
                // currently shown.
                showSelectedTimeView(tvTaskStartTimeSelect,System.currentTimeMillis()+3600 * 1000, TaskTimeType.START.string)
            }

            R.id.tvTaskEndTimeSelect -> {
                showSelectedTimeView(tvTaskEndTimeSelect,System.currentTimeMillis()+3600 * 1000 + 3600 * 6 * 1000, TaskTimeType.END.string)
            }

            R.id.tvDeadTime ->{
                // The deadline default is half an hour before the default start, which is now plus
                // 30 minutes.
                showSelectedTimeView(tvDeadTime,System.currentTimeMillis()+3600 * 1000 - 1800 * 1000, TaskTimeType.DEAD_TIME.string)
            }

        }
    }

    /**
     * initView observes through newTaskViewModel, so this must run before initView. Otherwise the
     * ?. calls there skip both observers.
     */
    override fun obtainViewModel(): TaskCreateViewModel? {
        newTaskViewModel = ViewModelProviders.of(this).get(TaskCreateViewModel::class.java)
        return newTaskViewModel
    }

    /**
     * setContentView must come before initView, which reaches the views through the synthetic
     * layout properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_task)
        initView()
    }

    /**
     * Builds a new picker on every call. Its range runs from the start of a fixed year to the last
     * day of the current year, and it shows year through minute but no seconds. The custom submit
     * button calls returnData, which reaches onTimeSelect and then timePickerShow with the label
     * and the type string s.
     */
    fun showSelectedTimeView(tvCalendar: TextView , l: Long , s : String) {
        val start = Calendar.getInstance()
        start.set(2018, 0, 1)
        val end = Calendar.getInstance()
        end.set(end[Calendar.YEAR], 11, 31)
        // l is in milliseconds and sets the initial wheel position.
        mCurrentCalendar?.setTimeInMillis(l)
        mTimePickerView = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                timePickerShow(date, tvCalendar, s)
            }
        })
            .setLayoutRes(R.layout.layout_time_picker,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                        btnCancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                (mTimePickerView as BasePickerView).dismiss()
                            }
                        })
                        val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
                        btnSubmit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // returnData delivers the wheel value to the OnTimeSelectListener
                                // before the dialog closes.
                                mTimePickerView?.returnData()
                                (mTimePickerView as BasePickerView).dismiss()
                            }
                        })
                    }
                })
            .setRangDate(start, end)
            .setDate(mCurrentCalendar)
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .isDialog(true)
            .build()
        PickerHelper.register(mTimePickerView!!)
        mTimePickerView?.show()
    }

    /**
     * Matches c against the TaskTimeType strings to choose which field to set, and updates the
     * label even when none matches. The value is stored as seconds: 1,700,000,000,500 ms becomes
     * 1,700,000,000.
     */
    private fun timePickerShow(date: Date, view: TextView , c : String ) {
        val selectTime = DateFormat.format("yyyy/MM/dd HH:mm", date.time).toString()
        if (c == TaskTimeType.START.string){
            startTime = date.time/1000
        }else if (c == TaskTimeType.END.string){
            endTime =date.time/1000
        }else if(c == TaskTimeType.DEAD_TIME.string){
            deadTime =date.time/1000
        }
        view.text = selectTime
        view.setTextColor(getColor(R.color.text_333945))
    }

    /**
     * Attached to the description field in initView.
     */
    private class DescribeTouchListener : View.OnTouchListener {

        // Keeps the surrounding container from stealing drags so the description box can scroll
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking with ACTION_MASK compares only the action code. When the finger lifts, the
            // parent may intercept touches again.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event to the text field, so typing, cursor moves and its
            // own scrolling still work.
            return false
        }
    }

    companion object{
        /**
         * Key shared by getIntent and initView for the JSON-encoded model.
         */
        private const val TASK_DETAIL_MODEL = "task_detail_model"

        @JvmStatic
        fun getIntent(context: Context, model: TaskDetailModel?): Intent {
            val intent = Intent(context, NewTaskActivity::class.java)
            intent.putExtra(TASK_DETAIL_MODEL, JsonUtils.toJson(model))
            return intent
        }
    }
}
