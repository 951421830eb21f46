package es.dalrelio.android

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import es.dalrelio.android.notifications.IbilFirebaseMessagingService

/**
 * Turns on the messaging service component, so push messages reach it; DONT_KILL_APP keeps the running process alive while
 * the setting changes.
 */
fun configNotifications(context: Context) {
    val receiver = ComponentName(context, IbilFirebaseMessagingService::class.java)
    context.packageManager.setComponentEnabledSetting(
        receiver,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )
}
