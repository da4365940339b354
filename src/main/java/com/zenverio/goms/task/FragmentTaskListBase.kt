/*
 * Shows a pull-to-refresh list of tasks, filtered by the onlyIncomplete flag, and opens a task's
 * detail screen for result. getTaskList fetches tasks from RefreshController off the main thread,
 * then fills the MultiTypeAdapter and sets binding.count on the main thread. TaskListEvent
 * delivers lists through EventBus without a fetch, and a sticky EntryTaskEvent leaves a key that
 * the next TaskListEvent uses to open that task. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy, so events can arrive while no view exists.
 */
package com.zenverio.goms.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenverio.android.ui.StringUtils
import com.zenverio.goms.ActivityTask
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.ToastUtils
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.task.databinding.TaskFragmentTaskListBaseBinding
import com.zenverio.goms.task.manager.TaskLogManager
import com.zenverio.goms.task.model.Task
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.task_fragment_task_list_base.*
import me.drakeet.multitype.MultiTypeAdapter

open class FragmentTaskListBase : FragmentBase() {

    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: TaskFragmentTaskListBaseBinding
    // FragmentTaskListFinished sets it true and lists the completed tasks; FragmentTaskListUnfinished
    // sets it false and lists the unfinished ones.
    protected var onlyIncomplete = true
    /**
     * Row callbacks passed to TaskItemBinder: a plain item click does nothing, and a detail click
     * opens the task screen.
     */
    private val taskClickListener = object : TaskItemBinder.TaskItemListener {
        override fun onItemClick(t: Task) {
        }

        override fun onDetailClick(t: Task) {
            entryDetail(t)
        }
    }
    /**
     * Request code passed to startActivityForResult in entryDetail and matched in
     * onActivityResult.
     */
    private val REQ_TASK_CHANGED = 119
    /**
     * Key from a sticky EntryTaskEvent, held until the next TaskListEvent uses it.
     */
    private var taskKey: String? = null

    /**
     * Setting any click listener makes the view clickable, so taps on the no-data layout stop
     * there even though nothing runs.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    private val adapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check stops the fragment from being registered twice if onCreate runs again on the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            // Only an OK result from the detail screen reloads, and it uses mode 2, so the loading
            // layout is left as it is.
            if (requestCode == REQ_TASK_CHANGED) {
                getTaskList(2)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.task_fragment_task_list_base, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Starts the detail screen for result, so returning with RESULT_OK triggers a reload through
     * onActivityResult.
     */
    private fun entryDetail(task: Task) {
        // The opened task is the one the task log and the notice list refer to.
        TaskLogManager.getInstance().tkey = task.taskBO?.key
        val intent = Intent(activity, ActivityTask::class.java)
        val bundle = Bundle()
        bundle.putParcelable("task", task)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQ_TASK_CHANGED)
    }

    private fun initView() {
        // activity!! throws if the fragment is detached; initView runs from onViewCreated, while
        // it is attached.
        adapter.register(Task::class.java, TaskItemBinder(activity!!, taskClickListener))
        recyclerView.addItemDecoration(DividerItemDecoration(activity, 0, R.drawable.task_shape_line_10))
        recyclerView.setAdapter(adapter)

        mLayoutNoData.setOnClickListener(NoOpClickListener)

        // The frame is stored so that getTaskList's mode 2 can call refreshComplete on it.
        mPtrFrameLayout = viewPtrFrame
        mPtrFrameLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull can start only when the recycler view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getTaskList(2)
            }
        })
        binding.count = 0
        // The list loads once its page exists, not only on the timed refresh.
        getTaskList(1)
    }

    /**
     * Blocks overlapping loads: while a request is in flight, further getTaskList calls return at
     * once; both callbacks clear it.
     */
    private var isRequesting = false

    // mode 1 hides the loading layout when done, mode 2 finishes the pull-to-refresh
    protected fun getTaskList(mode: Int) {
        if (isRequesting)
            return
        isRequesting = true
        // loadTasks runs on the IO scheduler, and the observer runs on the main thread.
        RefreshController.getInstance().loadTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoadingObserver<MutableList<Task>>() {
                    override fun onSuccess(tasks: MutableList<Task>?) {
                        // Cleared before the view check, so later loads are not blocked after the
                        // view is gone.
                        isRequesting = false
                        // The view is null after onDestroyView; returning here avoids touching the
                        // synthetic views.
                        if (this@FragmentTaskListBase.view == null)
                            return
                        if (mode == 1) {
                            mLayoutLoading.visibility = View.GONE
                        } else if (mode == 2) {
                            mPtrFrameLayout.refreshComplete()
                        }
                        TaskLogManager.getInstance().log(TAG)
                        // A null list leaves the current rows and the no-data state unchanged.
                        if (tasks != null) {
                            mLayoutNoData.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            // When true, the list keeps tasks for which isCompleted holds; when
                            // false, those for which isUnfinished holds. A task with a null taskBO
                            // throws here.
                            val taskList = tasks.filter {
                                if (onlyIncomplete) {
                                    TaskExtensionsKt.isCompleted(it.taskBO!!)
                                } else {
                                    TaskExtensionsKt.isUnfinished(it.taskBO!!)
                                }
                            }
                            adapter.items = taskList
                            adapter.notifyDataSetChanged()
                            // Counted over the unfiltered list, so both variants show the same
                            // number, e.g. five tasks with two completed give 2.
                            binding.count = tasks.count { TaskExtensionsKt.isCompleted(it.taskBO!!) }
                        }
                    }

                    // On failure the list is hidden, and the no-data layout shows the message from
                    // ErrorHandler.
                    override fun onFailure(throwable: Throwable) {
                        throwable.printStackTrace()
                        isRequesting = false
                        if (this@FragmentTaskListBase.view == null)
                            return
                        if (mode == 1) {
                            mLayoutLoading.visibility = View.GONE
                        } else if (mode == 2) {
                            mPtrFrameLayout.refreshComplete()
                        }
                        mLayoutNoData.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        ViewUtils.showMessage(mLayoutNoData, ErrorHandler.getErrorMessage(context, throwable))
                    }
                })
    }

    /**
     * Sticky, so an event posted before registration is still delivered when the fragment
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    fun onEntryTaskDetail(event: EntryTaskEvent) {
        taskKey = event.key
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onNewTask(event: NewTaskEvent) {
        // Reloads only while a view exists, since the callbacks need the synthetic views.
        if (view != null)
            getTaskList(2)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun taskListEvent(event: TaskListEvent) {
        // Applies the same filter as getTaskList to a list pushed by another component, without a
        // network request.
        val list = event.tasks.filter {
            if (onlyIncomplete) {
                TaskExtensionsKt.isCompleted(it.taskBO!!)
            } else {
                TaskExtensionsKt.isUnfinished(it.taskBO!!)
            }
        }
        if (!onlyIncomplete) {
            // Only the variant with onlyIncomplete false compares the new list with the rows shown
            // now, and it shows a hint when hasMissingTask reports a gap.
            if (TaskExtensionsKt.hasMissingTask(list, adapter.items as List<Task>)) {
                ToastUtils.showMissingTaskHint(context)
            }
        }
        // The adapter is updated even without a view; the visibility changes wait for one.
        adapter.items = list
        adapter.notifyDataSetChanged()
        if (view != null) {
            mLayoutNoData.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        binding.count = event.tasks.count { TaskExtensionsKt.isCompleted(it.taskBO!!) }
        // Opens the task whose key matches, at most once; the key is cleared even when no task
        // matches, so a key that is not in this list is dropped.
        if (!StringUtils.isEmpty(taskKey)) {
            list.find { it.taskBO?.key == taskKey }?.let {
                entryDetail(it)
            }
            taskKey = null
        }
    }
}
