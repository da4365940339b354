/*
 * Lists notice types for a flight, with the flightNumber extra as the title. onCreate attaches the
 * adapter before getHttpData runs, so the result always has a list to fill. The request carries
 * the tkey held by TaskLogManager, runs on an IO thread and is delivered on the main thread, where
 * onSuccess hands the list to setList and the adapter.
 */
package com.zenverio.goms.task;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.config.ApiConfig;
import com.zenverio.goms.task.manager.TaskLogManager;
import com.zenverio.goms.task.model.NotifyTypeBO;
import com.zenverio.goms.task.model.api.ITaskApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 任务通告列表
 */
public class ActivityTaskNoticeList extends ActivityBase {


    private final NoticeListAdapter adapter = new NoticeListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_notice_list);
        String flightNumber=getIntent().getStringExtra("flightNumber");
        ((TextView) findViewById(R.id.title_name)).setText(flightNumber);

        RecyclerView recyclerView = findViewById(R.id.recyclerView_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        getHttpData();
    }

    private void getHttpData() {

        Map<String, String> param = new HashMap<>();
        // The service receives the current task log key under the name tkey, and no other
        // parameter is sent.
        param.put("tkey", TaskLogManager.Companion.getInstance().getTkey());

        ServiceClient.createRetrofit(ApiConfig.getBaseUrl())
                .create(ITaskApi.class)
                .getNotifyType(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<NotifyTypeBO>>() {

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure is only logged, so the list keeps whatever it showed before,
                        // which is empty on the first load.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(List<NotifyTypeBO> list) {
                        setList(list);
                    }
                });


    }

    /**
     * Swaps the adapter's items, and runs on the main thread because of observeOn.
     */
    private void setList(List<NotifyTypeBO> list) {
        adapter.setItems(list);
    }

}
