/*
 * Body for a password change: the new password and the old one.
 */
package es.dalrelio.android.data.network.postClients

class PasswordPost {
    var newPassword: String? = null
    var oldPassword: String? = null
}
