/*
 * Contract for supplying three OkHttp client setups to the networking layer.
 */
package es.dalrelio.android.v2

import okhttp3.OkHttpClient

interface RetrofitClientInterface {
    fun provideHttpClient(): OkHttpClient
    fun provideHttpClientNoInterceptor(): OkHttpClient
    fun provideHttpClient5min(): OkHttpClient
}
