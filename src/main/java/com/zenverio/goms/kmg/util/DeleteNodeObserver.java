/*
 * Receives the result of a delete-node request: a success is cast and passed to the listener's
 * onDeleteNodeSuccess, and a failure is logged and shown on the activity before the listener's
 * onFailure is called.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.Context;

import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.kmg.model.json.ModelDeleteNodeResponse;

public final class DeleteNodeObserver extends LoadingObserver {
    final Activity activity;
    final ProcessNodeHelper.ProcessNodeResponseListener listener;

    /**
     * The activity used for error messages is kept apart from the one LoadingObserver uses for its
     * loading display; deleteProcessNode passes the same activity for both, with loading shown.
     */
    DeleteNodeObserver(Activity activity, ProcessNodeHelper.ProcessNodeResponseListener listener, Activity loadingActivity, boolean showLoading) {
        super(loadingActivity, showLoading);
        this.activity = activity;
        this.listener = listener;
    }

    public void handleDeleteResponse(ModelDeleteNodeResponse processNodeResponse) {
        this.listener.onDeleteNodeSuccess(processNodeResponse);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The error is shown before the listener hears of the failure.
        ErrorHandler.logAndShowError((Context) this.activity, throwable);
        this.listener.onFailure();
    }

    @Override
    public void onSuccess(Object response) {
        // Relies on the request delivering a ModelDeleteNodeResponse; the listener must be
        // non-null, since it is called without a check.
        handleDeleteResponse((ModelDeleteNodeResponse) response);
    }
}
