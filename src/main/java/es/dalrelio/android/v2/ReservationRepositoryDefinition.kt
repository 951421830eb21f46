/*
 * Koin factory creating a ReservationRepository with its no-argument constructor; DataModuleBlock
 * registers it with single, so one instance is shared.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.network.repositories.ReservationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReservationRepositoryDefinition : Function2<Scope, DefinitionParameters, ReservationRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReservationRepository {
        return ReservationRepository()
    }
}
