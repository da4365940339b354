/*
 * Turns the server's notification setting groups into a flat list for a settings screen. The list
 * starts with a title string, followed by one NotificationLabelModel for each group that has
 * entries, in a fixed order. Normal and VIP flight settings are merged into a single flight label.
 * getNotificationLabelModel resolves each label's localized name from its key, uses an empty name
 * for unknown keys, and flags the flight label so it carries split lists instead of items.
 */
package com.zenverio.goms.kmg.model.json

import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.pvg.R

class NotificationSettingModel {

    private var message: ArrayList<NotificationSettingItemModel>? = null
    private var flight: ArrayList<NotificationSettingItemModel>? = null
    private var vip_flight: ArrayList<NotificationSettingItemModel>? = null
    private var warning_notice: ArrayList<NotificationSettingItemModel>? = null
    private var maintain: ArrayList<NotificationSettingItemModel>? = null
    private var platform: ArrayList<NotificationSettingItemModel>? = null

    companion object {
        val SETTING_OPEN = 1
        val SETTING_CLOSE = 0
        /**
         * These keys choose the label name; flightDynamic also switches on the flight-specific
         * fields.
         */
        private val message_ = "message"
        private val flightDynamic = "flightDynamic"
        private val warning_notice_ = "warning_notice"
        private val maintain_ = "maintain"
        private val platform_ = "platform"
    }

    private fun getNotificationLabelModel(key: String, items: ArrayList<NotificationSettingItemModel>? = null, normalFlightItems: ArrayList<NotificationSettingItemModel>? = null, vipFlightItems: ArrayList<NotificationSettingItemModel>? = null): NotificationLabelModel {
        val notificationLabelModel = NotificationLabelModel()
        val mContext = GOMSApplication.appContext
        notificationLabelModel.name = when (key) {
            message_ -> {
                mContext.getString(R.string.task_and_notification)
            }
            flightDynamic -> {
                mContext.getString(R.string.flight_dynamic)
            }
            warning_notice_ -> {
                mContext.getString(R.string.warning_notice)
            }
            maintain_ -> {
                mContext.getString(R.string.maintenance_plan)
            }
            platform_ -> {
                mContext.getString(R.string.message_platform)
            }
            else -> {
                ""
            }
        }
        notificationLabelModel.items = items
        notificationLabelModel.normalFlightItems = normalFlightItems
        notificationLabelModel.vipFlightItems = vipFlightItems
        // Only the flight label sets this flag, and it is also the only label that leaves items
        // null.
        notificationLabelModel.isFlightSetting = key == flightDynamic
        return notificationLabelModel
    }

    fun getItems(): ArrayList<Any> {
        val list = ArrayList<Any>()
        val mContext = GOMSApplication.appContext
        // The title is always added first, so the list has one element even when every group is
        // null or empty.
        list.add(mContext.getString(R.string.setting_message_title))
        message?.apply {
            if (!isEmpty()) list.add(
                getNotificationLabelModel(message_, message)
            )
        }
        // The flight label is added when either list has entries. With normal flights null or
        // empty, it depends on vip_flight having entries; otherwise it is added even if vip_flight
        // is null.
        if (flight.isNullOrEmpty()) {
            vip_flight?.apply {
                if (!isEmpty()) list.add(
                    getNotificationLabelModel(flightDynamic, null, flight, vip_flight)
                )
            }
        } else {
            list.add(
                getNotificationLabelModel(flightDynamic, null, flight, vip_flight)
            )
        }
        // Null or empty groups add nothing, and the order of these blocks sets the display order.
        warning_notice?.apply {
            if (!isEmpty()) list.add(
                getNotificationLabelModel(warning_notice_, warning_notice)
            )
        }
        maintain?.apply {
            if (!isEmpty()) list.add(
                getNotificationLabelModel(maintain_, maintain)
            )
        }
        platform?.apply {
            if (!isEmpty()) list.add(
                getNotificationLabelModel(platform_, platform)
            )
        }

        return list
    }
}
