/*
 * Shows a talent user's profile screen: qualifications, a level colour, a status tag that can be
 * changed through a popup, a radar chart of the comprehensive score, and two tabs that swap
 * between score and training-record fragments. onCreate inflates the data-binding layout and
 * builds the screen only when the stored permission says user_permission is true. A false value
 * shows a toast and finishes, and a null model or flag leaves the screen unbuilt. initView loads
 * the user and observes two view model results: the user result fills the binding and calls
 * initData, and a successful status update calls changeStatus and posts a refresh event. The popup
 * listener writes selectPopupWindowPosition before requesting an update, and changeStatus reads it
 * back once the update succeeds.
 */
package com.zenverio.goms.kmg.module.talent.ui;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.zenverio.goms.appfmk.base.BaseActivity;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.binding.UserInfoBinding;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.module.statistics.view.StatisticsSelectAirportLevelPopupWindow;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentViewModel;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel;
import com.zenverio.goms.kmg.module.talent.data.model.TalentStatusConstant;
import com.zenverio.goms.kmg.module.talent.data.model.TalentUserPermissonModel;
import com.zenverio.goms.kmg.module.talent.data.model.UserModel;
import com.zenverio.goms.kmg.module.talent.ui.widget.GradeMarkerView;
import com.zenverio.goms.kmg.view.chart.CustomRadarChart;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;

import kotlin.collections.CollectionsKt;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class TaskUserCenterActivity extends BaseActivity<TalentViewModel> {

    /**
     * Single launcher instance; getIntent delegates to it, so both routes build the same explicit
     * intent.
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Assigned in onCreate before initView runs, which matters because the user observer in
     * initView writes into it.
     */
    private UserInfoBinding binding;
    /**
     * Holds whatever UiUtils.showFragment returned for the most recent switchFragment call.
     */
    private Fragment mCurrentFragment;
    /**
     * Assigned in obtainViewModel; initView and the popup listener call into it, so
     * obtainViewModel must have run before either.
     */
    private TalentViewModel mUserViewModel;
    private StatisticsSelectAirportLevelPopupWindow popupWindow;
    /**
     * Stays -1 until initView copies the stored status. changeStatus and the popup listener act
     * only on positions 1 to 4 (attendance, duty, spare time, holiday); any other value is
     * ignored.
     */
    private int selectPopupWindowPosition = -1;

    /**
     * Flips the two tabs: a selected left button hands selection to the right one and shows the
     * training fragment, otherwise the left one is selected and the score fragment shown. The
     * click listeners call this only when the tapped button is not already selected, so tapping
     * the active tab does nothing.
     */
    private final void btnFlightClick() {
        ShapeButton shapeButton = (ShapeButton) findViewById(R.id.mBtnLeft);
        Class cls;
        if (shapeButton.isSelected()) {
            shapeButton = (ShapeButton) findViewById(R.id.mBtnLeft);
            shapeButton.setSelected(false);
            shapeButton = (ShapeButton) findViewById(R.id.mBtnRight);
            shapeButton.setSelected(true);
            cls = TrainingRecordFragment.class;
        } else {
            shapeButton = (ShapeButton) findViewById(R.id.mBtnLeft);
            shapeButton.setSelected(true);
            shapeButton = (ShapeButton) findViewById(R.id.mBtnRight);
            shapeButton.setSelected(false);
            cls = ScoreFragment.class;
        }
        switchFragment(cls);
    }

    public static final Intent getIntent(Context context) {
        return Companion.createIntent(context);
    }

    private final void initView() {
        View titleView = findViewById(R.id.title_name);
        ((TextView) titleView).setText(getString(R.string.user_detail));
        this.popupWindow = new StatisticsSelectAirportLevelPopupWindow(this);
        // Seeds the position from the stored status so the popup first highlights the status
        // already in effect.
        this.selectPopupWindowPosition = TalentDataManager.Companion.getInstance().getStatus();
        if (popupWindow != null) {
            popupWindow.selectLevel(this.selectPopupWindowPosition);
        }
        mUserViewModel.loadUser();
        mUserViewModel.getUser().observe(this, model -> {
            // A null model passes null user info to the binding; initData copes with a null model
            // itself.
            binding.setUserInfo(model != null ? model.getUser_info() : null);
            initData(model);
        });
        mUserViewModel.getStatusResult().observe(this, changed -> {
            if (changed) {
                changeStatus();
                // The tag is redrawn locally first, then other subscribers are told to refresh
                // their view of the person's state.
                EventBus.getDefault().post(new EventBusModel.RefreshPersonState());
            }
        });
        ShapeButton shapeButton = (ShapeButton) findViewById(R.id.mBtnLeft);
        shapeButton.setText(getResources().getString(R.string.score_record));
        shapeButton = (ShapeButton) findViewById(R.id.mBtnRight);
        shapeButton.setText(getResources().getString(R.string.training_record));
        shapeButton = (ShapeButton) findViewById(R.id.mBtnLeft);
        shapeButton.setSelected(true);
        shapeButton = (ShapeButton) findViewById(R.id.mBtnRight);
        shapeButton.setSelected(false);
        // Showing the training fragment first and the score fragment last leaves mCurrentFragment
        // on the score fragment, matching the left tab selected just above.
        switchFragment(TrainingRecordFragment.class);
        switchFragment(ScoreFragment.class);
        ((ShapeButton) findViewById(R.id.mBtnLeft)).setOnClickListener(v -> {
            ShapeButton leftButton = (ShapeButton) findViewById(R.id.mBtnLeft);
            if (!leftButton.isSelected()) {
                btnFlightClick();
            }
        });
        ((ShapeButton) findViewById(R.id.mBtnRight)).setOnClickListener(v -> {
            ShapeButton rightButton = (ShapeButton) findViewById(R.id.mBtnRight);
            if (!rightButton.isSelected()) {
                btnFlightClick();
            }
        });
    }

    /**
     * Delegates to UiUtils.showFragment with the frameLayout container, passing null and false
     * through unchanged.
     */
    private final void switchFragment(Class<? extends Fragment> cls) {
        this.mCurrentFragment = UiUtils.showFragment(getSupportFragmentManager(), (int) R.id.frameLayout, cls, null, false);
    }

    /**
     * Redraws the status tag for selectPopupWindowPosition. For example, position 2 gives the duty
     * text on the 93caff shape. Any other value returns before the background call, so the tag
     * keeps its old text and background, though the popup highlight is still reapplied first.
     */
    public final void changeStatus() {
        if (popupWindow != null) {
            popupWindow.selectLevel(this.selectPopupWindowPosition);
        }
        TextView textView;
        Resources resources;
        int drawableRes;
        switch (this.selectPopupWindowPosition) {
            case 1:
                textView = (TextView) findViewById(R.id.tvStatus);
                textView.setText(getResources().getString(R.string.attendance));
                textView = (TextView) findViewById(R.id.tvStatus);
                resources = getResources();
                drawableRes = R.drawable.shape_80edbb_5dp;
                break;
            case 2:
                textView = (TextView) findViewById(R.id.tvStatus);
                textView.setText(getResources().getString(R.string.duty));
                textView = (TextView) findViewById(R.id.tvStatus);
                resources = getResources();
                drawableRes = R.drawable.shape_93caff_5dp;
                break;
            case 3:
                textView = (TextView) findViewById(R.id.tvStatus);
                textView.setText(getResources().getString(R.string.spare_time));
                textView = (TextView) findViewById(R.id.tvStatus);
                resources = getResources();
                drawableRes = R.drawable.shape_f5e075_5dp;
                break;
            case 4:
                textView = (TextView) findViewById(R.id.tvStatus);
                textView.setText(getResources().getString(R.string.holiday));
                textView = (TextView) findViewById(R.id.tvStatus);
                resources = getResources();
                drawableRes = R.drawable.shape_ffa096_5dp;
                break;
            default:
                return;
        }
        // Each case sets textView, resources and drawableRes, so this single call applies the
        // chosen background.
        textView.setBackground(resources.getDrawable(drawableRes));
    }

    /**
     * Fills the header from the user model. A null model or null user info gives an empty language
     * list, a level colour looked up from a null level, and a null grade for the chart. The status
     * tag text and background come from the manager's stored status, not from
     * selectPopupWindowPosition.
     */
    public final void initData(UserModel userModel) {
        TextView textView = (TextView) findViewById(R.id.tvLanguage);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getResources().getString(R.string.languages));
        stringBuilder.append(getString(R.string.colon));
        List<String> qualifications_name;
        UserModel.UserInfoModel user_info = userModel != null ? userModel.getUser_info() : null;
        String str = "";
        if (!(user_info == null || (qualifications_name = user_info.getQualifications_name()) == null)) {
            // The separator is "、", with no prefix or postfix and a limit of -1, so nothing is
            // truncated. For example, ["A", "B"] becomes "A、B".
            str = CollectionsKt.joinToString(qualifications_name, "、", "", "", -1, "...", null);
        }
        stringBuilder.append(str);
        textView.setText(stringBuilder.toString());
        TextView textView2 = (TextView) findViewById(R.id.tvLevel);
        TalentDataManager companion = TalentDataManager.Companion.getInstance();
        UserModel.UserInfoModel user_info2 = userModel != null ? userModel.getUser_info() : null;
        textView2.setTextColor(companion.getLevelColor(user_info2 != null ? user_info2.getLevel() : null, this));
        textView2 = (TextView) findViewById(R.id.tvStatus);
        textView2.setBackground(TalentDataManager.Companion.getInstance().getStatusTagDrawable(this));
        textView2 = (TextView) findViewById(R.id.tvStatus);
        textView2.setText(StringUtil.format(TalentDataManager.Companion.getInstance().getStatusText(this)));
        if (popupWindow != null) {
            popupWindow.selectLevel(this.selectPopupWindowPosition);
        }
        // A user in attendance status gets a centred tag with no arrow and no click listener, so
        // the status cannot be changed from this screen.
        if (TalentDataManager.Companion.getInstance().getStatus() == TalentStatusConstant.ATTENDANCE.getValue()) {
            textView2 = (TextView) findViewById(R.id.tvStatus);
            textView2.setGravity(Gravity.CENTER);
        } else {
            // setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
            // minimum width and height first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_lost_audio_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) findViewById(R.id.tvStatus)).setCompoundDrawables(null, null, drawable, null);
            textView2 = (TextView) findViewById(R.id.tvStatus);
            textView2.setCompoundDrawablePadding(4);
            // The four names and colours follow the same order as the status cases handled in
            // changeStatus.
            List<String> statusNames = CollectionsKt.listOf(getResources().getString(R.string.attendance), getResources().getString(R.string.duty), getResources().getString(R.string.spare_time), getResources().getString(R.string.holiday));
            List<Integer> statusColors = CollectionsKt.listOf(Integer.valueOf(getResources().getColor(R.color.green_80edbb)), Integer.valueOf(getResources().getColor(R.color.blue_93caff)), Integer.valueOf(getResources().getColor(R.color.yellow_f5e075)), Integer.valueOf(getResources().getColor(R.color.red_ffa096)));
            if (popupWindow != null) {
                popupWindow.setLevelTexts(statusNames);
            }
            if (popupWindow != null) {
                popupWindow.setLevelTextColors(statusColors);
            }
            ((TextView) findViewById(R.id.tvStatus)).setOnClickListener(v -> {
                if (!popupWindow.isShowing()) {
                    if (popupWindow != null) {
                        popupWindow.showAt((TextView) findViewById(R.id.tvStatus), 0, -25, 5);
                    }
                }
                if (popupWindow != null) {
                    popupWindow.setLevelListener(new StatisticsSelectAirportLevelPopupWindow.LevelSelectListener() {
                        @Override
                        public final void onLevelSelected(int position) {
                            // Keep the saved status highlighted; the new one is applied once the update succeeds.
                            if (popupWindow != null) {
                                // Keeps the saved status highlighted even though a different one
                                // was picked.
                                popupWindow.selectLevel(TalentDataManager.Companion.getInstance().getStatus());
                            }
                            // Stored before the update so that changeStatus, triggered when the
                            // status result reports success, draws the picked status.
                            TaskUserCenterActivity.this.selectPopupWindowPosition = position;
                            TalentStatusConstant constant;
                            // Maps popup positions to status constants; any other position returns
                            // without requesting an update.
                            switch (position) {
                                case 1:
                                    constant = TalentStatusConstant.ATTENDANCE;
                                    break;
                                case 2:
                                    constant = TalentStatusConstant.DUTY;
                                    break;
                                case 3:
                                    constant = TalentStatusConstant.SPARE_TIME;
                                    break;
                                case 4:
                                    constant = TalentStatusConstant.HOLIDAY;
                                    break;
                                default:
                                    return;
                            }
                            // Sends the constant's value with false passed through; the tag
                            // changes only through the status result observer.
                            TaskUserCenterActivity.this.mUserViewModel.updateStatus(constant.getValue(), false);
                        }
                    });
                }
            });
        }
        // Receives the comprehensive score, or null when no model was delivered.
        com.zenverio.goms.kmg.view.chart.CustomRadarChart customRadarChart = (com.zenverio.goms.kmg.view.chart.CustomRadarChart) findViewById(R.id.radarChart);
        UserModel.TalentGradeModel grade = null;
        if (userModel != null) {
            grade = userModel.getComprehensive_score();
        }
        customRadarChart.setTalentGrade(grade);
        // A new marker is created and attached on every initData call, replacing the chart's
        // previous marker.
        GradeMarkerView gradeMarkerView = new GradeMarkerView(this);
        gradeMarkerView.setChartView((Chart) (com.zenverio.goms.kmg.view.chart.CustomRadarChart) findViewById(R.id.radarChart));
        com.zenverio.goms.kmg.view.chart.CustomRadarChart customRadarChart2 = (com.zenverio.goms.kmg.view.chart.CustomRadarChart) findViewById(R.id.radarChart);
        customRadarChart2.setMarker((IMarker) gradeMarkerView);
    }

    @Override
    protected TalentViewModel obtainViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned across configuration changes.
        this.mUserViewModel = ViewModelProviders.of(this).get(TalentViewModel.class);
        return this.mUserViewModel;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding dataBinding = DataBindingUtil.setContentView((Activity) this, (int) R.layout.activity_task_user_center);
        this.binding = (UserInfoBinding) dataBinding;
        // Permission gate: true builds the screen, false shows a toast and closes it, and a null
        // model or flag does neither.
        TalentUserPermissonModel permission = TalentDataManager.Companion.getInstance().getPermission();
        if (permission != null) {
            Boolean user_permission = permission.getUser_permission();
            if (user_permission != null) {
                if (user_permission.booleanValue()) {
                    initView();
                } else {
                    ToastUtils.showCenterToast((Context) this, getString(R.string.no_permission));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing popup so it is not left attached to the destroyed activity's
        // window.
        super.onDestroy();
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * The private constructor means Companion is the only instance.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, TaskUserCenterActivity.class);
        }
    }
}
