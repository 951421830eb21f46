/*
 * Builds a ReservesPresenter from the ReservesContract passed as the first parameter and a
 * ReservationRepository taken from the scope.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.network.repositories.ReservationRepository
import es.dalrelio.android.v2.view.features.reserves.ReservesContract
import es.dalrelio.android.v2.view.features.reserves.ReservesPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReservesPresenterDefinition : Function2<Scope, DefinitionParameters, ReservesPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReservesPresenter {
        // Only the first parameter is read, so extra parameters are ignored, while omitting the
        // contract makes creation fail.
        return ReservesPresenter(parameters.component1<ReservesContract>(), scope.get<ReservationRepository>())
    }
}
