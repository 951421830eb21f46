/*
 * Koin factory that builds a ChargeRepository through its no-argument constructor; neither the
 * scope nor the definition parameters are read.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.network.repositories.ChargeRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChargeRepositoryDefinition : Function2<Scope, DefinitionParameters, ChargeRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChargeRepository {
        return ChargeRepository()
    }
}
