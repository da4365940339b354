/*
 * Posts a notification that opens CapseActivity, using an intent built by CapseActivity.getIntent
 * with the activity's manifest parents stacked beneath it. The push payload is never read, and the
 * notification always goes to the standard, non-VIP channel.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.CapseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CapseNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        Intent intent = CapseActivity.getIntent(context, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(CapseActivity.class);
        stackBuilder.addNextIntent(intent);
        // A null extra intent is passed, and false selects the standard channel id.
        sendNotificationForVip(context, title, content, stackBuilder, null, false);
    }

}
