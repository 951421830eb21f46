/*
 * Real-time connectors keyed by string; ConnectorV2.map matches id against terminal ids.
 */
package es.dalrelio.android.data.firebase.v2.model

class RealTimeConnectorsFirebaseModelContainer {
    var id = 0
    var connectors: Map<String, RealTimeConnectorsFirebaseModel> = HashMap()
}
