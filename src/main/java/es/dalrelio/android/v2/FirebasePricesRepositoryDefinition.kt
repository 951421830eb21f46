/*
 * Exposes a Koin definition lambda constructing a new FirebasePricesRepository each time it runs.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebasePricesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FirebasePricesRepositoryDefinition = { scope : Scope, params : DefinitionParameters ->
    FirebasePricesRepository()
}
