/*
 * Centered, titleless dialog that reports a failed lost-item submission with one message line and
 * an OK button that closes it. Each of the two show methods puts a resource string into the
 * subtitle and shows the dialog.
 */
package com.zenverio.goms.kmg.module.lost;

import android.view.Gravity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.pvg.R;

public final class LostSubmitFailureDialog extends Dialog {
    /**
     * findViewById searches the content view, so this works only after the constructor has set the
     * layout; it returns this so callers can chain show.
     */
    private final LostSubmitFailureDialog setSubTitle(String text) {
        TextView subTitleView = (TextView) this.findViewById(R.id.mSubTitle);
        subTitleView.setText(text);
        return this;
    }

    public final void showUploadImageError() {
        String message = this.getContext().getString(R.string.upload_at_least_one_image);
        this.setSubTitle(message).show();
    }

    public final void showNetworkError() {
        String message = this.getContext().getString(R.string.network_anomalies_try_again_later);
        this.setSubTitle(message).show();
    }

    public LostSubmitFailureDialog(Context context) {
        super(context, R.style.simple_dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.getLayoutInflater().inflate(R.layout.dialog_lost_report_submit_failure, null));
        Window window = this.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        double screenWidth = (double) DensityUtil.getScreenWidth(context);
        // The width is 80% of the screen, truncated to whole pixels; for example, a 1080 px screen
        // gives 864 px.
        params.width = (int) (screenWidth * 0.8D);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        ((TextView) this.findViewById(R.id.mBtnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
    }
}
