/*
 * Koin factory that builds a BlockingRepository with its no-argument constructor and reads neither
 * the scope nor any definition parameters.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BlockingRepositoryDefinition: Function2<Scope, DefinitionParameters, BlockingRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BlockingRepository {
        return BlockingRepository()
    }
}
