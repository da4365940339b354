/*
 * Base fragment for a flight on-time rate screen. It holds the inherited date range (startDate,
 * endDate), the granularity typeDate ("h", "d" or "m") and an in/out direction kept as the
 * selected state of two buttons. Arguments or defaults fill these in baseInitView. onHiddenChanged
 * and onResume decide whether to call getHttpData again. dialogDate lets the user pick a new range
 * and reloads. dialogMore moves the host activity to a sibling fragment, passing the current state
 * in a Bundle whose keys baseInitView and onHiddenChanged read back.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.activity.ActivityDFlightOnTimeRate;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.popup.PopupListHelper;
import com.zenverio.goms.kmg.model.json.ModelDialogDate;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.picker.OnTimeRangeSelectListener;
import com.zenverio.goms.kmg.view.picker.TimePickerBuilder;
import com.zenverio.goms.kmg.view.picker.TimePickerView;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*飞机统计 - 航班正常率  - 基类*/
public class FragmentDAOnTimeBase extends DAFragmentBase {

    protected TextView tvTitleTime;

    protected ImageButton btnMore;

    protected Button btnFlightIn;// 进港
    protected Button btnFlightOut;// 出港

    /**
     * Only assigned from arguments in baseInitView; elsewhere the direction is derived from which
     * of btnFlightIn and btnFlightOut is selected.
     */
    private String mTypeInOrOut = "all";// in 进港 out 出港 all 所有

    /**
     * Rebuilt on every dialogDate call and used by the listeners created there.
     */
    private TimePickerView mPickerView;

    /**
     * Found in the picker's custom layout, so these stay null until the first customLayout
     * callback.
     */
    private Button mBtnMonth;
    private Button mBtnDay;
    private Button mBtnHour;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // baseInitView runs first so the subclass hook initView already sees the views and the
        // initial dates.
        baseInitView(view);
        initView(view);
        UserDataStore.getInstance().resetTimestamp(TAG);
    }


    private void baseInitView(View v) {
        tvTitleTime = (TextView) v.findViewById(R.id.update_time);
        btnMore = (ImageButton) v.findViewById(R.id.btn_more);
        btnMore.setVisibility(View.VISIBLE);

        v.findViewById(R.id.layout_btn_in_or_out).setVisibility(View.VISIBLE);
        btnFlightIn = (Button) v.findViewById(R.id.btn_flight_in);
        btnFlightOut = (Button) v.findViewById(R.id.btn_flight_out);

        mPtrFrameLayout = (MyPtrFrameLayout) v.findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // The pull-to-refresh last-update time is keyed by this fragment's TAG.
        mPtrFrameLayout.setLastUpdateTimeKey(this.TAG);

        // No arguments means a first launch. The Country fragment defaults to the UiUtils default
        // start/end with hourly granularity; the others use today for both ends, by day, with "in"
        // selected.
        Bundle b = getArguments();
        if (b == null) {
            btnFlightIn.setSelected(true);
            btnFlightOut.setSelected(false);

            String type;
            if (TAG.equalsIgnoreCase(FragmentDAFlightOnTimeCountry.class.getName())) {
                startDate = UiUtils.getDefaultStartTime();
                endDate = UiUtils.getDefaultEndTime();
                type = "h";
            } else {
                startDate = UiUtils.getCurrentDate();
                endDate = UiUtils.getCurrentDate();
                type = "d";
            }
            typeDate = type;
        } else {
            startDate = b.getString("key_start_time");
            endDate = b.getString("key_end_time");
            typeDate = b.getString("key_time_type");

            // Any value other than "out", including a missing key, selects the "in" button.
            mTypeInOrOut = b.getString("key_in_or_out");
            if ("out".equalsIgnoreCase(mTypeInOrOut)) {
                btnFlightIn.setSelected(false);
                btnFlightOut.setSelected(true);
            } else {
                btnFlightIn.setSelected(true);
                btnFlightOut.setSelected(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // isRequestData marks a direction change and isChange a date-range change; either forces a
        // reload below.
        boolean isRequestData = false;
        boolean isChange = false;
        Bundle b = getArguments();
        if (b != null) {
            // A missing key counts as "in". The value is compared with the current button
            // selection, not with mTypeInOrOut.
            String typeInOrOut = b.getString("key_in_or_out", "in");
            String type = btnFlightIn.isSelected() ? "in" : "out";
            if (!type.equalsIgnoreCase(typeInOrOut)) {
                if ("out".equalsIgnoreCase(typeInOrOut)) {
                    btnFlightIn.setSelected(false);
                    btnFlightOut.setSelected(true);
                } else {
                    btnFlightIn.setSelected(true);
                    btnFlightOut.setSelected(false);
                }
                isRequestData = true;
            }

            String startDateTmp = b.getString("key_start_time");
            String endDateTmp = b.getString("key_end_time");

            // typeDate is overwritten without a comparison, so only a start or end difference sets
            // isChange.
            typeDate = b.getString("key_time_type");

            if (!(startDateTmp.equalsIgnoreCase(startDate) && endDateTmp.equalsIgnoreCase(endDate))) {
                isChange = true;
            }
            startDate = startDateTmp;
            endDate = endDateTmp;

        }

        // Example: the activity shows this fragment again with arguments holding a new end date;
        // isChange is true and page 1 is requested. Here RefreshChecker is asked by class name,
        // while onResume asks by TAG.
        if (isChange || isRequestData || RefreshChecker.needRefresh(this.getClass().getName())) {
            getHttpData(1, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (RefreshChecker.needRefresh(this.TAG)) {
            getHttpData(1, false);
        }
    }

    protected void initView(View v) {
    }

    protected void dialogDate() {
        // These locals shadow the fields of the same name, so the fields are reached through this.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The parse pattern follows typeDate, so the stored strings are read in the format
        // matching their granularity.
        startDate.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), this.startDate));
        endDate.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), this.endDate));
        // The boolean array shows the year and month columns in every mode, hides the day column
        // for "m" and shows the hour column only for "h".
        mPickerView = new TimePickerBuilder(getActivity(), new OnTimeRangeSelectListener() {
            @Override
            public void onTimeRangeSelect(Date startDate, Date endDate, int monthNumber) {
                // A confirmed selection is turned into a ModelDialogDate. Its start, end and type
                // replace all three fields before page 1 is reloaded.
                ModelDialogDate modelDialogDate = mPickerView.buildDialogDate(startDate, endDate, monthNumber);
                FragmentDAOnTimeBase.this.startDate = modelDialogDate.getStartTime();
                FragmentDAOnTimeBase.this.endDate = modelDialogDate.getEndTime();
                FragmentDAOnTimeBase.this.typeDate = modelDialogDate.getType();

                getHttpData(1, false);
            }
        }).setLayout(R.layout.layout_time_range_switch_time_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                mBtnHour = v.findViewById(R.id.btnLeft);
                mBtnDay = v.findViewById(R.id.btnMiddle);
                mBtnMonth = v.findViewById(R.id.btnRight);

                mBtnHour.setText(getContext().getString(R.string.by_hour));
                mBtnDay.setText(getContext().getString(R.string.by_day));
                mBtnMonth.setText(getContext().getString(R.string.by_month));

                v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPickerView.cancel();
                    }
                });
                v.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPickerView.confirm();
                    }
                });

                // Wires the mode buttons if mPickerView is already assigned here; otherwise the
                // guard skips it and the call after show does it.
                setSwitchButton();
            }
        }).setTextSize(14).setType(new boolean[]{true, true, !"m".equals(typeDate), "h".equals(typeDate),
                false, false})
                .setDate(startDate)
                .setRangeEnd(endDate)
                .setOutSideCancelable(true)
                .build();
        mPickerView.show();
        // Second call covering the case where customLayout ran before mPickerView was assigned.
        setSwitchButton();
    }

    private void setSwitchButton() {
        if (mPickerView != null && mBtnMonth != null && mBtnDay != null && mBtnHour != null) {
            // Argument order is fixed by setButtons: month, day, hour, with null for the unused
            // slots.
            mPickerView.setButtons(null, mBtnMonth, mBtnDay, mBtnHour, null, null);
        }
    }

    protected void dialogMore() {

        // List order must match the switch positions below: 0 airdrome, 1 base airline, 2
        // domestic/international.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.airdrom));
        titles.add(getString(R.string.base_airline));
        titles.add(getString(R.string.internal_and_international));

        PopupListHelper.getInstance().show(getActivity(), btnMore, titles, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class cls = null;
                // cls stays null when the chosen item is the fragment already shown, so nothing
                // switches but the popup is still dismissed.
                switch (position) {
                    case 0:
                        if (!FragmentDAFlightOnTimeAirdrome.class.getName().equalsIgnoreCase(TAG)) {
                            cls = FragmentDAFlightOnTimeAirdrome.class;
                        }
                        break;
                    case 1:
                        if (!FragmentDAFlightOnTimeAirlineCompany.class.getName().equalsIgnoreCase(TAG)) {
                            cls = FragmentDAFlightOnTimeAirlineCompany.class;
                        }
                        break;
                    case 2:
                        if (!FragmentDAFlightOnTimeCountry.class.getName().equalsIgnoreCase(TAG)) {
                            cls = FragmentDAFlightOnTimeCountry.class;
                        }
                }
                if (cls != null) {
                    boolean isIn = btnFlightIn.isSelected();
                    String typeInOrOut = isIn ? "in" : "out";
                    // These keys are the ones baseInitView and onHiddenChanged read, so the target
                    // fragment starts from the same range, granularity and direction.
                    Bundle b = new Bundle();
                    b.putString("key_start_time", startDate);
                    b.putString("key_end_time", endDate);
                    b.putString("key_in_or_out", typeInOrOut);
                    b.putString("key_time_type", typeDate);
                    ((ActivityDFlightOnTimeRate) getActivity()).switchFragment(cls, b);
                }

                // Runs whether or not a switch happened.
                PopupListHelper.getInstance().dismiss();
            }
        });
    }


    // 获取网络数据
    protected void getHttpData(int pageIndex, boolean loadMore) {
        // 按小时-DAUA_Type_SD_FOntime_HH
        // 按日-DAUA_Type_SD_FOntime_DD
        // 按月-DAUA_Type_SD_FOntime_MM
        String type = "h".equalsIgnoreCase(typeDate) ? "DAUA_Type_SD_FOntime_HH" :
                "d".equalsIgnoreCase(typeDate) ? "DAUA_Type_SD_FOntime_DD" : "DAUA_Type_SD_FOntime_MM";
        // Only reports an event named after the granularity: "h" maps to the HH name, "d" to DD,
        // and anything else, "m" or null included, to MM. pageIndex and loadMore are not read
        // here.
        UiUtils.trackEvent(type);

    }

}
