/*
 * Binds ReservesPresenter into a Koin module as a factory built by ReservesPresenterDefinition,
 * with no qualifier and overriding disallowed.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.reserves.ReservesPresenter

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

internal object ReservesModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val definition = ReservesPresenterDefinition
        val qualifier: Qualifier? = null
        BeanDefinition<ReservesPresenter>(qualifier, qualifier, ReservesPresenter::class).apply {
            this.definition = definition
            // The factory kind gives each request its own presenter, which suits a presenter that
            // takes its view as a creation parameter.
            kind = Kind.Factory
        }.let {
            module.declareDefinition(it, Options(override = false))
        }
    }
}
