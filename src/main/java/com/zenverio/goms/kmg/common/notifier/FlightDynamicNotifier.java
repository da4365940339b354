/*
 * Posts a notification that opens the flight dynamic info screen, and the payload's is_vip flag
 * chooses between the VIP and standard channels.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.ActivityFlightDynamicInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightDynamicNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        int isVip = 0;
        // optInt gives 0 for a missing or non-numeric is_vip, and a null payload keeps 0, so both
        // cases use the standard channel.
        if (object != null)
            isVip = object.optInt("is_vip");
        Intent intent = new Intent(context, ActivityFlightDynamicInfo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityFlightDynamicInfo.class);
        stackBuilder.addNextIntent(intent);
        // Only exactly 1 selects VIP; for example, is_vip 2 still goes to the standard channel.
        sendNotificationForVip(context, title, content, stackBuilder, intent, isVip == 1);
    }

}
