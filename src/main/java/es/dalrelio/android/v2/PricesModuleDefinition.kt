/*
 * Registers PricesPresenter in a Koin module as a factory whose instances come from
 * PricesPresenterDefinition, so each lookup builds a fresh presenter.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.prices.PricesPresenter

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

internal object PricesModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val definition = PricesPresenterDefinition
        val qualifier: Qualifier? = null
        // The same null qualifier fills both the qualifier slot and the scope-name slot.
        // Options(override = false) makes a second registration of this type be rejected rather
        // than replace the first.
        BeanDefinition<PricesPresenter>(qualifier, qualifier, PricesPresenter::class).apply {
            this.definition = definition
            kind = Kind.Factory
        }.let {
            module.declareDefinition(it, Options(override = false))
        }
    }
}
