/*
 * Runs a route search between a departure and a destination airport, with the departure preset to
 * the logged-in user's airport. Tapping a side opens an airport picker, chosen between two
 * activities by AirportChecks, under a request code for that side. onActivityResult parses the
 * returned JSON into ModelAirdrome and stores its name and IATA code in the shared mRequestParams.
 * It then refreshes both labels and at once opens the result activity. The swap button exchanges
 * the two sides, and submit opens the results only when both codes are set.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.activity.ActivityFlightQuery;
import com.zenverio.goms.kmg.activity.ActivityFlightQueryResult;
import com.zenverio.goms.kmg.activity.ActivitySelectAridrome;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.green.BaseAirport;
import com.zenverio.goms.kmg.model.json.ModelFlightQueryParams;
import com.zenverio.goms.kmg.module.flight.ui.ActivityFlightSearch;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAridromeNew;
import com.zenverio.goms.kmg.util.ConfigRuntimeData;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;

public class FragmentFlightRouteQuery extends FragmentBase implements View.OnClickListener {
    /**
     * The request code tells onActivityResult which side of the route the picked airport fills.
     */
    private final int REQUEST_CODE_DEPARTURE = 0;
    private final int REQUEST_CODE_DESTIONATION = 1;

    private FrameLayout btnSwitch;
    private Button btnSubmit;    //提交

    private LinearLayout layoutDepart;    //出发地
    private LinearLayout layoutDestination;    //目的地

    private TextView textDepart;    //出发地
    private TextView textDestination;    //目的地

    /**
     * Name of the logged-in user's airport, used as the preset departure and as the reset value in
     * initFlightRounte.
     */
    private String defaultAirport;  //当前机场名称

    private ModelFlightQueryParams mRequestParams = new ModelFlightQueryParams();
    /**
     * Picks which picker activity opens; it is read once in onViewCreated, while onActivityResult
     * calls AirportChecks again to choose how to read the result.
     */
    private boolean isShowNewFlight;

    public FragmentFlightRouteQuery getInstance() {
        return new FragmentFlightRouteQuery();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flight_route_query, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnSubmit = view.findViewById(R.id.query_flight_btn);
        btnSwitch = view.findViewById(R.id.layout_switch_place);

        layoutDepart = view.findViewById(R.id.layout_depart);
        layoutDestination = view.findViewById(R.id.layout_destination);

        textDepart = view.findViewById(R.id.place_depart);
        textDestination = view.findViewById(R.id.place_destination);

        btnSubmit.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        layoutDepart.setOnClickListener(this);
        layoutDestination.setOnClickListener(this);

        // Requires the login model and its airport info to be present when the view is created.
        defaultAirport = UserDataStore.getInstance().getLoginModel().getAirport_info().getAirport_name();
        textDepart.setText(defaultAirport);
        mRequestParams.setDepartThreeCode(UserDataStore.getInstance().getAirportCode());
        mRequestParams.setDepartAirdromeName(defaultAirport);
        textDestination.setText(getString(R.string.place_destination));
        // Search type 1 marks a route search, whereas the keyword fragment uses 0.
        mRequestParams.setSearchType(1);
        isShowNewFlight = AirportChecks.isNotInternalAirport();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSwitch) {
            switchAirport();
        } else if (v == layoutDepart) {
            // A side opens the picker only if it is empty or the other side is the home airport.
            // Both pickers get argument 0, so the side is told apart only by the request code.
            if (isClickEnable(mRequestParams.getDepartThreeCode(), mRequestParams.getDestinationThreeCode())) {
                mRequestParams.setSearchType(1);
                ConfigRuntimeData.prepareAirdromeSelect(getActivity());

                Intent intent = !isShowNewFlight ? ActivitySelectAridrome.getIntent(getActivity(), 0) :
                        ActivitySelectAridromeNew.getIntent(getActivity(), 0);
                startActivityForResult(intent, REQUEST_CODE_DEPARTURE);
            }
        } else if (v == layoutDestination) {
            if (isClickEnable(mRequestParams.getDestinationThreeCode(), mRequestParams.getDepartThreeCode())) {
                mRequestParams.setSearchType(1);
                ConfigRuntimeData.prepareAirdromeSelect(getActivity());
                Intent intent = !isShowNewFlight ? ActivitySelectAridrome.getIntent(getActivity(), 0) :
                        ActivitySelectAridromeNew.getIntent(getActivity(), 0);
                startActivityForResult(intent, REQUEST_CODE_DESTIONATION);
            }

        } else if (v == btnSubmit) {
            submit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed picks are ignored; data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String json = data.getStringExtra("key_json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ModelAirdrome pair = JsonHelper.getInstance().fromJson(json, ModelAirdrome.class);
        if (pair == null)
            return;
        switch (requestCode) {
            case REQUEST_CODE_DEPARTURE:
                // For non-internal airports the name and code come from the nested BaseAirport. If
                // it is missing the params stay unchanged, but the labels are still refreshed and
                // the result activity still opens.
                if (AirportChecks.isNotInternalAirport()) {
                    if (pair.getBaseAirport() != null) {
                        BaseAirport baseAirport = pair.getBaseAirport();
                        mRequestParams.setDepartAirdromeName(baseAirport.getAirport_name());
                        mRequestParams.setDepartThreeCode(baseAirport.getIata());
                    }
                } else {
                    mRequestParams.setDepartAirdromeName(pair.getChineseName());
                    mRequestParams.setDepartThreeCode(pair.getAirport_iata());
                }
                break;
            case REQUEST_CODE_DESTIONATION:
                if (AirportChecks.isNotInternalAirport()) {
                    if (pair.getBaseAirport() != null) {
                        BaseAirport baseAirport = pair.getBaseAirport();
                        mRequestParams.setDestinationAirdromeName(baseAirport.getAirport_name());
                        mRequestParams.setDestinationThreeCode(baseAirport.getIata());
                    }
                } else {
                    mRequestParams.setDestinationAirdromeName(pair.getChineseName());
                    mRequestParams.setDestinationThreeCode(pair.getAirport_iata());
                }
                break;
        }

        // Navigation follows any accepted pick, even if only one side has a code, so it skips the
        // check that submit makes.
        initFlightRounte();
        startActivity(ActivityFlightQueryResult.getIntent(getActivity(), getQueryParams()));
    }

    /**
     * Chooses labels by which codes are set. If neither is set, it resets departure to the home
     * airport and shows the destination placeholder. If both are set, it shows names and falls
     * back to codes when a name is empty. If only one is set, the other side shows its placeholder
     * text.
     */
    private void initFlightRounte() {
        String mStartCodeStr = mRequestParams.getDepartThreeCode();
        String mEndCodeStr = mRequestParams.getDestinationThreeCode();

        if (TextUtils.isEmpty(mStartCodeStr) && TextUtils.isEmpty(mEndCodeStr)) {
            textDepart.setText(defaultAirport);
            mRequestParams.setDepartThreeCode(UserDataStore.getInstance().getAirportCode());
            mRequestParams.setDepartAirdromeName(defaultAirport);
            textDestination.setText(getString(R.string.place_destination));
            mRequestParams.setDestinationAirdromeName(getString(R.string.place_destination));
        } else if (!TextUtils.isEmpty(mStartCodeStr)
                && !TextUtils.isEmpty(mEndCodeStr)) {

            if (TextUtils.isEmpty(mRequestParams.getDepartAirdromeName())) {
                textDepart.setText(mRequestParams.getDepartThreeCode());
            } else {
                textDepart.setText(mRequestParams.getDepartAirdromeName());
            }

            if (TextUtils.isEmpty(mRequestParams.getDestinationAirdromeName())) {
                textDestination
                        .setText(mRequestParams.getDestinationThreeCode());
            } else {
                textDestination.setText(mRequestParams
                        .getDestinationAirdromeName());
            }
        } else if (!TextUtils.isEmpty(mStartCodeStr)) {
            textDepart.setText(mRequestParams.getDepartAirdromeName());
            textDestination.setText(getString(R.string.place_destination));
        } else {
            textDepart.setText(getString(R.string.place_here));
            textDestination.setText(mRequestParams.getDestinationAirdromeName());
        }
    }

    /**
     * 判断点击的view是否可用
     *
     * @param currentViewCode 当前view代号，为空时可用
     * @param otherViewCode   除当前view外，另一个view代号，等于当前机场时可用
     * @return true - 可用
     */
    private boolean isClickEnable(String currentViewCode, String otherViewCode) {
        // Keeps one side at the home airport. Initially the departure is home and the destination
        // is empty, so only the destination is clickable. After picking destination X, the
        // departure stays locked unless X is the home airport, while the destination remains
        // changeable because the departure equals home.
        String currentAirportCode = UserDataStore.getInstance()
                .getAirportCode();
        if (TextUtils.isEmpty(currentViewCode)) {
            return true;
        } else if (otherViewCode != null && otherViewCode.equals(currentAirportCode)) {
            return true;
        }
        return false;
    }

    /**
     * 提交查询方法（检查出发地和目的地是否为空）
     */
    private void submit() {
        String tips = null;

        // Both codes are required, and an empty string counts as missing.
        if (TextUtils.isEmpty(mRequestParams.getDepartThreeCode())
                || TextUtils.isEmpty(mRequestParams.getDestinationThreeCode())) {
            tips = getString(R.string.place_is_null);
        }

        if (tips != null) {
            ToastUtils.showCenterToast(getActivity(), tips);
            return;
        }
        startActivity(ActivityFlightQueryResult.getIntent(getActivity(), getQueryParams()));
    }

    /**
     * 交换两地的方法
     */
    private void switchAirport() {
        // The clone is a snapshot, so values read below are not affected by writes to
        // mRequestParams in the same swap. If cloning throws, nothing is swapped.
        ModelFlightQueryParams params = null;
        try {
            params = (ModelFlightQueryParams) mRequestParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (params == null) {
            return;
        }

        // There are three cases. If the departure is empty, the destination moves to the departure
        // and the destination is cleared to its placeholder. If the departure is set but the
        // destination is empty, the departure is cleared to place_here and the old departure
        // becomes the destination. If both are set, they are simply exchanged.
        if (TextUtils.isEmpty(params.getDepartThreeCode())) {
            mRequestParams.setDepartAirdromeName(params.getDestinationAirdromeName());
            mRequestParams.setDepartThreeCode(params.getDestinationThreeCode());
            mRequestParams.setDestinationThreeCode("");
            mRequestParams.setDestinationAirdromeName(getString(R.string.place_destination));
        } else {
            if (TextUtils.isEmpty(params.getDestinationThreeCode())) {
                mRequestParams.setDepartThreeCode("");
                mRequestParams.setDepartAirdromeName(getString(R.string.place_here));
            } else {
                mRequestParams.setDepartThreeCode(params.getDestinationThreeCode());
                mRequestParams.setDepartAirdromeName(params.getDestinationAirdromeName());
            }
            mRequestParams.setDestinationThreeCode(params.getDepartThreeCode());
            mRequestParams.setDestinationAirdromeName(params.getDepartAirdromeName());
        }

        // Placeholder strings are stored as airport names, so the labels can be set directly from
        // the params.
        textDepart.setText(mRequestParams.getDepartAirdromeName());
        textDestination.setText(mRequestParams.getDestinationAirdromeName());
    }

    /**
     * Either host activity type may fill extra fields such as the date into the shared params
     * before they are passed to the result screen.
     */
    private ModelFlightQueryParams getQueryParams() {
        if (getActivity() instanceof ActivityFlightQuery) {
            ((ActivityFlightQuery) getActivity()).getDate(mRequestParams);
        } else if (getActivity() instanceof ActivityFlightSearch) {
            ((ActivityFlightSearch) getActivity()).getDate(mRequestParams);
        }
        return mRequestParams;
    }
}
