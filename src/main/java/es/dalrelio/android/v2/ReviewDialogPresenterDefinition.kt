/*
 * Creates a ReviewDialogPresenter from three parts: the ReviewDialogContract passed as the first
 * parameter, a ReviewRepository resolved from the scope, and a NavigatorHelper for the contract's
 * activity.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.reviews.ReviewDialogContract
import es.dalrelio.android.v2.view.features.reviews.ReviewDialogPresenter
import es.dalrelio.android.v2.view.features.reviews.data.ReviewRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReviewDialogPresenterDefinition :
    Function2<Scope, DefinitionParameters, ReviewDialogPresenter> {
    override fun invoke(scope: Scope, holder: DefinitionParameters): ReviewDialogPresenter {
        // Reading the contract first lets the same view object serve as the presenter's view and
        // supply the activity for navigation.
        val contract = holder.component1<ReviewDialogContract>()
        return ReviewDialogPresenter(
            contract,
            scope.get<ReviewRepository>(),
            NavigatorHelper(contract.getSupportActivity())
        )
    }
}
