/*
 * Shows one flight for a parking area, either its inbound or its outbound side, together with a
 * process row holding a name, a time and a percentage. getInstance stores both models as JSON
 * strings and a direction type in the fragment arguments. onViewCreated then calls initView, which
 * finds the views, parses the arguments back and fills the texts from the in_ or out_ getters
 * chosen by the type. The process row is filled by initProcess, first from the arguments and later
 * through setProcess, which animates the change. A host registers an OnInOrOutBtnClickListener to
 * be told when the in/out button is tapped.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingDynamic;
import com.zenverio.goms.kmg.model.json.ModelAreaProcess;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class FragmentAreaGroundFlight extends FragmentBase {

    /**
     * The values for the "type" argument that initView switches on; any other value matches no
     * case, so the flight texts keep their layout defaults and all six time strings stay empty.
     */
    public static final int FLIGHT_IN = 0;
    public static final int FLIGHT_OUT = 1;

    /**
     * Package-private view fields; they stay null until initView runs from onViewCreated, which is
     * why setProcess checks two of them before animating.
     */
    TextView tvFlightNum;
    TextView vip;
    TextView tvPlaneNum;
    TextView tvPlaneType;
    TextView tvProcessStatus;
    TextView tvProcessTime;
    TextView tvProcessPercent;
    ImageView ivFlightLine;
    TextView tvFlightStatus;
    LinearLayout layoutDeparture;
    TextView tvDeparture;
    TextView tvDestination;
    FrameLayout layoutInOrOut;
    TextView tvInOrOut;
    TextView tvDepartureTimePlan;
    TextView tvDestinationTimePlan;
    TextView tvDepartureTimeActual;
    TextView tvDestinationTimeActual;
    LinearLayout layoutDepTime;
    LinearLayout layoutDesTime;
    /**
     * May be null; the click handler checks it each time, so a listener set after the view exists
     * is still used.
     */
    private OnInOrOutBtnClickListener mInOrOutBtnClickListener;

    /**
     * Android recreates fragments through this no-argument constructor and restores their
     * arguments, so all state has to travel in the bundle built by getInstance.
     */
    public FragmentAreaGroundFlight() {
    }

    /**
     * The models go in as JSON strings under "json" and "process" so the bundle holds only strings
     * and an int; initView parses them back with the same JsonHelper.
     */
    public static FragmentAreaGroundFlight getInstance(int type, ModelAreaParkingDynamic modelAreaParkingDynamic, ModelAreaProcess modelAreaProcess) {
        Bundle bundle = new Bundle();
        bundle.putString("json", JsonHelper.getInstance().toJson(modelAreaParkingDynamic));
        bundle.putString("process", JsonHelper.getInstance().toJson(modelAreaProcess));
        bundle.putInt("type", type);
        FragmentAreaGroundFlight fragmentAreaGroundFlight = new FragmentAreaGroundFlight();
        fragmentAreaGroundFlight.setArguments(bundle);
        return fragmentAreaGroundFlight;
    }

    /**
     * A null process leaves the row untouched. The percent is a fraction scaled by 100, so 0.75
     * becomes 75.0 before toDisplayString formats it and "%" is appended.
     */
    private void initProcess(ModelAreaProcess mlastProcess) {
        if (mlastProcess == null) return;
        tvProcessStatus.setText(StringUtil.toDisplayString(mlastProcess.getProcess_name()));
        // The time is rewritten only for a positive node time, so a zero or negative one leaves
        // whatever text was there. The 1000L factor makes the product long, so 90 becomes 90000L
        // before DateUtils formats it.
        if (mlastProcess != null && mlastProcess.getNode_time() > 0) {
            tvProcessTime.setText(getResources().getString(R.string.department_hint, DateUtils.formatHourAndDay(mlastProcess.getNode_time() * 1000L, true)));
        }
        String percent = StringUtil.toDisplayString(mlastProcess.getProcess_percent() * 100.0F);
        tvProcessPercent.setText(percent + "%");
    }

    private void initView(View view) {
        tvFlightNum = view.findViewById(R.id.tv_flight_num);
        vip = view.findViewById(R.id.tv_vip);
        tvPlaneNum = view.findViewById(R.id.tv_plane_num);
        tvPlaneType = view.findViewById(R.id.tv_plane_type);
        tvProcessStatus = view.findViewById(R.id.tv_process_status);
        tvProcessTime = view.findViewById(R.id.tv_process_time);
        tvProcessPercent = view.findViewById(R.id.tv_process_percent);
        ivFlightLine = view.findViewById(R.id.iv_flight_line);
        tvFlightStatus = view.findViewById(R.id.tv_flight_status);
        layoutDeparture = view.findViewById(R.id.layout_departure);
        tvDeparture = view.findViewById(R.id.tv_departure);
        tvDestination = view.findViewById(R.id.tv_destination);
        layoutInOrOut = view.findViewById(R.id.layout_in_or_out_btn);
        tvInOrOut = view.findViewById(R.id.tv_in_or_out);
        tvDepartureTimePlan = view.findViewById(R.id.tv_departure_time_plan);
        tvDestinationTimePlan = view.findViewById(R.id.tv_destination_time_plan);
        tvDepartureTimeActual = view.findViewById(R.id.tv_departure_time_actual);
        tvDestinationTimeActual = view.findViewById(R.id.tv_destination_time_actual);
        layoutDepTime = view.findViewById(R.id.layout_dep_time);
        layoutDesTime = view.findViewById(R.id.layout_des_time);
        // With no arguments the method returns after the lookups, so no texts, click listener or
        // layout listener are set.
        Bundle bundle = getArguments();
        if (bundle == null) return;
        ModelAreaParkingDynamic modelAreaParkingDynamic = JsonHelper.getInstance().fromJson(bundle.getString("json"), ModelAreaParkingDynamic.class);
        ModelAreaProcess modelAreaProcess = JsonHelper.getInstance().fromJson(bundle.getString("process"), ModelAreaProcess.class);
        int type = bundle.getInt("type");
        // Only the parking model is required here; a null process model is tolerated because
        // initProcess checks it.
        if (modelAreaParkingDynamic == null) return;
        // Filled from the getters of the chosen direction and shared by the time rows below.
        String plan_takeoff = "";
        String est_takeoff = "";
        String act_takeoff = "";
        String plan_landing = "";
        String est_landing = "";
        String act_landing = "";
        switch (type) {
            case FLIGHT_IN:
                tvInOrOut.setText(getResources().getString(R.string.flight_out_type_two));
                // The badge is made visible only when the flag is 1; otherwise its visibility
                // keeps the layout default. The inbound and outbound cases style it with different
                // colours.
                if (modelAreaParkingDynamic.getIn_is_vip() == 1) {
                    vip.setVisibility(View.VISIBLE);
                    ViewUtils.setTagStyle(vip, getContext(), "V", R.color.bg_ffd200, R.color.text_bc7e11);
                }
                tvFlightNum.setText(StringUtil.toDisplayString(modelAreaParkingDynamic.getIn_fnum()));
                // The status code is turned into a String for the text lookup but passed unchanged
                // for the colour lookup.
                tvFlightStatus.setText(StringUtil.getFlightStatusText(getContext(), String.valueOf(modelAreaParkingDynamic.getIn_flight_status_code())));
                tvFlightStatus.setTextColor(StringUtil.getFlightStatusColor(getContext(), modelAreaParkingDynamic.getIn_flight_status_code()));
                tvDeparture.setText(StringUtil.toDisplayString(modelAreaParkingDynamic.getIn_forg()));
                tvDestination.setText(StringUtil.toDisplayString(modelAreaParkingDynamic.getIn_fdst()));
                plan_takeoff = modelAreaParkingDynamic.getIn_scheduled_deptime();
                est_takeoff = modelAreaParkingDynamic.getIn_estimated_deptime();
                act_takeoff = modelAreaParkingDynamic.getIn_actual_deptime();
                plan_landing = modelAreaParkingDynamic.getIn_scheduled_arrtime();
                est_landing = modelAreaParkingDynamic.getIn_estimated_arrtime();
                act_landing = modelAreaParkingDynamic.getIn_actual_arrtime();
                break;
            case FLIGHT_OUT:
                tvInOrOut.setText(getResources().getString(R.string.flight_in_type_two));
                if (modelAreaParkingDynamic.getOut_is_vip() == 1) {
                    vip.setVisibility(View.VISIBLE);
                    ViewUtils.setTagStyle(vip, getContext(), "V",  R.color.bg_3b3b3b, R.color.white);
                }
                tvFlightNum.setText(StringUtil.toDisplayString(modelAreaParkingDynamic.getOut_fnum()));
                tvFlightStatus.setText(StringUtil.getFlightStatusText(getContext(), String.valueOf(modelAreaParkingDynamic.getOut_flight_status_code())));
                tvFlightStatus.setTextColor(StringUtil.getFlightStatusColor(getContext(), modelAreaParkingDynamic.getOut_flight_status_code()));
                tvDeparture.setText(StringUtil.toDisplayString(modelAreaParkingDynamic.getOut_forg()));
                tvDestination.setText(StringUtil.toDisplayString(modelAreaParkingDynamic.getOut_fdst()));
                plan_takeoff = modelAreaParkingDynamic.getOut_scheduled_deptime();
                est_takeoff = modelAreaParkingDynamic.getOut_estimated_deptime();
                act_takeoff = modelAreaParkingDynamic.getOut_actual_deptime();
                plan_landing = modelAreaParkingDynamic.getOut_scheduled_arrtime();
                est_landing = modelAreaParkingDynamic.getOut_estimated_arrtime();
                act_landing = modelAreaParkingDynamic.getOut_actual_arrtime();
                break;
        }
        tvPlaneNum.setText(getResources().getString(R.string.slash, StringUtil.toDisplayString(modelAreaParkingDynamic.getAircraft_num())));
        tvPlaneType.setText(getResources().getString(R.string.slash, StringUtil.toDisplayString(modelAreaParkingDynamic.getAircraft_model_short())));
        tvDepartureTimePlan.setText(getResources().getString(R.string.plan_time, StringUtil.toDisplayString(plan_takeoff)));
        // An actual time wins when it is non-blank and not "--"; otherwise the estimate is shown.
        // With act_takeoff "--" and est_takeoff "10:20", the estimate line is used.
        if (!StringUtil.isBlank(act_takeoff) && !"--".equals(act_takeoff)) {
            tvDepartureTimeActual.setText(getResources().getString(R.string.actual_time, act_takeoff));
        } else {
            tvDepartureTimeActual.setText(getResources().getString(R.string.estimate_time, StringUtil.toDisplayString(est_takeoff)));
        }
        tvDestinationTimePlan.setText(getResources().getString(R.string.plan_time, StringUtil.toDisplayString(plan_landing)));
        if (!StringUtil.isBlank(act_landing) && !"--".equals(act_landing)) {
            tvDestinationTimeActual.setText(getResources().getString(R.string.actual_time, act_landing));
        } else {
            tvDestinationTimeActual.setText(getResources().getString(R.string.estimate_time, StringUtil.toDisplayString(est_landing)));
        }
        layoutInOrOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInOrOutBtnClickListener != null) {
                    mInOrOutBtnClickListener.onInOrOutBtnClick();//切换进出港
                }
            }
        });
        // This listener runs on every layout pass and is never removed, so the time blocks are
        // placed again whenever the layout changes. The destination block is right-aligned: with
        // the line's right edge at 300, the destination's right edge at 120 and a block width of
        // 100, x is 320.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutDepTime.setX(tvDeparture.getX());
                layoutDesTime.setX(ivFlightLine.getRight() + tvDestination.getRight() - layoutDesTime.getWidth());
            }
        });
        // The process row is filled only when the parking model reports a last process message,
        // and even then it uses the separately passed process model.
        if (modelAreaParkingDynamic.getLastProcessMessage() != null) {
            initProcess(modelAreaProcess);//初始化进程信息
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_area_ground_flight, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo(TAG, "onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.logInfo(TAG, "onHiddenChanged " + hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here because the views it looks up exist only after onCreateView has
        // inflated the layout.
        initView(view);
    }

    public void setInOrOutBtnClickListener(OnInOrOutBtnClickListener mInOrOutBtnClickListener) {
        this.mInOrOutBtnClickListener = mInOrOutBtnClickListener;
    }

    /**
     * Returns early before the view exists or when the node time is not positive. The process must
     * be non-null, since it is read before any check. The status text slides 54dp left over 500
     * ms. Its end listener then rewrites the row, fades the time in and slides the status back.
     */
    public void setProcess(final ModelAreaProcess process) {
        if (tvProcessTime == null || tvProcessStatus == null
                || process.getNode_time() <= 0) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // dpToPx turns the 54dp offset into pixels for the current screen density.
        final ObjectAnimator processStatusAnimator = ObjectAnimator.ofFloat(tvProcessStatus, "translationX", 0, -DensityUtil.dpToPx(getContext(), 54));
        processStatusAnimator.setDuration(500L);
        processStatusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fragment can be detached during the 500 ms slide, and initProcess calls
                // getResources, which needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                initProcess(process);
                tvProcessTime.requestLayout();
                // INVISIBLE keeps the time's space in the layout; the fade makes it visible again
                // when it starts.
                tvProcessTime.setVisibility(View.INVISIBLE);
                ObjectAnimator processTimeAnimator = ObjectAnimator.ofFloat(tvProcessTime, "alpha", 0f, 1f);
                processTimeAnimator.setDuration(500L);
                processTimeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        tvProcessTime.setVisibility(View.VISIBLE);
                    }
                });
                processTimeAnimator.start();
                // The slide back starts 100 px to the right of where the first slide ended. At
                // density 2 the first slide ends at -108 px, so the slide back runs from -8 to 0.
                ObjectAnimator processStatusAnimatorBack = ObjectAnimator.ofFloat(tvProcessStatus, "translationX", tvProcessStatus.getTranslationX() + 100.0F, 0);
                processStatusAnimatorBack.setDuration(500L);
                processStatusAnimatorBack.start();
            }
        });
        processStatusAnimator.start();
    }


    /**
     * A callback for taps on the in/out button, forwarded by the click handler set in initView.
     */
    public interface OnInOrOutBtnClickListener {

        void onInOrOutBtnClick();

    }


}
