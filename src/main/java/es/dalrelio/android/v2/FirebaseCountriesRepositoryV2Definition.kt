/*
 * Holds a Koin-style definition lambda creating a FirebaseCountriesRepositoryV2 with no arguments
 * on every call.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebaseCountriesRepositoryV2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FirebaseCountriesRepositoryV2Definition = { scope : Scope, params : DefinitionParameters ->
    FirebaseCountriesRepositoryV2()
}
