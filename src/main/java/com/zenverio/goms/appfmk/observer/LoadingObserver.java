/*
 * Ties a network subscription to a loading dialog. When the flag is set, subscribing shows the
 * shared LoadingDialog for the activity and passes it the subscription's Disposable, so cancelling
 * the dialog disposes the subscription. Completion or error dismisses that same instance. Errors
 * go first to the subclass's onFailure and then to ErrorHandler.handleReLogin.
 */
package com.zenverio.goms.appfmk.observer;

import android.app.Activity;

import io.reactivex.disposables.Disposable;

import com.zenverio.android.http.modules.NetworkObserver;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;

/**
 * <p>
 *      网络请求观察者——loading观察者
 *      主要实现loading对话框的弹出与dismiss
 */
public abstract class LoadingObserver<T> extends NetworkObserver<T> {

    /**
     * Defaults to false, so the no-arg and activity-only constructors never show or dismiss a
     * dialog.
     */
    private boolean mShowLoadingDialog;
    private Activity mActivity;

    public LoadingObserver() {
    }

    public LoadingObserver(Activity activity) {
        mActivity = activity;
    }

    public LoadingObserver(Activity activity, boolean showLoadingDialog) {
        mActivity = activity;
        mShowLoadingDialog = showLoadingDialog;
    }

    public boolean isShowLoadingDialog() {
        return mShowLoadingDialog;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (mShowLoadingDialog) LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onError(Throwable e) {
        // onFailure runs before the relogin check and the dismiss, so a shown dialog is dismissed
        // only after the subclass's handler returns.
        onFailure(e);
        ErrorHandler.handleReLogin(e);
        if (mShowLoadingDialog) LoadingDialog.getInstance().dismiss();
    }

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        // 弹出对话框
        if (mShowLoadingDialog) {
            UiUtils.showLoadingDialog(mActivity, disposable);
        }
    }
}
