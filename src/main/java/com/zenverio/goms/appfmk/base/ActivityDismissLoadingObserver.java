/*
 * A stateless LiveData observer that ignores the event's content and dismisses the shared
 * LoadingDialog, held as one instance for BaseActivity's subscriptions.
 */
package com.zenverio.goms.appfmk.base;

import androidx.lifecycle.Observer;

import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;

final class ActivityDismissLoadingObserver<T> implements Observer {
    public static final ActivityDismissLoadingObserver INSTANCE;

    public final void dismissLoading(DismissLoadingEvent event) {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onChanged(Object value) {
        // The LiveData must carry DismissLoadingEvent values; any other type fails this cast.
        this.dismissLoading((DismissLoadingEvent)value);
    }

    static {
        ActivityDismissLoadingObserver observer = new ActivityDismissLoadingObserver();
        INSTANCE = observer;
    }
}
