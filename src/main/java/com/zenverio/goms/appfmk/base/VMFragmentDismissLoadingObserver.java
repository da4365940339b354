/*
 * A stateless LiveData observer for BaseVMFragment that ignores the event's content and dismisses
 * the shared LoadingDialog, kept as one shared instance.
 */
package com.zenverio.goms.appfmk.base;

import androidx.lifecycle.Observer;

import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;

final class VMFragmentDismissLoadingObserver<T> implements Observer {
    public static final VMFragmentDismissLoadingObserver INSTANCE;

    public final void dismissLoading(DismissLoadingEvent event) {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onChanged(Object value) {
        // Assumes the LiveData posts DismissLoadingEvent values; another type fails this cast.
        this.dismissLoading((DismissLoadingEvent)value);
    }

    static {
        VMFragmentDismissLoadingObserver observer = new VMFragmentDismissLoadingObserver();
        INSTANCE = observer;
    }
}
