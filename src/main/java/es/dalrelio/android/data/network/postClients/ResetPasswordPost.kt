/*
 * Request body asking for a password reset by account email.
 */
package es.dalrelio.android.data.network.postClients

class ResetPasswordPost {
    var email: String? = null
}
