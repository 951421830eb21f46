/*
 * Builds a ReviewRepository from the scope's Android context, so Koin must already have an Android
 * context registered.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.reviews.data.ReviewRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ReviewRepositoryDefinition = { scope : Scope, params : DefinitionParameters ->
    ReviewRepository(scope.androidContext())
}
