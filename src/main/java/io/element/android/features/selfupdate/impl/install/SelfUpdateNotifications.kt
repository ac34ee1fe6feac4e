/*
 * Posts and cancels self-update notifications on one channel. post returns false without posting
 * when the manager is missing, the notification permission is not granted on API 33 and up, or
 * notifications are off. Otherwise it creates the channel, builds an auto-cancelling notification
 * that opens the given intent, and reports whether notify succeeded.
 */
package io.element.android.features.selfupdate.impl.install

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import element.android.x.freiheit.R
import timber.log.Timber

/** Posts and withdraws the self-update notifications (install confirmation, permission notice, updated). */
object SelfUpdateNotifications {
    /**
     * The only channel id used here, so every posted notification shares one channel.
     */
    private const val CHANNEL_ID = "self_update"

    /** Posts a tap-to-open notification; returns whether it could be posted. */
    fun post(context: Context, id: Int, title: String, text: String, intent: PendingIntent): Boolean {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return false
        if (Build.VERSION.SDK_INT >= 33 &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.w("Cannot post update notification $id: notifications are not allowed")
            return false
        }
        if (!manager.areNotificationsEnabled()) return false
        // Creating a channel whose id already exists keeps that channel, so repeated posts add no
        // duplicates.
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.screen_preferences_self_update_notification_channel),
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
        // runCatching turns a throwing notify into a log entry and a false result, instead of an
        // exception for the caller.
        return runCatching { manager.notify(id, notification) }
            .onFailure { Timber.w(it, "Failed to post update notification $id") }
            .isSuccess
    }

    fun cancel(context: Context, id: Int) {
        // If the manager is missing, cancel does nothing.
        context.getSystemService(NotificationManager::class.java)?.cancel(id)
    }
}
