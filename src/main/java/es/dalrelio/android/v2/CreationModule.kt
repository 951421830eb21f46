/*
 * Registers a Koin factory that builds a fresh NewCreateAccountPresenter per request from the
 * caller's NewCreateAccountContract view and a resolved userRepositoryV2.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.creation.NewCreateAccountContract
import es.dalrelio.android.v2.view.features.creation.NewCreateAccountPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

val creationModule: Module = module {
    factory { (view: NewCreateAccountContract) ->
        NewCreateAccountPresenter(
            contract = view,
            userRepositoryV2 = get()
        )
    }
}
