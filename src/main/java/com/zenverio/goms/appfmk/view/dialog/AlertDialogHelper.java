/*
 * Builds a two-button alert from the fmk_dialog_alert layout inside an AlertDialog styled with
 * fmk_alert_dialog. The constructor inflates the layout and wires both radio buttons once. The
 * setters fill the title and button texts, store the caller's listeners and return this, so calls
 * can be chained before show. Each button click dismisses the dialog first, then calls whichever
 * listener is stored at that moment.
 */
package com.zenverio.goms.appfmk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenverio.goms.appfmk.R;

public final class AlertDialogHelper {
    private final RadioButton cancelButton;
    private final RadioButton knowButton;
    private final TextView titleView;
    private View contentView;
    private final AlertDialog dialog;

    /**
     * Both listeners are read at click time, so one set after construction or after show still
     * takes effect; null means the button only dismisses.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener knowListener;


    public AlertDialogHelper(Context context) {

        contentView = LayoutInflater.from(context).inflate(R.layout.fmk_dialog_alert, null);
        dialog = new AlertDialog.Builder(context, R.style.fmk_alert_dialog).create();

        titleView = contentView.findViewById(R.id.tv_title);

        cancelButton = contentView.findViewById(R.id.cancel);
        knowButton = contentView.findViewById(R.id.know);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(cancelButton);
                }
            }
        });

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
                if (knowListener != null) {
                    knowListener.onClick(knowButton);
                }
            }
        });
    }

    public final AlertDialogHelper setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Default-argument bridge: when bit 2 of mask is set, the listener becomes null. For example,
     * mask 2 gives a button that only dismisses, while the text is still applied.
     */
    public static AlertDialogHelper setCancelButton$default(AlertDialogHelper helper, String text, View.OnClickListener listener, int mask, Object marker) {
        if ((mask & 2) != 0) {
            listener = (View.OnClickListener) null;
        }
        return helper.setCancelButton(text, listener);
    }

    public final AlertDialogHelper setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        this.cancelListener = listener;
        return this;
    }

    public final void show() {
        dialog.show();
        // Called after show, once the dialog has built its window, so the inflated layout replaces
        // the dialog's own content.
        dialog.setContentView(contentView);
    }

    public final AlertDialogHelper setKnowButton(String text, View.OnClickListener listener) {
        knowButton.setText(text);
        this.knowListener = listener;
        return this;
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
