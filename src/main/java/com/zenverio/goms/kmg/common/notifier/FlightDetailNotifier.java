/*
 * Turns a flight push into a notification that opens the flight details screen for the payload's
 * fid, with that screen's manifest parents stacked beneath it for Back navigation.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.ActivityFlightDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightDetailNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        // Without a payload there is no flight id, so nothing is shown.
        if (object == null) {
            return;
        }

        // getString throws JSONException when fid is absent; it propagates out of handle before
        // any notification is posted.
        String fid = object.getString("fid");

        Intent intent = new Intent(context, ActivityFlightDetails.class);
        intent.putExtra("key_fid", fid);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityFlightDetails.class);
        stackBuilder.addNextIntent(intent);

        sendNotification(context, title, content, stackBuilder, intent);
    }

}
