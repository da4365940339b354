/*
 * Handles task pushes. When the current airport is supported, it posts a notification on the task
 * channel that brings ActivityMain forward with entry_task set. A non-delete task push that
 * carries a data key also passes that key as tkey. Any other non-null payload first posts a sticky
 * NewDemandEvent.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import com.zenverio.goms.appfmk.util.NotificationHelper;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.task.NewDemandEvent;
import com.zenverio.goms.task.constant.TaskOperateType;
import com.zenverio.goms.task.constant.TaskPushType;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送
 */

public final class MainNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {

        // An unsupported airport gets neither a notification nor an event.
        if (!AirportChecks.isInSupportedAirports())
            return;

        Intent intent = ActivityMain.getIntent(context);
        // setFlags replaces any flags getIntent set, leaving only SINGLE_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("entry_task", true);
        if (object != null) {
            // getInt and getString throw JSONException if pushType, operateType or dataKey is
            // absent, which aborts before any notification.
            int pushType = object.getInt("pushType");
            int operateType = object.getInt("operateType");
            String key = object.getString("dataKey");
            // For example, pushType TASK with operateType not DELETE and dataKey "abc" returns
            // here with tkey abc and no event. A delete or an empty key falls through.
            if (pushType == TaskPushType.TASK.getValue() && operateType != TaskOperateType.DELETE.getValue() && key.length() > 0) {
                intent.putExtra("tkey", key);
                sendNotificationOnChannel(context, title, content, null, intent, NotificationHelper.TASK_CHANNEL_ID);
                return;
            }
            // Sticky, so subscribers that register later still receive the most recent event.
            EventBus.getDefault().postSticky(new NewDemandEvent());
        }

        sendNotificationOnChannel(context, title, content, null, intent, NotificationHelper.TASK_CHANNEL_ID);
    }
}
