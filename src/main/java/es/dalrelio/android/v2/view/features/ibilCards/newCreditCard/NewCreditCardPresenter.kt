/*
 * Asks the cards repository for a new-card request using the optional cardId and shows loading
 * meanwhile. On success it gives the view the response URL plus the response's string form to
 * post. It then watches the WebView's URLs for the success and error markers.
 */
package es.dalrelio.android.v2.view.features.ibilCards.newCreditCard

import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.data.network.responses.RequestNewCardResponse
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository

class NewCreditCardPresenter(
        contract: NewCreditCardContract,
        private val cardId: String?,
        private val cardsRepository: CardsRepository
) : IbilBasePresenter<NewCreditCardContract>(contract) {

    override fun onViewReady() {

    }

    fun onPageChanged(url: String?) {
        when {
            // Substring match, checked in order, so a URL that holds both markers finishes the
            // screen. URLs with neither marker are ignored.
            url?.contains(PAY_OK) == true ->  viewContract?.finish()
            // The error message passed is empty.
            url?.contains(PAY_ERR) == true ->  viewContract?.onError("", ViewDelegateV4.Type.OK, null)
        }
    }

    fun loadNewCardPetition() {
        viewContract?.loading(true)
        cardsRepository.newCreditCardPetition(cardId, newCallbackI (
                { response: RequestNewCardResponse? ->
                    viewContract?.loading(false)
                    createRequestCreditCard(response)
                },
                { _: Int?, message: String?, e: Throwable? ->
                    viewContract?.loading(false)
                    viewContract?.onError(message, ViewDelegateV4.Type.OK, e)
                }
        ))
    }

    private fun createRequestCreditCard(dataResponse: RequestNewCardResponse?) {
        // A null response gives a null URL and the body "null", because Kotlin's toString on null
        // returns that text.
        viewContract?.let { it.loadForm(dataResponse?.url, dataResponse.toString()) }
    }

    companion object {
        private const val PAY_ERR = "pagoerr"
        private const val PAY_OK = "pagook"
    }

}
