/*
 * Binds push-setting rows in a multi-type list. Each row inflates the push-setting layout, and
 * every bind hooks the row's clickable layout to a listener that opens the editor for that row's
 * item.
 */
package com.zenverio.goms.kmg.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder

class FlightPushSettingAdapter : ItemViewBinder<ModelFlightListSettingPush, FlightPushSettingAdapter.FlightPushViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlightPushViewHolder {
        val v = inflater.inflate(R.layout.item_flight_list_setting_flight_push, parent, false)
        return FlightPushViewHolder(v)
    }

    override fun onBindViewHolder(holder: FlightPushViewHolder, item: ModelFlightListSettingPush) {
        // A fresh listener is set on each bind, so a recycled row opens the item it now shows
        // rather than one bound earlier.
        holder.layout.setOnClickListener(FlightPushClickListener(holder, item))
    }

    class FlightPushViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: RelativeLayout = itemView.findViewById(R.id.layout_push_setting)
    }
}
