/*
 * Shows the draft task list in a pull-to-refresh RecyclerView backed by TaskListViewModel.
 * initView attaches the adapter, starts a load and observes two LiveData streams. The task list
 * stream fills the adapter or shows the no-data view, and the detail result stream triggers a
 * reload. Three things ask the view model for work: adapter delete callbacks, pull-to-refresh, and
 * RefreshDraftBoxList events on EventBus. The observers then update the screen. The activity stays
 * registered with EventBus from onCreate until onDestroy.
 */
package com.zenverio.goms.kmg.module.talent.ui;

import static com.zenverio.goms.pvg.R.id.layout_refresh;
import static com.zenverio.goms.pvg.R.id.title_name;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.BaseActivity;
import com.zenverio.goms.appfmk.view.refresh.RefreshLayout;
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;
import com.zenverio.goms.kmg.module.talent.ui.adapter.AdapterDraftBox;
import com.zenverio.goms.kmg.module.talent.viewmodel.TaskListViewModel;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.task.DividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 任务草稿箱列表
 */
public final class DraftsTaskActivity extends BaseActivity<TaskListViewModel> implements
        AdapterDraftBox.DeleteTaskListener {

    /**
     * Draft list adapter; it calls deleteTask on this activity as its DeleteTaskListener.
     */
    private AdapterDraftBox adapter;
    /**
     * Set by obtainViewModel; every use checks it for null because initView, callbacks and the
     * event handler all read it.
     */
    private TaskListViewModel viewModelDraftBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_drafts);
        // The isRegistered check prevents a second register call for the same instance, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView needs the content view set above, since it looks up views by id.
        initView();
    }


    /**
     * initView:(初始化视图) 。
     */
    private void initView() {
        TextView textView = findViewById(title_name);
        textView.setText(this.getResources().getString(R.string.drafts));

        adapter = new AdapterDraftBox();
        if (adapter != null) {
            // Lets list items send delete requests back to this activity.
            adapter.setListener(this);
        }
        ((RefreshLayout) findViewById(layout_refresh)).getRecyclerView().setAdapter(adapter);
        ((RefreshLayout) findViewById(layout_refresh)).getRecyclerView().addItemDecoration(
                (RecyclerView.ItemDecoration) (new DividerItemDecoration(
                        (Context) this, 0, R.drawable.task_shape_line_10)));
        ((RefreshLayout) findViewById(layout_refresh)).setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with true, unlike the other loads here, which pass
                // false.
                TaskListViewModel viewModel = viewModelDraftBox;
                if (viewModel != null) {
                    viewModel.loadTaskList(true);
                }

            }

            // Load-more gestures do nothing; the draft list is only ever reloaded as a whole.
            @Override
            public void onLoadMore() {
            }
        });
        // Initial load. The observer is attached after this call, which still works because
        // LiveData hands an active observer its latest value.
        TaskListViewModel viewModel = viewModelDraftBox;
        if (viewModel != null) {
            viewModel.loadTaskList(false);
        }

        viewModel = viewModelDraftBox;
        LiveData localData;
        if (viewModel != null) {
            localData = viewModel.getTaskList();
            if (localData != null) {
                // Observing with this activity as lifecycle owner stops delivery once the activity
                // is destroyed.
                localData.observe((LifecycleOwner) this, (Observer) (new Observer() {
                    public final void showTaskList(List<TaskDetailModel> list) {
                        // A null list and an empty list are treated alike.
                        boolean isEmpty = ((Collection) list == null || ((Collection) list).isEmpty()) ? true : false;
                        if (isEmpty) {
                            View view = findViewById(R.id.layout_no_data);
                            view.setVisibility(View.VISIBLE);
                            ((RefreshLayout) findViewById(layout_refresh)).finishRefresh(false);
                            // The adapter gets a new empty list rather than null, clearing any
                            // drafts shown before.
                            adapter.setNewData(new ArrayList<TaskDetailModel>());
                            adapter.notifyDataSetChanged();
                        } else {
                            View view = findViewById(R.id.layout_no_data);
                            view.setVisibility(View.GONE);
                            ((RefreshLayout) findViewById(layout_refresh)).finishRefresh(false);

                            AdapterDraftBox box = adapter;
                            box.setNewData(list);
                            box = adapter;

                            box.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        // LiveData delivers an untyped value here, and it is cast to the task
                        // list.
                        this.showTaskList((List) o);
                    }
                }));
            }
        }

        viewModel = viewModelDraftBox;
        if (viewModel != null) {
            localData = viewModel.getDetailResult();
            if (localData != null) {
                // A new detail result reloads the draft list, so a deleteTask call, which goes
                // through loadTaskDetail, ends in a fresh list load.
                localData.observe((LifecycleOwner) this, (Observer) (new Observer<Object>() {
                    @Override
                    public final void onChanged(Object it) {
                        TaskListViewModel viewModel = viewModelDraftBox;
                        if (viewModel != null) {
                            viewModel.loadTaskList(false);
                        }

                        AdapterDraftBox box = adapter;

                        // Redraws the current rows at once; the reloaded list replaces them when
                        // the task list observer fires.
                        box.notifyDataSetChanged();
                    }
                }));
            }
        }
    }


    @Override
    public void deleteTask(String id) {
        if (viewModelDraftBox != null) {
            viewModelDraftBox.loadTaskDetail(id);
        }
    }

    @Override
    protected TaskListViewModel obtainViewModel() {
        // ViewModelProviders scoped to this activity returns the same TaskListViewModel instance
        // across configuration changes.
        viewModelDraftBox = ViewModelProviders.of(((FragmentActivity) this)).get(TaskListViewModel.class);
        return (TaskListViewModel) viewModelDraftBox;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * MainThread delivery lets the handler reach the view model and UI no matter which thread
     * posted the event.
     */
    @Subscribe(
            threadMode = ThreadMode.MainThread
    )
    public final void onRefreshDraftBoxListEvent(EventBusModel.RefreshDraftBoxList event) {
        TaskListViewModel viewModel = viewModelDraftBox;
        if (viewModel != null) {
            // Reloads without the refresh flag, the same as the initial load.
            viewModel.loadTaskList(false);
        }

    }
}
