/*
 * Binds one flight search result to a list row showing flight and aircraft numbers, cities, stand
 * with a bridge or no-bridge icon, status text and color, departure and arrival times, and a
 * day-offset marker. The two stand icons are sized once at construction, and every row's stand
 * view shares them. Tapping a row opens the flight details screen. Long-pressing shows an action
 * menu, and its callback sends a local broadcast when model.isNewAttention is true. The context
 * must be an Activity, or the long-press cast fails.
 */
package com.zenverio.goms.kmg.module.flight.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenverio.android.ui.DateFormatUtils
import com.zenverio.android.ui.DensityUtil
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.kmg.activity.ActivityFlightDetails
import com.zenverio.goms.kmg.util.AirportChecks
import com.zenverio.goms.kmg.util.FlightActionMenu
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.module.flight.data.Result
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 定义 Item 项到 ViewHolder 的绑定 及 布局文件
 */
class FlightSearchResultAdapter(private val context: Context) : ItemViewBinder<Result, FlightSearchResultAdapter.FlightViewHolder>() {

    /**
     * Read once per binder instance, so every row uses the theme choice made when the binder was
     * built.
     */
    private val useStatusColor: Boolean = AirportChecks.isDarkFidsTheme()
    private val iconSize = DensityUtil.dp2px(context, 10)
    private val bridgeIcon: Drawable = context.resources.getDrawable(R.drawable.ic_brige)
    private val noBridgeIcon: Drawable = context.resources.getDrawable(R.drawable.ic_nobrige)

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so both icons are given a
     * square iconSize box here before setBridgeDrawable uses them.
     */
    init {
        bridgeIcon.setBounds(0, 0, iconSize, iconSize)
        noBridgeIcon.setBounds(0, 0, iconSize, iconSize)
    }

    /**
     * Returns the signed day difference between the two instants, for example "+1" when
     * daysBetween reports 1 and "-1" when it reports -1. The minus sign comes from toString, and
     * the same day yields an empty string.
     */
    private fun formatDelay(schedMillis: Long, estimatedMillis: Long): String {
        val daysBetween = DateFormatUtils.daysBetween(schedMillis, estimatedMillis)
        return when {
            daysBetween > 0 -> "+" + daysBetween
            daysBetween < 0 -> daysBetween.toString()
            else -> ""
        }
    }

    /**
     * Sent only through LocalBroadcastManager, so it reaches only receivers registered with this
     * in-process manager for the same action string.
     */
    private fun sendRefreshBroadcast() {
        val refreshListIntent = Intent()
        refreshListIntent.action = "action_refresh_refresh_attention_list"
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshListIntent)
    }

    private fun setBridgeDrawable(tv: TextView, model: Result) {
        // Only is_bridge equal to 1 selects the bridge icon; 0 and every other value get the
        // no-bridge icon.
        tv.setCompoundDrawables(if (model.is_bridge == 1) bridgeIcon else noBridgeIcon, null, null, null)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlightViewHolder {
        val view = inflater.inflate(R.layout.item_search_flight_list, parent, false)
        return FlightViewHolder(view)
    }

    /**
     * Holders are recycled, so each branch below sets or clears its text, icons and styles rather
     * than relying on a fresh view.
     */
    override fun onBindViewHolder(holder: FlightViewHolder, model: Result) {
        //航空公司 航班 飞机注册号
        val line = context.getString(R.string.change_line)
        holder.flightNoView.text = String.format(line, StringUtil.orDash(model.fnum), StringUtil.orDash(model.aircraft_num))

        //出发城市
        holder.depCityView.text = StringUtil.orDash(model.dep_city_name)
        //到达城市
        holder.arrCityView.text = StringUtil.orDash(model.arr_city_name)

        // Only an exact "in" marks an arrival; null or any other value is treated as a departure,
        // which picks org_parking and passes false to the dark status color.
        val isArr = "in".equals(model.in_or_out)

        //停机位
        if (isArr) {
            // Arrivals show the destination stand and departures show the origin stand; an empty
            // value shows the no-data text.
            if (!StringUtil.isNullOrEmpty(model.dst_parking)) {
                holder.standView.text = model.dst_parking
                setBridgeDrawable(holder.standView, model)
            } else {
                holder.standView.text = context.getString(R.string.no_data_2)
                // Removes any bridge icon left on a recycled view.
                holder.standView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            if (!StringUtil.isNullOrEmpty(model.org_parking)) {
                holder.standView.text = model.org_parking
                setBridgeDrawable(holder.standView, model)
            } else {
                holder.standView.text = context.getString(R.string.no_data_2)
                holder.standView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }


        // The dark theme color depends on status code, pstatus == 1 and direction, while the
        // normal color depends on the status code alone.
        holder.statusView.setTextColor(if (useStatusColor) {
            StringUtil.statusColorDark(model.flight_status_code, model.pstatus == 1, isArr)
        } else {
            StringUtil.statusTextColor(context, model.flight_status_code)
        })

        holder.statusView.text = StringUtil.orDash(model.flight_status)

        //出发时间
        var depTimeStr: String
        // Times are in seconds, and zero means absent; they are multiplied by 1000 for millis.
        // Priority is actual, then estimated, then scheduled, and a scheduled time shares the
        // estimated style.
        if (0L != model.actual_deptime) {
            depTimeStr = DateUtils.format("HHmm", model.actual_deptime * 1000)
            ViewUtils.setActualStyle(holder.depTimeView, context)
        } else if (0L != model.estimated_deptime) {
            depTimeStr = DateUtils.format("HHmm", model.estimated_deptime * 1000)
            ViewUtils.setEstimatedStyle(holder.depTimeView, context)
        } else if (0L != model.scheduled_deptime) {
            depTimeStr = DateUtils.format("HHmm", model.scheduled_deptime * 1000)
            ViewUtils.setEstimatedStyle(holder.depTimeView, context)
        } else {
            depTimeStr = context.getString(R.string.time_no_data)
            holder.depTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        holder.depTimeView.text = depTimeStr

        //抵达时间
        var arrTimeMillis = 0L
        var actualArrExists = false
        // actualArrExists becomes true only in this branch, so the day marker below appears only
        // for an actual arrival.
        val arrTimeStr = if (0L != model.actual_arrtime) {
            actualArrExists = true
            arrTimeMillis = model.actual_arrtime * 1000
            ViewUtils.setActualStyle(holder.arrTimeView, context)
            DateUtils.format("HHmm", arrTimeMillis)
        } else if (0L != model.estimated_arrtime || 0L != model.scheduled_arrtime) {
            // The estimated arrival is preferred; the scheduled arrival is used only when the
            // estimated one is zero.
            val estimatedMillis = if (0L != model.estimated_arrtime) model.estimated_arrtime else model.scheduled_arrtime
            arrTimeMillis = estimatedMillis * 1000
            ViewUtils.setEstimatedStyle(holder.arrTimeView, context)

            DateUtils.format("HHmm", arrTimeMillis)
        } else {
            holder.arrTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            context.getString(R.string.time_no_data)
        }
        holder.arrTimeView.text = arrTimeStr

        //抵达时间 加-
        if (actualArrExists && 0L != model.scheduled_deptime) {
            // Compares scheduled departure with actual arrival. For example, a 22:00 departure on
            // day 1 that lands at 01:10 on day 2 shows "+1" if daysBetween counts that as one day.
            holder.arrDelayView.text = formatDelay(model.scheduled_deptime * 1000, arrTimeMillis)
        } else {
            // Clears a marker left by the previous row bound to this holder.
            holder.arrDelayView.text = ""
        }


        // Each bind replaces the listeners, so they always capture the model currently shown.
        holder.itemView.setOnClickListener {
            val intent = ActivityFlightDetails.getIntent(context, model.fid)
            context.startActivity(intent)
        }
        holder.itemView.setOnLongClickListener {
            FlightActionMenu(context as Activity).show(model, object : FlightActionMenu.ActionMenuCallback {
                override fun onActionSelected() {
                    if (model.isNewAttention) {
                        sendRefreshBroadcast()
                    }
                }
            })
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }

    }

    class FlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flightNoView: TextView = itemView.findViewById(R.id.tvFlight)
        val depCityView: TextView = itemView.findViewById(R.id.tvFlightDepCity)
        val arrCityView: TextView = itemView.findViewById(R.id.tvFlightArrCity)

        val depTimeView: TextView = itemView.findViewById(R.id.tvFlightDepTime)
        val arrTimeView: TextView = itemView.findViewById(R.id.tvFlightArrTime)
        val arrDelayView: TextView = itemView.findViewById(R.id.tvArrFlightTimePlus)

        val standView: TextView = itemView.findViewById(R.id.tvFlightStand)

        val statusView: TextView = itemView.findViewById(R.id.tvFlightStatus)
    }
}
