/*
 * Hosts the task home screen, where two tab buttons and a menu swap child fragments inside one
 * container. A checked flag picks which page the left tab shows, Demand or Clock. The flag comes
 * from the view model's check data and from ClockTickEvent posts on the EventBus, and the view
 * model's reset event forces it to false. Each of these re-runs the fragment switch. The fragment
 * registers with the EventBus in onCreate and unregisters in onDestroy, and starts or stops the
 * shared RefreshController as it resumes, pauses, hides, shows or is destroyed.
 */
package com.zenverio.goms.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zenverio.goms.appfmk.base.BaseVMFragment;
import com.zenverio.goms.appfmk.event.NoticeSettingEvent;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.task.model.CheckBO;
import com.zenverio.goms.task.model.RadioSwitchEvent;
import com.zenverio.goms.task.viewmodel.ClockViewModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 任务列表主页面
 */
public final class FragmentTaskMain extends BaseVMFragment<ClockViewModel> {


    /**
     * Created lazily by getTrmPopupWindow, so read it through that getter rather than the field.
     */
    private TopRightMenuPopupWindow trmPopupWindow;

    private SelectPostPopup selectPopupWindow;

    /**
     * True makes the left tab show FragmentDemand and false makes it show FragmentClock; it is set
     * from check data, ClockTickEvent and the reset event.
     */
    private boolean checked;

    /**
     * 左右tab切换，显示对应的页面
     */
    private void btnFlightClick() {
        Class<? extends Fragment> fragmentClass;

        ShapeButton shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
        // Flips the selection. If the left tab was selected, the right tab becomes selected and
        // the unfinished task list is shown. Otherwise the left tab is selected and checked picks
        // Demand or Clock. Both tab listeners call this only when their own button is unselected,
        // so while exactly one tab is selected the flip lands on the clicked tab.
        if (shapeButton.isSelected()) {
            shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
            shapeButton.setSelected(false);

            shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnRight);
            shapeButton.setSelected(true);

            fragmentClass = FragmentTaskListUnfinished.class;
        } else {
            shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
            shapeButton.setSelected(true);

            shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnRight);
            shapeButton.setSelected(false);

            if (checked) {
                fragmentClass = FragmentDemand.class;
            } else {
                fragmentClass = FragmentClock.class;
            }
        }

        switchFragment(fragmentClass, false);
    }

    private final SelectPostPopup getSelectPopupWindow() {
        // 首次使用时创建
        if (selectPopupWindow == null) {
            // Throws NullPointerException when the fragment has no activity, so call it only while
            // attached; onViewCreated creates both popups up front.
            FragmentActivity activity = getActivity();
            if (activity == null)
                throw new NullPointerException();
            selectPopupWindow = new SelectPostPopup((Activity) activity, 1);
        }
        return selectPopupWindow;
    }

    private final TopRightMenuPopupWindow getTrmPopupWindow() {
        // 首次使用时创建
        if (trmPopupWindow == null) {
            FragmentActivity activity = getActivity();
            if (activity == null)
                throw new NullPointerException();
            trmPopupWindow = new TopRightMenuPopupWindow(activity);
        }
        return trmPopupWindow;
    }

    /**
     * Prepares all three child fragments in one pass. The unfinished list and the page that
     * checked does not pick are passed with hide true, then the picked page with hide false, so
     * the last request is for the chosen page. Example: checked true passes Clock hidden, then
     * Demand visible.
     */
    private final void switchFragment() {
        switchFragment(FragmentTaskListUnfinished.class, true);
        Class<? extends Fragment> fragmentClass;
        if (checked) {
            fragmentClass = FragmentClock.class;
            switchFragment(fragmentClass, true);
            fragmentClass = FragmentDemand.class;
        } else {
            fragmentClass = FragmentDemand.class;
            switchFragment(fragmentClass, true);
            fragmentClass = FragmentClock.class;
        }
        switchFragment(fragmentClass, false);
    }

    private final void switchFragment(Class<? extends Fragment> fragmentClass, Bundle args, boolean hide) {
        FragmentManager fragmentManager = getChildFragmentManager();
        UiUtils.showFragment(fragmentManager, R.id.layout_fragment, fragmentClass, args, hide);
    }

    /**
     * Both overloads target the layout_fragment container through the child fragment manager; this
     * one passes null arguments.
     */
    private final void switchFragment(Class<? extends Fragment> fragmentClass, boolean hide) {
        FragmentManager fragmentManager = getChildFragmentManager();
        UiUtils.showFragment(fragmentManager, R.id.layout_fragment, fragmentClass, (Bundle) null, hide);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public final void checkEvent(ClockTickEvent event) {
        // The flag is stored even while the right tab is active, so the next switch to the left
        // tab uses it; the visible page changes only when the left tab is selected.
        this.checked = event.getChecked();

        ShapeButton shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
        if (shapeButton.isSelected()) {
            Class<? extends Fragment> fragmentClass;
            if (checked) {
                fragmentClass = FragmentDemand.class;
            } else {
                fragmentClass = FragmentClock.class;
            }
            switchFragment(fragmentClass, false);
        }
    }

    /**
     * The notice button (NoticeClickListener) posts a NoticeSettingEvent; the task home opens the
     * notice types.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public final void onNoticeSetting(NoticeSettingEvent event) {
        startActivity(new Intent(getActivity(), ActivityTaskNoticeList.class));
    }

    @Override
    public ClockViewModel obtainViewModel() {
        ClockViewModel viewModel = ViewModelProviders.of(this).get(ClockViewModel.class);
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus rejects registering the same subscriber twice, so the check guards
        // the call.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_fragment_task_list_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Refresh is stopped here as well as in onPause and on hide, so the shared refresh does
        // not keep running after this screen is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        RefreshController.Companion.getInstance().stop();
    }


    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Hiding a fragment through a transaction does not pause it, so refresh has to be stopped
        // and restarted here in addition to onPause and onResume.
        if (hide) {
            RefreshController.Companion.getInstance().stop();
        } else {
            RefreshController.Companion.getInstance().start();
        }
    }

    @Override
    public void onPause() {
        RefreshController.Companion.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        RefreshController.Companion.getInstance().start();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ImageButton) getView().findViewById(R.id.btnNoticeSetting)).setOnClickListener(NoticeClickListener.INSTANCE);

        // The left tab shows the demand label and starts selected, which matches the Demand or
        // Clock page that the check data later shows.
        ShapeButton shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
        shapeButton.setText(getString(R.string.task_demand));

        shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
        shapeButton.setSelected(true);

        ((ShapeButton) getView().findViewById(R.id.tabBtnLeft)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                ShapeButton shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnLeft);
                // A click on the tab that is already selected is ignored, so the selection cannot
                // flip away from it.
                if (!shapeButton.isSelected()) {
                    btnFlightClick();
                }
            }
        });

        shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnRight);
        shapeButton.setText(getString(R.string.task));

        shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnRight);
        shapeButton.setSelected(false);

        ((ShapeButton) getView().findViewById(R.id.tabBtnRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShapeButton shapeButton = (ShapeButton) getView().findViewById(R.id.tabBtnRight);
                if (!shapeButton.isSelected()) {
                    btnFlightClick();
                }
            }
        });

        ((ImageButton) getView().findViewById(R.id.btnMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TopRightMenuPopupWindow menuPopup = getTrmPopupWindow();
                ImageButton imageButton = (ImageButton) getView().findViewById(R.id.btnMenu);
                // The popup is anchored to the menu button itself.
                menuPopup.show((View) imageButton);
            }
        });

        // The listener fields are assigned by their initializers when the fragment is constructed,
        // so they are non-null here; these two getter calls also create both popups.
        getTrmPopupWindow().setOnMenuListener(trmPopupWindowListener);
        getSelectPopupWindow().setOnSelectListener(selectPopupWindowListener);

        ClockViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.loadCheck();
            // The observers are bound to the view lifecycle owner, so they are removed when the
            // view is destroyed and are not stacked when the view is recreated.
            viewModel.getCheckData().observe(getViewLifecycleOwner(), new Observer<CheckBO>() {
                public final void handleCheck(CheckBO check) {
                    boolean isChecked = false;
                    // A null CheckBO counts as not checked.
                    if (check != null) {
                        isChecked = check.getChecked();
                    }
                    checked = isChecked;
                    // Rebuilds all child fragments on every check update, whichever tab is
                    // selected.
                    switchFragment();
                }

                @Override
                public void onChanged(CheckBO checkBO) {
                    handleCheck(checkBO);
                }
            });

            viewModel.getCheckResetEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                public final void handleClock(Boolean value) {
                    // The flag is cleared first so that btnFlightClick, if the click flips to the
                    // left tab, picks FragmentClock. performClick does nothing when the left tab
                    // is already selected, so the switch that follows shows FragmentClock in that
                    // case too.
                    checked = false;

                    ((ShapeButton) getView().findViewById(R.id.tabBtnLeft)).performClick();
                    switchFragment(FragmentClock.class, false);
                }

                @Override
                public void onChanged(Boolean aBoolean) {
                    handleClock(aBoolean);
                }
            });
        }
    }

    /**
     * Select post toggles the post popup under the title bar, radio switch posts a
     * RadioSwitchEvent on the EventBus, and check off asks the view model to set the check to
     * false.
     */
    private final TopRightMenuPopupWindow.OnMenuListener trmPopupWindowListener = new TopRightMenuPopupWindow.OnMenuListener() {
        @Override
        public void onSelectPost() {
            SelectPostPopup selectPopup = getSelectPopupWindow();

            RelativeLayout layoutTitle = (RelativeLayout) getView().findViewById(R.id.layoutTitle);
            selectPopup.toggle((View) layoutTitle);
        }

        @Override
        public void onRadioSwitch() {
            EventBus.getDefault().post(new RadioSwitchEvent(1));
        }

        @Override
        public void onCheckOff() {
            ClockViewModel viewModel = getViewModel();
            if (viewModel != null)
                viewModel.updateCheck(false);
        }
    };

    private final SelectPostPopup.OnSelectListener selectPopupWindowListener = new SelectPostPopup.OnSelectListener() {
        @Override
        public void onSelected(int position) {
            Toast.makeText(getActivity(), "onSelect  " + position, Toast.LENGTH_LONG).show();
        }
    };


}
