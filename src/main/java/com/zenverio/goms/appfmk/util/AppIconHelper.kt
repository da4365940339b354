/*
 * Utilities around the app's own package. getAppIcon turns the launcher icon into a Bitmap via
 * drawableToBitmap. launchAction starts an activity for an action only after canHandleAction finds
 * a default-category handler.
 */
package com.zenverio.goms.appfmk.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * Describe:app图标帮助类
 */
object AppIconHelper {

    @JvmStatic
    fun getAppIcon(context: Context): Bitmap? {
        val packageManager = context.packageManager
        val applicationIcon = packageManager?.getApplicationIcon(context.packageName)
        return if (applicationIcon != null) {
            // Icon drawables that are not a BitmapDrawable are drawn into a new bitmap.
            drawableToBitmap(applicationIcon)
        } else null
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables without an intrinsic size report -1, so a colour drawable becomes a 1x1 bitmap
        // instead of failing in createBitmap.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }


    /**
     * 能否处理指定Action
     * @param context Context
     * @param action String
     * @return Boolean
     */
    @JvmStatic
    fun canHandleAction(context: Context, action: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        // MATCH_DEFAULT_ONLY counts only activities whose filters include CATEGORY_DEFAULT, which
        // is what an implicit startActivity can reach.
        val resolvedActivities = packageManager.queryIntentActivities(
            Intent(action), PackageManager.MATCH_DEFAULT_ONLY
        )
        return resolvedActivities.size > 0
    }

    /**
     * 启动Action
     * @param context Context
     * @param action String
     */
    @JvmStatic
    fun launchAction(context: Context, action: String) {
        if (canHandleAction(context, action)) {
            val intent = Intent(action)
            // On API 26 and above the intent is limited to this package. An action handled only by
            // other apps passes canHandleAction but fails the resolve check, and nothing starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage(context.packageName)
            }
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }
}
