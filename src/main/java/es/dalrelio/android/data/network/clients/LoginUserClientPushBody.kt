/*
 * Mutable user and token pair sent to register or delete a notification token.
 */
package es.dalrelio.android.data.network.clients

class LoginUserClientPushBody(
    var user: String?,
    var token: String?
)
