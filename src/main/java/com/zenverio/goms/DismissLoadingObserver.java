/*
 * Shared observer that closes the singleton loading dialog whenever a dismiss-loading event
 * arrives, ignoring the event's contents.
 */
package com.zenverio.goms;

import androidx.lifecycle.Observer;

import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;

final class DismissLoadingObserver<T> implements Observer<DismissLoadingEvent> {

    public static final DismissLoadingObserver INSTANCE = new DismissLoadingObserver();

    public final void dismissLoading(DismissLoadingEvent dismissLoadingEvent) {
        LoadingDialog.getInstance().dismiss();
    }


    @Override
    public void onChanged(DismissLoadingEvent dismissLoadingEvent) {
        dismissLoading(dismissLoadingEvent);
    }
}
