/*
 * Reacts to the app's own package being replaced by clearing two self-update notifications,
 * signalling in-process listeners through SelfUpdateInstallEvents, and then posting a notification
 * that shows the new version name and reopens the app when tapped.
 */
package io.element.android.features.selfupdate.impl.install

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import element.android.x.freiheit.R
import timber.log.Timber

/**
 * Catches [Intent.ACTION_MY_PACKAGE_REPLACED], that is broadcast only to this app when this app's package is replaced.
 */
class PackageReplacedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        Timber.i("This app was replaced by an update")

        // Clear the self-update notifications: the update landed.
        SelfUpdateNotifications.cancel(context, 24096)
        SelfUpdateNotifications.cancel(context, 24095)

        // tryEmit does not suspend, and with replay 1 a collector that subscribes later in this
        // process still receives the event.
        SelfUpdateInstallEvents._packageReplaced.tryEmit(Unit)

        // Post a tap-to-open "updated to N" notification that relaunches the app.
        val pm = context.packageManager
        // Without a launch intent, only the cancels and the emit take effect.
        val launchIntent = pm.getLaunchIntentForPackage(context.packageName) ?: return
        // If reading the package info fails or versionName is null, no notification is posted.
        runCatching { pm.getPackageInfo(context.packageName, 0).versionName }
            .onFailure { Timber.w(it, "Could not read the version this app was updated to") }
            .getOrNull()
            ?.let { version ->
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    24097,
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                // 24097 serves as both the pending-intent request code and the notification id.
                SelfUpdateNotifications.post(
                    context = context,
                    id = 24097,
                    title = context.getString(R.string.screen_preferences_self_update_updated_notification_title),
                    text = context.getString(R.string.screen_preferences_self_update_updated_notification_content, version),
                    intent = pendingIntent,
                )
            }
    }
}
