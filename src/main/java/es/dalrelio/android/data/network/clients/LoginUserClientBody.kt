/*
 * Login request body passed to UserClient.login; only idsubop is non-null.
 */
package es.dalrelio.android.data.network.clients

data class LoginUserClientBody(
    val idUsuario: String?,
    val password: String?,
    val idsubop: Int
)
