/*
 * Retrofit interface for account calls: notification token registration, login, token renewal,
 * reading and changing user data, sign-up, policy check, password reset and change, and promotion
 * activation. Only the token and login calls set JSON Accept and Content-Type headers; the rest
 * declare no headers of their own.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.PasswordPost
import es.dalrelio.android.data.network.postClients.PromotionPost
import es.dalrelio.android.data.network.postClients.ResetPasswordPost
import es.dalrelio.android.data.network.responses.PromotionResponse
import es.dalrelio.android.data.network.responses.TokenResponse
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.data.serializeObjects.UserResponse
import es.dalrelio.android.v2.view.features.user.data.PolicyModelRequest
import es.dalrelio.android.v2.view.features.user.data.PolicyModelResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST

 interface UserClient {

    /**
     * Same path and body as NotificationsClient.registerToken, so either interface reaches the
     * same endpoint.
     */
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

    @POST("/ibilapp/user/login2")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun login(
        @Body body: LoginUserClientBody
    ): Call<UserResponse>

    /**
     * A POST with no body and no arguments.
     */
    @POST("/ibilapp/user/renewtoken")
    fun renewToken(
    ): Call<TokenResponse>

     /**
      * Reading and writing share one path: this GET returns the user data, and modifyUser POSTs
      * the same type back.
      */
     @GET("/ibilapp/user/datosusuario")
     fun getUserExtended(
     ): Call<UserExtendedRequestResponse>

    @POST("/ibilapp/user/datosusuario")
    fun modifyUser(
        @Body body: UserExtendedRequestResponse
    ): Call<Void>

    /**
     * Sign-up sends the same UserExtendedRequestResponse type as modifyUser.
     */
    @POST("/ibilapp/user/solicitaralta")
    fun createUser(
        @Body body: UserExtendedRequestResponse
    ): Call<Void>

    /**
     * Despite the is prefix, this is a POST that returns a PolicyModelResponse rather than a
     * Boolean.
     */
    @POST("/ibilapp/user/politicaaceptada")
    fun isPolicyAccepted(
        @Body body: PolicyModelRequest
    ): Call<PolicyModelResponse>

    @POST("/ibilapp/user/solicitarresetpassword")
    fun resetPassword(
        @Body body: ResetPasswordPost
    ): Call<Void>

    @POST("/ibilapp/user/changepassword")
    fun newPassword(
        @Body body: PasswordPost
    ): Call<Void>

    @POST("/ibilapp/promociones/activar")
    fun addPromotion(
        @Body body: PromotionPost
    ): Call<PromotionResponse>
}
