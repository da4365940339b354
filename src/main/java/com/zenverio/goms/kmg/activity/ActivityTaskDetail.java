/*
 * Shows one task's details as a vertical RecyclerView list of typed rows. The task comes either as
 * JSON in the starting intent or is fetched from the server by info id and airport code. getList
 * turns one task model into an ordered list of rows that TaskDetailAdapter draws by adapter type.
 * A new intent for a running instance clears the list and loads the task it names.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.TaskDetailAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelMsgUndo;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTaskDetail extends ActivityBase {

    private static final String KEY_MODEL_JSON = "key_model_json";
    private static final String KEY_INFO_ID = "key_info_id";
    private static final String KEY_AIRPORT_IATA = "key_airport_iata";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    TaskDetailAdapter mAdapter;

    /**
     * Starts the screen by id; onCreate then fetches the task, and an empty iata falls back to the
     * user's stored airport code.
     */
    public static Intent getIntent(Context context, int info_id, String iata) {
        Intent intent = new Intent(context, ActivityTaskDetail.class);
        intent.putExtra(KEY_INFO_ID, info_id);
        intent.putExtra(KEY_AIRPORT_IATA, iata);
        return intent;
    }

    /**
     * Passes the whole task as JSON, so the screen shows it without a network request.
     */
    public static Intent getIntent(Context context, ModelMsgUndo modelMsgUndo) {
        Intent intent = new Intent(context, ActivityTaskDetail.class);
        intent.putExtra(KEY_MODEL_JSON, JsonUtils.toJson(modelMsgUndo));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new task replaces the one shown.
        setIntent(intent);
        mAdapter.clearItems();
        getDataByInfoId();
    }

    private void getDataByInfoId() {
        // A missing id reads as 0 and closes the screen, since there is nothing to load.
        int info_id = getIntent().getIntExtra(KEY_INFO_ID, 0);
        if (info_id == 0) {
            finish();
            return;
        }

        String airport_iata = getIntent().getStringExtra(KEY_AIRPORT_IATA);
        if (TextUtils.isEmpty(airport_iata)) {
            airport_iata = UserDataStore.getInstance().getAirportCode();
        }

        getHttpData(1, info_id, airport_iata);
    }

    private void getHttpData(final int page, int info_id, String airport_iata) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("info_id", String.valueOf(info_id));
        params.put("airport_iata", airport_iata);
        // The request runs on the io scheduler and delivers to the main thread, where the result
        // is cast to ModelMsgUndo and its rows are appended to the adapter.
        mDisposable_1 = HttpClient.request(ApiUrls.getInfoFeedbackDetails(), params, null, ModelMsgUndo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(page, true) {

                    @Override
                    public void onResult(Object o) {
                        super.onResult(o);
                        if (o!= null) {
                            ModelMsgUndo modelMsgUndo = (ModelMsgUndo) o;
                            mAdapter.addItems(getList(modelMsgUndo));
                        }
                    }
                });
        // Only the first page shows the loading dialog, which is given the request's disposable.
        if (page == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }


    /**
     * Rows come out in a fixed order: flight if present, task (type 1), sender record (type 2),
     * then, only when confirmation is needed and there are confirm records, a header (type 3), one
     * row per record and a tracking row (type 5). A task with a flight and two confirm records
     * gives seven rows, one without either gives two.
     */
    private List getList(ModelMsgUndo modelMsgUndo) {
        List list = new ArrayList();
        //航班信息
        if (modelMsgUndo.getFlight() != null) {
            list.add(modelMsgUndo.getFlight());
        }
        //任务信息
        modelMsgUndo.setAdapterType(1);
        list.add(modelMsgUndo);

        //发件人处理记录
        ModelMsgUndo modelMsgUndo3_3_3 = new ModelMsgUndo();
        modelMsgUndo3_3_3.setAdapterType(2);
        modelMsgUndo3_3_3.setFrom_department_confirm_info(modelMsgUndo.getFrom_department_confirm_info());
        modelMsgUndo3_3_3.setSend_time(modelMsgUndo.getSend_time());
        list.add(modelMsgUndo3_3_3);

        //判断是否需要确认
        if(modelMsgUndo.getNeed_confirm() == 1
                && modelMsgUndo.getTo_department_confirm_info()!= null
                && modelMsgUndo.getTo_department_confirm_info().size() > 0) {

            //执行单位处理反馈
            ModelMsgUndo modelMsgUndo3_3_1 = new ModelMsgUndo();
            modelMsgUndo3_3_1.setAdapterType(3);
            list.add(modelMsgUndo3_3_1);

            //处理记录条目
            for (ModelMsgUndo.ToDepartmentInfo info : modelMsgUndo.getTo_department_confirm_info()) {
                list.add(info);
            }

            //任务跟踪
            ModelMsgUndo modelMsgUndo3_3 = new ModelMsgUndo();
            modelMsgUndo3_3.setAdapterType(5);
            list.add(modelMsgUndo3_3);

        }
        return list;
    }

    private void initView() {
        // Binding must happen first, since mRecyclerView is null until ButterKnife fills it.
        ButterKnife.bind(this);
        String modelJson = getIntent().getStringExtra(KEY_MODEL_JSON);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.task_detail));
        mAdapter = new TaskDetailAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        if (modelJson != null) {
            ModelMsgUndo modelMsgUndo = JsonHelper.getInstance().fromJson(modelJson, ModelMsgUndo.class);
            mAdapter.addItems(getList(modelMsgUndo));
        } else {
            getDataByInfoId();
        }
    }

}
