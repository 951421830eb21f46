/*
 * Supplies a Retrofit instance for the RETROFIT_STRING type through createRetrofit, pairing the
 * scope's RetrofitClientType with a fixed base URL; it does not use the definition parameters.
 */
package es.dalrelio.android.v2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object RetrofitStringDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit {
        return createRetrofit(
            RetrofitTypes.RETROFIT_STRING,
            scope.get<RetrofitClientType>(),
            "https://www.charging.example"
        )
    }
}
