/*
 * Base IntentService that sends request outcomes as local broadcasts through
 * LocalBroadcastManager, so only receivers in this app process get them. onHandleIntent picks the
 * broadcast action for the current intent. Both sendBroadcast overloads send only once that action
 * is non-null. ResponseObserver turns each ModelHttpResponse into code and msg fields and hands
 * its data to onResponse, and it turns any error into a result-0 broadcast. onDestroy disposes the
 * two subscriptions that subclasses store in mainDisposable and imageDisposable.
 */
package com.zenverio.goms.kmg.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.List;

/**
 * IntentService 基类：请求结果通过本地广播发送
 */
public class BaseBroadcastIntentService extends IntentService {
  protected static String KEY_ACTION = "action";
  /**
   * Null until onHandleIntent runs; while it is null, both sendBroadcast overloads send nothing.
   */
  protected String actionBroadcast = null;

  protected Disposable imageDisposable;
  protected Disposable mainDisposable;

  public BaseBroadcastIntentService(String name) {
    super(name);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Either field may still be null if the subclass never started that request, so it is checked
    // before disposing.
    if (mainDisposable != null && !mainDisposable.isDisposed()) {
      mainDisposable.dispose();
    }

    if (imageDisposable != null && !imageDisposable.isDisposed()) {
      imageDisposable.dispose();
    }
  }

  @Override protected void onHandleIntent(Intent intent) {
    Logger.logInfo(getClass().getName(), " started");
    // The "action" extra takes precedence; a missing or empty extra falls back to the intent's own
    // action.
    actionBroadcast = intent.getStringExtra(KEY_ACTION);
    if (TextUtils.isEmpty(actionBroadcast)) {
      actionBroadcast = intent.getAction();
    }
  }

  /**
   * Receivers read the extras "result", "code", "msg" and "data"; here "result" is an int, while
   * the other overload puts a boolean, so receivers must read it with the matching type.
   */
  protected void sendBroadcast(int result, int code, String msg, String data) {
    if (actionBroadcast != null) {
      Intent intent = new Intent(actionBroadcast);
      intent.putExtra("result", result);
      intent.putExtra("code", code);
      intent.putExtra("msg", msg);
      intent.putExtra("data", data);
      LocalBroadcastManager.getInstance(BaseBroadcastIntentService.this).sendBroadcast(intent);
    }
  }

  protected void sendBroadcast(boolean result) {
    if (actionBroadcast != null) {
      Intent intent = new Intent(actionBroadcast);
      intent.putExtra("result", result);
      LocalBroadcastManager.getInstance(BaseBroadcastIntentService.this).sendBroadcast(intent);
    }
  }

  public class ResponseObserver<T> extends DisposableObserver<T> {
    /**
     * The starting value remains if onError fires before any onNext, so the error broadcast then
     * carries it unchanged.
     */
    protected int code = -9527;
    protected String msg = null;

    @Override public void onError(Throwable e) {
      e.printStackTrace();
      // Reports result 0 with the last server msg if a response was seen, otherwise the
      // exception's message.
      sendBroadcast(0, code, msg == null ? e.getMessage() : msg, null);
    }

    @Override public void onComplete() {
    }

    @Override public void onNext(T t) {
      if (t != null && t instanceof ModelHttpResponse) {
        ModelHttpResponse response = (ModelHttpResponse) t;
        code = response.getCode();
        msg = response.getMsg();
        // Data that is an empty list is passed on as null, so onResponse overrides see [] and
        // missing data the same way.
        if (response.getData() != null && response.getData() instanceof List && ((List) (response.getData())).size() == 0) {
          //返回的数据可能是 []，按空数据处理
          onResponse(null);
        } else {
          onResponse(response.getData());
        }
      } else {
        // A null value or one that is not a ModelHttpResponse also gives onResponse(null), leaving
        // code and msg as they were.
        onResponse(null);
      }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public void onResponse(Object data) {
    }
  }
}
