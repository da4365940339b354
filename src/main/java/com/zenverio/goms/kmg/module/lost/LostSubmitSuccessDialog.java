/*
 * Small centered, titleless, undimmed dialog confirming a lost-item submission, sized 140 by 120
 * dp; callers show it and can then close it automatically with dismissDelayed.
 */
package com.zenverio.goms.kmg.module.lost;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.pvg.R;

import java.util.concurrent.TimeUnit;

public final class LostSubmitSuccessDialog extends Dialog {
    @SuppressLint({"CheckResult"})
    public final void dismissDelayed() {
        // Emits this dialog after 1000 ms on the io scheduler. Dismisser then closes it only if it
        // is still showing, so an earlier manual dismiss makes the callback do nothing.
        io.reactivex.Observable.just(this).delay(1000L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(Dismisser.INSTANCE);
    }

    public LostSubmitSuccessDialog(Context context) {
        super(context, R.style.simple_dialog_without_dim);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.getLayoutInflater().inflate(R.layout.dialog_lost_report_submit_success, null));
        Window window = this.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dp2px(context, 140);
        params.height = DensityUtil.dp2px(context, 120);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
