/*
 * Builds and shows an action menu at screen coordinates beside a view. The content's measured size
 * is used to centre the menu and to choose above or below. The shown window is returned for the
 * caller to close.
 */
package com.zenverio.goms.kmg.common.popup;

import android.graphics.Color;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 长按航班流程节点弹出的操作菜单：显示在被点的视图上方，上方放不下时放到下方。
 */
public class PopupWindowFactory {

    /**
     * @param offset 菜单与被点视图之间、以及上方是否放得下所用的高度（像素）
     */
    public PopupWindow createPopupWindow(Context context, View clickView, View contentView, int offset) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // UNSPECIFIED lets the content report its natural size before it is attached.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        // 水平居中于被点的视图
        int x = location[0] + (clickView.getWidth() - popupWidth) / 2;
        int y;
        // Example: a view at screen y 500 with a 200 px menu and an offset of 100 gives 300 > 100,
        // so the menu sits at y 300. With the view at y 250, 50 is not above 100, so the menu goes
        // at 250 plus the view's height.
        if (location[1] - popupHeight > offset) {
            y = location[1] - popupHeight;
        } else {
            y = location[1] + clickView.getHeight();
        }
        popupWindow.showAtLocation(clickView, Gravity.NO_GRAVITY, Math.max(0, x), y);
        return popupWindow;
    }
}
