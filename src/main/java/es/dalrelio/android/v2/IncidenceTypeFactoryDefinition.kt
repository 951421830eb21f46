/*
 * Koin factory that builds an IncidenceTypeFactory from the application's Android context, which
 * must have been declared with androidContext when Koin was started.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.incidences.IncidenceTypeFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IncidenceTypeFactoryDefinition : Function2<Scope, DefinitionParameters, IncidenceTypeFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IncidenceTypeFactory {
        return IncidenceTypeFactory(scope.androidContext())
    }
}
