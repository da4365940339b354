/*
 * Static helpers: an integer clamp, and a first-element lookup on lists that delegates to the
 * Kotlin standard library.
 */
package com.zenverio.android.adsb;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MathUtils {
    public static MathUtils instance = null;
    /**
     * Argument order is value, upper, lower: clamp(150, 100, 0) gives 100 and clamp(-5, 100, 0)
     * gives 0.
     */
    public static final int clamp(int x, int max, int min) {
        return x > max ? max : (x < min ? min : x);
    }
    private MathUtils() {
        instance = (MathUtils) this;
    }

    public static final <T> T first(List<? extends T> list) {

        Intrinsics.checkParameterIsNotNull(list, "list");
        return CollectionsKt.first(list);
    }

    static {
        new MathUtils();
    }
}
