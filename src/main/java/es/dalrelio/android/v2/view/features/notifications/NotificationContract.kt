/*
 * Lets the notifications presenter hand a loaded list to the view and ask it to drop one
 * notification by id.
 */
package es.dalrelio.android.v2.view.features.notifications

import com.privevia.mvp.v4.BaseContractV4

import es.dalrelio.android.view.model.Notification

interface NotificationContract : BaseContractV4 {
    fun onNotificationsReady(notifications: List<Notification>)
    fun removeNotification(notificationID: String)
}
