package es.dalrelio.android.data.firebase.v2.model

/**
 * Collections start empty, so a newly built instance can be iterated without null checks.
 */
class CpoFirebaseModel {
    var key: String? = ""
    var emplacements: Map<String, EmplacementsFirebaseModel> = LinkedHashMap()
    var terminal: Map<String, TerminalFirebaseModel> = LinkedHashMap()
    var idCpoVisibles: List<String> = ArrayList()
    var connectors: Map<String, RealTimeConnectorsFirebaseModelContainer> = LinkedHashMap()
    var rates: Map<String, RateFirebaseModel> = LinkedHashMap()
}
