/*
 * Creates a PromotionsPresenter from four parts: the PromotionsContract passed as the first
 * parameter, user and card repositories resolved from the scope, and a NavigatorHelper wrapped
 * around the contract's activity.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.v2.view.features.promotions.PromotionsContract
import es.dalrelio.android.v2.view.features.promotions.PromotionsPresenter
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PromotionsPresenterDefinition :
    Function2<Scope, DefinitionParameters, PromotionsPresenter> {
    override fun invoke(scope: Scope, holder: DefinitionParameters): PromotionsPresenter {
        // The contract is read once into a local because both the presenter and the
        // NavigatorHelper constructor below need it.
        val contract = holder.component1<PromotionsContract>()
        return PromotionsPresenter(
            contract,
            scope.get<UserRepositoryV2>(),
            scope.get<CardsRepository>(),
            NavigatorHelper(contract.getSupportActivity())
        )
    }
}
