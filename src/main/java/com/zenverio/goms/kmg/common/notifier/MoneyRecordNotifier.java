/*
 * Posts a notification that opens the withdrawal record screen and ignores the push payload.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.ActivityExtractMoneyRecord;
import com.zenverio.goms.kmg.activity.ActivityMyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现消息发送和跳转
 */
public class MoneyRecordNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        final Intent intent = ActivityExtractMoneyRecord.getIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses ActivityMyMessage's declared parent chain instead of the record screen's, so Back
        // from the record screen walks that chain.
        stackBuilder.addParentStack(ActivityMyMessage.class);
        stackBuilder.addNextIntent(intent);
        sendNotification(context, title, content, stackBuilder, intent);
    }
}
