/*
 * Keeps one process-wide holder, created lazily with double-checked locking, that shows at most
 * one loading dialog at a time. show first closes any current dialog, then builds a new one on the
 * given activity unless that activity is finishing. dismiss and release both drop the held
 * reference.
 */
package com.zenverio.goms.appfmk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.zenverio.goms.appfmk.R;

public class LoadingDialog {

    private static LoadingDialog instance;
    private Dialog dialog;

    private LoadingDialog() { }

    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    //显示
    public void show(Activity activity) {
        show(activity, null);
    }

    //显示
    public void show(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        //先关闭
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, R.style.FmkBaseDialogTheme);
        dialog.setContentView(R.layout.fmk_dialog_loading);
        // Touching outside does nothing, but cancelling by other means, such as the back key,
        // still reaches cancelListener, which may be null.
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //关闭
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    //销毁
    public void release(Activity activity) {
        // Clears the reference without dismissing, and only when the dialog's context is activity,
        // either directly or as the base of a ContextWrapper.
        if (dialog == null) {
            return;
        } else if (dialog.getContext() == activity) {
            dialog = null;
        } else if (dialog.getContext() instanceof ContextWrapper
                && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
            dialog = null;
        }
    }

}
