package es.dalrelio.android.data.firebase.v2.model

/**
 * A connector as a terminal declares it: its id and its type code.
 */
class TerminalConnectorsFirebaseModel {
    var id = 0
    var type = 0
}
