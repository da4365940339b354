/*
 * Maps message-center pushes to a screen chosen by the payload's action: announcements open
 * ActivityMyMessage, flight group messages open a group or flight details screen, and feedback
 * opens ActivityTaskDetail. handle only picks the intent and target class. launchActivity then
 * stacks the target's manifest parents and posts on the standard channel. Unrecognised actions
 * leave the intent null, so nothing is shown.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.ActivityFlightDetails;
import com.zenverio.goms.kmg.activity.ActivityGroup;
import com.zenverio.goms.kmg.activity.ActivityMyMessage;
import com.zenverio.goms.kmg.activity.ActivityTaskDetail;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceBackground;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier extends PushNotifier {

    /**
     * Returns silently when intent is null, which is how handle signals an unknown action.
     */
    private void launchActivity(Context context, Intent intent, String title, String content, Class<?> toClazz) {
        if (intent != null) {
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // addFlags, unlike setFlags, keeps any flags the activity's getIntent already set.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            stackBuilder.addParentStack(toClazz);
            stackBuilder.addNextIntent(intent);
            sendNotification(context, title, content, stackBuilder, intent);
        }
    }

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        if (object == null) {
            return;
        }

        // optString returns an empty string for a missing action, and that falls to default.
        String action = object.optString("action");
        Class<?> toClazz = null;
        Intent intent = null;
        switch (action) {

            /**
             * 消息中心，公告
             */
            case "info_annoucement":
                intent = ActivityMyMessage.getIntent(context, "info_annoucement");
                toClazz = ActivityMyMessage.class;
                break;

            /**
             * 航班群组
             */
            case "flight_group":
                // The order of checks matters. A group id equal to the airport code takes the 5000
                // path even if it is also the background service's current group id. Matching the
                // current group id gives 1. Any other id opens flight details, passing the push
                // title.
                String groupId = object.optString("group_id");
                if (!TextUtils.isEmpty(groupId)) {
                    if (groupId.equals(UserDataStore.getInstance().getAirportCode())) {
                        intent = ActivityGroup.getIntent(context, 5000, groupId);
                        toClazz = ActivityGroup.class;
                    } else if (groupId.equals(ServiceBackground.currentGroupId)) {
                        intent = ActivityGroup.getIntent(context, 1, groupId);
                        toClazz = ActivityGroup.class;
                    } else {
                        intent = ActivityFlightDetails.getIntent(context, groupId, title, true);
                        toClazz = ActivityFlightDetails.class;
                    }
                } else {
                    // An absent or empty group id opens ActivityGroup with 2 and an empty id.
                    intent = ActivityGroup.getIntent(context, 2, "");
                    toClazz = ActivityGroup.class;
                }
                break;
            /**
             * 消息中心，意见反馈消息
             */
            case "info_feedback":
                // optInt gives 0 when info_id is missing.
                intent = ActivityTaskDetail.getIntent(context, object.optInt("info_id"), null);
                toClazz = ActivityTaskDetail.class;
                break;
            default:
                break;
        }

        launchActivity(context, intent, title, content, toClazz);
    }
}
