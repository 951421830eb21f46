/*
 * Registers PdfHelper as a Koin singleton, built by PdfHelperDefinition from the Android context.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.helpers.PdfHelper
import org.koin.core.module.Module

object HelperModuleBlock: Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<PdfHelper>(definition = PdfHelperDefinition)
    }
}
