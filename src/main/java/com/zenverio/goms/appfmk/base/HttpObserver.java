/*
 * Base observer for requests that emit ModelHttpResponse items. onNext records the response code
 * and msg, then calls onResult with the data for code 0 or with null otherwise, and a failure may
 * be reported through ErrorHandler. A stream error also calls onResult(null) and reports.
 * onFinished runs after completion or after an error, and exceptions thrown by the subclass
 * callbacks are caught and printed.
 */
package com.zenverio.goms.appfmk.base;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;

/**
 * 网络请求监听 观察者模式
 */
public abstract class HttpObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    protected Context context;
    protected boolean showError;
    protected int code = -1;
    protected String msg = null;
    private Throwable error = null;

    protected int type;

    protected Disposable disposable;

    public HttpObserver() {
    }

    /**
     * @param context
     * @param showError 如果请求失败了，是否显示错误
     */
    public HttpObserver(Context context, boolean showError) {

        this.context = context;
        this.showError = showError;
    }

    @Override
    public void onComplete() {

        // Disposes whatever Disposable a subclass stored; this class never assigns the field.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        try {
            onFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

        try {

            // The order is onResult(null), then the report, then onFinished. If an earlier
            // callback throws, the later ones are skipped.
            this.error = e;
            onResult(null);
            reportError(e);
            onFinished();

        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }


    @Override
    public void onNext(T value) {

        // Items that are null or not a ModelHttpResponse are dropped without calling onResult.
        if (value == null || !(value instanceof ModelHttpResponse))
            return;

        ModelHttpResponse response = (ModelHttpResponse) value;

        code = response.getCode();
        msg = response.getMsg();

        if (response.getCode() == 0) {

            onResult(response.getData());
        } else {

            onResult(null);
            reportError(null);
        }
    }


    // 105 为需要重新登录，总是提示；406 和 1210 不提示
    private void reportError(Throwable error) {

        // Code 105 is shown even when showError is false, while 406 and 1210 are never shown.
        // During onError, code still holds the last response's value, starting from -1.
        if (showError || code == 105) {
            if (code == 406 || code == 1210) {
                return;
            }
            if (error != null) {
                ErrorHandler.showErrorIfAny(context, error);
            } else {
                // With no throwable, an empty server msg shows nothing.
                if (!TextUtils.isEmpty(msg)) {
                    ErrorHandler.showErrorIfAny(context, new ApiException(code, msg));
                }
            }
        }
    }

    /**
     * 请求结果回调，请求失败或服务器返回错误码时 data 为 null
     *
     * @param data
     */
    public abstract void onResult(Object data);


    /**
     * 在请求被处理，无论成功还是失败处理，都做这个回调
     */
    protected abstract void onFinished();

}
