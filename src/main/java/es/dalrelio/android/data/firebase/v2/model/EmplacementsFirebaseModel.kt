/*
 * Mutable location record with defaults everywhere; @JvmField exposes isPrivate as a plain field
 * without accessors.
 */
package es.dalrelio.android.data.firebase.v2.model

class EmplacementsFirebaseModel {
    var address = ""
    var cpoID = 0
    var cups = ""
    var emplacementIdentity = ""
    var ibilcard = 0
    var id = 0
    var initDate: Long = 0L
    @JvmField
    var isPrivate: Boolean = false
    var lat = 0.0
    var long = 0.0
    var name = ""
    var internalName = ""
    var terminalsId: List<String> = ArrayList()
    var typeLocation = ""
}
