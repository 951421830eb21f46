/*
 * Koin factory that builds an IncidencePresenter from a caller-supplied IncidenceContract plus
 * three repositories resolved from the container.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebaseInfoRepositoryV2
import es.dalrelio.android.data.network.repositories.IssuesRepository
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.v2.view.features.incidences.IncidenceContract
import es.dalrelio.android.v2.view.features.incidences.IncidencePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IncidencePresenterDefinition : Function2<Scope, DefinitionParameters, IncidencePresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IncidencePresenter {
        // The contract must be passed as the first definition parameter when the presenter is
        // requested. The repositories come from the singletons DataModuleBlock registers, so every
        // presenter shares the same instances.
        return IncidencePresenter(
            parameters.component1<IncidenceContract>(),
            scope.get<IssuesRepository>(),
            scope.get<CardsRepository>(),
            scope.get<FirebaseInfoRepositoryV2>()
        )
    }
}
