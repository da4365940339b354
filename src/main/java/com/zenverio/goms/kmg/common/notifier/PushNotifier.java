/*
 * Base for push handlers. Each subclass turns a payload into an intent and calls one of the send
 * helpers. sendNotification is the standard-channel shortcut for sendNotificationForVip, which
 * picks a channel id from the VIP flag. All helpers funnel into sendNotificationOnChannel, which
 * creates a new NotificationHelper on each call.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.appfmk.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 消息通知基类
 */
public abstract class PushNotifier {

    /**
     * Subclasses may ignore the title, content or a null payload. A JSONException from reading a
     * required field escapes to the caller.
     */
    public abstract void handle(Context context, String title, String content, JSONObject object) throws JSONException;

    protected void sendNotification(Context context, String title, String content, TaskStackBuilder stackBuilder, Intent extraIntent) {
        sendNotificationForVip(context, title, content, stackBuilder, extraIntent, false);
    }

    protected void sendNotificationOnChannel(Context context, String title, String content, TaskStackBuilder stackBuilder, Intent extraIntent, String channelId) {
        new NotificationHelper(context).showNotification(title, content, stackBuilder, extraIntent, channelId);
    }

    //VIP 通知使用单独的渠道
    protected void sendNotificationForVip(Context context, String title, String content, TaskStackBuilder stackBuilder, Intent extraIntent, boolean isVip) {
        // true gives the VIP channel id, and false gives the standard acdm id.
        String channelId = isVip ? "zenverio_vip_notification" : "zenverio_acdm_notification";
        sendNotificationOnChannel(context, title, content, stackBuilder, extraIntent, channelId);
    }
}
