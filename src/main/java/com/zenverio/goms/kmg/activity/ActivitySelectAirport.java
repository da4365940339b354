/*
 * Shows a list of airports passed in as Gson JSON in the "airport" extra. Tapping one returns it
 * as JSON under KEY_JSON with RESULT_OK and closes the screen. getIntent does the serializing and
 * getAirport parses the extra back with a TypeToken. The title back button closes the screen
 * without a result.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.kmg.common.adapter.AirportListAdapter;
import com.zenverio.goms.pvg.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectAirport extends ActivityBase {
    private RecyclerView mRecycleView;
    private TextView tv_title;
    private ImageButton btn_title_back;
    AirportListAdapter selectAirporeAdapter;
    List<AcdmLoginModel> airportList = new ArrayList<AcdmLoginModel>();

    public static final String KEY_JSON = "key_json";

    public static Intent getIntent(Context context, List<AcdmLoginModel> airport) {
        Intent intent = new Intent(context, ActivitySelectAirport.class);
        intent.putExtra("airport", new Gson().toJson(airport));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_airport);
        initView();
        getAirport();
    }

    private void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.lv_airport);
        tv_title = (TextView) findViewById(R.id.title_name);
        btn_title_back = (ImageButton) findViewById(R.id.btn_title_back);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySelectAirport.this);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // Fixed size tells the RecyclerView its own size does not depend on the adapter's
        // contents.
        mRecycleView.setHasFixedSize(true);
    }

    private void getAirport() {
        String airportStr = getIntent().getStringExtra("airport");
        // Gson returns null for a missing extra, which leaves airportList null.
        airportList = new Gson().fromJson(airportStr, new TypeToken<List<AcdmLoginModel>>() {
        }.getType());

        selectAirporeAdapter = new AirportListAdapter(airportList, this);
        // The adapter is attached only for a non-empty list, so an empty or missing list shows
        // nothing to tap.
        if (airportList != null && airportList.size() > 0) {
            mRecycleView.setAdapter(selectAirporeAdapter);
        }
        selectAirporeAdapter.setOnItemClickListener(new AirportListAdapter.OnAirportClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                Intent itData = new Intent();
                // The position indexes the same list that was given to the adapter, and that entry
                // is serialized as the result.
                itData.putExtra(KEY_JSON, JsonUtils.toJson(airportList.get(postion)));
                setResult(RESULT_OK, itData);
                finish();
            }
        });

        tv_title.setText(R.string.select_airport);
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
    }
}
