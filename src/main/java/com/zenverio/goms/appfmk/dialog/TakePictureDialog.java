/*
 * A two-choice picture dialog built from an inflated layout. The cancel row dismisses the dialog,
 * and the photo and album buttons both forward to the caller's listener. The shorter constructor
 * applies the default dialog theme.
 */
package com.zenverio.goms.appfmk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.R;

public class TakePictureDialog extends Dialog {
    private TextView photoButton;
    private TextView albumButton;
    private LinearLayout cancelLayout;
    private View contentView;

    public TakePictureDialog(Activity context, int resource, View.OnClickListener listener) {
        super(context, resource);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.fmk_activity_take_picture, null);
        photoButton = (TextView) contentView.findViewById(R.id.take_pic_lin_photo);
        albumButton = (TextView) contentView.findViewById(R.id.take_pic_lin_photo_album);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.take_pic_lin_cancel);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // One listener serves both buttons, so it must tell them apart by view id
        // (take_pic_lin_photo or take_pic_lin_photo_album). These clicks do not dismiss the
        // dialog; the listener must do so if wanted.
        albumButton.setOnClickListener(listener);
        photoButton.setOnClickListener(listener);
        this.setContentView(contentView);
    }

    /**
     * Uses FmkBaseDialogTheme when no style is given.
     */
    public TakePictureDialog(Activity context, View.OnClickListener listener) {
        this(context, R.style.FmkBaseDialogTheme, listener);
    }
}
