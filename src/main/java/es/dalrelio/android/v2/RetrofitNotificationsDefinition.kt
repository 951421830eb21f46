/*
 * Koin definition that produces the notifications Retrofit instance through createRetrofit. It
 * combines the RETROFIT_NOTIFICATIONS type, the scope's RetrofitClientType and a fixed base URL.
 */
package es.dalrelio.android.v2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object RetrofitNotificationsDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit {
        return createRetrofit(
            RetrofitTypes.RETROFIT_NOTIFICATIONS,
            scope.get<RetrofitClientType>(),
            "https://notifications.example/"
        )
    }
}
