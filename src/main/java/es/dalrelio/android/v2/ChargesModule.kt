/*
 * Declares a Koin module of factories that build each charges-screen presenter from the view the
 * caller passes and a charge repository resolved from the container.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.charges.ChargeContract
import es.dalrelio.android.v2.view.features.charges.ChargePresenter
import es.dalrelio.android.v2.view.features.charges.activeCharges.ActiveChargesContract
import es.dalrelio.android.v2.view.features.charges.activeCharges.ActiveChargesPresenter
import es.dalrelio.android.v2.view.features.charges.generalCharge.GeneralChargeContract
import es.dalrelio.android.v2.view.features.charges.generalCharge.GeneralChargePresenter
import es.dalrelio.android.v2.view.features.charges.lastCurve.LastCurveContract
import es.dalrelio.android.v2.view.features.charges.lastCurve.LastCurvePresenter
import org.koin.core.module.Module
import org.koin.dsl.module

val chargesModule: Module = module {
    // A new presenter is built on every request, and the caller must pass the ChargeContract view
    // as a parameter because get() cannot resolve it.
    factory { (view: ChargeContract) ->
        ChargePresenter(
            contract = view,
            chargeRepository = get()
        )
    }

    factory { (view: LastCurveContract) ->
        LastCurvePresenter(
            contract = view,
            chargeRepository = get()
        )
    }

    factory { (view: GeneralChargeContract) ->
        GeneralChargePresenter(
            contract = view,
            chargeRepository = get()
        )
    }

    // Unlike the three factories above, this presenter takes its repository through a parameter
    // named chargesRepository.
    factory { (view: ActiveChargesContract) ->
        ActiveChargesPresenter(
            contract = view,
            chargesRepository = get()
        )
    }
}
