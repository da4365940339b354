/*
 * Routes warning pushes to a details screen chosen by the payload's action string, covering ten
 * warning kinds from parking conflicts to special airports. handle only picks the activity class.
 * launchWarningActivity builds the intent, passes the action through as an extra, stacks the
 * class's manifest parents and posts on the standard channel. A null payload or an action with no
 * matching case shows nothing.
 */
package com.zenverio.goms.kmg.common.notifier;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.zenverio.goms.kmg.activity.WarningDetailsBoardingConflictActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsBoardingMismatchActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsDataConflictActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsDeparturesActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsFlightTypeConflictActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsGuestReminderActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsLuggageConflictActivty;
import com.zenverio.goms.kmg.activity.WarningDetailsPositionConflictActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsSpecialAirportActivity;
import com.zenverio.goms.kmg.activity.WarningDetailsWeatherActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WarningNotifier extends PushNotifier {

    /**
     * The action extra carries the raw action string, for example weather_warning, to the opened
     * screen. SINGLE_TOP lets an instance already on top receive it through onNewIntent instead of
     * a new copy being created.
     */
    private void launchWarningActivity(Context context, Class<?> toClazz, String title, String content, String action) {
        Intent intent = new Intent(context, toClazz);
        intent.putExtra("action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(toClazz);
        stackBuilder.addNextIntent(intent);

        // Every warning kind uses the standard, non-VIP channel.
        sendNotification(context, title, content, stackBuilder, intent);
    }

    @Override
    public void handle(Context context, String title, String content, JSONObject object) throws JSONException {
        if (object == null) {
            return;
        }

        // A missing action yields an empty string, which matches no case.
        String action = object.optString("action");
        Class<?> toClazz = null;
        // Matching is exact and case-sensitive, so Weather_Warning or a trailing space leaves
        // toClazz null.
        switch (action) {

            case "parking_conflict":
                toClazz = WarningDetailsPositionConflictActivity.class;
                break;

            case "ftype_conflict":
                toClazz = WarningDetailsFlightTypeConflictActivity.class;
                break;

            case "gate_mispairing":
                toClazz = WarningDetailsBoardingMismatchActivity.class;
                break;

            case "gate_conflict":
                toClazz = WarningDetailsBoardingConflictActivity.class;
                break;

            case "baggage_conflict":
                toClazz = WarningDetailsLuggageConflictActivty.class;
                break;

            case "weather_warning":
                toClazz = WarningDetailsWeatherActivity.class;
                break;

            case "data_conflict":
                toClazz = WarningDetailsDataConflictActivity.class;
                break;

            case "departures_warning":
                toClazz = WarningDetailsDeparturesActivity.class;
                break;

            case "boarding_warning":
                toClazz = WarningDetailsGuestReminderActivity.class;
                break;

            case "airport_spacial":
                toClazz = WarningDetailsSpecialAirportActivity.class;
                break;

        }

        // 未知的预警类型没有对应页面
        if (toClazz == null) {
            return;
        }

        // For example, gate_conflict arrives here with WarningDetailsBoardingConflictActivity and
        // gate_conflict as the action extra.
        launchWarningActivity(context, toClazz, title, content, action);
    }
}
