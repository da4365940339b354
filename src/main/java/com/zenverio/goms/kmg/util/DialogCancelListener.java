/*
 * Disposes the request stored in a shared Ref when its loading dialog is cancelled; the Ref is
 * filled later by the observer's onSubscribe, so it is read only at cancel time.
 */
package com.zenverio.goms.kmg.util;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Ref;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Ref.ObjectRef disposableRef;

    DialogCancelListener(Ref.ObjectRef objectRef) {
        this.disposableRef = objectRef;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Disposable disposable = (Disposable) this.disposableRef.element;
        // Null if the dialog is cancelled before the request has subscribed; then there is nothing
        // to stop.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
