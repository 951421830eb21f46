/*
 * Supplies a Koin-shaped definition lambda that constructs a new FirebaseCarsRepositoryV2 whenever
 * it runs.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebaseCarsRepositoryV2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FirebaseCarsRepositoryV2Definition = { scope : Scope, params : DefinitionParameters ->
    FirebaseCarsRepositoryV2()
}
