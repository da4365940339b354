/*
 * Receives JPush broadcasts, reads the title, message and JSON extra, and routes each push by the
 * extra's "action" value. A push with neither title nor message is dropped. Any push other than a
 * taxi push is also dropped when the stored notification switch, on by default, is off. Warning
 * and maintenance actions get their notifier from the two type arrays. Other actions map to an int
 * type, which picks a notifier or, for taxi and grab-order, a package-local broadcast. Extra text
 * that is not valid JSON ends handling with a stack trace.
 */
package com.zenverio.goms.kmg.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenverio.goms.appfmk.config.SessionDefaults;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.notifier.CapseNotifier;
import com.zenverio.goms.kmg.common.notifier.DefaultPushAction;
import com.zenverio.goms.kmg.common.notifier.FlightDetailNotifier;
import com.zenverio.goms.kmg.common.notifier.FlightDynamicNotifier;
import com.zenverio.goms.kmg.common.notifier.MaintenancePlanNotifier;
import com.zenverio.goms.kmg.common.notifier.MainNotifier;
import com.zenverio.goms.kmg.common.notifier.MessageNotifier;
import com.zenverio.goms.kmg.common.notifier.MoneyRecordNotifier;
import com.zenverio.goms.kmg.common.notifier.PushNotifier;
import com.zenverio.goms.kmg.common.notifier.TaskListNotifier;
import com.zenverio.goms.kmg.common.notifier.WarningNotifier;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver{

    /**
     *Early Warning classification
     */
    String[] warningTypes = {"parking_conflict", "ftype_conflict", "gate_mispairing",
            "gate_conflict", "baggage_conflict", "weather_warning",
            "data_conflict", "departures_warning",
            "boarding_warning", "airport_spacial"};
    /**
     * Actions here select MaintenancePlanNotifier; they also fall to the switch default, which
     * keeps that choice.
     */
    String[] maintainTypes = {"parking_repair", "airport_maintain"};

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no push.
        if (bundle == null) {
            return;
        }
        handlePush(context, bundle);
    }

    private void handlePush(Context context, Bundle data) {
        try{
            String title = data.getString(JPushInterface.EXTRA_TITLE);          //Notification title
            String msg = data.getString(JPushInterface.EXTRA_MESSAGE);          //Notification content
            String jsonStr = data.getString(JPushInterface.EXTRA_EXTRA);        //Extra data in JSON format
            Logger.logInfo("push_", title + ", " + msg + ", json is " + jsonStr);
            // A title or a message on its own is enough to continue.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)){
                return ;
            }
            JSONObject jsonObject = null;
            // With no extra, jsonObject stays null and action stays empty. That matches no type,
            // so DefaultPushAction handles the push and receives a null JSON object.
            if (!TextUtils.isEmpty(jsonStr)){
                jsonObject = new JSONObject(jsonStr);
            }
            String action = "";                                                 //Get the action of the push
            if (jsonObject != null){
                // optString returns an empty string for a missing key, so action is never null for
                // the equals calls and the string switch.
                action = jsonObject.optString("action");
            }
            boolean isTaxi = "taxi".equals(action);
            // Only "taxi" skips the setting; "push_grab" is still subject to it, even though it is
            // forwarded the same way.
            if (!isTaxi){
                //If the push is not a taxi push, the notification setting is checked
                UserDataStore dataStore = UserDataStore.getInstance(context);
                // The stored flag defaults to true, so a user who never changed the setting still
                // gets notifications.
                if (!dataStore.getBoolean("com.zenverio.goms.kmg..setting.notifcation.open", true)) {
                    return;                                                     //When notifications are not open, nothing is done
                }
            }
            PushNotifier notifier = null;
            //Special handling of early warning and maintenance plan pushes
            for (int i = 0; i< warningTypes.length; i++){
                if (action.equals(warningTypes[i])) {
                    notifier = new WarningNotifier();
                    break;
                }
            }
            // The two arrays share no entries, so at most one of these loops assigns a notifier.
            for (int i = 0; i< maintainTypes.length; i++){
                if (action.equals(maintainTypes[i])) {
                    notifier = new MaintenancePlanNotifier();
                    break;
                }
            }

            // Stays -1 for any action not listed below, which leads to the default branch.
            int type = -1;
            switch (action){
                case "info_annoucement":      //Notice
                    type = 0;
                    break;
                case "flight_dynamic":        //Flight dynamics
                    type = 1;
                    break;
                case "flight_group":          //Flight group
                    type = 2;
                    break;
                case "info_feedback":         //Feedback
                    type = 3;
                    break;
                case "red_envelope_withdrawal":          //Red packet withdrawal
                    type = 4;
                    break;
                case "capse_action":          //Capse action
                    type = 5;
                    break;
                case "taxi":          //Taxi
                    type = 6;
                    break;
                case "push_grab"://抢单
                    type = 7;
                    break;
                case "jc_task":      //Task push
                    type = 8;
                    break;
                case "flight_push_dynamic":      //Flight dynamics push
                    type = 9;
                    break;
                case "talent_task":      //Talent task reminders
                    type = 10;
                    break;
            }

            switch (type){
                case 0:                                         //Notice
                    notifier = new MessageNotifier();
                    break;
                case 1:                                         //Flight dynamics
                    notifier = new FlightDynamicNotifier();
                    break;
                case 2:                                         //Flight group
                    if (jsonObject != null){
                        //Only notify when the stored id is set and differs from the pushed group id
                        String sid = jsonObject.optString("group_id");
                        String userId = SessionDefaults.userId;
                        // When userId is null or equals the pushed group id, notifier stays null
                        // and the push is silently ignored.
                        if (userId != null && !userId.equals(sid)) {
                            notifier = new MessageNotifier();
                        }
                    }
                    break;
                case 3:                                         //Feedback
                    notifier = new MessageNotifier();
                    break;
                case 4:                                         //Red packet
                    notifier = new MoneyRecordNotifier();
                    break;
                case 5:                                         //Capse action
                    notifier = new CapseNotifier();
                    break;
                case 6:                                         //Taxi
                case 7:                                         //Grab an order
                    // Forwarded to this app's own package only, carrying the raw title, message
                    // and extra string; notifier stays null, so no notification is raised here.
                    Intent intent = new Intent("com.zenverio.goms.travel.main");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", title);
                    intent.putExtra("content", msg);
                    intent.putExtra("extra", jsonStr);
                    context.sendBroadcast(intent);
                    break;
                case 8:                     //Task push
                    notifier = new MainNotifier();
                    break;
                case 9:                     //Flight dynamics push
                    notifier = new FlightDetailNotifier();
                    break;
                case 10:                     //Talent task push
                    notifier = new TaskListNotifier();
                    break;
                default:
                    // Warning and maintenance actions are not listed above; they keep the notifier
                    // chosen for them, and only other actions get the default one.
                    if (notifier == null) {
                        notifier = new DefaultPushAction();
                    }
            }
            // Null only for an ignored flight-group push or a forwarded taxi/grab push.
            if (notifier != null){
                notifier.handle(context, title, msg, jsonObject);
            }

        }catch (JSONException e){
            // Only parsing the extra throws JSONException here; in that case nothing is notified
            // or forwarded.
            e.printStackTrace();
        }

    }

}
