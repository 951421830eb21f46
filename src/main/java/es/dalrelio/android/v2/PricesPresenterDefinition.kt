/*
 * Builds a PricesPresenter from two inputs: the first definition parameter, used as the
 * PricesContract view, and a FirebasePricesRepository resolved from the scope.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebasePricesRepository
import es.dalrelio.android.v2.view.features.prices.PricesContract
import es.dalrelio.android.v2.view.features.prices.PricesPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PricesPresenterDefinition : Function2<Scope, DefinitionParameters, PricesPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PricesPresenter {
        // Callers must pass the contract as the first parameter, because component1 casts it and a
        // missing or wrongly typed value fails at creation.
        return PricesPresenter(parameters.component1<PricesContract>(), scope.get<FirebasePricesRepository>())
    }
}
