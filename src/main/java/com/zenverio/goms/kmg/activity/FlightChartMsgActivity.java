/*
 * Shows the aircraft details for one flight segment: registration, aircraft model, seat layout and
 * the seat count of each cabin. The segment id arrives as an Intent extra built by getIntent, and
 * onCreate reads it before the first request. getHttpData sends uid and fid through
 * IFlightApi.getFlightSeat on an io thread and delivers the result on the main thread. A success
 * hands the model to display; a failure shows the error and then calls display(null), which swaps
 * in the no-data layout, and tapping that layout sends the same request again.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightSeat;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 航段的飞机信息：注册号、机型、舱位布局和各舱座位数（/v5/flight/seat/index）。
 */
public class FlightChartMsgActivity extends ActivityBase {

    /**
     * getIntent and onCreate must use the same key, or mFid reads back as null.
     */
    private static final String KEY_FID = "key_fid";

    /**
     * Read once in onCreate and sent as "fid" on every request, retries included.
     */
    private String mFid;

    public static Intent getIntent(Context context, String fid) {
        Intent intent = new Intent(context, FlightChartMsgActivity.class);
        intent.putExtra(KEY_FID, fid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_chart_msg);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.flight_chart_msg);
        mFid = getIntent().getStringExtra(KEY_FID);
        // The no-data layout is only visible after a failure (display(null)), so it also serves as
        // the retry button for the same fid.
        findViewById(R.id.layout_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData();
            }
        });
        getHttpData();
    }

    private void getHttpData() {
        // uid goes in the first map and fid in the second, matching the two map arguments that
        // HttpClient.buildParams takes.
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> normal = new HashMap<>();
        normal.put("fid", mFid);
        // Subscribing on io and observing on the main thread lets onSuccess and onFailure touch
        // views directly through display.
        ServiceClient.getRetrofit().create(IFlightApi.class)
                .getFlightSeat(HttpClient.buildParams(necessary, normal))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelFlightSeat>(this, true) {
                    @Override
                    public void onSuccess(ModelFlightSeat model) {
                        display(model);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(FlightChartMsgActivity.this, e);
                        // Passing null after the error switches the screen to the retry state
                        // instead of leaving earlier content showing.
                        display(null);
                    }
                });
    }

    private void display(ModelFlightSeat model) {
        // Both visibilities are set before the null check, so a failure after an earlier success
        // hides the old content.
        findViewById(R.id.layout_no_data).setVisibility(model == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_content).setVisibility(model == null ? View.GONE : View.VISIBLE);
        if (model == null) {
            return;
        }
        setText(R.id.tv_aircraft_num, model.getAircraft_num());
        setText(R.id.tv_aircraft_model, model.getAircraft_model());
        setText(R.id.tv_seat_type, model.getAircraft_seat_type());
        setText(R.id.tv_first_class, model.getFirst_class_num());
        setText(R.id.tv_business_class, model.getBusiness_class_num());
        setText(R.id.tv_economy_class, model.getEconomy_class_num());
    }

    /**
     * Every field passes through StringUtil.orDash, so this is the single place that decides how a
     * missing value is shown.
     */
    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(StringUtil.orDash(value));
    }
}
