/*
 * Shows the task center screen, whose two pages are a task pool and the user's own tasks, once the
 * user's permissions allow it. onCreate registers for EventBus events and asks the view model for
 * the permission. Only when that permission arrives with visit allowed does it load the base data
 * and the pending count and build the views through initView. A refusal shows a toast and closes
 * the screen. The pool page's RefreshMyTask callback sets a flag, so the next switch to the
 * my-task page posts one refresh event.
 */
package com.zenverio.goms.kmg.module.talent.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel;
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.data.model.TalentUserPermissonModel;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentTaskViewModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.custom.DragLayout;
import com.zenverio.goms.kmg.view.custom.NoScrollViewPager;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 任务中心列表
 */
public final class TaskListActivity extends com.zenverio.goms.appfmk.base.BaseActivity<TalentTaskViewModel> implements TaskPoolAndMyTaskFragment.RefreshMyTaskListener{

    private final String KEY_PAGE_INDEX = "key_page_index";
    /**
     * Assigned only in obtainViewModel, so it stays null until that method has run; onCreate and
     * the observers all read it.
     */
    private TalentTaskViewModel mTaskListViewModel;
    /**
     * Set by RefreshMyTask and cleared once the refresh event is posted, so several requests made
     * while on the pool page still produce just one event.
     */
    private boolean showRefreshMyTask;

    /**
     * Lets callers open this screen through a start(Context) call instead of building the Intent
     * themselves.
     */
    public static final TaskListLauncher Companion = new TaskListLauncher();

    @Override
    protected TalentTaskViewModel obtainViewModel() {
        // ViewModelProviders scopes the view model to this activity, so the same instance comes
        // back after a configuration change.
        ViewModel viewModel = ViewModelProviders.of(this).get(TalentTaskViewModel.class);
        mTaskListViewModel = (TalentTaskViewModel) viewModel;
        return mTaskListViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // The check stops the activity being registered a second time if onCreate runs while it is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTaskListViewModel.loadPermission();
        // LiveData delivers the latest value when observation starts, so the load can start first
        // without losing the result.
        mTaskListViewModel.getPermission().observe(this, new Observer<TalentUserPermissonModel>() {
            @Override
            public void onChanged(TalentUserPermissonModel talentUserPermissonModel) {
                // Caches the permission in the shared manager, because initView later reads it
                // back there for the user-center and publish checks; it must be stored before
                // initView runs.
                TalentDataManager.Companion.getInstance().setPermission(talentUserPermissonModel);
                Boolean visit = talentUserPermissonModel.getTask_visit_permission();
                // A null visit flag runs neither branch, so the screen stays empty and open.
                if (visit != null) {
                    if (visit) {
                        //拉取任务中心基础数据
                        TalentTaskViewModel viewModel = getViewModel();
                        if (viewModel != null) {
                            viewModel.loadTaskBasic();
                        }
                        // The count this loads is shown by the observer that initView registers a
                        // line later.
                        mTaskListViewModel.loadPendingCount();
                        initView();
                    } else {
                        ToastUtils.showCenterToast(TaskListActivity.this, getString(R.string.no_talent_permisson));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private final void initView() {
        mTaskListViewModel.getPendingCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer pendingCount) {
                // The count is stored first because the status text and color below are read back
                // from the manager, which derives them from that stored value.
                TalentDataManager.Companion.getInstance().setStatus(pendingCount);
                TextView tvTaskUserStatus = findViewById(R.id.tvTaskUserStatus);
                Context context = TaskListActivity.this;
                tvTaskUserStatus.setText(StringUtil.safeString(TalentDataManager.Companion.getInstance().getStatusText(context)));
                tvTaskUserStatus.setTextColor(TalentDataManager.Companion.getInstance().getStatusColor(TaskListActivity.this));
            }
        });
        //初始化按钮文字
        ShapeButton mBtnTaskListLeft = findViewById(R.id.mBtnTaskListLeft);
        mBtnTaskListLeft.setText(getString(R.string.task_pool));
        ShapeButton mBtnTaskListRight = findViewById(R.id.mBtnTaskListRight);
        mBtnTaskListRight.setText(getString(R.string.my_task));

        FragmentManager fragmentManager = getSupportFragmentManager();
        TaskPagerAdapter pagerAdapter = new TaskPagerAdapter(fragmentManager);
        NoScrollViewPager noScrollViewPagerTask = findViewById(R.id.noScrollViewPagerTask);
        noScrollViewPagerTask.setAdapter(pagerAdapter);
        ((NoScrollViewPager) findViewById(R.id.noScrollViewPagerTask)).setCurrentItem(0, false);
        onPageChanged(0);
        ((NoScrollViewPager) findViewById(R.id.noScrollViewPagerTask)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
                // The flag is cleared only after posting, so a request made on the pool page waits
                // until the user actually opens the my-task page.
                if (position == MyTaskType.MY.getValue() && showRefreshMyTask) {
                    EventBus.getDefault().post(new EventBusModel.RefreshTaskList());
                    showRefreshMyTask = false;
                }
            }
        });

        mBtnTaskListLeft.setOnClickListener(view -> {
            NoScrollViewPager pager = findViewById(R.id.noScrollViewPagerTask);
            // Changing the page goes through onPageSelected, which updates both buttons' selected
            // state.
            pager.setCurrentItem(0);
        });
        mBtnTaskListRight.setOnClickListener(view -> {
            NoScrollViewPager pager = findViewById(R.id.noScrollViewPagerTask);
            pager.setCurrentItem(1);
        });

        //任务中心-个人中心跳转
        FrameLayout frameLayoutTaskUserCenter = findViewById(R.id.frameLayoutTaskUserCenter);
        frameLayoutTaskUserCenter.setOnClickListener(view -> {
            TalentUserPermissonModel currentPermission = TalentDataManager.Companion.getInstance().getPermission();
            // A permission that has not loaded yet counts as denied, since Boolean.TRUE.equals is
            // false for null.
            Boolean user_permission = currentPermission != null ? currentPermission.getUser_permission() : null;
            if (Boolean.TRUE.equals(user_permission)) {
                startActivity(TaskUserCenterActivity.Companion.createIntent(this));
            } else {
                ToastUtils.showCenterToast(this, getString(R.string.no_permission_for_node));
            }
        });

        //无权限不允许发起任务
        TalentUserPermissonModel permission = TalentDataManager.Companion.getInstance().getPermission();
        Boolean task_pub = permission != null ? permission.getTask_pub_permission() : null;
        // Without publish permission the method stops here, so the drag layout keeps the
        // visibility from the layout file and the add button gets no click handler.
        if(task_pub==null||!task_pub){
            return;
        }

        DragLayout dragLayout = findViewById(R.id.dragLayout);
        dragLayout.setVisibility(View.VISIBLE);
        //点击发起新任务
        ImageView btnAddTask = findViewById(R.id.ivAddTask);
        btnAddTask.setOnClickListener(
                view -> {
                    View viewAddNewTaskDialog = LayoutInflater.from(TaskListActivity.this).inflate(R.layout.view_add_new_task_dialog, null);
                    // FmkBaseDialogTheme is applied to the dialog; it is rebuilt on every click,
                    // so each tap gets a fresh dialog and a freshly inflated view.
                    AlertDialog dialog = (new AlertDialog.Builder(TaskListActivity.this, R.style.FmkBaseDialogTheme)).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                    // The content is set after show because AlertDialog installs its own layout
                    // when first shown, and that would replace a view set earlier.
                    dialog.setContentView(viewAddNewTaskDialog);
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        // Full width, bottom gravity and the window animation together make the
                        // dialog slide up as a bottom sheet.
                        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    if (dialogWindow != null) {
                        dialogWindow.setGravity(Gravity.BOTTOM);
                    }
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.fmk_dialog_style);
                    }
                    TextView tvAddNewTask = viewAddNewTaskDialog.findViewById(R.id.tvAddNewTask);
                    tvAddNewTask.setOnClickListener(view2 -> {
                                // The dialog is dismissed before the next screen opens, so it is
                                // not still showing when the user comes back.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                startActivity(new Intent(TaskListActivity.this, NewTaskActivity.class));
                            }
                    );
                    TextView tvDrafts = viewAddNewTaskDialog.findViewById(R.id.tvDrafts);
                    tvDrafts.setOnClickListener(view3 -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                startActivity(new Intent(TaskListActivity.this, DraftsTaskActivity.class));
                            }
                    );

                    LinearLayout linearCancle = viewAddNewTaskDialog.findViewById(R.id.linearCancle);
                    // Cancel only closes the dialog and starts nothing.
                    linearCancle.setOnClickListener(new CancelDialogClickListener(dialog));
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity are never consumed, so they are left unhandled.
        return false;
    }

    /**
     * Keeps the two buttons in sync with the pager; a position other than 0 or 1 would leave both
     * unselected.
     */
    private final void onPageChanged(int position) {
        ShapeButton mBtnTaskListLeft = findViewById(R.id.mBtnTaskListLeft);
        mBtnTaskListLeft.setSelected(position == 0);
        ShapeButton mBtnTaskListRight = findViewById(R.id.mBtnTaskListRight);
        mBtnTaskListRight.setSelected(position == 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public final void onRefreshPersonStateEvent(EventBusModel.RefreshPersonState event) {
        mTaskListViewModel.loadPendingCount();
    }

    @Override
    public void RefreshMyTask() {
        showRefreshMyTask = true;
    }

    private final class TaskPagerAdapter extends FragmentPagerAdapter {

        private final int pageCount;

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
            // Fixed at two pages: pool at 0 and my tasks at 1.
            this.pageCount= 2;

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            TaskPoolAndMyTaskFragment taskPoolAndMyTaskFragment;
            switch (position) {
                case 0:
                    Bundle taskPoolBundle = new Bundle();
                    taskPoolBundle.putInt("type", MyTaskType.POOL.getValue());
                    taskPoolAndMyTaskFragment = TaskPoolAndMyTaskFragment.Companion.newInstance(taskPoolBundle);
                    taskPoolAndMyTaskFragment.setRefreshMyTaskListener(TaskListActivity.this);
                    break;
                case 1:
                    Bundle MyTaskBundle = new Bundle();
                    // The fragment receives its kind of list as the int "type" argument, taken
                    // from MyTaskType.
                    MyTaskBundle.putInt("type", MyTaskType.MY.getValue());
                    taskPoolAndMyTaskFragment = TaskPoolAndMyTaskFragment.Companion.newInstance(MyTaskBundle);
                    break;
                default:
                    taskPoolAndMyTaskFragment = new TaskPoolAndMyTaskFragment();
                    break;
            }
            return taskPoolAndMyTaskFragment;
        }
    }

    public static final class TaskListLauncher {
        /**
         * The private constructor leaves Companion as the only instance.
         */
        private TaskListLauncher() {
        }

        public final void start(Context context) {
            // Starts the screen with a plain Intent and no extras or flags.
            context.startActivity(new Intent(context, TaskListActivity.class));
        }
    }
}
