package com.zenverio.goms.appfmk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short message as a long toast, e.g. why a permission is needed.
 */
public class MessageToaster {

    /**
     * An empty message or a null context shows nothing.
     */
    public void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
