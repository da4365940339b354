/*
 * Drives one undimmed feedback popup for voice recording, created in the constructor and reused
 * for every state. showRecording, showCancelling and showTooShort each set the image, hint text
 * and hint background, then show the dialog only if it is not already visible, so switching states
 * updates it in place. The two interactive states first dispose any pending too-short timer.
 * dismiss hides the popup at once.
 */
package com.zenverio.goms.kmg.module.lost;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.android.ui.ImageLoader;
import com.zenverio.goms.pvg.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class LostRecordDialogHelper {

    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIvRecord;
    private TextView mTvRecordStatus;
    private Disposable mTooShortDisposable;

    /**
     * Builds the dialog eagerly, so getDialog returns it from construction on.
     */
    public LostRecordDialogHelper(Context context) {
        mContext = context;

        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.simple_dialog_without_dim);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_lost_report_record, null);
            if (mDialog != null)
                mDialog.setContentView(view);

            // The popup is a 160 dp square, converted to pixels for the device density by
            // DensityUtil.
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = DensityUtil.dp2px(context, 160);
            params.height = DensityUtil.dp2px(context, 160);

            // The image and status views are looked up once and cached, so each state update only
            // sets their content.
            mIvRecord = (ImageView) view.findViewById(R.id.mIvRecord);
            mTvRecordStatus = (TextView) view.findViewById(R.id.mTvRecordStatus);

        }
    }

    public final Dialog getDialog() {
        return this.mDialog;
    }

    public final void showRecording() {
        // Without this, a too-short timer started earlier could close the dialog moments after the
        // recording state appears.
        if (mTooShortDisposable != null) {
            mTooShortDisposable.dispose();
        }
        if (mDialog != null) {
            if (mIvRecord != null) {
                ImageLoader.with(mContext).load(Integer.valueOf(R.drawable.ic_lost_recording_gif), mIvRecord);
            }
            if (mTvRecordStatus != null) {
                mTvRecordStatus.setText(this.mContext.getString(R.string.slide_your_finger_up_and_cancel_sending));
            }

            if (mTvRecordStatus != null) {
                // Clears the highlight that showCancelling puts behind the hint text.
                mTvRecordStatus.setBackground(null);
            }

            if (!mDialog.isShowing() && mDialog != null) {
                mDialog.show();
            }

        }
    }

    public final void showCancelling() {
        if (mTooShortDisposable != null) {
            mTooShortDisposable.dispose();
        }
        if (mDialog != null) {
            if (mIvRecord != null) {
                // A fixed cancel icon replaces the recording image.
                mIvRecord.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.ic_lost_record_cancle));
            }
            if (mTvRecordStatus != null) {
                mTvRecordStatus.setText(this.mContext.getString(R.string.release_your_finger_and_cancel_sending));
            }
            if (mTvRecordStatus != null) {
                // Only the cancelling state sets this background; the other states reset it to
                // null.
                mTvRecordStatus.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_bg_88343e));
            }
            if (!mDialog.isShowing() && mDialog != null) {
                mDialog.show();
            }

        }
    }

    /**
     * The too-short state is shown briefly and dismissed again after 1000 ms. The subscription is
     * kept so that showing another state cancels the pending dismiss.
     */
    @SuppressLint({"CheckResult"})
    public final void showTooShort() {

        if (mDialog != null) {
            if (mIvRecord != null) {
                mIvRecord.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.ic_lost_recording));
            }
            if (mTvRecordStatus != null) {
                mTvRecordStatus.setText(this.mContext.getString(R.string.record_too_short));
            }
            if (mTvRecordStatus != null) {
                mTvRecordStatus.setBackground(null);
            }
            if (!mDialog.isShowing() && mDialog != null) {
                mDialog.show();
            }

            // Dismiss the dialog again after one second
            mTooShortDisposable = io.reactivex.Observable.just(this.mDialog).delay(1000L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Dialog>() {
                public final void dismissDialog(Dialog dialog) {
                    if (dialog != null && dialog.isShowing() && getDialog() != null) {
                        getDialog().dismiss();
                    }

                }

                @Override
                public void accept(Dialog dialog) {
                    dismissDialog(dialog);
                }
            });
        }
    }

    /**
     * Does nothing when the dialog is not showing, so repeated calls are harmless.
     */
    public final void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing() && mDialog != null) {
                mDialog.dismiss();
            }
        }

    }
}
