/*
 * Koin qualifiers that name each Retrofit binding, so several Retrofit instances of the same type
 * can be registered and injected separately.
 */
package es.dalrelio.android.v2

import org.koin.core.qualifier.named

object RetrofitTypes {
    val RETROFIT = named("retrofit")
    val RETROFIT_5MIN = named("retrofit_5min")
    val RETROFIT_NO_INTERCEPTOR = named("retrofit_no_interceptor")
    val RETROFIT_STRING = named("retrofit_string")
    val RETROFIT_NOTIFICATIONS = named("retrofit_notifications")
}
