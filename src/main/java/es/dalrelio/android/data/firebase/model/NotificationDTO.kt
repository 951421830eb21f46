/*
 * Mutable notification record mapped from the Firebase Realtime Database, where unknown stored
 * keys are ignored and absent ones keep these defaults.
 */
package es.dalrelio.android.data.firebase.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class NotificationDTO {
    var endTime: Long = 0
    var isDeleted: Boolean = false
    var startTime: Long = 0
    var terminal: Int = 0
    var userId: Int = 0
    var id: String = ""
    var message: String = ""
    var direction: String = ""
    var title: String = ""
    /**
     * Defaults to true, unlike isDeleted.
     */
    var isRead = true
}
