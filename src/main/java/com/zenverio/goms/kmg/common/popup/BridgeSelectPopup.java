/*
 * Shows a dropdown of text labels under an anchor view, marks the one equal to the current value,
 * and reports a tap by index after closing itself. Each instance holds at most one PopupWindow:
 * show closes any earlier one, and the wrapped listener closes the popup before passing the index
 * on.
 */
package com.zenverio.goms.kmg.common.popup;

import android.graphics.Color;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.common.adapter.PopupMenuAdapter;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 靠桥方式（单桥/双桥等）的下拉选择，当前的一项打勾；选了一项先关掉再回调它的序号。
 */
public class BridgeSelectPopup {

    /** 选中第 index 项 */
    public interface OnBridgeSelectListener {
        void onSelected(int index);
    }

    /** 菜单的一项 */
    public static final class PopupItem {
        private final String text;
        private final boolean selected;

        public PopupItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * The window from the last show call; null before the first show and after dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * 在 anchor 下方显示 labels，与 current 相同的一项打勾。
     */
    public void show(View anchor, List<String> labels, String current, final OnBridgeSelectListener listener) {
        // Closing first keeps a second show from leaving the earlier window open and unreachable.
        dismiss();
        Context context = anchor.getContext();
        ArrayList<PopupItem> items = new ArrayList<>();
        if (labels != null) {
            for (String label : labels) {
                // A null labels list gives an empty menu. A null label is never marked, and when
                // several labels equal current, every one of them is marked.
                items.add(new PopupItem(label, label != null && label.equals(current)));
            }
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopupItem.class, new PopupMenuAdapter(new OnBridgeSelectListener() {
            @Override
            public void onSelected(int index) {
                // The popup is closed before the caller hears of the choice, so the listener never
                // sees the menu still open.
                dismiss();
                if (listener != null) {
                    listener.onSelected(index);
                }
            }
        }, true));
        adapter.setItems(items);

        View content = LayoutInflater.from(context).inflate(R.layout.fmk_popup_recyclerview, null, false);
        RecyclerView recyclerView = content.findViewById(R.id.fmkPopRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Focusable with a transparent background, so a touch outside or the back key closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when an outside touch has already closed the window, so the reference never
        // outlives a dismiss.
        popupWindow = null;
    }
}
