/*
 * Declares ReviewDialogPresenter as a Koin factory in the given module, with
 * ReviewDialogPresenterDefinition supplying each instance. This presenter is the only one it
 * registers.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.reviews.ReviewDialogPresenter

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

internal object RatingModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val definition = ReviewDialogPresenterDefinition
        val qualifier: Qualifier? = null
        // Both qualifier slots are null and overriding is off, the same as in the other presenter
        // module definitions.
        BeanDefinition<ReviewDialogPresenter>(qualifier, qualifier, ReviewDialogPresenter::class).apply {
            this.definition = definition
            kind = Kind.Factory
        }.let {
            module.declareDefinition(it, Options(override = false))
        }
    }
}
