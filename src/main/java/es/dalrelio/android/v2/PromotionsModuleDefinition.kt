/*
 * Adds a factory definition for PromotionsPresenter to a Koin module and leaves construction to
 * PromotionsPresenterDefinition, so every request builds a new instance.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.promotions.PromotionsPresenter

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

internal object PromotionsModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val definition = PromotionsPresenterDefinition
        val qualifier: Qualifier? = null
        // No qualifier is used for either name slot and overriding is disallowed, so this type may
        // be declared only once across the loaded modules.
        BeanDefinition<PromotionsPresenter>(qualifier, qualifier, PromotionsPresenter::class).apply {
            this.definition = definition
            kind = Kind.Factory
        }.let {
            module.declareDefinition(it, Options(override = false))
        }
    }
}
