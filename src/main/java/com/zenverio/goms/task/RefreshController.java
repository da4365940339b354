/*
 * Keeps the task list fresh by polling through a main-looper Handler. start posts refreshTask at
 * once; refreshTask calls refresh and reposts itself every REFRESH_INTERVAL ms while running is
 * true. refresh loads tasks on an io thread and posts the result as a TaskListEvent on the main
 * thread. disposable holds the request in flight and is cleared when it ends, so a new request
 * starts only after the previous one has finished. stop clears running, removes queued posts and
 * disposes the request.
 */
package com.zenverio.goms.task;

import android.os.Handler;
import android.os.Looper;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.task.manager.TaskLogManager;
import com.zenverio.goms.task.model.Task;
import com.zenverio.goms.task.model.api.ITaskApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 任务列表的定时刷新：start 后立即拉一次，之后每 REFRESH_INTERVAL 毫秒拉一次，结果以 TaskListEvent
 * 发到 EventBus（任务页回到前台时都会 start，所以列表随之刷新）；stop 停止。也提供任务列表和接收任务的请求。
 */
public final class RefreshController {

    /**
     * 刷新间隔（毫秒）
     */
    public static final long REFRESH_INTERVAL = 30 * 1000L;

    private static final RefreshController instance = new RefreshController();
    public static final Companion Companion = new Companion();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * Request in flight; null or disposed means none is running and the next tick may start one.
     */
    private Disposable disposable;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            refresh();
            // Reposting happens even when refresh skipped its request because the previous one is
            // still pending, so the 30 s rhythm keeps going.
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    private RefreshController() {
    }

    public static RefreshController getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public final RefreshController getInstance() {
            return instance;
        }
    }

    /**
     * A new Retrofit service proxy is created on each call.
     */
    private ITaskApi api() {
        return ServiceClient.getRetrofit().create(ITaskApi.class);
    }

    /**
     * 开始定时刷新并立即刷新一次；已在刷新时重新开始计时，不会有两条刷新链
     */
    public void start() {
        // stop also disposes a request in flight, so the immediate refresh posted below is never
        // skipped as a duplicate.
        stop();
        running = true;
        handler.post(refreshTask);
    }

    /**
     * 停止定时刷新，并丢弃进行中的请求
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(refreshTask);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * 当前用户的任务列表
     */
    public Observable<List<Task>> loadTasks() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TaskLogManager.getInstance().getUserId());
        return api().getTasks(params);
    }

    /**
     * 接收任务
     */
    public Observable<Object> receiveTask(String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("userId", TaskLogManager.getInstance().getUserId());
        return api().receiveTask(params);
    }

    private void refresh() {
        // 上一次还没返回时跳过这一次
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = loadTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tasks -> {
                    // Cleared before posting the event so the next tick can start a new request.
                    disposable = null;
                    EventBus.getDefault().post(new TaskListEvent(tasks));
                }, throwable -> {
                    // 失败时等下一次刷新
                    disposable = null;
                    throwable.printStackTrace();
                });
    }
}
