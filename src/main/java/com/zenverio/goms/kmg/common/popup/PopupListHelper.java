/*
 * Shows a text list under an anchor view in a PopupWindow kept in one static field, so any
 * instance or the shared singleton can close it. show first closes whatever list is open, then
 * builds a ListView of the strings and passes taps to the caller's listener untouched. The dismiss
 * listener and dismiss both keep the static field from pointing at a closed window.
 */
package com.zenverio.goms.kmg.common.popup;

import android.graphics.Color;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 标题栏“更多”按钮下弹出的文字列表。同一时间只有一个列表，点选后由调用方 dismiss。
 */
public class PopupListHelper {

    private static final PopupListHelper INSTANCE = new PopupListHelper();

    /** 当前显示着的列表，所有实例共用，getInstance().dismiss() 也能关掉 new 出来的那个显示的列表 */
    private static PopupWindow sPopupWindow;

    public PopupListHelper() {
    }

    public static PopupListHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 在 anchor 下方显示 items；先关掉已显示的列表。
     */
    public void show(Activity activity, View anchor, List<String> items, AdapterView.OnItemClickListener listener) {
        dismiss();
        // The earlier list is closed even when nothing new can be shown.
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.view_popup_list, null, false);
        ListView listView = content.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_popup_list_text, R.id.text, items));
        listView.setOnItemClickListener(listener);

        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Also runs after an outside touch. Only a window that is no longer showing is
                // cleared, so a newer list stored meanwhile stays in the field.
                if (sPopupWindow != null && !sPopupWindow.isShowing()) {
                    sPopupWindow = null;
                }
            }
        });
        sPopupWindow = popupWindow;
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        PopupWindow popupWindow = sPopupWindow;
        // Clearing the field before dismissing means the dismiss listener then finds null and
        // leaves the field alone.
        sPopupWindow = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
