package es.dalrelio.android.data.firebase.v2.model

/**
 * The live state code of a connector and the user reserving or charging on it.
 */
class RealTimeConnectorsFirebaseModel {
    var id = 0
    var state = 0
    var userId = 0
}
