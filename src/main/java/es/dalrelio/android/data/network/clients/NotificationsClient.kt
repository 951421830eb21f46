/*
 * Retrofit interface that registers or deletes a token on the same /notifications/token path with
 * the same body.
 */
package es.dalrelio.android.data.network.clients

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST

interface NotificationsClient {

    @POST("/notifications/token")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun registerToken(
        @Body loginUserClientBody: LoginUserClientPushBody
    ): Call<Void>

    @HTTP(method = "DELETE", path = "/notifications/token", hasBody = true)
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun deleteToken(
        @Body loginUserClientBody: LoginUserClientPushBody
    ): Call<Void>

}
