/*
 * Turns a push that has no page of its own into a notification. Tapping it opens the main screen,
 * with ActivityMain's declared parents built into the back stack.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 没有专门页面的推送：只显示通知，点击后打开主界面。
 */
public class DefaultPushAction extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        // The payload is not read; any push that reaches here opens the main screen.
        Intent intent = ActivityMain.getIntent(context);
        // If the main screen is already on top, the tap reuses it instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityMain.class);
        stackBuilder.addNextIntent(intent);
        sendNotification(context, title, content, stackBuilder, intent);
    }
}
