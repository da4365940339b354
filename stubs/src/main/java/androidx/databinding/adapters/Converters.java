// Stand-in for the AndroidX data-binding runtime, written from its callers.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

/** The conversions that the generated bindings apply to bound values. */
public class Converters {
    /** A colour int bound where a Drawable is expected (android:background="@{color}"). */
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
