/*
 * Constructs a UserRepositoryV2 from the Android context the Koin scope provides, which must be
 * registered when Koin starts.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UserRepositoryV2Definition = { scope : Scope, params : DefinitionParameters ->
    UserRepositoryV2(scope.androidContext())
}
