/*
 * Saves a new card description. On a floating-button tap it shows loading and sends the view's
 * card id and description to CardsRepository.editCreditCard. It then hides loading and either
 * closes the screen on success or passes the error to the view.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit

import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository

class IbilCardEditPresenter(contract: IbilCardEditContract, private val cardsRepository: CardsRepository) : IbilBasePresenter<IbilCardEditContract>(contract) {

    override fun onViewReady() {
    }

    fun onFloatingButtonClicked() {
        viewContract?.loading(true)
        // The id is turned into a string through a template, and a missing description is sent as
        // an empty string.
        cardsRepository.editCreditCard("${viewContract?.cardId}", viewContract?.cardDescription ?: "", newCallbackI({
            viewContract?.loading(false)
            viewContract?.finish()
        }, { _, s, e ->
            viewContract?.loading(false)
            viewContract?.onError(s, ViewDelegateV4.Type.OK, e)
        }
        ))
    }
}
