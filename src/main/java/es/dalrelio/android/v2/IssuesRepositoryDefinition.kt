/*
 * Koin factory creating an IssuesRepository via its no-argument constructor; DataModuleBlock
 * registers it as the single instance IncidencePresenter receives.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.network.repositories.IssuesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IssuesRepositoryDefinition: Function2<Scope, DefinitionParameters, IssuesRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IssuesRepository {
        return IssuesRepository()
    }
}
