/*
 * Koin factory that builds a PdfHelper around the Android context; resolving it fails unless that
 * context was declared when Koin started.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.helpers.PdfHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PdfHelperDefinition: Function2<Scope, DefinitionParameters, PdfHelper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PdfHelper {
        return PdfHelper(scope.androidContext())
    }
}
