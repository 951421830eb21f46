/*
 * Koin definition that creates a NetworkConnectionInterceptor from the scope's Android context. It
 * ignores the definition parameters, so callers need not pass any.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.NetworkConnectionInterceptor

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkInterceptorDefinition : Function2<Scope, DefinitionParameters, NetworkConnectionInterceptor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NetworkConnectionInterceptor {
        // androidContext() only works if Koin was started with an Android context.
        return NetworkConnectionInterceptor(scope.androidContext())
    }
}
