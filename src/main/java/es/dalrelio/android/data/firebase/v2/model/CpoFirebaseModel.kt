/*
 * Holds one Cpo record's Firebase data: string-keyed maps of emplacements, terminals, real-time
 * connector containers and rates, plus visible ids.
 */
package es.dalrelio.android.data.firebase.v2.model

class CpoFirebaseModel {
    var key: String? = ""
    var emplacements: MutableMap<String, EmplacementsFirebaseModel> = LinkedHashMap()
    var terminal: MutableMap<String, TerminalFirebaseModel> = LinkedHashMap()
    var idCpoVisibles: List<String> = ArrayList()
    var connectors: MutableMap<String, RealTimeConnectorsFirebaseModelContainer> = LinkedHashMap()
    var rates: MutableMap<String, RateFirebaseModel> = LinkedHashMap()
}
