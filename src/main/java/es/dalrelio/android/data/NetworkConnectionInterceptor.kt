package es.dalrelio.android.data

import android.content.Context
import com.privevia.utils.log.LogStaticV2
import es.dalrelio.android.data.network.clients.UserClient
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.ServiceLocator
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Shared by every instance, so only one request and at most one token renewal run at a time across
 * the process.
 */
val lockObject = object {}

class NetworkConnectionInterceptor(val context: Context) : Interceptor {

    /**
     * Only written while lockObject is held.
     */
    var response: Response? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        synchronized(lockObject) {
            runBlocking {
                response = chain.proceed(request)
                // Now that we have a response, check if it is an expired Token error, we need to check
                // if user is logged to perform this operations or not
                if (response!!.code() == Constants.HTTP_STATUS_CODE_UNAUTHORIZED && isUserLogged()) {

                    /*
                     * Expired token
                     */
                    renewToken(context, request) {
                        // The first response must be closed before the retry replaces it.
                        response!!.close()
                        // Retry last request
                        response = chain.proceed(it)

                        /*
                         * We need to check if error is present again because there could be a problem with credentials
                         */
                        if (response!!.code() == Constants.HTTP_STATUS_CODE_UNAUTHORIZED && isUserLogged()) {
                            /*
                             * UnhandledError
                             * We need to logout the user to force him to login again
                             */
                            logoutUserToLaunchSplash(context)
                            // Thrown inside the lock after logout, so the request fails instead of
                            // returning the second 401.
                            throw IOException("Token rejected after renewal")
                        }
                    }
                }
            }
            // Read while the lock is still held, so another request's response can't replace it first.
            return response!!
        }
    }

    companion object {

        fun logoutUserToLaunchSplash(context: Context) {
            // The splash is launched even when no user was stored.
            UserHelper.getUser()?.run { UserHelper.deleteUser() }
            NavigatorHelper(null).launchSplash(context)
        }

        fun isUserLogged(): Boolean = (UserHelper.getUser()?.run { true } ?: run { false })

        fun renewToken(context: Context, request: Request, success: (Request) -> Unit) {
            val retrofit = ServiceLocator.retrofitNoInterceptor.create(UserClient::class.java)
            val user = UserHelper.getUserResponse()
            var retryRequest: Request? = null
            try {
                val renewTokenCall = retrofit.renewToken().execute()
                // The renewal call runs before this check, so it is made even when no user
                // response is stored.
                if (user == null) logoutUserToLaunchSplash(context)
                else if (renewTokenCall.isSuccessful && renewTokenCall.body() != null && renewTokenCall.body()!!.token.isNotBlank()) {
                    user.token = renewTokenCall.body()!!.token
                    user.setTokenExp(renewTokenCall.body()!!.tokenExp)
                    UserHelper.saveOrReplaceUser(user)
                    // The rejected token header is removed before the retry.
                    retryRequest = request.newBuilder().removeHeader("X-IBIL-TOKEN").build()
                } else {
                    /*
                     *  Unhandled control error -> Logout
                     */
                    LogStaticV2.logInterfaceV2?.crashError("refresh response unsuccessful", null)
                    logoutUserToLaunchSplash(context)
                }
            } catch (e: Throwable) {
                /*
                 *  Unhandled control error -> Logout
                 */
                LogStaticV2.logInterfaceV2?.crashError("", e)
                // Any throwable, including a network failure during renewal, logs the user out.
                logoutUserToLaunchSplash(context)
            }
            retryRequest?.let(success)
        }

    }
}
