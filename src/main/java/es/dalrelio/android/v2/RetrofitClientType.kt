/*
 * Builds the OkHttp clients that back the Retrofit setups. Each call builds a new client. The
 * first two clients use 30-second connect, read and write timeouts, and the third uses five-minute
 * ones.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.AuthorizationInterceptor
import es.dalrelio.android.data.NetworkConnectionInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class RetrofitClientType(private val networkConnectionInterceptor: NetworkConnectionInterceptor,
                         private val authorizationInterceptor: AuthorizationInterceptor)
    : RetrofitClientInterface {
    /**
     * Application interceptors run in the order they are added, so the network connection
     * interceptor runs before the authorization interceptor.
     */
    override fun provideHttpClient(): OkHttpClient {
        return OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(networkConnectionInterceptor)
                .addInterceptor(authorizationInterceptor)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Leaves out only the network connection interceptor; the authorization interceptor is still
     * added.
     */
    override fun provideHttpClientNoInterceptor(): OkHttpClient {
        return OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(authorizationInterceptor)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Same interceptor chain as provideHttpClient, for calls whose connect, read or write may each
     * take up to five minutes.
     */
    override fun provideHttpClient5min(): OkHttpClient {
        return OkHttpClient()
                .newBuilder()
                .addInterceptor(networkConnectionInterceptor)
                .addInterceptor(authorizationInterceptor)
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build()
    }
}
