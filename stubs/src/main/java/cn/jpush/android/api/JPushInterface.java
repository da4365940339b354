// Stand-in for the JPush SDK, which no registry serves here: written from the app's calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push service entry points. There is no push server here, so no registration id is ever given.
 */
public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
