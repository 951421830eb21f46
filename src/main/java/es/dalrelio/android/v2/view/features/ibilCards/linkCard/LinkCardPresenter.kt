/*
 * Sends the entered card code to the repository as a new card request and reports the outcome to
 * the view.
 */
package es.dalrelio.android.v2.view.features.ibilCards.linkCard

import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository

class LinkCardPresenter(contract: LinkCardContract,
                        private val cardsRepository: CardsRepository) : IbilBasePresenter<LinkCardContract>(contract) {

    override fun onViewReady() {

    }

    fun checkCardIsValid(cardId: String) {
        // On success the view receives the same cardId that was sent, not data from the response.
        // On failure only the throwable is passed on, and the code is not used. Both calls do
        // nothing if the view contract is null.
        cardsRepository.newCreditCardPetition(cardId, newCallbackI({
            viewContract?.finishAndReturnData(cardId)

        }, { code, _, e ->
            viewContract?.onErrorCard(e)
        }))
    }

}
