package com.zenverio.goms.appfmk.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity start helpers.
 */
public class ActivityUtil {

    /**
     * The result comes back to the activity's onActivityResult with this request code.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
