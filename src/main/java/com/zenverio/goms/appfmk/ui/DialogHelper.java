/*
 * Shows an AlertDialog with an optional title, a message, a positive button and an optional
 * neutral button; the three shorter methods fix some arguments and call showDialogFull.
 * getInstance creates its shared instance lazily, without locking.
 */
package com.zenverio.goms.appfmk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 显示弹框信息
 */

public class DialogHelper {

    private static DialogHelper instance;

    public static DialogHelper getInstance() {
        if(instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * A null listener still closes the dialog when the button is tapped.
     */
    public void showDialog(Context context, String title, String content, String ok_text) {
        showDialogFull(context, title, content, ok_text, null, null, null, true, true);
    }

    public void showDialogWithListener(Context context, String title, String content,
                                       String ok_text, final DialogInterface.OnClickListener listener) {
        // Touching outside does not close this one; the back key still does.
        showDialogFull(context, title, content, ok_text, listener, null, null, false, true);
    }

    public void showDialogWithNeutral(Context context, String title, String content,
                                      String ok_text, final DialogInterface.OnClickListener listener, String neutralText,
                                      DialogInterface.OnClickListener neutralListener) {
        showDialogFull(context, title, content, ok_text, listener, neutralText, neutralListener, true, true);
    }

    public void showDialogFull(Context context, String title, String content, String ok_text,
                               final DialogInterface.OnClickListener listener, String neutralText,
                               DialogInterface.OnClickListener neutralListener, boolean dismissable, boolean cancelself) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // A null or empty title leaves out the title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        builder.setPositiveButton(ok_text, listener);

        if (neutralText != null)
            builder.setNeutralButton(neutralText, neutralListener);

        androidx.appcompat.app.AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(dismissable);
        // Order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable, and
        // this call then applies cancelself; when it is false, neither the back key nor an outside
        // touch closes the dialog.
        alertDialog.setCancelable(cancelself);
    }
}
