/*
 * Posts notifications that each use one of three sound channels: general notices, key flights and
 * tasks. The constructor builds the channel list with sounds from raw resources and, on API 26 and
 * above, registers those channels with the system. showNotification picks a channel by id and
 * builds a notification with standard fields plus a custom layout. It attaches a tap action and
 * posts the notification under a random id. Constructing the helper before showing is what makes
 * sure the channels exist on newer Android versions.
 */
package com.zenverio.goms.appfmk.util

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.R
import java.util.Random

class NotificationHelper(private val context: Context) {

    companion object {
        /**
         * Channel ids are read when a helper is constructed, so reassigning them affects only
         * helpers created afterwards.
         */
        @JvmField
        var ACDM_CHANNEL_ID = "zenverio_acdm_notification" // 通知
        @JvmField
        var VIP_CHANNEL_ID = "zenverio_vip_notification" // 重点关注航班
        @JvmField
        var TASK_CHANNEL_ID = "zenverio_task_notification" // 任务
    }

    data class PushChannel(val id: String, val name: String, val soundUri: Uri)

    private val channels: List<PushChannel>

    init {
        val pkg = "android.resource://${context.packageName}/"
        val defaultSoundUri = Uri.parse(pkg + R.raw.sound)
        val vipSoundUri = Uri.parse(pkg + R.raw.vip)
        val taskSoundUri = Uri.parse(pkg + R.raw.sound_new_task)
        /**
         * List order matters: the first entry is the fallback channel for unknown or null ids.
         */
        this.channels = listOf(
            PushChannel(
                ACDM_CHANNEL_ID,
                context.getString(R.string.fmk_notification),
                defaultSoundUri
            ),
            PushChannel(
                VIP_CHANNEL_ID,
                context.getString(R.string.fmk_vip_flight),
                vipSoundUri
            ),
            PushChannel(
                TASK_CHANNEL_ID,
                context.getString(R.string.fmk_task),
                taskSoundUri
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels()
        }
    }

    private fun findChannel(channelId: String?): PushChannel {
        // Matching ignores case, so "ZENVERIO_TASK_NOTIFICATION" selects the task channel; null
        // matches nothing and yields the first channel.
        return channels.firstOrNull { it.id.equals(channelId, ignoreCase = true) }
            ?: channels.first()
    }

    @TargetApi(26)
    private fun createChannels() {
        val notificationManager: NotificationManager =
            RxHelper.getSystemService(context, Context.NOTIFICATION_SERVICE)
        for (channel in channels) {
            val notificationChannel = NotificationChannel(
                channel.id,
                channel.name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.setShowBadge(true)
            notificationChannel.enableVibration(true) //vibrates
            // Once a channel with an id exists, the system keeps its sound and importance, so
            // changing these here has no effect on existing installs unless the id changes.
            notificationChannel.setSound(channel.soundUri, null)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * 显示通知
     * @param title String? 标题
     * @param message String? 消息内容
     * @param stackBuilder TaskStackBuilder? 任务栈
     * @param intent Intent? 点击通知时启动的Intent
     * @param channelId String? 通知渠道ID
     */
    fun showNotification(
        title: String?,
        message: String?,
        stackBuilder: TaskStackBuilder?,
        intent: Intent?,
        channelId: String?
    ) {
        val channel = findChannel(channelId)
        val mBuilder: NotificationCompat.Builder
        // From API 26 the sound comes from the channel; older versions need it set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = NotificationCompat.Builder(context, channel.id)
        } else {
            mBuilder = NotificationCompat.Builder(context)
            mBuilder.setSound(channel.soundUri)
        }
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(message)
        mBuilder.setSmallIcon(R.drawable.fmk_ic_launcher_small)
        // PRIORITY_MAX only affects versions below API 26; newer ones use the channel importance.
        mBuilder.priority = NotificationCompat.PRIORITY_MAX
        val largeIcon = AppIconHelper.getAppIcon(context)
        mBuilder.setLargeIcon(largeIcon)
        mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        val remoteViews =
            RemoteViews(context.packageName, R.layout.fmk_view_notify)
        remoteViews.setTextViewText(R.id.tv_title, title)
        remoteViews.setTextViewText(R.id.tv_content, message)
        remoteViews.setTextViewText(
            R.id.tv_time,
            DateUtils.formatMillis("HH:mm", System.currentTimeMillis())
        )
        remoteViews.setImageViewBitmap(R.id.image_icon, largeIcon)
        mBuilder.setContent(remoteViews)

        // A random id keeps notifications from replacing each other and doubles as the
        // PendingIntent request code, so each tap intent stays distinct under FLAG_UPDATE_CURRENT.
        val notifyId = Random().nextInt()
        // The task stack takes precedence over the plain intent; with neither, no tap action is
        // set.
        if (stackBuilder != null) {
            val contentIntent: PendingIntent? =
                stackBuilder.getPendingIntent(notifyId, PendingIntent.FLAG_UPDATE_CURRENT)
            mBuilder.setContentIntent(contentIntent)
        } else if (intent != null) {
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                notifyId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            mBuilder.setContentIntent(pendingIntent)
        }
        mBuilder.setAutoCancel(true)
        val notification = mBuilder.build()
        // 显示(发起)通知
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notifyId, notification)
    }
}
