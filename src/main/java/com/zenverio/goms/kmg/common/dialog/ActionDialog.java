/*
 * Provides a dialog that shows a caller-supplied view with no title and no window background. Its
 * width is fixed at show time.
 */
package com.zenverio.goms.kmg.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中显示一个自定义布局的对话框（无标题，背景由布局自己画），宽度为屏幕的 85%。
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, which is why it
        // happens in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 对话框的内容 */
    public void setView(View view) {
        setContentView(view);
    }

    /** 同 {@link #setView(View)} */
    public void setCustomView(View view) {
        setContentView(view);
    }

    /** 对话框的确认操作：关闭对话框 */
    public void performAction() {
        dismiss();
    }

    @Override
    public void show() {
        // The window attributes are adjusted after super.show(). The width is 85% of the screen's
        // pixel width, so a 1080 px screen gives 918 px.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(params);
        }
    }
}
