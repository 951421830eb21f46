/*
 * Keeps a live copy of the current user's notification history from Firebase Realtime Database and
 * hands it to one registered callback. The constructor attaches a value listener on the user's
 * history node. Each snapshot is rebuilt into a list that skips deleted entries, cached, and
 * forwarded. The delete and mark-read methods each write one boolean under an entry, and that
 * write fires the listener again.
 */
package es.dalrelio.android.data.firebase

import com.privevia.utils.log.LogStatic
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.model.NotificationDTO
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.view.model.Notification

class FirebaseNotificationsRepositoryV2() {

    private var notifications : MutableList<NotificationDTO>? = null
    private val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()

    /**
     * Read once when the object is built, and used by the listener path and both write paths, so
     * this instance never follows a later change of user.
     */
    val userId = UserHelper.getUser()?.userId

    /**
     * Holds one consumer at a time, and each getNotifications call replaces it. Both listener
     * branches call it null-safely, so snapshots that arrive before any registration are only
     * cached.
     */
    internal var mNotificationsCallbackI: CallbackI<List<Notification>>? = null

    init {
        val historyRef =firebaseDatabase.getReference("notifications/$userId/history")
        historyRef.addValueEventListener(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val notificationList = ArrayList<NotificationDTO>()
                for(notification in dataSnapshot.children){
                    val notificationDTO = notification.getValue(NotificationDTO::class.java)
                    notificationDTO?.let {
                        // Flagged entries are left out rather than removed, which pairs with the
                        // soft delete in deleteNotification.
                        if(it.isDeleted){return@let}
                        // The id comes from the child key, not the stored body; it is the value
                        // callers later pass as idNotification.
                        it.id = notification.key ?: ""
                        notificationList.add(it)
                    }
                }
                notifications = notificationList
                mNotificationsCallbackI?.onResponse(Notification.map(notificationList))
                LogStatic.logInterface.d(TAG, "onDataChange")
            }

            override fun onCancelled(databaseError: DatabaseError) {
                LogStatic.logInterface.d(TAG, "onCancelled")
                mNotificationsCallbackI?.onError(databaseError.code, databaseError.message, databaseError.toException())
            }
        })
    }

    companion object {
        private val TAG = "NotificationsDaSource"
    }

    interface FireBaseHistoryCallback{
        fun onNotificationsChange(notificationList: List<Notification>)
        fun onError()
    }

    fun getNotifications(callback: CallbackI<List<Notification>>) {
        this.mNotificationsCallbackI = callback
        // Replies at once with the cached list, or with an empty list if no snapshot has arrived
        // yet. Later changes reach the same callback through the listener.
        notifications?.let {
            callback.onResponse(Notification.map(it))
        } ?: callback.onResponse(emptyList())
    }

    fun deleteNotification( callback: CallbackI<Void>,idNotification: String) {
        val updates = HashMap<String, Any>()
        // Soft delete: only the deleted flag is written, so the record stays in the database and
        // the history listener then reports a list without it.
        updates["notifications/$userId/history/$idNotification/deleted"] = true

        firebaseDatabase.getReference()
                .updateChildren(updates)
                .addOnSuccessListener {
                    callback.onResponse(null)
                }
                .addOnFailureListener {
                    Utils.throwError(it)
                    callback.onError(0, "Algo ha ido mal a borrar la notificación", it)
                }
    }

    fun setReadNotification( callback: CallbackI<Void>, idNotification: String) {
        val updates = HashMap<String, Any>()
        // Multi-path update from the root, so only this one field changes and sibling fields of
        // the entry are kept.
        updates["notifications/$userId/history/$idNotification/read"] = true

        firebaseDatabase.getReference()
                .updateChildren(updates)
                .addOnSuccessListener {
                    callback.onResponse(null)
                }
                .addOnFailureListener {
                    Utils.throwError(it)
                    callback.onError(0, "", it)
                }
    }
}
