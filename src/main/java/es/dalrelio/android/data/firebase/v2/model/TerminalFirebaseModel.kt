/*
 * Mutable terminal record with defaults on every field, so it can be created empty and filled in
 * afterwards.
 */
package es.dalrelio.android.data.firebase.v2.model

class TerminalFirebaseModel {

    var cpoID: Int = 0
    var emplacementId: Int = 0
    var id: Int = 0
    var idRate: Int = 0
    var maxReservationTime: Int = 0
    var rechargeMode: Int = 0
    var initDate: Long = 0
    var connectors: MutableMap<String, TerminalConnectorsFirebaseModel> = mutableMapOf()

    var description: String = ""
    var userId: MutableList<String> = mutableListOf()
    var rechargeType: String = ""
    var internalName: String = ""
    @JvmField
    var isPrivate: Boolean = false
    var reservable: Boolean = false
}
