/*
 * Declares, on top of BaseContractV4, the view operations for the cards screen. Only signatures
 * appear here, so behaviour belongs to implementers. Parameters include card lists, single cards,
 * card IDs, names and user data.
 */
package es.dalrelio.android.v2.view.features.ibilCards.cards

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.view.model.CardsModel

interface IbilCardsContract : BaseContractV4 {
    fun noCards()

    fun launchAddCardActivity()

    fun launchAddCardActivity(cardId: String)

    fun launchConfirmDeletion(cardName: String?)

    fun launchNeedCreditCardData(userExtended: UserExtended?)

    fun launchLinkPsychicsCardPopUP()

    fun launchLinkPsychicsCard()

    fun loadUserCards(dataResponse: List<CardsModel>?)

    fun launchEditActivity(settingsSelected: CardsModel?)

    fun cardSelected(card: CardsModel?)

    fun settingsSelected()
}
