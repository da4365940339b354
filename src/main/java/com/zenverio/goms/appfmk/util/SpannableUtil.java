package com.zenverio.goms.appfmk.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colors parts of a text.
 */
public class SpannableUtil {

    /**
     * Colors [start1, end1) with color1 and [start2, end2) with color2 (end exclusive). A null
     * color or a range outside the text leaves that part as it is.
     */
    public static SpannableString getForegroundColor(String text, Integer color1, int start1, int end1,
                                                     Integer color2, int start2, int end2) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        setColor(spannable, color1, start1, end1);
        setColor(spannable, color2, start2, end2);
        return spannable;
    }

    /**
     * Same as getForegroundColor.
     */
    public static SpannableString foregroundSpan(String text, Integer color1, int start1, int end1,
                                                 Integer color2, int start2, int end2) {
        return getForegroundColor(text, color1, start1, end1, color2, start2, end2);
    }

    private static void setColor(SpannableString spannable, Integer color, int start, int end) {
        if (color == null || start < 0 || end > spannable.length() || start >= end) {
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
