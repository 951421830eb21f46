/*
 * Koin factory creating a ReceiptRepository with its no-argument constructor; the scope and
 * definition parameters it receives go unused.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.network.repositories.ReceiptRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReceiptRepositoryDefinition : Function2<Scope, DefinitionParameters, ReceiptRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReceiptRepository {
        return ReceiptRepository()
    }
}
