/*
 * Posts a notification that opens TaskListActivity, then broadcasts a RefreshTaskList event so an
 * open task list can reload.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.module.talent.data.model.EventBusModel;
import com.zenverio.goms.kmg.module.talent.ui.TaskListActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 任务列表推送，通知后刷新任务列表
 */

public final class TaskListNotifier extends PushNotifier {

    @Override
    public void handle(Context context, String title, String content, JSONObject object) {

        Intent intent = new Intent(context, TaskListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The stack builder is created from the application context, while the notification itself
        // is sent with the passed context.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(GOMSApplication.appContext);
        stackBuilder.addParentStack(TaskListActivity.class);
        stackBuilder.addNextIntent(intent);
        sendNotification(context, title, content, stackBuilder, intent);
        // A plain post, not sticky, so only subscribers registered at this moment receive it. It
        // runs after the notification is posted.
        EventBus.getDefault().post(new EventBusModel.RefreshTaskList());
    }

}
