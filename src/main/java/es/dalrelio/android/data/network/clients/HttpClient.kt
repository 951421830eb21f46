/*
 * Builds the OkHttp clients used by the network layer. One has five-minute timeouts and is built
 * anew on each call; two are cached and have thirty-second timeouts, one with the shared
 * NetworkConnectionInterceptor and one without. The interceptor and the cached clients are created
 * on first request and then reused, so later Context arguments are ignored.
 */
package es.dalrelio.android.data.network.clients

import android.content.Context

import es.dalrelio.android.IbilApp
import es.dalrelio.android.data.NetworkConnectionInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object HttpClient {

    /**
     * Set once by getNetworkInterceptor and shared by every client that adds it.
     */
    private var networkConnectionInterceptor: NetworkConnectionInterceptor? = null

    /**
     * Not cached: each call returns a new client, though the interceptor inside it is the shared
     * one.
     */
    fun getOkHttp5min(context: Context): OkHttpClient =
        OkHttpClient()
            .newBuilder()
            .addInterceptor(getNetworkInterceptor(context))
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .build()

    private var OK_HTTP_CLIENT: OkHttpClient? = null
    fun getOkHtttp(context: Context): OkHttpClient {
        if (OK_HTTP_CLIENT == null) {
            OK_HTTP_CLIENT = OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getNetworkInterceptor(context))
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }
        return OK_HTTP_CLIENT!!
    }

    private var OK_HTTP_CLIENT_NO_INTERCEPTOR: OkHttpClient? = null
    fun getOkHtttpNoInterceptor(context: Context): OkHttpClient {
        if (OK_HTTP_CLIENT_NO_INTERCEPTOR == null) {
            OK_HTTP_CLIENT_NO_INTERCEPTOR = OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }
        return OK_HTTP_CLIENT_NO_INTERCEPTOR!!
    }


    /**
     * The application context is cast to IbilApp, so this throws if the app's Application class is
     * anything else.
     */
    private fun getNetworkInterceptor(context: Context): NetworkConnectionInterceptor {
        if (networkConnectionInterceptor == null) {
            networkConnectionInterceptor =
                NetworkConnectionInterceptor(context.applicationContext as IbilApp)
        }
        return networkConnectionInterceptor!!
    }
}
