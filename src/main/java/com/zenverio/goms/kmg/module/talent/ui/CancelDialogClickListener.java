/*
 * Closes the dialog handed to it at construction whenever the clicked view is tapped, doing
 * nothing if that dialog reference is null.
 */
package com.zenverio.goms.kmg.module.talent.ui;

import android.app.AlertDialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

    final AlertDialog dialog;

    CancelDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
