/*
 * Shows demand tasks in a pull-to-refresh list backed by DemandViewModel. The model is created in
 * onCreate. onViewCreated starts a load, ties the list, loading, dismiss, error and toast LiveData
 * to the view's lifecycle, and then initView hooks up pull-to-refresh and the Task row binder.
 * Tapping a task asks the model to accept it by its key, and a sticky NewDemandEvent received
 * between onStart and onStop triggers a reload.
 */
package com.zenverio.goms.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.task.model.Task;
import com.zenverio.goms.task.model.TaskBO;
import com.zenverio.goms.task.viewmodel.DemandViewModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public final class FragmentDemand extends FragmentBase {

    /**
     * Created once per fragment instance in the constructor and attached to the RecyclerView in
     * initView.
     */
    private MultiTypeAdapter adapter;

    private DemandViewModel viewModel;

    public FragmentDemand() {
        adapter = new MultiTypeAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_fragment_task_list_base, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate, before any view exists, so the observers in onViewCreated can rely
        // on viewModel being set.
        ViewModel model = ViewModelProviders.of(this).get(DemandViewModel.class);
        viewModel = (DemandViewModel) model;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads with the loading dialog shown; the dismiss event also ends a pull-to-refresh.
        viewModel.loadDemands();
        // Each observer is tied to the fragment view's lifecycle and stops getting updates once
        // the view is destroyed.
        viewModel.getDemandList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Task>>() {
            @Override
            public final void onChanged(ArrayList<Task> list) {
                // Replaces the whole item list and redraws every row, with no diffing.
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getDismissLoadingEvent().observe(getViewLifecycleOwner(), new Observer<DismissLoadingEvent>() {
            @Override
            public final void onChanged(DismissLoadingEvent it) {
                // Ends the pull-to-refresh spinner and hides the shared loading dialog, for both
                // the first load and a pulled refresh.
                MyPtrFrameLayout viewPtrFrame = getView().findViewById(R.id.viewPtrFrame);
                viewPtrFrame.refreshComplete();
                LoadingDialog.getInstance().dismiss();
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<LoadingEvent>() {
            @Override
            public final void onChanged(LoadingEvent event) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Shows the loading dialog with the event's disposable, and is skipped when
                    // the fragment has no activity.
                    UiUtils.showLoadingDialog((Activity) activity, event.getDisposable());
                }
            }
        });

        viewModel.getException().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public final void onChanged(Throwable throwable) {
                // Every error is logged and shown first, and then also handed to handleReLogin.
                ErrorHandler.logAndShowError(getContext(), throwable);
                ErrorHandler.handleReLogin(throwable);
            }
        });

        viewModel.getToastMsg().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(String s) {
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
        initView();

    }

    private void initView() {
        MyPtrFrameLayout viewPtrFrame = getView().findViewById(R.id.viewPtrFrame);
        // Stored in the inherited mPtrFrameLayout field before the handler is set on it.
        this.mPtrFrameLayout = viewPtrFrame;
        this.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the RecyclerView is scrolled to its top.
                // Otherwise the gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, (RecyclerView) getView().findViewById(R.id.recyclerView), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // This is the same load as on view creation, and the dismiss observer later calls
                // refreshComplete to end the pull.
                viewModel.loadDemands();
            }
        });
        // Rows of type Task are drawn by TaskItemBinder, which reports clicks to
        // taskClickListener.
        adapter.register(Task.class, new TaskItemBinder(getActivity(), taskClickListener));

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, R.drawable.task_shape_line_10));
        recyclerView.setAdapter(adapter);
    }

    // 任务点击回调
    private final TaskItemBinder.TaskItemListener taskClickListener = new TaskItemBinder.TaskItemListener() {

        @Override
        public void onItemClick(Task item) {
            // Accepts the tapped demand by its key. Items with no TaskBO or no key are ignored.
            TaskBO taskBO = item.getTaskBO();
            if (taskBO != null) {
                String key = taskBO.getKey();
                if (key != null) {
                    viewModel.acceptDemand(key);
                }
            }
        }

        // Long presses do nothing.
        @Override
        public void onItemLongClick(Task item) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // isRegistered guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are missed, except sticky ones, which are
        // delivered on the next register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public final void onNewDemand(NewDemandEvent event) {
        // Removing the sticky event keeps it from being redelivered and causing another reload at
        // every later onStart.
        EventBus.getDefault().removeStickyEvent(event);
        viewModel.loadDemands();
    }
}
