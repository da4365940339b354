/*
 * Opens the push-setting editor for one row's item, passing it under the "data" extra and asking
 * for a result with request code 116.
 */
package com.zenverio.goms.kmg.common.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zenverio.goms.appfmk.util.ActivityUtil
import com.zenverio.goms.kmg.activity.FlightListSettingFlightPushNewActivity
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush

internal class FlightPushClickListener(private val holder: FlightPushSettingAdapter.FlightPushViewHolder, private val item: ModelFlightListSettingPush) : View.OnClickListener {
    override fun onClick(v: View) {
        // The row's context must be an Activity, or this cast throws.
        val activity = holder.itemView.context as Activity
        val intent = Intent(activity, FlightListSettingFlightPushNewActivity::class.java)
        intent.putExtra("data", item)
        ActivityUtil.startActivityForResult(activity, intent, 116)
    }
}
