/*
 * Koin factory returning a new FirebaseEmplacementRepository from its no-argument constructor;
 * under DataModuleBlock's single registration it runs at most once per container.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebaseEmplacementRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseEmplacementRepositoryDefinition : Function2<Scope, DefinitionParameters, FirebaseEmplacementRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseEmplacementRepository {
        return FirebaseEmplacementRepository()
    }
}
