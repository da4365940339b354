/*
 * Builds a bottom sheet dialog in code, with no layout file. builder() must run first: it creates
 * the dialog, the title view and the cancel view that every other call uses. The title and options
 * are only recorded until show(). show() then rebuilds the option rows with fillItems and displays
 * the dialog, so colors and items added before show() take effect. The option texts and listeners
 * live in two parallel lists that share an index.
 */
package com.zenverio.goms.kmg.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：可选的标题、若干选项和"取消"。点击选项先关闭菜单再回调。
 * <pre>
 * new ActionSheet(context).builder().setTitle("性别")
 *         .addSheetItem("男", listener).addSheetItem("女", listener).show();
 * </pre>
 */
public class ActionSheet {

    /** 选项的点击回调，which 为选项的序号（从 1 开始） */
    public interface ActionSheetListener {
        void onClick(int which);
    }

    private static final int COLOR_ITEM = Color.parseColor("#037BFF");
    private static final int COLOR_TITLE = Color.parseColor("#8F8F8F");
    private static final int COLOR_DIVIDER = Color.parseColor("#E9E9ED");

    /** 选项多于这个数时可滚动 */
    private static final int MAX_VISIBLE_ITEMS = 7;

    private final Context context;
    private Dialog dialog;
    private LinearLayout titleAndItems;
    private TextView titleView;
    private TextView cancelView;
    /**
     * Parallel to itemListeners: index i of both lists is one option, and addSheetItem always
     * appends to both together.
     */
    private final List<CharSequence> itemTexts = new ArrayList<>();
    private final List<ActionSheetListener> itemListeners = new ArrayList<>();
    private int itemColor = COLOR_ITEM;

    public ActionSheet(Context context) {
        this.context = context;
    }

    /**
     * Converts dp to whole pixels for the current screen; at density 2.0, dp(8) is 16.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    private GradientDrawable rounded() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    /** 建好菜单的对话框，之后再加标题和选项 */
    public ActionSheet builder() {
        // Calling builder again replaces the dialog and views but keeps the options already added.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The side and bottom padding leaves an 8dp margin around the sheet's rounded blocks
        // inside the full-width window.
        root.setPadding(dp(8), 0, dp(8), dp(8));

        titleAndItems = new LinearLayout(context);
        titleAndItems.setOrientation(LinearLayout.VERTICAL);
        titleAndItems.setBackground(rounded());

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(COLOR_TITLE);
        titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
        // Hidden until setTitle, and fillItems uses this visibility to decide whether a title row
        // exists.
        titleView.setVisibility(View.GONE);

        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancelView.setTextColor(COLOR_ITEM);
        cancelView.getPaint().setFakeBoldText(true);
        cancelView.setBackground(rounded());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing through "取消", the back key or an outside touch calls no option
                // listener.
                dialog.dismiss();
            }
        });

        root.addView(titleAndItems, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancelView, cancelParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            // The transparent window background lets the rounded white blocks and the gaps between
            // them show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return this;
    }

    /**
     * Both setup and setupDefaults only call builder.
     */
    public ActionSheet setup() {
        return builder();
    }

    public ActionSheet setupDefaults() {
        return builder();
    }

    public ActionSheet setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /** 标题和选项的文字颜色（颜色资源） */
    public ActionSheet setTitleColor(int colorRes) {
        int color = context.getResources().getColor(colorRes);
        titleView.setTextColor(color);
        // Also becomes the option color, but it reaches the option rows only when show() builds
        // them.
        itemColor = color;
        return this;
    }

    /** "取消"的文字颜色（颜色资源） */
    public ActionSheet setCancelColor(int colorRes) {
        cancelView.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public ActionSheet addSheetItem(CharSequence text, ActionSheetListener listener) {
        itemTexts.add(text);
        itemListeners.add(listener);
        return this;
    }

    public ActionSheet addItem(CharSequence text, ActionSheetListener listener) {
        return addSheetItem(text, listener);
    }

    public void show() {
        fillItems();
        dialog.show();
    }

    private void fillItems() {
        // Clearing first lets show() run again without duplicating rows; the title view has no
        // parent after the clear, so it can be added back.
        titleAndItems.removeAllViews();
        boolean hasTitle = titleView.getVisibility() == View.VISIBLE;
        if (hasTitle) {
            titleAndItems.addView(titleView);
        }
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < itemTexts.size(); i++) {
            // A divider goes above every option except the first one when there is no title. With
            // a title and 2 options there are 2 dividers; without a title there is 1.
            if (i > 0 || hasTitle) {
                View divider = new View(context);
                divider.setBackgroundColor(COLOR_DIVIDER);
                items.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Listeners get a 1-based number: the first option added reports 1.
            final int which = i + 1;
            final ActionSheetListener listener = itemListeners.get(i);
            TextView item = new TextView(context);
            item.setText(itemTexts.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            item.setTextColor(itemColor);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, so a callback that opens another
                    // dialog does not stack it on this one.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        // With up to 7 options the list takes its natural height; with 8 or more it scrolls.
        if (itemTexts.size() > MAX_VISIBLE_ITEMS) {
            ScrollView scroll = new ScrollView(context);
            scroll.addView(items);
            // The height allows 51dp for each of 7 rows: a 50dp option plus its divider.
            titleAndItems.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(51) * MAX_VISIBLE_ITEMS));
        } else {
            titleAndItems.addView(items);
        }
    }
}
