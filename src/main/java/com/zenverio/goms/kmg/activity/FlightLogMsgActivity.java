/*
 * Shows the log entries of one flight in a pull-to-refresh list. A caller builds the intent with
 * getIntent, passing the flight id and a number that becomes the title. onCreate wires the refresh
 * handler and adapter, then loads with state 1, and each pull reloads with state 2. getHttpData
 * sends the id and the user's uid to IFlightApi.getFlightLog on an IO thread and handles the reply
 * on the main thread. On success it refills mItem, the list the adapter holds; on failure it shows
 * an error message in the noDatas view.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightLogAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightLog;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public final class FlightLogMsgActivity extends ActivityBase {
    /**
     * This key is used both to write the extra in Companion.getIntent and to read it back in
     * getHttpData.
     */
    private static String FID = "fid";
    public static final Companion Companion = new Companion();
    /**
     * This field is static, so it holds the id from the latest request made by any instance and is
     * overwritten on every load.
     */
    private static String fid;
    /**
     * initView hands this exact list to the adapter, so refills happen in place and only need
     * notifyDataSetChanged, not another setItems.
     */
    private final ArrayList<Object> mItem = new ArrayList<>();
    private final MultiTypeAdapter mMAdapter = new MultiTypeAdapter();

    public static final Intent getIntent(Context context, String fid, String fnum) {
        return Companion.getIntent(context, fid, fnum);
    }

    /**
     * state is 1 for the first load and 2 for a pull-to-refresh; LoadingObserver gets true only
     * for state 1.
     */
    private final void getHttpData(int state) {
        // The id is read from the intent on each call; if the extra is absent, null goes into the
        // "fid" parameter.
        String stringExtra = getIntent().getStringExtra(FID);
        fid = stringExtra;
        HashMap params = new HashMap();
        String flightId = fid;
        params.put("fid", flightId);
        HashMap extraHashMap = new HashMap();
        UserDataStore instance = UserDataStore.getInstance();
        // fid and uid travel in separate maps, which HttpClient.buildParams receives as two
        // arguments.
        extraHashMap.put("uid", instance.getUid());
        ((IFlightApi) ServiceClient.getRetrofit().create(IFlightApi.class)).getFlightLog(HttpClient.buildParams((Map) params, (Map) extraHashMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver((Activity) this, state == 1) {
            // This stops the refresh header, clears the old rows, then either copies the new
            // entries or shows the empty view. Each entry is stamped with its position; for three
            // logs the indexes are 0, 1 and 2.
            public void showFlightLogs(List<ModelFlightLog> list) {
                ((MyPtrFrameLayout) FlightLogMsgActivity.this.findViewById(R.id.refresh)).refreshComplete();
                FlightLogMsgActivity.this.mItem.clear();
                boolean hasData = !list.isEmpty();
                int index = 0;
                if (hasData) {
                    FlightLogMsgActivity.this.findViewById(R.id.noDatas).setVisibility(View.GONE);
                    for (ModelFlightLog log : list) {
                        FlightLogMsgActivity.this.mItem.add(log);
                        list.get(index).setIndex(index);
                        index++;
                    }
                } else {
                    ViewUtils.showNoData(FlightLogMsgActivity.this.findViewById(R.id.noDatas));
                    View noDatas = FlightLogMsgActivity.this.findViewById(R.id.noDatas);
                    noDatas.setVisibility(View.VISIBLE);
                }
                // This runs in both branches, so an empty reply also clears rows shown by an
                // earlier load.
                FlightLogMsgActivity.this.mMAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                ViewUtils.showNoDataMessage(FlightLogMsgActivity.this.findViewById(R.id.noDatas),
                        ErrorHandler.getErrorMessage(FlightLogMsgActivity.this, e));
                View noDatas = FlightLogMsgActivity.this.findViewById(R.id.noDatas);
                noDatas.setVisibility(View.VISIBLE);
                ViewUtils.showNoData(FlightLogMsgActivity.this.mLayoutNoData);
                ((MyPtrFrameLayout) FlightLogMsgActivity.this.findViewById(R.id.refresh)).refreshComplete();
            }

            @Override
            public void onSuccess(Object o) {
                // The reply is cast without a check; anything other than a List throws
                // ClassCastException here.
                showFlightLogs((List) o);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_flight_log_msg);
        initView();
        // The load starts after initView, so the adapter and the refresh layout are ready when the
        // reply arrives.
        getHttpData(1);
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
    }

    private final void initView() {
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText(getIntent().getStringExtra("fnum"));
        ((MyPtrFrameLayout) findViewById(R.id.refresh)).setLastUpdateTimeKey(TAG);
        ((MyPtrFrameLayout) findViewById(R.id.refresh)).setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when PtrDefaultHandler finds the RecyclerView cannot scroll
                // further up, meaning the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        (RecyclerView) FlightLogMsgActivity.this.findViewById(R.id.recycleView), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                FlightLogMsgActivity.this.getHttpData(2);
            }
        });
        // The row binder is registered before the adapter is attached, so the first bind of a
        // ModelFlightLog already has a matching binder.
        this.mMAdapter.register(ModelFlightLog.class, new FlightLogAdapter());
        this.mMAdapter.setItems(this.mItem);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setAdapter(this.mMAdapter);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent getIntent(Context context, String fid, String fnum) {
            Intent intent = new Intent(context, FlightLogMsgActivity.class);
            intent.putExtra(FlightLogMsgActivity.FID, fid);
            // "fnum" is read back by initView as the title text.
            intent.putExtra("fnum", fnum);
            return intent;
        }
    }
}
