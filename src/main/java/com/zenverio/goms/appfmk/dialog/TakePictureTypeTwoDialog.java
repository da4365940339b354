/*
 * A second picture dialog layout with camera and photo rows and a cancel button. Cancel dismisses
 * the dialog, and both rows forward to the caller's listener. The shorter constructor applies the
 * default dialog theme.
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

public class TakePictureTypeTwoDialog extends Dialog {
    private LinearLayout cameraLayout;
    private LinearLayout photoLayout;
    private TextView cancelButton;
    private View contentView;

    public TakePictureTypeTwoDialog(Activity context, int resource, View.OnClickListener listener) {
        super(context, resource);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.fmk_activity_take_picture_type_two, null);
        cameraLayout = (LinearLayout) contentView.findViewById(R.id.layout_camera);
        photoLayout = (LinearLayout) contentView.findViewById(R.id.layout_photo);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Both rows share the listener, so it must branch on view id (layout_camera or
        // layout_photo). Neither click dismisses the dialog here; the listener has to if needed.
        cameraLayout.setOnClickListener(listener);
        photoLayout.setOnClickListener(listener);
        this.setContentView(contentView);
    }

    /**
     * Falls back to FmkBaseDialogTheme when no style is passed.
     */
    public TakePictureTypeTwoDialog(Activity context, View.OnClickListener listener) {
        this(context, R.style.FmkBaseDialogTheme, listener);
    }
}
