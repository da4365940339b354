package com.zenverio.goms.appfmk.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenverio.goms.appfmk.dialog.TakePictureDialog;
import com.zenverio.goms.appfmk.dialog.TakePictureTypeTwoDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * View helpers shared by the screens: the no-data layout, colored tag labels, time styles, simple
 * animations and input checks.
 */
public class ViewUtils {

    private static final int COLOR_ACTUAL = Color.parseColor("#26ACA4");
    private static final int COLOR_ESTIMATED = Color.parseColor("#429EE5");

    /**
     * The text a no-data layout had before a message replaced it, so a later call without a
     * message can put it back.
     */
    private static final Map<TextView, CharSequence> DEFAULT_TEXTS = new WeakHashMap<>();

    // ---------------------------------------------------------------------------------------
    // No-data layout

    /**
     * Shows the no-data layout with its own text. Null is ignored, since screens pass views that
     * their layout may not have.
     */
    public static void showNoData(View layout) {
        showNoData(layout, null);
    }

    /**
     * Shows the no-data layout with the message (e.g. an error text) in its first TextView; an
     * empty message restores the layout's own text.
     */
    public static void showNoData(View layout, String message) {
        if (layout == null) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        TextView textView = findTextView(layout);
        if (textView == null) {
            return;
        }
        if (!DEFAULT_TEXTS.containsKey(textView)) {
            DEFAULT_TEXTS.put(textView, textView.getText());
        }
        textView.setText(TextUtils.isEmpty(message) ? DEFAULT_TEXTS.get(textView) : message);
    }

    /**
     * The view itself when it is a TextView, else the first TextView found depth-first.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The screens call showNoData under these names too.

    public static void showNoDataHint(View layout) {
        showNoData(layout);
    }

    public static void showNoDataHint(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setNoDataHint(View layout) {
        showNoData(layout);
    }

    public static void showEmptyView(View layout) {
        showNoData(layout);
    }

    public static void showEmptyView(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setEmptyView(View layout) {
        showNoData(layout);
    }

    public static void setEmptyView(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setEmptyVisible(View layout) {
        showNoData(layout);
    }

    public static void showEmpty(View layout, String message) {
        showNoData(layout, message);
    }

    public static void showEmptyMessage(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setEmptyMessage(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setEmptyText(View layout, String message) {
        showNoData(layout, message);
    }

    public static void showNoDataMessage(View layout, String message) {
        showNoData(layout, message);
    }

    public static void showMessage(View layout, String message) {
        showNoData(layout, message);
    }

    public static void showError(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setErrorHint(View layout, String message) {
        showNoData(layout, message);
    }

    public static void setText(View layout, String message) {
        showNoData(layout, message);
    }

    // ---------------------------------------------------------------------------------------
    // Tag labels

    /**
     * A small tag such as "V" for VIP flights: the text in textColorRes on a rounded background
     * in bgColorRes (both color resources).
     */
    public static void setTagStyle(TextView view, Context context, String text, int bgColorRes, int textColorRes) {
        applyLabelStyle(view, context, text, bgColorRes, textColorRes, 2);
    }

    // The screens call setTagStyle under these names too.

    public static void setTagText(TextView view, Context context, String text, int bgColorRes, int textColorRes) {
        setTagStyle(view, context, text, bgColorRes, textColorRes);
    }

    public static void applyTag(TextView view, Context context, String text, int bgColorRes, int textColorRes) {
        setTagStyle(view, context, text, bgColorRes, textColorRes);
    }

    public static void applyLabel(TextView view, Context context, String text, int bgColorRes, int textColorRes) {
        setTagStyle(view, context, text, bgColorRes, textColorRes);
    }

    public static void setLabel(TextView view, Context context, String text, int bgColorRes, int textColorRes) {
        setTagStyle(view, context, text, bgColorRes, textColorRes);
    }

    /**
     * Like setTagStyle, with fully rounded ends as used for count badges.
     */
    public static void setBadgeText(TextView view, Context context, String text, int bgColorRes, int textColorRes) {
        applyLabelStyle(view, context, text, bgColorRes, textColorRes, 100);
    }

    private static void applyLabelStyle(TextView view, Context context, String text, int bgColorRes,
                                        int textColorRes, int cornerDp) {
        if (view == null) {
            return;
        }
        Context ctx = context != null ? context : view.getContext();
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(ctx, textColorRes));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(ctx, bgColorRes));
        background.setCornerRadius(cornerDp * ctx.getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }

    /**
     * Sets the background color (a color value, not a resource) and keeps the shape of a shape
     * background such as rounded corners; other backgrounds are replaced by the plain color.
     */
    public static void setBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            // mutate, so views sharing the drawable resource keep their own color.
            ((GradientDrawable) background.mutate()).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Same as setBackgroundColor.
     */
    public static void applyColor(View view, int color) {
        setBackgroundColor(view, color);
    }

    // ---------------------------------------------------------------------------------------
    // Time styles: a small "实" (actual) or "预" (estimated) mark left of a time.

    public static void setActualStyle(TextView view, Context context) {
        setTimeMark(view, context, "实", COLOR_ACTUAL);
    }

    public static void setEstimatedStyle(TextView view, Context context) {
        setTimeMark(view, context, "预", COLOR_ESTIMATED);
    }

    public static void setActualTimeStyle(TextView view, Context context) {
        setActualStyle(view, context);
    }

    public static void setEstimatedTimeStyle(TextView view, Context context) {
        setEstimatedStyle(view, context);
    }

    private static void setTimeMark(TextView view, Context context, String mark, int color) {
        if (view == null) {
            return;
        }
        Context ctx = context != null ? context : view.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        Drawable drawable = new MarkDrawable(mark, color, view.getTextSize() * 0.75f, density);
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        view.setCompoundDrawablePadding((int) (2 * density));
    }

    /**
     * White text on a rounded colored square.
     */
    private static final class MarkDrawable extends Drawable {
        private final String text;
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private final float corner;
        private final RectF rect = new RectF();

        MarkDrawable(String text, int color, float textSize, float density) {
            this.text = text;
            backgroundPaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            this.size = (int) (textSize + 4 * density);
            this.corner = 2 * density;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            rect.set(bounds);
            canvas.drawRoundRect(rect, corner, corner, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, rect.centerX(), baseline, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Tabs

    /**
     * Puts the drawable resource above the text (tab icons), at its own size.
     */
    public static void setDrawable(Context context, TextView view, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Text colors for a tab: checkedColor while checked or selected, normalColor otherwise.
     */
    public static void setTextColors(TextView view, int normalColor, int checkedColor) {
        int[][] states = {
                {android.R.attr.state_checked},
                {android.R.attr.state_selected},
                {}
        };
        int[] colors = {checkedColor, checkedColor, normalColor};
        view.setTextColor(new ColorStateList(states, colors));
    }

    // ---------------------------------------------------------------------------------------
    // Animations

    /**
     * Fades the view out over the duration, then makes it INVISIBLE (it keeps its space).
     */
    public static void fadeOut(final View view, long duration) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * Makes the view VISIBLE and fades it in over the duration.
     */
    public static void fadeIn(View view, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).start();
    }

    /**
     * Same as fadeOut.
     */
    public static void hideAnimated(View view, long duration) {
        fadeOut(view, duration);
    }

    /**
     * Same as fadeIn.
     */
    public static void showAnimated(View view, long duration) {
        fadeIn(view, duration);
    }

    /**
     * A short sideways shake that draws attention to the view.
     */
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        float d = 8 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator.ofFloat(view, "translationX", 0, d, -d, d, -d, d / 2, -d / 2, 0)
                .setDuration(500)
                .start();
    }

    // ---------------------------------------------------------------------------------------
    // Input

    /**
     * True when the field holds nothing but blanks; then the hint is shown as a toast and the
     * field gets the focus.
     */
    public static boolean isEmptyWithHint(Context context, EditText editText, String hint) {
        if (editText == null) {
            return true;
        }
        if (editText.getText() != null && editText.getText().toString().trim().length() > 0) {
            return false;
        }
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
        editText.requestFocus();
        return true;
    }

    /**
     * Same as isEmptyWithHint.
     */
    public static boolean isInputEmpty(Context context, EditText editText, String hint) {
        return isEmptyWithHint(context, editText, hint);
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs

    /**
     * Shows the photo dialog (take a photo / choose from the album / cancel) at the bottom of the
     * screen. The listener gets the photo and album rows and dismisses the dialog itself.
     */
    public static TakePictureDialog showTakePictureDialog(Activity activity, View.OnClickListener listener) {
        TakePictureDialog dialog = new TakePictureDialog(activity, listener);
        showAtBottom(dialog.getWindow());
        dialog.show();
        return dialog;
    }

    /**
     * The same with the second photo dialog layout (camera / photo rows).
     */
    public static TakePictureTypeTwoDialog showTakePictureTypeTwoDialog(Activity activity, View.OnClickListener listener) {
        TakePictureTypeTwoDialog dialog = new TakePictureTypeTwoDialog(activity, listener);
        showAtBottom(dialog.getWindow());
        dialog.show();
        return dialog;
    }

    private static void showAtBottom(Window window) {
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // ---------------------------------------------------------------------------------------
    // Misc

    /**
     * Withdrawal status text and color: 0 处理中, 1 已到账, 2 提现失败; any other code shows the
     * number itself.
     */
    public static void showStatus(Context context, int status, TextView textView) {
        if (textView == null) {
            return;
        }
        switch (status) {
            case 0:
                textView.setText("处理中");
                textView.setTextColor(Color.parseColor("#FF9F1A"));
                break;
            case 1:
                textView.setText("已到账");
                textView.setTextColor(COLOR_ACTUAL);
                break;
            case 2:
                textView.setText("提现失败");
                textView.setTextColor(Color.parseColor("#DD594D"));
                break;
            default:
                textView.setText(String.valueOf(status));
                break;
        }
    }

    /**
     * Text color of a rank number: gold, silver and bronze for ranks 1 to 3, grey for the rest.
     */
    public static int getRankColor(int rank) {
        switch (rank) {
            case 1:
                return Color.parseColor("#F5A623");
            case 2:
                return Color.parseColor("#8E9AAF");
            case 3:
                return Color.parseColor("#C27C4E");
            default:
                return Color.parseColor("#999999");
        }
    }

    /**
     * Asks the parent not to intercept touch events (true) or allows it again (false).
     */
    public static void disallowParentIntercept(View view, boolean disallow) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
