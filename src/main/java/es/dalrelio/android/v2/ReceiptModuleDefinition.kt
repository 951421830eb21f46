/*
 * Registers ReceiptPresenter as an unqualified, non-overridable factory in a Koin module, using
 * ReceiptPresenterDefinition to build a new presenter on each resolution.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.receipts.ReceiptPresenter

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

internal object ReceiptModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val definition = ReceiptPresenterDefinition
        val qualifier: Qualifier? = null
        BeanDefinition<ReceiptPresenter>(qualifier, qualifier, ReceiptPresenter::class).apply {
            this.definition = definition
            // With Kind.Factory, Koin keeps no instance. A single would instead share one
            // presenter, and the view it was given, across every request.
            kind = Kind.Factory
        }.let {
            module.declareDefinition(it, Options(override = false))
        }
    }
}
