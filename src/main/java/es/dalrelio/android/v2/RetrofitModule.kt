/*
 * Registers Koin singletons that build one Retrofit instance per RetrofitTypes qualifier, all
 * against the same base URL. Two interceptors are registered under their own qualifiers and passed
 * to one shared RetrofitClientType. For each qualifier, createRetrofit asks httpClientFor for the
 * matching OkHttp client and picks a converter through converterFactoryFor. A qualifier not listed
 * in either when falls back to the intercepted client and Gson.
 */
package es.dalrelio.android.v2

import com.privevia.utils.network.RetrofitStringConverterFactory
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import es.dalrelio.android.EndPointConstants
import es.dalrelio.android.data.AuthorizationInterceptor
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Unknown converter types fall back to Gson
private fun converterFactoryFor(converterFactoryType: Qualifier): Converter.Factory =
    when (converterFactoryType) {
        // IDENTITY naming maps JSON keys to field names unchanged, so a key "userId" binds only to
        // a field named userId.
        RetrofitConvertFactoryTypes.GSON_CONVERTER_FACTORY ->
            GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create())
        RetrofitConvertFactoryTypes.STRING_CONVERTER_FACTORY ->
            RetrofitStringConverterFactory.create()
        else ->
            GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create())
    }

// Picks the OkHttp client for each Retrofit type
private fun httpClientFor(retrofitType: Qualifier, retrofitClient: RetrofitClientType): OkHttpClient =
    when (retrofitType) {
        RetrofitTypes.RETROFIT -> retrofitClient.provideHttpClient()
        RetrofitTypes.RETROFIT_NO_INTERCEPTOR -> retrofitClient.provideHttpClientNoInterceptor()
        // RETROFIT_STRING shares the five-minute client with RETROFIT_5MIN; the two differ
        // only in the converter chosen in createRetrofit.
        RetrofitTypes.RETROFIT_5MIN, RetrofitTypes.RETROFIT_STRING -> retrofitClient.provideHttpClient5min()
        // Uses the same client as RETROFIT_NO_INTERCEPTOR, so these two Retrofit instances differ
        // only in their Koin qualifier.
        RetrofitTypes.RETROFIT_NOTIFICATIONS -> retrofitClient.provideHttpClientNoInterceptor()
        else -> retrofitClient.provideHttpClient()
    }

internal fun createRetrofit(retrofitType: Qualifier, retrofitClient: RetrofitClientType, url: String): Retrofit {
    val client = httpClientFor(retrofitType, retrofitClient)
    // Only RETROFIT_STRING gets the string converter; every other type, listed or not, gets Gson.
    val factory = when (retrofitType) {
        RetrofitTypes.RETROFIT,
        RetrofitTypes.RETROFIT_NO_INTERCEPTOR,
        RetrofitTypes.RETROFIT_5MIN,
        RetrofitTypes.RETROFIT_NOTIFICATIONS -> converterFactoryFor(RetrofitConvertFactoryTypes.GSON_CONVERTER_FACTORY)
        RetrofitTypes.RETROFIT_STRING -> converterFactoryFor(RetrofitConvertFactoryTypes.STRING_CONVERTER_FACTORY)
        else -> converterFactoryFor(RetrofitConvertFactoryTypes.GSON_CONVERTER_FACTORY)
    }
    // Retrofit.Builder rejects a base URL whose path does not end in '/'. Koin singles are created
    // lazily, so such a failure shows up on first injection, not at module load.
    return Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(factory)
        .client(client)
        .build()
}

//Creo un módulo de Koin con las definiciones de las dependencias

val retrofitModule: Module = module {

    /** Declare an Interceptor instance */
    single(
        qualifier = NETWORK_CONNECTION_INTERCEPTOR,
        definition = NetworkInterceptorDefinition
    )

    // Built once and shared by every client that RetrofitClientType hands out.
    single(
        qualifier = AUTHORIZATION_CONNECTION_INTERCEPTOR,
        definition = { AuthorizationInterceptor() }
    )

    /** RetrofitClient */
    single { RetrofitClientType(get(qualifier = NETWORK_CONNECTION_INTERCEPTOR), get(qualifier = AUTHORIZATION_CONNECTION_INTERCEPTOR)) }

    /** Retrofit */
    single (qualifier = RetrofitTypes.RETROFIT) {
        // get() resolves the one unqualified RetrofitClientType, so all five Retrofit instances
        // draw their clients from it.
        createRetrofit(retrofitType = RetrofitTypes.RETROFIT, retrofitClient = get(), url = EndPointConstants.WS_URL)
    }

    single(qualifier = RetrofitTypes.RETROFIT_NO_INTERCEPTOR) {
        createRetrofit(retrofitType = RetrofitTypes.RETROFIT_NO_INTERCEPTOR, retrofitClient = get(), url = EndPointConstants.WS_URL)
    }

    single(qualifier = RetrofitTypes.RETROFIT_5MIN) {
        createRetrofit(retrofitType = RetrofitTypes.RETROFIT_5MIN, retrofitClient = get(), url = EndPointConstants.WS_URL)
    }

    // Same base URL and five-minute client as RETROFIT_5MIN, but response bodies are read through
    // the string converter.
    single (qualifier = RetrofitTypes.RETROFIT_STRING) {
        createRetrofit(retrofitType = RetrofitTypes.RETROFIT_STRING, retrofitClient = get(), url = EndPointConstants.WS_URL)
    }

    single (qualifier = RetrofitTypes.RETROFIT_NOTIFICATIONS) {
        createRetrofit(retrofitType = RetrofitTypes.RETROFIT_NOTIFICATIONS, retrofitClient = get(), url = EndPointConstants.WS_URL)
    }
}
