/*
 * Converts dp and sp to pixels using the display metrics of the given Context, and reports screen
 * size. Every dp overload ends up in dp2px(Context, float).
 */
package com.zenverio.android.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/sp/px 换算
 */
public class DensityUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp 转 px, 四舍五入
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px. Negative values are truncated toward zero instead.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * sp 转 px, 四舍五入
     */
    public static int sp2px(Context context, float sp) {
        // scaledDensity also follows the user's font size setting, so sp sizes grow with it.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * 屏幕宽度不足 360dp 时为小屏
     */
    public static boolean isSmallScreen(Context context) {
        DisplayMetrics dm = metrics(context);
        // Width in dp: 1080 px at density 3 is 360 dp, which is not small; at density 3.5 it is
        // about 308 dp, which is.
        return dm.widthPixels / dm.density < 360;
    }

    /**
     * 地图高度: 与屏幕宽度相同, 即正方形地图
     */
    public static int computeMapHeight(Context context) {
        return getScreenWidth(context);
    }
}
