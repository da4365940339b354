package com.zenverio.goms.appfmk.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * A tip in a dialog with one OK button, e.g. why a permission is needed.
 */
public class TipDialog {

    /**
     * Needs an activity context; with a null context, a finishing activity or an empty message
     * nothing is shown.
     */
    public void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
