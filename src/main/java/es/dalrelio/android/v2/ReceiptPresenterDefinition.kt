/*
 * Constructs a ReceiptPresenter from three inputs: the ReceiptContract given as the first
 * definition parameter, plus a ReceiptRepository and a PdfHelper looked up in the scope.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.network.repositories.ReceiptRepository
import es.dalrelio.android.helpers.PdfHelper
import es.dalrelio.android.v2.view.features.receipts.ReceiptContract
import es.dalrelio.android.v2.view.features.receipts.ReceiptPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReceiptPresenterDefinition : Function2<Scope, DefinitionParameters, ReceiptPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReceiptPresenter {
        // Both scope lookups need matching definitions elsewhere in the graph, or resolution fails
        // when this presenter is requested.
        return ReceiptPresenter(
            parameters.component1<ReceiptContract>(),
            scope.get<ReceiptRepository>(),
            scope.get<PdfHelper>()
        )
    }
}
