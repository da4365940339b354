/*
 * Posts a notification that opens the maintenance plan screen, with its manifest parents stacked
 * beneath it for Back navigation.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.ActivityMaintenancePlan;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenancePlanNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {

        Intent intent = new Intent(context, ActivityMaintenancePlan.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityMaintenancePlan.class);
        stackBuilder.addNextIntent(intent);
        // The payload is never read, and sendNotification always uses the standard, non-VIP
        // channel.
        sendNotification(context, title, content, stackBuilder, intent);
    }

}
