// Stand-in for the JPush SDK, which no registry serves here: written from the app's calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push service entry points. There is no push server here, so no registration id is ever given;
 * a push reaches the app as a plain broadcast with the action and extras below.
 */
public class JPushInterface {

    /** Broadcast action of a custom message; PushReceiver is registered for it. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    /** Extras of that broadcast: title, message and the extra JSON. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
