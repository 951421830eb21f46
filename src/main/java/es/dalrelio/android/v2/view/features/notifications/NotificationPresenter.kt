/*
 * Loads the notification list from the Firebase notifications repository once the view is ready,
 * keeps the latest copy in listNotifications and passes it to the view contract. The repository
 * can also push a fresh list through onNotificationsChange, which replaces the cached copy the
 * same way. Marking a notification as read and deleting one each wrap a repository call in the
 * loading indicator, and each reports a failure to the view through onError with an OK-type
 * dialog.
 */
package es.dalrelio.android.v2.view.features.notifications

import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.data.firebase.FirebaseNotificationsRepositoryV2
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.view.model.Notification

class NotificationPresenter constructor(contract: NotificationContract,
                                        private val firebaseNotificationsRepository: FirebaseNotificationsRepositoryV2) : IbilBasePresenter<NotificationContract>(contract), FirebaseNotificationsRepositoryV2.FireBaseHistoryCallback {

    private var listNotifications: List<Notification> = emptyList()

    override fun onViewReady() {
        getNotifications()
    }

    private fun getNotifications() {

        viewContract?.loading(true)

        // A null list from the repository is ignored and nothing is forwarded to the view.
        firebaseNotificationsRepository.getNotifications(newCallbackI({ notificationsList ->

            notificationsList?.let {
                listNotifications = it

                viewContract?.loading(false)
                viewContract?.onNotificationsReady(listNotifications)
            }
        }))
    }

    override fun onNotificationsChange(notificationList: List<Notification>) {
        viewContract?.loading(true)
        listNotifications = notificationList

        viewContract?.onNotificationsReady(listNotifications)
        viewContract?.loading(false)
    }

    override fun onError() {

    }

    fun setReadNotification(objectId: String?) {
        viewContract?.loading(true)
        // A null id is sent as an empty string.
        firebaseNotificationsRepository.setReadNotification(newCallbackI({ _: Void? ->
            viewContract?.loading(false)
        }, { code, message, throwable ->
            viewContract?.loading(false)
            viewContract?.onError(message, ViewDelegateV4.Type.OK, throwable)
        }), objectId ?: "")
    }

    fun deleteNotification(objectId: String?) {
        viewContract?.loading(true)
        // The view is told to remove the row only after the repository reports success, using the
        // same id with null turned into an empty string.
        firebaseNotificationsRepository.deleteNotification(newCallbackI({ _: Void? ->
            viewContract?.removeNotification(objectId ?: "")
            viewContract?.loading(false)
        }, { code, message, throwable ->
            viewContract?.loading(false)
            viewContract?.onError(message, ViewDelegateV4.Type.OK, throwable)
        }), objectId ?: "")
    }
}
