/*
 * Shows one task passed in the launching intent and lets the user move it between states by
 * swiping a pager. onCreate binds the task to the layout, and initView fills the flight and delay
 * details once. initTaskStatus then turns the task's numeric status into an ordered list of pages,
 * the last being the current state. Selecting an earlier page sends the new status to the server,
 * or goes through receiverTask for status 2. A success updates the local TaskBO, rebuilds the
 * pages and sets RESULT_OK. Cancelling runs through a confirm dialog and the view model, whose
 * LiveData results are observed in initObserver.
 */
package com.zenverio.goms;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import com.zenverio.android.event.LoadingEvent;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.modules.NetworkObserver;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.util.DateTimeUtils;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.appfmk.view.dialog.AlertDialogHelper;
import com.zenverio.goms.task.R;
import com.zenverio.goms.appfmk.config.ApiConfig;
import com.zenverio.goms.task.databinding.TaskActivityTaskBinding;
import com.zenverio.goms.task.manager.TaskLogManager;
import com.zenverio.goms.task.util.TaskTextFormatter;
import com.zenverio.goms.task.viewmodel.DemandViewModel;
import com.zenverio.goms.task.RefreshController;
import com.zenverio.goms.task.TaskExtensionsKt;
import com.zenverio.goms.task.model.Task;
import com.zenverio.goms.task.model.TaskBO;
import com.zenverio.goms.task.model.TaskFlightBO;
import com.zenverio.goms.task.model.TaskState;
import com.zenverio.goms.task.model.api.ITaskApi;
import com.zenverio.goms.task.view.TaskPagerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also the click listener for the two detail tabs and the cancel text in the title bar; onClick
 * tells them apart by view id.
 */
public final class ActivityTask extends ActivityBase implements View.OnClickListener {

    private DemandViewModel viewModel;
    /**
     * Read once from the intent extra and may be null; initView does nothing without it, so the
     * pager and its page listener then never exist.
     */
    private Task task;
    /**
     * Stays null until initView builds it, which happens only when a task was passed.
     */
    private TaskPagerView viewPager;
    /**
     * Pages shown by the pager, one per TaskState: earlier entries are the states the task can
     * move to and the last entry is its current state. The same list object is handed to the pager
     * and is refilled in place by initTaskStatus rather than replaced.
     */
    private ArrayList<TaskState> stateList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no task; the binding is then left without one.
        task = getIntent().getParcelableExtra("task");

        TaskActivityTaskBinding binding = DataBindingUtil.setContentView(this, R.layout.task_activity_task);

        if (task != null)
            binding.setTask(task);

        viewModel = ViewModelProviders
                .of(this)
                .get(DemandViewModel.class);

        // Order matters: initView creates the pager over the still-empty stateList, and
        // initTaskStatus then fills the list and refreshes the pager.
        initView();
        initTaskStatus();
        initObserver();
    }

    /**
     * Asks for confirmation before cancelling. Only the yes button acts: it passes the TaskBO key
     * to the view model, and does nothing when the task, its TaskBO or the key is null. The
     * outcome arrives later through getCancelResult, observed in initObserver.
     */
    private final void cancelConfim() {
        AlertDialogHelper dialog = new AlertDialogHelper(this).setTitle(getString(R.string.cancel_task_confirm));
        AlertDialogHelper.setCancelButton$default(dialog, getString(R.string.task_no), null, 2, null).setKnowButton(getString(R.string.task_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key;
                if (task != null && task.getTaskBO() != null) {
                    key = task.getTaskBO().getKey();
                    if (key != null) {
                        viewModel.cancelTask(key);
                    }
                }
            }
        }).show();
    }

    /**
     * Sends a state chosen on the pager to the server. Status 2 goes to receiverTask instead,
     * which uses a different call. For other values the request map holds the TaskBO key, or an
     * empty string when there is none, plus the status as an Integer. For example, swiping from
     * start to finish sends the key and 3.
     */
    private final void changeTaskStatus(int status) {
        if (status == 2) {
            receiverTask();
            return;
        }
        Map map = new HashMap();
        String key = null;
        if (task != null && task.getTaskBO() != null) {
            key = task.getTaskBO().getKey();
        }
        map.put("key", key == null ? "" : key);
        map.put("status", Integer.valueOf(status));
        // The API client is created afresh on each call from the configured base URL and passed
        // through RxHelper.applySchedulers before subscribing.
        RxHelper.applySchedulers(ServiceClient.createRetrofit(ApiConfig.getBaseUrl()).create(ITaskApi.class).changeStatus(map))
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The local status changes only after the server accepts. The pages and
                        // the cancel text are then rebuilt from it, and RESULT_OK tells the
                        // launching screen that the task changed.
                        if (task != null && task.getTaskBO() != null) {
                            task.getTaskBO().setStatus(status);
                        }
                        initTaskStatus();
                        initTitleRight();
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the local status stays as it was, so the pages are rebuilt
                        // from the old status and the pager is refreshed on them.
                        initTaskStatus();
                    }
                });
    }

    /**
     * Wires the view model's LiveData outputs to the UI, bound to this activity's lifecycle so no
     * callback runs after it is destroyed.
     */
    private final void initObserver() {
        LiveData dismissLoadingEvent = viewModel.getDismissLoadingEvent();
        LifecycleOwner owner = this;
        // Shared singleton observer that only closes the loading dialog.
        DismissLoadingObserver dismissLoadingObserver = DismissLoadingObserver.INSTANCE;
        dismissLoadingEvent.observe(owner, (Observer) dismissLoadingObserver);
        viewModel.getLoading().observe(owner, (Observer) new Observer<LoadingEvent>() {
            @Override
            public void onChanged(LoadingEvent loadingEvent) {
                // The event's disposable is handed to the loading dialog together with this
                // activity.
                UiUtils.showLoadingDialog(ActivityTask.this, loadingEvent.getDisposable());
            }
        });
        viewModel.getException().observe(owner, (Observer) new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                ErrorHandler.logAndShowError(ActivityTask.this, throwable);
                // Each exception is both shown to the user and passed to handleReLogin.
                ErrorHandler.handleReLogin(throwable);
            }
        });
        viewModel.getToastMsg().observe(owner, (Observer) new Observer<String>() {
            @Override
            public void onChanged(String str) {
                Toast.makeText(ActivityTask.this, str, Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.getCancelResult().observe(owner, (Observer) new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean disposable) {
                Intrinsics.checkExpressionValueIsNotNull(disposable, "it");
                // A false result leaves the task and the pages untouched.
                if (disposable.booleanValue()) {
                    if (task != null && task.getTaskBO() != null) {
                        // Status 5 is the cancelled state. initTaskStatus then builds a single
                        // cancelled page, and initTitleRight re-evaluates whether the cancel text
                        // stays visible.
                        task.getTaskBO().setStatus(5);
                    }
                    initTaskStatus();
                    initTitleRight();
                    setResult(RESULT_OK);
                }
            }
        });
    }

    /**
     * Rebuilds stateList from the TaskBO status, with target states first and the current state
     * last. Status 0 gives finish(3), start(2), receive(0); 3 gives finished(4), finish(3); 4
     * gives only finished(4); 5 gives only cancelled(5). A null status, a missing TaskBO or any
     * other value gives finish(3), start(2). It is package-private so that ReceiveTaskObserver can
     * call it after a receive succeeds.
     */
    final void initTaskStatus() {
        Integer status = null;
        if (task != null && task.getTaskBO() != null) {
            status = task.getTaskBO().getStatus();
        }
        // Cleared first so each call starts from scratch. The single-page lists for 4 and 5 leave
        // the pager with no other page to select.
        stateList.clear();
        if (status != null && status.intValue() == 0) {
            ArrayList arrayList = stateList;
            String s = getString(R.string.task_task_finish);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_finish)");
            arrayList.add(new TaskState(3, s));
            arrayList = stateList;
            s = getString(R.string.task_task_start);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_start)");
            arrayList.add(new TaskState(2, s));
            arrayList = stateList;
            s = getString(R.string.task_task_receive);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_receive)");
            arrayList.add(new TaskState(0, s));
        } else if (status != null && status.intValue() == 5) {
            ArrayList arrayList = stateList;
            String s = getString(R.string.task_canceled);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_canceled)");
            arrayList.add(new TaskState(5, s));
        } else if (status != null && status.intValue() == 4) {
            ArrayList arrayList = stateList;
            String s = getString(R.string.task_task_finished);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_finished)");
            arrayList.add(new TaskState(4, s));
        } else if (status != null && status.intValue() == 3) {
            // Status 3 offers only the move to 4, which reuses the finished label.
            ArrayList arrayList = stateList;
            String s = getString(R.string.task_task_finished);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_finished)");
            arrayList.add(new TaskState(4, s));
            arrayList = stateList;
            s = getString(R.string.task_task_finish);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_finish)");
            arrayList.add(new TaskState(3, s));
        } else {
            // Reached for null and for any status other than 0, 3, 4 and 5. For example, status 2
            // after a successful receive leaves finish as the only target.
            ArrayList arrayList = stateList;
            String s = getString(R.string.task_task_finish);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_finish)");
            arrayList.add(new TaskState(3, s));
            arrayList = stateList;
            s = getString(R.string.task_task_start);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.task_task_start)");
            arrayList.add(new TaskState(2, s));
        }
        // Skips the refresh if initView never created the pager, as happens when no task was passed.
        TaskPagerView taskPagerView = viewPager;
        if (taskPagerView == null) {
            return;
        }
        taskPagerView.refreshStates();
    }

    /**
     * Sets up the title-bar cancel text: it is visible only when the TaskBO exists and
     * TaskExtensionsKt.isActive reports it, and hidden otherwise. It throws when task is null.
     */
    private final void initTitleRight() {
        TextView textView = (TextView) findViewById(R.id.title_text_right);
        Intrinsics.checkExpressionValueIsNotNull(textView, "title_text_right");
        textView.setText(getString(R.string.cancel));
        textView = (TextView) findViewById(R.id.title_text_right);
        Intrinsics.checkExpressionValueIsNotNull(textView, "title_text_right");
        if (task == null) {
            Intrinsics.throwNpe();
        }
        boolean z = true;
        // z ends false, which means visible, only when the TaskBO is non-null and active.
        if (!(task.getTaskBO() == null || !TaskExtensionsKt.isActive(task.getTaskBO()))) {
            z = false;
        }
        textView.setVisibility(z ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.title_text_right)).setOnClickListener(this);
    }

    /**
     * Fills the static details once from the task and builds the pager; without a task it returns
     * having done nothing, leaving viewPager null. Delay, gate and route views change only when
     * their data is present, so otherwise they keep whatever the layout gives them.
     */
    private final void initView() {
        if (task != null) {
            // The delay block is hidden when neither an inner nor an outside delay type is set.
            if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayType_inner() : null) == null && (task == null || task.getTaskFlightBO() == null || task.getTaskFlightBO().getDelayType_outside() == null)) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.relativeDelay);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "relativeDelay");
                linearLayout.setVisibility(View.GONE);
            } else {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.relativeDelay);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "relativeDelay");
                linearLayout.setVisibility(View.VISIBLE);
                // When both the inner type and the description exist, the inner line is the
                // prefix, then the type, then the description in full-width brackets. For example,
                // type A and description B give the prefix followed by A（B）.
                if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayDescription() : null) != null && (task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayType_inner() : null) != null) {
                    Object[] objArr = new Object[5];
                    objArr[0] = "内部延误原因：";
                    objArr[1] = task == null || task.getTaskFlightBO() == null ? null : task.getTaskFlightBO().getDelayType_inner();
                    objArr[2] = "（";
                    objArr[3] = task == null || task.getTaskFlightBO() == null ? null : task.getTaskFlightBO().getDelayDescription();
                    objArr[4] = "）";
                    String format = String.format("%s%s%s%s%s", objArr);
                    TextView textView = (TextView) findViewById(R.id.delayType_inner);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_inner");
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) findViewById(R.id.delayType_inner);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_inner");
                    textView.setText(format);
                } else if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayDescription() : null) == null && (task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayType_inner() : null) != null) {
                    TextView textView = (TextView) findViewById(R.id.delayType_inner);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_inner");
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) findViewById(R.id.delayType_inner);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_inner");
                    textView.setText(new StringBuilder().append("内部延误原因：").append(task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayType_inner() : null).toString());
                } else if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayType_inner() : null) == null && (task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayDescription() : null) != null) {
                    TextView textView = (TextView) findViewById(R.id.delayType_inner);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_inner");
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) findViewById(R.id.delayType_inner);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_inner");
                    textView.setText(new StringBuilder().append("内部延误原因：").append(task.getTaskFlightBO() != null ? task.getTaskFlightBO().getDelayDescription() : null).toString());
                }
                // The outside line and the view1 separator are shown only when an outside type
                // exists; otherwise only view1 is hidden.
                if (task != null && task.getTaskFlightBO() != null && task.getTaskFlightBO().getDelayType_outside() != null) {
                    TextView textView = (TextView) findViewById(R.id.delayType_outside);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_outside");
                    textView.setVisibility(View.VISIBLE);

                    View view = findViewById(R.id.view1);
                    Intrinsics.checkExpressionValueIsNotNull(view, "view1");
                    view.setVisibility(View.VISIBLE);

                    textView = (TextView) findViewById(R.id.delayType_outside);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "delayType_outside");
                    StringBuilder append = new StringBuilder().append("外部延误原因：");
                    textView.setText(append.append(task.getTaskFlightBO().getDelayType_outside()).toString());
                    view = findViewById(R.id.view1);
                    Intrinsics.checkExpressionValueIsNotNull(view, "view1");
                    view.setVisibility(View.VISIBLE);
                } else {
                    View view = findViewById(R.id.view1);
                    Intrinsics.checkExpressionValueIsNotNull(view, "view1");
                    view.setVisibility(View.GONE);
                }
            }
            TextView textView = (TextView) findViewById(R.id.title_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "title_name");
            // The title is the flight number, or null when there is no TaskFlightBO.
            textView.setText(task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getFnum() : null);
            // A VIP value of exactly 1 puts the VIP icon at the left of the title; null or any
            // other value adds nothing.
            if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().isVIP() : null) != null) {
                Integer isVip = task.getTaskFlightBO().isVIP();
                if (1 == isVip) {
                    ((TextView) findViewById(R.id.title_name)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.task_icon_vip), null, null, null);
                }
            }
            // Runs here because the task is known to be non-null inside this block.
            initTitleRight();
            TextView aircraftPosition = (TextView) findViewById(R.id.tv_aircraftPosition);
            Intrinsics.checkExpressionValueIsNotNull(aircraftPosition, "tv_aircraftPosition");
            // The stand and the aircraft number go through TaskTextFormatter.format even when
            // null. Gates use format(null) when their list is null or empty.
            aircraftPosition.setText(TaskTextFormatter.format(task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getStand() : null));
            if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getBoardingGate() : null) != null) {
                List<String> list = task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getBoardingGate() : null;
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                if (list.isEmpty()) {
                    TextView boardingGateView = (TextView) findViewById(R.id.tv_boardingGate);
                    Intrinsics.checkExpressionValueIsNotNull(boardingGateView, "tv_boardingGate");
                    boardingGateView.setText(TaskTextFormatter.format(null));
                } else {
                    try {
                        List<String> boardingGate = task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getBoardingGate() : null;
                        if (boardingGate == null) {
                            Intrinsics.throwNpe();
                        }
                        StringBuilder gates = new StringBuilder();
                        if (boardingGate == null) {
                            Intrinsics.throwNpe();
                        }
                        // Joins the gates with commas, e.g. [A1, B2] gives "A1,B2".
                        for (String str : boardingGate) {
                            boolean first;
                            if (gates.length() == 0) {
                                first = true;
                            } else {
                                first = false;
                            }
                            if (!first) {
                                gates.append(",");
                            }
                            gates.append(str);
                        }
                        TextView boardingGateView = (TextView) findViewById(R.id.tv_boardingGate);
                        Intrinsics.checkExpressionValueIsNotNull(boardingGateView, "tv_boardingGate");
                        boardingGateView.setText(gates.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                TextView boardingGateView = (TextView) findViewById(R.id.tv_boardingGate);
                Intrinsics.checkExpressionValueIsNotNull(boardingGateView, "tv_boardingGate");
                boardingGateView.setText(TaskTextFormatter.format(null));
            }
            TextView aircraftNumber = (TextView) findViewById(R.id.tv_aircraftNumber);
            Intrinsics.checkExpressionValueIsNotNull(aircraftNumber, "tv_aircraftNumber");
            aircraftNumber.setText(TaskTextFormatter.format(task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getAnum() : null));
            textView = (TextView) findViewById(R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_time");
            // etd is formatted with the pattern HHmm, so 14:05 shows as 1405; a missing etd sets
            // null and the view shows nothing.
            textView.setText(task != null && task.getTaskFlightBO() != null && task.getTaskFlightBO().getEtd() != null ? DateTimeUtils.formatDate(task.getTaskFlightBO().getEtd().longValue(), "HHmm") : null);
            ((LinearLayout) findViewById(R.id.layoutViewPager)).removeAllViews();
            // Any old pager is removed first, and a new one is built over stateList. The list is
            // still empty here and is filled by the initTaskStatus call that follows in onCreate.
            viewPager = new TaskPagerView(this, (List) stateList);
            LinearLayout pagerLayout = (LinearLayout) findViewById(R.id.layoutViewPager);
            TaskPagerView taskPagerView = viewPager;
            if (taskPagerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            }
            pagerLayout.addView(taskPagerView);
            taskPagerView = viewPager;
            if (taskPagerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            }
            taskPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // the last page stands for the current state, so nothing changes there
                    if (stateList.size() - 1 == position)
                        return;
                    // For example, with status 0 the pages are finish, start, receive. Selecting
                    // page 1 calls changeTaskStatus(2), which goes to receiverTask, and selecting
                    // page 0 sends status 3.
                    changeTaskStatus(stateList.get(position).getState());
                }
            });
            ((ShapeButton) findViewById(R.id.task_list_btn_left)).setOnClickListener(this);
            ((ShapeButton) findViewById(R.id.task_list_btn_right)).setOnClickListener(this);
            // The passenger tab starts selected. The views it toggles are not touched here, so
            // their starting visibility comes from the layout.
            ShapeButton shapeButton = (ShapeButton) findViewById(R.id.task_list_btn_left);
            Intrinsics.checkExpressionValueIsNotNull(shapeButton, "task_list_btn_left");
            shapeButton.setSelected(true);
            shapeButton = (ShapeButton) findViewById(R.id.task_list_btn_right);
            Intrinsics.checkExpressionValueIsNotNull(shapeButton, "task_list_btn_right");
            shapeButton.setSelected(false);
            if ((task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getFlightPath() : null) != null) {
                List<String> flightPath = task != null && task.getTaskFlightBO() != null ? task.getTaskFlightBO().getFlightPath() : null;
                if (flightPath == null) {
                    Intrinsics.throwNpe();
                }
                // The route shows only the first two path entries, e.g. [A, B, C] gives "A-B". A
                // path with fewer than two entries leaves tv_route1 unchanged.
                if (flightPath.size() >= 2) {
                    textView = (TextView) findViewById(R.id.tv_route1);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_route1");
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    Object[] objArr = new Object[2];
                    if (task == null) {
                        Intrinsics.throwNpe();
                    }
                    List flightPath2 = task.getTaskFlightBO().getFlightPath();
                    if (flightPath2 == null) {
                        Intrinsics.throwNpe();
                    }
                    objArr[0] = flightPath2.get(0);
                    Task currentTask = task;
                    if (currentTask == null) {
                        Intrinsics.throwNpe();
                    }
                    flightPath2 = currentTask.getTaskFlightBO().getFlightPath();
                    if (flightPath2 == null) {
                        Intrinsics.throwNpe();
                    }
                    objArr[1] = flightPath2.get(1);
                    String format = String.format("%s-%s", Arrays.copyOf(objArr, objArr.length));
                    Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                    textView.setText(format);
                }
            }
        }
    }

    /**
     * Receives the task through RefreshController.receiveTask, using the TaskBO key or an empty
     * string when the key is null; nothing happens when there is no TaskBO. ReceiveTaskObserver
     * handles the reply by setting status 2 on this same TaskBO and rebuilding the pages.
     */
    private final void receiverTask() {
        TaskBO advanceTaskInfor = task == null || task.getTaskBO() == null ? null : task.getTaskBO();
        if (advanceTaskInfor != null) {
            Map map = new HashMap();
            String key = advanceTaskInfor.getKey();
            if (key == null) {
                key = "";
            }
            map.put("key", key);
            key = TaskLogManager.Companion.getInstance().getUserId();
            map.put("userId", key);
            RefreshController refresh = RefreshController.Companion.getInstance();
            key = advanceTaskInfor.getKey();
            if (key == null) {
                key = "";
            }
            RxHelper.applySchedulers(refresh.receiveTask(key)).subscribe(new ReceiveTaskObserver(advanceTaskInfor, this));
        }
    }

    /**
     * Switches between the passenger tab (left) and the goods tab (right) by swapping which button
     * is selected and which content views show. The title cancel text opens the confirm dialog,
     * while a null view or any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.task_list_btn_left) {
            TextView textView = (TextView) findViewById(R.id.text_passenger);
            Intrinsics.checkExpressionValueIsNotNull(textView, "text_passenger");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findViewById(R.id.text_passenger2);
            Intrinsics.checkExpressionValueIsNotNull(textView, "text_passenger2");
            textView.setVisibility(View.VISIBLE);
            ShapeButton shapeButton = (ShapeButton) findViewById(R.id.task_list_btn_left);
            Intrinsics.checkExpressionValueIsNotNull(shapeButton, "task_list_btn_left");
            shapeButton.setSelected(true);
            shapeButton = (ShapeButton) findViewById(R.id.task_list_btn_right);
            Intrinsics.checkExpressionValueIsNotNull(shapeButton, "task_list_btn_right");
            shapeButton.setSelected(false);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_passenger_label);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layout_passenger_label");
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout = (LinearLayout) findViewById(R.id.layout_goods);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layout_goods");
            linearLayout.setVisibility(View.GONE);
        } else if (id != null && id == R.id.task_list_btn_right) {
            TextView textView = (TextView) findViewById(R.id.text_passenger);
            Intrinsics.checkExpressionValueIsNotNull(textView, "text_passenger");
            textView.setVisibility(View.GONE);
            textView = (TextView) findViewById(R.id.text_passenger2);
            Intrinsics.checkExpressionValueIsNotNull(textView, "text_passenger2");
            textView.setVisibility(View.GONE);
            ShapeButton shapeButton = (ShapeButton) findViewById(R.id.task_list_btn_left);
            Intrinsics.checkExpressionValueIsNotNull(shapeButton, "task_list_btn_left");
            shapeButton.setSelected(false);
            shapeButton = (ShapeButton) findViewById(R.id.task_list_btn_right);
            Intrinsics.checkExpressionValueIsNotNull(shapeButton, "task_list_btn_right");
            shapeButton.setSelected(true);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_passenger_label);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layout_passenger_label");
            linearLayout.setVisibility(View.GONE);
            linearLayout = (LinearLayout) findViewById(R.id.layout_goods);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layout_goods");
            linearLayout.setVisibility(View.VISIBLE);
        } else if (id != null && id == R.id.title_text_right) {
            cancelConfim();
        }
    }
}
