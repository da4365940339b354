/*
 * Cancel button of the forced-entry dialog: reports the abandoned add as a failure to the
 * listener, and does nothing when the listener is null.
 */
package com.zenverio.goms.kmg.util;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ProcessNodeHelper.ProcessNodeResponseListener listener;

    NegativeClickListener(ProcessNodeHelper.ProcessNodeResponseListener processNodeResponseListener) {
        this.listener = processNodeResponseListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.listener != null) {
            this.listener.onFailure();
        }
    }
}
