/*
 * Fetches prices from FirebasePricesRepository and forwards them to the view contract. A null or
 * empty result is dropped, so the view gets no call. Failures go to onError with type OK.
 */
package es.dalrelio.android.v2.view.features.prices

import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.data.firebase.FirebasePricesRepository
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI

class PricesPresenter(contract: PricesContract,
                      private val firebasePricesRepository: FirebasePricesRepository)
    : IbilBasePresenter<PricesContract>(contract) {

    fun loadPrices() {

        firebasePricesRepository.getPrices(
            newCallbackI(
                { prices ->
                    if (prices != null && prices.isNotEmpty()) {
                        // If viewContract is null, the result is not delivered.
                        viewContract?.onPricesReady(prices)
                    }
                },
                { _, message, exception ->
                    viewContract?.onError(message, ViewDelegateV4.Type.OK, exception)
                }
            )
        )
    }

    override fun onViewReady() {

    }
}
