/*
 * Adds the UserHelper authorization value as an X-IBIL-TOKEN header to each request passing
 * through, then continues the OkHttp chain.
 */
package es.dalrelio.android.data

import es.dalrelio.android.helpers.UserHelper
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val authorization = UserHelper.getAuthorization()
        // addHeader appends, so any X-IBIL-TOKEN header already on the request stays alongside
        // this one.
        val authenticatedRequest = chain.request().newBuilder()
            .addHeader("X-IBIL-TOKEN", authorization).build()
        return chain.proceed(authenticatedRequest)
    }
}
