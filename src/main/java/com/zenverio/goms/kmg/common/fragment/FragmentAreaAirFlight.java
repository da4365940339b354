/*
 * Shows one aircraft's flight details in a fragment and keeps them current. getInstance stores the
 * model as JSON in the fragment arguments, and onViewCreated parses it back before initView fills
 * the views. initView sets the departure and arrival times (depTime, arrTime) that
 * setUnflyDistance and onViewFinish read later. updateMsg swaps in a new model and refreshes the
 * view. update applies live altitude and speed for the matching aircraft number.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.model.json.ModelAreaAircraft;
import com.zenverio.goms.kmg.view.custom.FlightHorizontalProgressBar;
import com.zenverio.goms.pvg.R;

public class FragmentAreaAirFlight extends FragmentBase {


    @BindView(R.id.layout_line_fly)
    LinearLayout layoutLineFly;
    @BindView(R.id.layoutFlyPrgress)
    FlightHorizontalProgressBar layoutLinePlane;
    @BindView(R.id.layout_height_and_speed)
    LinearLayout layoutHeightAndSpeed;
    @BindView(R.id.layout_dep_time)
    LinearLayout layoutDepTime;
    @BindView(R.id.layout_des_time)
    LinearLayout layoutDesTime;
    @BindView(R.id.tv_plane_num)
    TextView tvPlaneNum;
    @BindView(R.id.tv_plane_type)
    TextView tvPlaneType;
    @BindView(R.id.tv_flight_hight)
    TextView tvFlightHight;
    @BindView(R.id.tv_flight_speed)
    TextView tvFlightSpeed;
    @BindView(R.id.layout_departure)
    LinearLayout layoutDeparture;
    @BindView(R.id.layout_destination)
    LinearLayout layoutDestination;
    @BindView(R.id.tv_departure)
    TextView tvDeparture;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_dep_parking)
    TextView tvDepParking;
    @BindView(R.id.tv_des_parking)
    TextView tvDesParking;
    @BindView(R.id.tv_flight_status)
    TextView tvFlightStatus;
    @BindView(R.id.tv_departure_time_plan)
    TextView tvPlanDepTime;
    @BindView(R.id.tv_departure_time_actual)
    TextView tvActualDepTime;
    @BindView(R.id.tv_destination_time_plan)
    TextView tvPlanDesTime;
    @BindView(R.id.tv_destination_time_actual)
    TextView tvActualDesTime;
    @BindView(R.id.tv_flight_num)
    TextView tvFlightNum;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_all_distance)
    TextView tvAllDistance;
    @BindView(R.id.tv_fly_distance)
    TextView tvFlyDistance;

    private Unbinder mUnbinder;
    /**
     * Holds the model parsed from arguments or the latest one passed to updateMsg; when it is
     * null, initView does nothing.
     */
    private ModelAreaAircraft mAircraft;
    /**
     * Departure and arrival instants in milliseconds, set in initView from actual, else estimated,
     * else scheduled time.
     */
    private long depTime;
    private long arrTime;

    /**
     * The model travels as a JSON string under the key "json" because fragment arguments are
     * restored when the system recreates the fragment, so onViewCreated can always rebuild
     * mAircraft from them.
     */
    public static FragmentAreaAirFlight getInstance(ModelAreaAircraft aircraft) {
        FragmentAreaAirFlight flight = new FragmentAreaAirFlight();
        Bundle bundle = new Bundle();
        bundle.putString("json", JsonHelper.getInstance().toJson(aircraft));
        flight.setArguments(bundle);
        return flight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_area_air_plane_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder stays null if the view was never bound, so the check avoids unbinding nothing.
        if (mUnbinder!= null){
            mUnbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which writes to the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        String json = getArguments().getString("json");
        mAircraft = JsonHelper.getInstance().fromJson(json, ModelAreaAircraft.class);

        initView(false);

    }

    /**
     * With isUpdate true, the plane number, type, altitude, speed and layout listener are skipped,
     * so a refresh from updateMsg leaves the altitude and speed text that update() keeps current.
     */
    private void initView(boolean isUpdate) {
        if (mAircraft == null) {
            return;
        }
        tvFlightNum.setText(StringUtil.valueOrEmpty(mAircraft.getFnum()));
        if (mAircraft.getIs_vip()== Integer.valueOf(1)){
            tvVip.setVisibility(View.VISIBLE);
            if (StringUtil.isCurrentAirport(mAircraft.getFdst())){
                ViewUtils.setTagStyle(tvVip,getContext(),"V", R.color.bg_ffd200,R.color.text_bc7e11);
            }else {
                ViewUtils.setTagStyle(tvVip,getContext(),"V", R.color.bg_3b3b3b,R.color.white);
            }
        }else{
            tvVip.setVisibility(View.GONE);
        }
        tvDeparture.setText(StringUtil.valueOrEmpty(mAircraft.getForg_name()));
        tvDestination.setText(StringUtil.valueOrEmpty(mAircraft.getFdst_name()));

        if (StringUtil.isCurrentAirport(mAircraft.getFdst())) {
            tvDesParking.setVisibility(View.VISIBLE);
            tvDepParking.setVisibility(View.GONE);
            tvDesParking.setText(StringUtil.valueOrDefault(mAircraft.getParking(), "机位"));
        }
        // This check runs after the destination check, so when both origin and destination match
        // the user's airport, the departure parking view wins; when neither matches, both views
        // keep their layout visibility.
        if (isFlightOut(mAircraft.getForg())) {
            tvDesParking.setVisibility(View.GONE);
            tvDepParking.setVisibility(View.VISIBLE);
            tvDepParking.setText(StringUtil.valueOrDefault(mAircraft.getParking(), "机位"));
        }

        tvFlightStatus.setText(StringUtil.getFlightStatusText(getContext(), String.valueOf(mAircraft.getFlight_status_code())));
        tvFlightStatus.setTextColor(StringUtil.getFlightStatusColor(getContext(), mAircraft.getFlight_status_code()));

        // Model times are multiplied by 1000 so they are in the same milliseconds unit as
        // System.currentTimeMillis and the date formatter input.
        tvPlanDepTime.setText(getResources().getString(R.string.plan_time, DateUtils.formatHourAndDay(mAircraft.getScheduled_deptime() * 1000, true)));
        if (mAircraft.getActual_deptime() > 0) {
            tvActualDepTime.setText(getResources().getString(R.string.actual_time, DateUtils.formatHourAndDay(mAircraft.getActual_deptime() * 1000, true)));
        } else {
            tvActualDepTime.setText(getResources().getString(R.string.estimate_time, DateUtils.formatHourAndDay(mAircraft.getEstimated_deptime() * 1000, true)));
        }
        tvPlanDesTime.setText(getResources().getString(R.string.plan_time, DateUtils.formatHourAndDay(mAircraft.getScheduled_arrtime() * 1000, true)));

        if (mAircraft.getActual_arrtime() > 0) {
            tvActualDesTime.setText(getResources().getString(R.string.actual_time, DateUtils.formatHourAndDay(mAircraft.getActual_arrtime() * 1000, true)));
        } else {
            tvActualDesTime.setText(getResources().getString(R.string.estimate_time, DateUtils.formatHourAndDay(mAircraft.getEstimated_arrtime() * 1000, true)));
        }

        // Fallback chain, e.g. actual 0, estimated 5000, scheduled 4800 gives depTime 5,000,000;
        // these must be set before setUnflyDistance runs below, since it reads them.
        depTime = (mAircraft.getActual_deptime() > 0 ? mAircraft.getActual_deptime() : mAircraft.getEstimated_deptime() > 0 ?
                mAircraft.getEstimated_deptime() : mAircraft.getScheduled_deptime()) * 1000;
        arrTime = (mAircraft.getActual_arrtime() > 0 ? mAircraft.getActual_arrtime() : mAircraft.getEstimated_arrtime() > 0 ?
                mAircraft.getEstimated_arrtime() : mAircraft.getScheduled_arrtime()) * 1000;

        //全部距离，剩余距离; 飞行距离 = 全部距离 - 剩余距离
        if (mAircraft.getFly_distance()>0){
            tvAllDistance.setText(getResources().getString(R.string.fly_distance_1,String.valueOf(mAircraft.getFly_distance())));
            setUnflyDistance();
        }

        // Once an actual arrival exists, the altitude and speed row is hidden; nothing shown here
        // makes it visible again.
        if (mAircraft.getActual_arrtime() > 0) {
            layoutHeightAndSpeed.setVisibility(View.GONE);
        }

        if (!isUpdate) {

            tvPlaneNum.setText(getResources().getString(R.string.slash, StringUtil.valueOrEmpty(mAircraft.getAircraft_num())));
            tvPlaneType.setText(getResources().getString(R.string.slash, StringUtil.valueOrEmpty(mAircraft.getAircraft_model_short())));
            tvFlightHight.setText(getResources().getString(R.string.height, mAircraft.getAlt(getContext())));
            tvFlightSpeed.setText(getResources().getString(R.string.speed, mAircraft.getSpd(getContext())));

            // Positions and widths are zero until layout has run, so onViewFinish waits for the
            // first global layout pass and the listener removes itself so it runs only once.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils.removeOnGlobalLayoutListener(getView(), this);
                    onViewFinish();
                }
            });
        }

    }

    /**
     * True only when the origin code equals the stored airport code; an empty or null code gives
     * false.
     */
    private boolean isFlightOut(String mForg) {
        if (TextUtils.isEmpty(mForg)) {
            return false;
        }
        return mForg.equals(UserDataStore.getInstance().getAirportCode());
    }

    /**
     * Aligns the departure time block under the departure block and places the arrival time block
     * from the right edges, then sets flight progress. Progress is drawn only when an actual
     * departure exists and arrival is after departure.
     */
    private void onViewFinish() {

        layoutDepTime.setX(layoutDeparture.getX());
        float n = layoutLineFly.getRight() + (layoutDestination.getRight() - layoutDesTime.getWidth());
        layoutDesTime.setX(n);

        long nowTime = System.currentTimeMillis();
        if (mAircraft.getActual_deptime() > 0) {
            if (depTime > 0 && arrTime > 0) {
                if (arrTime > depTime) {
                    int progress;
                    if (arrTime <= nowTime) {
                        progress = 100;
                    } else {
                        // Elapsed share of the trip, e.g. depTime 1,000,000, arrTime 1,600,000,
                        // now 1,300,000 gives 300,000 * 100 / 600,000 = 50.
                        progress = (int) ((nowTime - depTime) * 100L / (arrTime - depTime));
                    }
                    layoutLinePlane.setProgress(progress,getResources().getColor(R.color.white),true);

                }
            }
        }
    }

    /**
     * Scales the total distance by the share of flight time still left, e.g. distance 1200 with 30
     * of 120 minutes remaining shows 300. The share is capped at 1, and nothing is written once it
     * reaches zero or below, so the text keeps its last value after arrival.
     */
    private void setUnflyDistance() {
        //全部距离，剩余距离; 飞行距离 = 全部距离 - 剩余距离
        if (mAircraft.getFly_distance() > 0) {

            //剩余飞行时间/总飞行时间
            float timeSE = arrTime - depTime;
            float timeRemaining = arrTime - System.currentTimeMillis();

            float percentage = timeRemaining/timeSE;
            percentage = percentage > 1 ? 1 : percentage;
            if (percentage > 0){

                int dist = (int) (percentage*mAircraft.getFly_distance());
                tvFlyDistance.setText(getResources().getString(R.string.fly_distance_2,String.valueOf(dist)));

            }

        }
    }

    /**
     * Called with live ADS-B data; it is ignored when the fragment is not attached or the aircraft
     * number does not match the current model.
     */
    public void update(AdsbPlane adsbPlane) {
        if (!isAdded()){
            return;
        }
        if (mAircraft == null || TextUtils.isEmpty(adsbPlane.getAnum()) || !adsbPlane.getAnum().equals(mAircraft.getAircraft_num())) {
            return;
        }
        try {
            // A reported value of -9999.0 leaves the previous altitude or speed text unchanged.
            if (adsbPlane.getAlt() != -9999.0) {
                tvFlightHight.setText(getResources().getString(R.string.height, StringUtil.formatAltitude(adsbPlane.getAlt())));
            }
            if (adsbPlane.getSpd() != -9999.0) {
                tvFlightSpeed.setText(getResources().getString(R.string.speed, StringUtil.formatSpeed(adsbPlane.getSpd())));
            }

            // Recomputed here so the distance text advances with each live update, using the
            // depTime and arrTime set by the last initView.
            setUnflyDistance();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model is ignored so the current details stay on screen.
     */
    public void updateMsg(ModelAreaAircraft fetchModelAreaAircraft) {
        if (fetchModelAreaAircraft!=null){
            mAircraft = fetchModelAreaAircraft;
            initView(true);
        }
    }


}
