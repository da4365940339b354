// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public final class Easing {

    private Easing() {
    }

    public enum EasingOption {
        /**
         * The only easing option in this stub; the library's enum lists many more curves.
         */
        EaseInOutQuad
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInOutQuad:
            default:
                return input -> {
                    float t = input * 2f;
                    if (t < 1f) {
                        return 0.5f * t * t;
                    }
                    t -= 1f;
                    return -0.5f * (t * (t - 2f) - 1f);
                };
        }
    }
}
