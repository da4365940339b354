package com.zenverio.goms.appfmk.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本拼装
 */
public final class SpanTextBuilder {

    private SpanTextBuilder() {
    }

    /**
     * The whole text in the given color and size. A null color keeps the view's text color, and a
     * size of 0 or less keeps the view's text size. The size is in pixels.
     */
    public static SpannableStringBuilder build(String text, Integer color, int textSizePx) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int length = builder.length();
        if (color != null) {
            builder.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSizePx > 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSizePx), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Colors the characters from start (inclusive) to end (exclusive); the range is clipped to the
     * text, e.g. "ET/AT" with 0 and 1 colors only the "E".
     */
    public static SpannableStringBuilder build(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int from = Math.max(0, Math.min(start, builder.length()));
        int to = Math.max(from, Math.min(end, builder.length()));
        if (from < to) {
            builder.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Same as build(text, color, textSizePx) with a color always given.
     */
    public static SpannableStringBuilder styledText(String text, int color, int textSizePx) {
        return build(text, Integer.valueOf(color), textSizePx);
    }

    /**
     * Joins the parts in order, keeping the styles of each.
     */
    public static SpannableStringBuilder styledText(CharSequence... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts != null) {
            for (CharSequence part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder;
    }
}
