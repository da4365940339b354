/*
 * Popup that shows one line of text and dismisses itself when the text is tapped or the user
 * touches outside it.
 */
package com.zenverio.goms.kmg.module.flight.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

public class TipPopupWindow extends PopupWindow {

    /**
     * 显示提示文字的弹窗，点击后关闭
     * @param context context
     **/
    public TipPopupWindow(Context context, String text) {
        super(context);

        TextView layout = (TextView) LayoutInflater.from(context).inflate(R.layout.popwindow_flight_vip_remind,
                null);
        setContentView(layout);

        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is what lets outside touches close a PopupWindow on older Android
        // releases.
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // This call overrides the earlier true, so the popup ends up not focusable.
        setFocusable(false);
        layout.setText(text);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

}
