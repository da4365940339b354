/*
 * Builds a drop-down PopupWindow from task_popup_top_right_menu and routes taps on its three
 * entries to one onClick. show toggles the popup under an anchor. onClick dismisses first, then
 * calls the matching OnMenuListener method by view id; with no listener set the menu just closes.
 */
package com.zenverio.goms.task;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 任务首页右上角菜单：选择岗位、切到统计分析、签退。点任一项后菜单关闭并回调监听。
 */
public final class TopRightMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnMenuListener listener;

    public TopRightMenuPopupWindow(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.task_popup_top_right_menu, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Outside-touchable plus focusable lets a tap elsewhere or the back key close the popup; a
        // background drawable is set because PopupWindow needs one for outside taps to dismiss on
        // older platform releases.
        setBackgroundDrawable(new ColorDrawable());
        view.findViewById(R.id.tvMenuSelectPost).setOnClickListener(this);
        view.findViewById(R.id.tvMenuRadioSwitch).setOnClickListener(this);
        view.findViewById(R.id.tvMenuCheckOff).setOnClickListener(this);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 在 anchor 下方显示；已显示时关闭
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes on every tap, even when no listener is set or the id matches none of the
        // three entries.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvMenuSelectPost) {
            listener.onSelectPost();
        } else if (id == R.id.tvMenuRadioSwitch) {
            listener.onRadioSwitch();
        } else if (id == R.id.tvMenuCheckOff) {
            listener.onCheckOff();
        }
    }

    public interface OnMenuListener {
        /** 选择岗位 */
        void onSelectPost();

        /** 切到统计分析 */
        void onRadioSwitch();

        /** 签退 */
        void onCheckOff();
    }
}
