package com.zenverio.goms.kmg.view.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：内容区可见高度比窗口高度少四分之一以上时视为键盘弹出，
 * 状态改变时调用 onKeyboardStatusChanged。
 */
public class SoftKeyboardWatcher {

    private final View mRootView;
    private boolean mIsShow;

    public SoftKeyboardWatcher(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int height = mRootView.getHeight();
                if (height <= 0) {
                    return;
                }
                boolean isShow = height - rect.bottom > height / 4;
                if (isShow != mIsShow) {
                    mIsShow = isShow;
                    onKeyboardStatusChanged(isShow);
                }
            }
        });
    }

    /** 当前键盘是否显示 */
    public boolean isShow() {
        return mIsShow;
    }

    /** 键盘弹出（true）或收起（false） */
    public void onKeyboardStatusChanged(boolean isShow) {
    }
}
